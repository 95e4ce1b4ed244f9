/*
 * Lists attachments in an ArrayAdapter. Each row is numbered from 1 and shows the file name taken
 * after the last slash of the attachment path. At bind time FileManager.getFilePath reports
 * whether that name is already stored locally: if it is not, the row's button shows a download
 * icon and a click enqueues a DownloadManager request into the public Downloads folder; if it is,
 * the button shows a type icon and a click opens the file. Each download registers its own
 * completion receiver and adds it to receivers. On success or failure the receiver calls
 * notifyDataSetChanged, so rows rebind and can switch to preview mode.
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
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.dlogic.AttachmentData;
import com.sellanex.abclittlepreschool.fileManager.FileManager;
import com.sellanex.abclittlepreschool.support.SchoolHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ViewAttachmentAdapter extends ArrayAdapter<AttachmentData> {


    MediaPlayer mediaPlayer;

    Context context;
    /**
     * Tracks the completion receivers that are still registered. Each one removes itself when it
     * unregisters in onReceive, and unregisterReceivers releases the rest.
     */
    private final List<BroadcastReceiver> receivers = new ArrayList<>();
    List<AttachmentData> attachments;

    /**
     * getView inflates a fixed layout, so the resource argument is not used and 0 goes to
     * ArrayAdapter.
     */
    public ViewAttachmentAdapter(Context context, int resource, List<AttachmentData> objects) {
        super(context, 0, objects);
        this.attachments = objects;
        this.context = context;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;
        try {

            // A recycled convertView is reused. Inflation casts context to Activity, so a
            // non-Activity context throws here. The outer catch then shows a Toast and returns
            // null.
            if (v == null) {

                LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                v = inflater.inflate(R.layout.past_hw_attachment_item, parent, false);
            }
            TextView attachment_icon = (TextView) v.findViewById(R.id.attachment_icon);
            attachment_icon.setText((position + 1) + ".");

            final TextView attachment_name = (TextView) v.findViewById(R.id.attachment_name);
            final TextView download = (TextView) v.findViewById(R.id.delete);

            String filename = attachments.get(position).getAttachment_path();
            // For example, "files/hw/report card.pdf" becomes "report card.pdf". A path without a
            // slash gives lastIndexOf -1, so the substring starts at 0 and keeps the whole string.
            filename = filename.substring((filename.lastIndexOf("/") + 1), filename.length());
            final String file = filename;
            // An empty local path means the file is not stored yet. The tag on the button records
            // the mode, and both click handlers branch on it.
            final String local_path = FileManager.getFilePath(context, file);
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
                            // From API 23 on, missing write permission throws an exception whose
                            // message the catch below shows as a Toast. In that case no request is
                            // enqueued.
                            if (Build.VERSION.SDK_INT >= 23) {
                                if (context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                        != PackageManager.PERMISSION_GRANTED) {
                                    throw new Exception("Please allow " + context.getResources().getString(R.string.app_name) + " to write files from app settings");
                                }
                            }
                            // The URL uses the full attachment path, not the trimmed name. Only
                            // spaces are encoded, so "a b.pdf" becomes "a%20b.pdf", and other
                            // special characters pass through unchanged.
                            String PATH_TO_FILE = SchoolHelper.backend_path+context.getResources().getString(R.string.ftp_directory_prefix) + attachments.get(position).getAttachment_path();
                            Log.e("path", "" + PATH_TO_FILE);
                            PATH_TO_FILE = PATH_TO_FILE.replace(" ", "%20");
                            final DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(PATH_TO_FILE));
                            // The file is saved under Downloads with the trimmed name, the same
                            // name passed to FileManager.getFilePath when the row binds.
                            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, file);
                            // The id returned by enqueue is captured by the receiver below and
                            // used to query this download's status.
                            final long enqueue = dm.enqueue(request);


                            Toast.makeText(context, "File downloading started.", Toast.LENGTH_SHORT).show();
                            // A new receiver is created on each download click and listens for
                            // every download-complete broadcast. It queries its own id, enqueue,
                            // rather than the id carried by the broadcast.
                            BroadcastReceiver receiver = new BroadcastReceiver() {
                                @Override
                                public void onReceive(Context context, Intent intent) {
                                    String action = intent.getAction();
                                    if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                                        long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
                                        DownloadManager.Query query = new DownloadManager.Query();
                                        query.setFilterById(enqueue);
                                        Cursor c = dm.query(query);
                                        // On success, notifyDataSetChanged rebinds the rows so the
                                        // icon switches to preview. A found row with failed status,
                                        // or no row at all, is treated as failure. Any other
                                        // status leaves the receiver registered.
                                        if (c.moveToFirst()) {
                                            int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
                                            if (DownloadManager.STATUS_SUCCESSFUL == c.getInt(columnIndex)) {
                                                Toast.makeText(context, "File downloaded successfully", Toast.LENGTH_SHORT).show();
                                                notifyDataSetChanged();
                                                context.unregisterReceiver(this);
                                                receivers.remove(this);
                                            } else if (DownloadManager.STATUS_FAILED == c.getInt(columnIndex)) {
                                                notifyDataSetChanged();
                                                context.unregisterReceiver(this);
                                                receivers.remove(this);
                                                Toast.makeText(context, "File downloading failed", Toast.LENGTH_SHORT).show();
                                            }
                                        } else {
                                            notifyDataSetChanged();
                                            context.unregisterReceiver(this);
                                            receivers.remove(this);
                                            Toast.makeText(context, "File downloading failed", Toast.LENGTH_SHORT).show();
                                        }
                                        // The cursor is closed after every branch, including the
                                        // one where the receiver stays registered.
                                        c.close();
                                    }
                                }
                            };
                            // The receiver is registered on the adapter's context. It must be
                            // unregistered before that context is destroyed, either in onReceive
                            // or through unregisterReceivers.
                            context.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
                            receivers.add(receiver);


                        } else {
                            // In preview mode the button opens the local file found at bind time.
                            FileManager.openFile(context, new File(local_path));
                        }
                    } catch (Exception e) {
                        Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // Tapping the row opens the file only in preview mode. In download mode the tap does
            // nothing, so downloads start only from the button.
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
            // The Toast uses the application context. The row is still returned as far as it was
            // bound.
            Toast.makeText(context.getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        return v;

    }

    @Override
    public boolean isEnabled(int position) {
        // Every row reports itself as enabled, so the list treats all rows as clickable.
        return true;
    }

    /** Unregisters the receivers of downloads still running; the screen calls it when it closes. */
    public void unregisterReceivers() {
        // Receivers that already finished removed themselves from the list, so each remaining one
        // is unregistered once before the list is cleared.
        for (BroadcastReceiver r : receivers)
            context.unregisterReceiver(r);
        receivers.clear();
    }
}
