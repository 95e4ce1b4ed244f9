/*
 * Shows one notice or circular passed in the launching intent under "notices_data", lists its
 * attachments, and reports the notice as seen to the backend if it was not seen yet. onCreate
 * inflates the layout and reads the NoticeData. findComponents then binds the views and
 * preferences, and setText fills them, so it must run after both. Each attachment row either
 * queues a DownloadManager download into the public Downloads directory or opens a copy that
 * FileManager finds on the device. Download-complete receivers are kept in a shared list so that
 * any still waiting are unregistered when the activity is destroyed.
 */
package com.sellanex.abclittlepreschool.activity;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.dlogic.AttachmentData;
import com.sellanex.abclittlepreschool.dlogic.NoticeData;
import com.sellanex.abclittlepreschool.dlogic.ParentDetails;
import com.sellanex.abclittlepreschool.dlogic.Teacher;
import com.sellanex.abclittlepreschool.fileManager.FileManager;
import com.sellanex.abclittlepreschool.ga.GoogleAnalytics;
import com.sellanex.abclittlepreschool.support.SchoolHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class Notice_Circulars_Details extends Activity {
    private SharedPreferences sPref;
    private TextView toolbar_title, toolbar_back, notice_title, ref_no,
            submission_date, notice_descp, sender_txt, attachment_text_header,
            attchmnt_count, download_icon, attachment_icon;
    private View view_line;
    private ListView notice_list;
    private NoticeData noticeData;
    private LinearLayout attachment_layout;
    private TextView attachment_data_txt;
    Activity activity;
    /**
     * Holds each download-complete receiver registered by an attachment row. A receiver removes
     * itself here once its download is reported, and onDestroy unregisters whatever is left.
     */
    private final List<BroadcastReceiver> receivers = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any setup error is shown as a toast instead of closing the screen, which leaves it
        // partly filled. Examples are an intent without extras, where getExtras() returns null, or
        // a bad "notices_data" entry.
        try {

            //Send Event to GA;
            GoogleAnalytics.sendScreenView(getResources()
                    .getString(R.string.sc_notice_desc));

            setContentView(R.layout.notice_circular_details);
            noticeData = (NoticeData) getIntent().getExtras().get("notices_data");
            // findComponents has to run before setText, which reads the bound views and sPref.
            findComponents();
            setText();

        } catch (Exception e) {
            Toast.makeText(Notice_Circulars_Details.this, e.getMessage(), Toast.LENGTH_SHORT).show();

        }

    }

    private void findComponents() {
        toolbar_title = (TextView) findViewById(R.id.toolbar_title_new);
        toolbar_back = (TextView) findViewById(R.id.notice_back);
        notice_title = (TextView) findViewById(R.id.notice_title_detail);
        view_line = (View) findViewById(R.id.view_data_new);
        ref_no = (TextView) findViewById(R.id.ref_no_tv);
        submission_date = (TextView) findViewById(R.id.published);
        notice_descp = (TextView) findViewById(R.id.notice_message);
        sender_txt = (TextView) findViewById(R.id.notice_sender_data);

        attachment_text_header = (TextView) findViewById(R.id.attachment_text);
        attachment_layout = (LinearLayout) findViewById(R.id.attachment_layout);
        attachment_icon = (TextView) findViewById(R.id.attachment_icon_new);
        notice_list = (ListView) findViewById(R.id.attachment_lv);


        toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    onBackPressed();

                } catch (Exception e) {
                    Toast.makeText(Notice_Circulars_Details.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
        // sPref is opened in private mode (0). setText and both seen-update tasks later read
        // "role_name" from it.
        sPref = getSharedPreferences(getResources().getString(R.string.spref_name), 0);

    }

    private void setText() {

        // The FontAwesome asset supplies the icon glyphs for the back button, the attachment icon
        // and the row actions. OpenSans is used for ordinary text.
        Typeface font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
        Typeface text_font = Typeface
                .createFromAsset(getAssets(), "OpenSans-Regular.ttf");

        toolbar_title.setText("Notices / Circulars");
        toolbar_title.setTypeface(text_font);

        toolbar_back.setTypeface(font);


        // Subject and description may hold HTML. Html.fromHtml parses it, and toString keeps only
        // the plain text, so styling and links are dropped.
        notice_title.setText(Html.fromHtml(noticeData.getNoticeSubject()).toString());
        notice_title.setTypeface(text_font, Typeface.BOLD);

        notice_descp.setText(Html.fromHtml(noticeData.getNoticeDescription()).toString());
        notice_descp.setTypeface(text_font);

        ref_no.setText(noticeData.getRefNo());
        ref_no.setTypeface(text_font, Typeface.ITALIC);

        submission_date.setText(noticeData.getNoticeDate());
        submission_date.setTextColor(Color.parseColor("#A9A9A9"));
        submission_date.setTypeface(text_font, Typeface.ITALIC);

        sender_txt.setText("From Admin\n" + noticeData.getSenderName());
        sender_txt.setTypeface(text_font);

        // Each image path becomes one AttachmentData row for the list adapter, in the same order.
        ArrayList<AttachmentData> attachmentDatas = getPDFFiles(noticeData.getImages());

        // With no attachments, the whole section and its divider line are hidden. Otherwise the
        // header shows the count, for example " 3 Attachment(s)" for three paths.
        if (noticeData.getImages().size() == 0) {

            attachment_layout.setVisibility(View.GONE);
            view_line.setVisibility(View.GONE);

        } else {

            attachment_layout.setVisibility(View.VISIBLE);
            view_line.setVisibility(View.VISIBLE);
            attachment_icon.setTypeface(font);
            attachment_text_header.setText(" " + noticeData.getImages().size() + " Attachment(s)");
            attachment_text_header.setTypeface(text_font);

            ViewAttachmentAdapter pdfAdapter = new ViewAttachmentAdapter(Notice_Circulars_Details.this, 0, attachmentDatas);
            notice_list.setAdapter(pdfAdapter);
            // Gives the list its full content height, so every attachment row is laid out at once
            // rather than scrolled inside the list.
            setListViewHeightBasedOnChildren(notice_list);
        }

        // Only an unseen notice is reported. A stored role equal to the parents role string uses
        // the parent GET task. Any other role uses UpdateTCHNoticeSeen, which picks its URL from
        // the role again. Both tasks run off the UI thread, and their results are ignored.
        if (!noticeData.isSeen()) {
            if (sPref.getString("role_name", "").equalsIgnoreCase(getResources().getString(R.string.role_parents))) {
                new UpdateNoticeSeen().execute(noticeData.getNoticeId());
            } else {
                new UpdateTCHNoticeSeen().execute(noticeData.getNoticeId());
            }
        }
    }


    /**
     * Measures every row with an unspecified spec (0, 0) and sets the list height to the sum of
     * the row heights plus one divider between each pair. For example, three rows of 48 px with a
     * 1 px divider give 48*3 + 1*2 = 146 px. With no adapter, the height is left unchanged.
     */
    private static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();

        if (listAdapter == null) {
            return;
        } else {
            int totalHeight = 0;
            for (int i = 0; i < listAdapter.getCount(); i++) {
                View listItem = listAdapter.getView(i, null, listView);
                listItem.measure(0, 0);
                totalHeight = totalHeight + listItem.getMeasuredHeight();
            }

            ViewGroup.LayoutParams params = listView.getLayoutParams();
            // setText calls this only when the notice has attachments, so the adapter holds rows
            // here.
            params.height = totalHeight
                    + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
            listView.setLayoutParams(params);
        }
    }


    /**
     * Wraps each path string in an AttachmentData holding that path, in order. An exception such
     * as a null entry stops the loop and is shown as a toast, and the rows built before it are
     * still returned.
     */
    private ArrayList<AttachmentData> getPDFFiles(ArrayList<String> files) {
        ArrayList<AttachmentData> pdfFiles = new ArrayList<>();
        try {
            for (int i = 0; i < files.size(); i++) {
                String extension = files.get(i).substring(files.get(i).lastIndexOf(".") + 1, files.get(i).length());
                AttachmentData pdfFile = new AttachmentData();
                pdfFile.setAttachment_path(files.get(i));
                pdfFiles.add(pdfFile);
            }
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }

        return pdfFiles;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The toolbar back arrow also routes here. finish() closes the screen after the default
        // back handling.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregisters receivers whose downloads have not finished, so none stays registered after
        // the activity is gone. The list is then emptied.
        for (BroadcastReceiver r : receivers) {
            unregisterReceiver(r);
        }
        receivers.clear();
        super.onDestroy();
    }


    /**
     * Builds one row per attachment: a 1-based number, the stored path as the name, and an action
     * icon. The icon's tag, "download" or "preview", records whether FileManager found a local
     * copy. Both click handlers decide what to do from that tag.
     */
    class ViewAttachmentAdapter extends ArrayAdapter<AttachmentData> {

        Context context;
        List<AttachmentData> attachments;

        public ViewAttachmentAdapter(Context context, int resource, List<AttachmentData> objects) {
            super(context, 0, objects);
            this.attachments = objects;
            this.context = context;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View v = convertView;

            try {

                // A recycled row is reused when given. Otherwise a new one is inflated from
                // custom_attachment_view.
                if (v == null) {

                    LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                    v = inflater.inflate(R.layout.custom_attachment_view, parent, false);
                }

                TextView attachment_icon = (TextView) v.findViewById(R.id.attachment_count);

                // Numbering starts at 1, so position 0 shows "1.".
                attachment_icon.setText((position + 1) + ".");

                TextView attachment_name = (TextView) v.findViewById(R.id.attachment_name);
                final TextView download = (TextView) v.findViewById(R.id.delete);


                final String filename = attachments.get(position).getAttachment_path();
                final String file = filename;
                // An empty string from FileManager.getFilePath is treated as "no local copy", and
                // the row offers a download. Otherwise it shows the icon FileManager picks for the
                // local file and opens it on tap.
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


                                // On API 23 and later, write storage permission must already be
                                // granted. Otherwise the thrown message is shown as a toast by the
                                // catch below and nothing is queued. This code does not request
                                // the permission.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                        != PackageManager.PERMISSION_GRANTED) {
                                    throw new Exception("Please allow " + context.getResources().getString(R.string.app_name) + " to write files from app settings");
                                }
                                // The remote URL joins the backend base path, the notice gallery
                                // path and the attachment path as they are. Only spaces are
                                // encoded, so "term plan.pdf" becomes "term%20plan.pdf".
                                String PATH_TO_FILE = SchoolHelper.backend_path + context.getResources().getString(R.string.notice_gallery_path) + attachments.get(position).getAttachment_path();
                                PATH_TO_FILE = PATH_TO_FILE.replace(" ", "%20");
                                Log.e("Notice", " " + PATH_TO_FILE);
                                final DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

                                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(PATH_TO_FILE));
                                // The file is saved in the public Downloads directory under the
                                // attachment path as its name.
                                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, file);
                                // The returned id identifies this download.
                                // ACTION_DOWNLOAD_COMPLETE is broadcast for every finished
                                // download, so the receiver below compares against it.
                                final long enqueue = dm.enqueue(request);
                                Toast.makeText(context, "File downloading started.", Toast.LENGTH_SHORT).show();

                                // Waits for this one download. It looks up its DownloadManager row
                                // by id. On success or failure it refreshes the list, so getView
                                // checks again for a local copy, and then unregisters itself and
                                // leaves receivers. If the row is gone, it only unregisters.
                                BroadcastReceiver receiver = new BroadcastReceiver() {
                                    @Override
                                    public void onReceive(Context context, Intent intent) {
                                        String action = intent.getAction();
                                        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                                            // A broadcast for another download, or one with no id
                                            // (read as 0), is ignored, and the receiver stays
                                            // registered.
                                            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
                                            if (downloadId != enqueue) {
                                                return;
                                            }
                                            DownloadManager.Query query = new DownloadManager.Query();
                                            query.setFilterById(enqueue);
                                            Cursor c = dm.query(query);
                                            if (c.moveToFirst()) {
                                                int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
                                                if (DownloadManager.STATUS_SUCCESSFUL == c.getInt(columnIndex)) {
                                                    Toast.makeText(context, "File downloaded successfully", Toast.LENGTH_SHORT).show();

                                                    notifyDataSetChanged();
                                                    context.unregisterReceiver(this);
                                                    receivers.remove(this);
                                                } else {


                                                    notifyDataSetChanged();
                                                    context.unregisterReceiver(this);
                                                    receivers.remove(this);
                                                    Toast.makeText(context, "File downloading failed", Toast.LENGTH_SHORT).show();
                                                }
                                            } else {
                                                context.unregisterReceiver(this);
                                                receivers.remove(this);
                                            }
                                            c.close();
                                        }
                                    }
                                };

                                // Registering on the activity and also adding to receivers lets
                                // onDestroy unregister this receiver if the screen closes before
                                // the download ends.
                                context.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
                                receivers.add(receiver);


                            } else {
                                // In preview mode, the file at local_path is opened. local_path
                                // was captured when the row was bound.
                                FileManager.openFile(context, new File(local_path));
                            }
                        } catch (Exception e) {
                            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                // Tapping the row opens the local copy only in preview mode. In download mode the
                // row tap does nothing, and the icon has to be used.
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
                // A binding error is shown as a toast, and the row is still returned, possibly
                // half filled.
                Toast.makeText(context.getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }
            return v;
        }

        @Override
        public boolean isEnabled(int position) {
            // Every row stays enabled so the row click listener can fire.
            return true;
        }
    }

    /**
     * Acknowledges a notice for teacher or principal users. It POSTs a JSON body holding
     * School_NoticeBoardId, which is the notice id from params[0], to a role-specific endpoint.
     * The teacher endpoint also receives Teacher_RegistrationId. Only the first reply line is
     * read, and its first and last characters are cut, so a line "done" (with the quotes) becomes
     * done. Errors are printed, and the message read so far, or "", is returned.
     */
    private class UpdateTCHNoticeSeen extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            String msg = "";
            try {

                try {
                    JSONObject leaveObject = new JSONObject();
                    leaveObject.put("School_NoticeBoardId", params[0]);

                    String url = "";
                    if (sPref.getString("role_name", "").equalsIgnoreCase(getResources().getString(R.string.role_teacher))) {
                        url = SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_principalmessage) + getResources().getString(R.string.notice_teacher_acknowledge_notice_url);
                        leaveObject.put("Teacher_RegistrationId", Teacher.getTeacher_id());

                    } else if (sPref.getString("role_name", "").equalsIgnoreCase(getResources().getString(R.string.role_principal))) {
                        url = SchoolHelper.principal_api_path + getResources().getString(R.string.api_pr_notice) + getResources().getString(R.string.notice_principal_acknowledge_notice_url);
                    }
                    HttpClient httpclient = new DefaultHttpClient();
                    HttpPost httppost = new HttpPost(url);
                    httppost.setEntity(
                            new StringEntity(leaveObject.toString()));
                    httppost.addHeader("content-type", "application/json");
                    httppost.setHeader("accept", "application/json");

                    HttpResponse response = httpclient.execute(httppost);
                    BufferedReader in = new BufferedReader(new
                            InputStreamReader(response.getEntity().getContent()));
                    try {
                        msg = in.readLine();
                    } finally {
                        in.close();
                    }
                    msg = msg.substring(1, (msg.length() - 1));

                } catch (Exception e) {
                    System.out.println(e.getCause());
                }
            } catch (Throwable x) {

            }
            return msg;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
        }
    }

    /**
     * Marks a notice seen for the parent of the currently selected child. It sends a GET whose
     * query carries that child's StudDivRollId, the notice id as typeMappingId, and typeId=3. The
     * whole reply is read line by line into sb and returned. Errors are printed, and whatever was
     * read is returned. setText starts this task only for the parents role, and that is also the
     * only role that sets the URL base.
     */
    private class UpdateNoticeSeen extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            StringBuffer sb = new StringBuffer("");
            try {
                String url = "";
                if (sPref.getString("role_name", "").equalsIgnoreCase(getResources().getString(R.string.role_parents))) {
                    url = SchoolHelper.parent_api_path + getResources().getString(R.string.api_ptparent_acknowledge) + getResources().getString(R.string.post_parent_acknowledge);
                }
                try {
                    HttpClient httpClient = new DefaultHttpClient();
                    HttpGet get = new HttpGet();
                    // The child comes from ParentDetails' shared child list and selected index. An
                    // empty list or an out-of-range index throws here, and the error is only
                    // printed.
                    String posturl = url + "?StudDivRollId=" + ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_roll_id()
                            + "&typeMappingId=" + params[0] + "&typeId=3";
                    Log.e("post", "" + posturl);
                    get.setURI(new URI(posturl));


                    HttpResponse response = httpClient.execute(get);

                    BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));

                    String data;
                    try {
                        while ((data = in.readLine()) != null) {
                            sb.append(data);
                        }
                    } finally {
                        in.close();
                    }


                } catch (Exception e) {
                    System.out.println(e.getCause());
                } finally {
                    sb.toString();
                }
            } catch (Exception e) {
                System.out.println(e.getCause());
            } catch (Throwable x) {
            }
            return sb.toString();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
        }
    }
}
