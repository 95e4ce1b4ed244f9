/*
 * Lists the attachments of a record in a ListView, one row per AttachmentData, and lets the user
 * download or open each file. getView shows each row's 1-based number and the file name taken
 * after the last slash. It asks FileManager for a local copy and tags the row's icon as "download"
 * or "preview". A download click queues a DownloadManager request into public Downloads and
 * registers a completion receiver. That receiver is tracked in receivers, and on a final status it
 * refreshes the list and unregisters itself. unregisterReceivers releases those still waiting. The
 * context must be an Activity, since getView casts it to get the inflater.
 */
package com.sellanex.abclittlepreschool.activity;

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

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

class ViewAttachmentAdapterPTConnect extends ArrayAdapter<AttachmentData> {
    Context context;
    /**
     * Holds each completion receiver that is still registered; a receiver removes itself when it
     * handles a final status, so this list never names one already unregistered.
     */
    private final List<BroadcastReceiver> receivers = new ArrayList<>();
    /**
     * The same list handed to the ArrayAdapter superclass, so getCount and the index lookups in
     * getView agree.
     */
    List<AttachmentData> attachments;
    MediaPlayer mediaPlayer;


    /**
     * getView always inflates custom_attachment_view itself, so ArrayAdapter's own resource-based
     * views are never built; super receives 0 and the resource argument goes unused.
     */
    public ViewAttachmentAdapterPTConnect(Context context, int resource, List<AttachmentData> objects) {
        super(context, 0, objects);
        this.attachments = objects;
        this.context = context;
    }

    /**
     * Every row reports itself enabled, so clicks reach the row listener set in getView.
     */
    @Override
    public boolean isEnabled(int position) {
        return true;
    }


    /**
     * Reuses convert_view when the list supplies one, otherwise inflates a fresh row. It then
     * rebinds every field and both click listeners, so a recycled row never keeps the previous
     * position's state. Any exception is shown as a toast, and the view is returned as it stands,
     * which is null if inflation itself failed.
     */
    @Override
    public View getView(final int position, View convert_view, ViewGroup parent) {
        final View v;
        v = convert_view;
        try {
            if (v == null) {
                LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                convert_view = inflater.inflate(R.layout.custom_attachment_view, parent, false);
            }
            TextView attachment_icon = (TextView) convert_view.findViewById(R.id.attachment_count);
            // The number shown is 1-based: position 0 shows "1.".
            attachment_icon.setText((position + 1) + ".");
            final TextView attachment_name = (TextView) convert_view.findViewById(R.id.attachment_name);
            final TextView download = (TextView) convert_view.findViewById(R.id.delete);
            String filename = attachments.get(position).getAttachment_path();
            // Keeps only the part after the last slash: "docs/ptc/a b.pdf" gives "a b.pdf". A path
            // with no slash gives lastIndexOf -1, so the whole string is kept.
            filename = filename.substring(filename.lastIndexOf("/") + 1, filename.length());
            final String file = filename;
            final String local_path = FileManager.getFilePath(context, file);
            // An empty path means FileManager found no local copy. The tag set here decides what a
            // click does, and since getView re-runs after notifyDataSetChanged, a finished
            // download flips the row to "preview".
            if (local_path.equalsIgnoreCase("")) {
                download.setTag("download");
                download.setText(context.getResources().getString(R.string.fa_download));
            } else {
                String file_icon = FileManager.getIconString(context, local_path);
                download.setText(file_icon);
                download.setTag("preview");
            }
            // The icon strings are glyphs that only render in the FontAwesome font.
            Typeface font = Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");
            download.setTypeface(font);
            attachment_name.setText(filename);

            download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // preview or download file
                        if (download.getTag().toString().equalsIgnoreCase("download")) {
                            // On API 23 and up, a missing storage permission throws to the catch
                            // below. The catch toasts the message, so nothing is queued.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                if (context.checkSelfPermission(WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                    throw new Exception("Please allow " + context.getResources().getString(R.string.app_name) + " to write files from app settings");
                                }
                            }
                            // The remote URL is the backend base, then the ftp prefix resource,
                            // then the full attachment path, not the trimmed file name.
                            String PATH_TO_FILE = SchoolHelper.backend_path + context.getResources().getString(R.string.ftp_directory_prefix) + attachments.get(position).getAttachment_path();
                            Log.e("path", "" + PATH_TO_FILE);
                            // Only spaces are escaped: "a b.pdf" becomes "a%20b.pdf"; other
                            // characters go to Uri.parse unchanged.
                            PATH_TO_FILE = PATH_TO_FILE.replace(" ", "%20");
                            final DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(PATH_TO_FILE));
                            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                                    file);

                            // The id returned here is what the receiver below filters its status
                            // query on.
                            final long enqueue = dm.enqueue(request);
                            Toast.makeText(context, "File downloading started.", Toast.LENGTH_SHORT).show();
                            // ACTION_DOWNLOAD_COMPLETE is broadcast for every finished download,
                            // yet the receiver always queries its own id. So with two downloads
                            // running, the first completion wakes both receivers. The one whose
                            // download is still running finds neither success nor failure and
                            // stays registered.
                            BroadcastReceiver receiver = new BroadcastReceiver() {
                                @Override
                                public void onReceive(Context context, Intent intent) {
                                    String action = intent.getAction();
                                    if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                                        intent.getLongExtra(
                                                DownloadManager.EXTRA_DOWNLOAD_ID, 0);
                                        DownloadManager.Query query = new DownloadManager.Query();
                                        query.setFilterById(enqueue);
                                        Cursor c = dm.query(query);
                                        int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
                                        // No row for the id is treated as a failure, just like
                                        // STATUS_FAILED.
                                        if (c.moveToFirst()) {
                                            if (DownloadManager.STATUS_SUCCESSFUL == c.getInt(columnIndex)) {
                                                Toast.makeText(context, "File downloaded successfully", Toast.LENGTH_SHORT).show();
                                                // Re-runs getView for all rows so the new local copy
                                                // is found and the icon turns to preview.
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
                                        // Closed on every path through the completion branch.
                                        c.close();
                                    }
                                }
                            };
                            // Registered on the adapter's context; the matching entry in receivers
                            // is what lets unregisterReceivers release it later.
                            context.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
                            receivers.add(receiver);
                        } else {
                            // preview file here
                            FileManager.openFile(context, new File(local_path));
                        }
                    } catch (Exception e) {

                        Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // A tap elsewhere on the row only previews. While the tag is still "download" it does
            // nothing, so downloads start only from the icon.
            convert_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // preview or download file
                        if (download.getTag().toString().equalsIgnoreCase("download")) {
                            //disable file download from here
                        } else {
                            // preview file here
                            FileManager.openFile(context, new File(local_path));
                        }
                    } catch (Exception e) {

                        Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Exception e) {
            // Uses the application context for the toast, so it does not depend on the Activity
            // cast having worked.
            Toast.makeText(context.getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        return convert_view;
    }

    /** Unregisters the receivers of downloads still running; the screen calls it when it closes. */
    void unregisterReceivers() {
        // Every entry is still registered, since finished receivers removed themselves. Clearing
        // afterwards makes a second call do nothing rather than unregister twice.
        for (BroadcastReceiver r : receivers)
            context.unregisterReceiver(r);
        receivers.clear();
    }
}
