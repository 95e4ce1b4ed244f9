/*
 * A package-private variant of the attachment list for notice attachments, with the same row
 * layout, numbering and download-or-preview button. The full attachment path is used unchanged as
 * the shown name, as the name looked up through FileManager, and as the destination under
 * Downloads. The download URL is built with the notice_gallery_path resource. Each completion
 * receiver ignores broadcasts for other download ids and unregisters itself in onReceive. The
 * adapter keeps no list of these receivers.
 */
package com.sellanex.abclittlepreschool.adapter;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.SchoolStuff;
import com.sellanex.abclittlepreschool.dlogic.AttachmentData;
import com.sellanex.abclittlepreschool.fileManager.FileManager;
import com.sellanex.abclittlepreschool.support.SchoolHelper;

import java.io.File;
import java.util.List;

class ViewAttachmentAdapterNotice extends ArrayAdapter<AttachmentData> {

    Context context;
    List<AttachmentData> attachments;

    /**
     * The resource argument is not used. 0 is passed to ArrayAdapter because getView inflates a
     * fixed layout.
     */
    public ViewAttachmentAdapterNotice(Context context, int resource, List<AttachmentData> objects) {
        super(context, 0, objects);
        this.attachments = objects;
        this.context = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;
        try {
            // Inflation casts context to Activity. A non-Activity context throws, and the outer
            // catch shows a Toast and returns null.
            if (v == null) {
                LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                v = inflater.inflate(R.layout.past_hw_attachment_item, parent, false);
            }
            TextView attachment_icon = (TextView) v.findViewById(R.id.attachment_icon);
            attachment_icon.setText((position + 1) + ".");

            final TextView attachment_name = (TextView) v.findViewById(R.id.attachment_name);
            final TextView download = (TextView) v.findViewById(R.id.delete);

            // The path is not trimmed. For example, "gallery/a b.jpg" is shown as is, looked up
            // locally under that string, and saved by setDestinationInExternalPublicDir as a
            // subfolder "gallery" inside Downloads.
            String filename = attachments.get(position).getAttachment_path();

            final String file = filename;
            final String local_path = FileManager.getFilePath(context, file);
            // An empty local path means download mode. The tag is read later by both click
            // handlers to choose between downloading and opening.
            if (local_path.equalsIgnoreCase("")) {
                download.setTag("download");
                download.setText(context.getResources().getString(R.string.fa_download));
            } else {
                String file_icon = FileManager.getIconString(context, local_path);
                download.setText(file_icon);
                download.setTag("preview");
            }
            Typeface font = Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");
            download.setTypeface(font);
            attachment_name.setText(filename);


            download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (download.getTag().toString().equalsIgnoreCase("download")) {
                            // From API 23 on, missing write permission throws before any request
                            // is made. The catch shows the message as a Toast.
                            if (Build.VERSION.SDK_INT >= 23) {
                                if (context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                        != PackageManager.PERMISSION_GRANTED) {
                                    throw new Exception("Please allow " + context.getResources().getString(R.string.app_name) + " to write files from app settings");
                                }
                            }
                            // The URL is the backend path, then the notice gallery prefix, then
                            // the raw attachment path. It is logged through SchoolStuff.log.
                            String PATH_TO_FILE = SchoolHelper.backend_path+context.getResources().getString(R.string.notice_gallery_path) + attachments.get(position).getAttachment_path();
                            SchoolStuff.log("notice", "" + PATH_TO_FILE);
                            // Only spaces are encoded, so "a b.jpg" becomes "a%20b.jpg".
                            PATH_TO_FILE = PATH_TO_FILE.replace(" ", "%20");
                            final DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                            final DownloadManager.Request request = new DownloadManager.Request(Uri.parse(PATH_TO_FILE));
                            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, file);
                            // The download id is captured so the receiver can match the broadcasts
                            // meant for it.
                            final long enqueue = dm.enqueue(request);


                            Toast.makeText(context, "File downloading started.", Toast.LENGTH_SHORT).show();
                            BroadcastReceiver receiver = new BroadcastReceiver() {
                                @Override
                                public void onReceive(Context context, Intent intent) {
                                    String action = intent.getAction();
                                    if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                                        long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
                                        // A broadcast for any other download returns early. With
                                        // several rows downloading at once, each receiver reacts
                                        // only to its own completion and stays registered until
                                        // then.
                                        if (downloadId != enqueue) {
                                            return;
                                        }
                                        DownloadManager.Query query = new DownloadManager.Query();
                                        query.setFilterById(enqueue);
                                        Cursor c = dm.query(query);
                                        // A found row unregisters the receiver whether it
                                        // succeeded or failed. If the query returns no row, the
                                        // receiver is unregistered as well.
                                        if (c.moveToFirst()) {
                                            int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
                                            if (DownloadManager.STATUS_SUCCESSFUL == c.getInt(columnIndex)) {
                                                Toast.makeText(context, "File downloaded successfully", Toast.LENGTH_SHORT).show();
                                                notifyDataSetChanged();
                                                context.unregisterReceiver(this);
                                            }else {
                                                notifyDataSetChanged();
                                                context.unregisterReceiver(this);
                                                Toast.makeText(context, "File downloading failed", Toast.LENGTH_SHORT).show();
                                            }
                                        } else {
                                            context.unregisterReceiver(this);
                                        }
                                        // The cursor is closed whether or not a row was found.
                                        c.close();
                                    }
                                }
                            };
                            // The adapter keeps no reference to this receiver, so onReceive is the
                            // only place that unregisters it.
                            context.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));


                        } else {
                            // In preview mode the button opens the local file resolved when the
                            // row was bound.
                            FileManager.openFile(context, new File(local_path));
                        }
                    } catch (Exception e) {
                        Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // A row tap opens the file only in preview mode. In download mode it does nothing.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (!download.getTag().toString().equalsIgnoreCase("download")) {
                            FileManager.openFile(context, new File(local_path));
                        }
                    } catch (Exception e) {
                        Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            });


        } catch (Exception e) {
            // Errors while binding show through the application context, and the row is returned
            // as far as it was filled.
            Toast.makeText(context.getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        return v;

    }

    @Override
    public boolean isEnabled(int position) {
        // Always true, so every row stays clickable.
        return true;
    }


}
