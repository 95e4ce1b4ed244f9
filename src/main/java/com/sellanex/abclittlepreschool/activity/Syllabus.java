/*
 * Shows a syllabus as an expandable list of chapters, each holding its topics. onCreate reads the
 * standard, subject and exam type ids from static fields of SyllabusData, builds the endpoint,
 * wires the back button and a group-click listener, and starts ResponseHandler if a network is
 * available. ResponseHandler shows a progress dialog and reads the response body on a background
 * thread. Back on the UI thread, it dismisses the dialog and passes the text to displayData, which
 * parses the JSON into SyllabusData and TopicsData lists and binds them through a SyllabusAdapter.
 * onDestroy cancels the task and closes its dialog.
 */
package com.sellanex.abclittlepreschool.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.adapter.SyllabusAdapter;
import com.sellanex.abclittlepreschool.controls.SchoolStuffDialog;
import com.sellanex.abclittlepreschool.dlogic.SyllabusData;
import com.sellanex.abclittlepreschool.dlogic.TopicsData;
import com.sellanex.abclittlepreschool.ga.GoogleAnalytics;
import com.sellanex.abclittlepreschool.network.NetworkDetails;
import com.sellanex.abclittlepreschool.support.Helper;
import com.sellanex.abclittlepreschool.support.SchoolHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayList;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Syllabus extends Activity {

    ExpandableListView syllabus_elv;
    String url, std_id, subject_id, exam_type_id;
    ArrayList<SyllabusData> syllabusDatas;
    ExpandableListAdapter adapter;
    TextView toolbar_title;
    Button back_btn;
    TextView subject_tv, exam_type_tv;
    /**
     * Index of the group tapped last, -1 until the first tap; the click listener collapses it
     * before opening another, so opening a chapter closes the one opened before it.
     */
    private int lastClickedPosition = -1;
    /**
     * Kept as a field so onDestroy can cancel the fetch and close its dialog.
     */
    private ResponseHandler responseHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.syllabus);

            // Send ScreenView
            GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_syllabus));

            // The endpoint is the shared teacher API base plus the syllabus segment and the detail
            // path; the query string is added later in doInBackground.
            url = SchoolHelper.teacher_api_path +
                    getResources().getString(R.string.api_tch_syllabus) +
                    getResources().getString(R.string.syllabus_get_syllabus_detail_url);
            // The ids are read from static fields of SyllabusData, not from the intent.
            std_id = SyllabusData.std_id;
            subject_id = SyllabusData.subject_id;
            exam_type_id = SyllabusData.exam_type_id;

            subject_tv = (TextView) findViewById(R.id.subject_tv);
            subject_tv.setText(Helper.getMy_Class());

            exam_type_tv = (TextView) findViewById(R.id.exam_type_tv);
            exam_type_tv.setText(Helper.getExam_Type());

            toolbar_title = (TextView) findViewById(R.id.toolbar_title);
            toolbar_title.setText("Syllabus");

            back_btn = (Button) findViewById(R.id.back_btn);
            Typeface font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
            back_btn.setTypeface(font);

            back_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Syllabus.this.finish();
                }
            });

            syllabus_elv = (ExpandableListView) findViewById(R.id.syllabus_elv);
            syllabus_elv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                    // This is computed before collapsing. If group 2 is open and is tapped again,
                    // shouldExpand is false, so it is only collapsed. If group 4 is tapped
                    // instead, group 2 collapses, and group 4 expands and scrolls to the top.
                    Boolean shouldExpand = !syllabus_elv.isGroupExpanded(groupPosition);
                    syllabus_elv.collapseGroup(lastClickedPosition);
                    if (shouldExpand) {
                        syllabus_elv.expandGroup(groupPosition);
                        syllabus_elv.setSelectionFromTop(groupPosition, 0);
                    }
                    lastClickedPosition = groupPosition;
                    syllabus_elv.setSelectedGroup(groupPosition);
                    // Returning true marks the click as handled, so the list's own expand and
                    // collapse toggle does not also run.
                    return true;
                }
            });

            try {
                // With no network, the exception only routes the message to the Toast below; no
                // task is started.
                if (!NetworkDetails.isNetworkAvailable(getApplicationContext())) {
                    throw new Exception(getResources().getString(R.string.no_working_internet_msg));
                } else {
                    responseHandler = new ResponseHandler();
                    // The order matters: doInBackground reads index 0 as the base URL and indexes
                    // 1 to 3 as the standard, subject and exam type ids.
                    responseHandler.execute(new String[]{url, SyllabusData.std_id, SyllabusData.subject_id, SyllabusData.exam_type_id});
                }
            } catch (Exception e) {
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
        catch (Exception ex)
        {
            Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    protected void onDestroy() {
        // A cancelled AsyncTask skips onPostExecute, so displayData does not run after the
        // activity is gone; the dialog is closed so it does not outlive its window.
        if (responseHandler != null) {
            responseHandler.cancel(true);
            if (responseHandler.dialog.isShowing()) {
                responseHandler.dialog.dismiss();
            }
        }
        super.onDestroy();
    }

    private class ResponseHandler extends AsyncTask<String, Void, String> {
        /**
         * Progress dialog bound to the activity; shown in onPreExecute and dismissed in
         * onPostExecute or onDestroy.
         */
        private Dialog dialog = new SchoolStuffDialog(Syllabus.this);

        @Override
        protected void onPreExecute() {
            dialog.show();
            // Any dismissal of the dialog cancels the task; if that happens before the fetch ends,
            // onPostExecute is skipped and nothing is displayed.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    ResponseHandler.this.cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... urls) {
            StringBuffer sb = new StringBuffer("");
            BufferedReader in = null;
            try {
                HttpClient client = new DefaultHttpClient();
                HttpGet request = new HttpGet();
                // For ids 3, 7 and 1 this gives base?standardId=3&subjectId=7&examTypeId=1; the
                // values are appended as given and overwrite urls[0].
                urls[0] = urls[0] + "?standardId=" + urls[1]
                        + "&subjectId=" + urls[2]
                        + "&examTypeId=" + urls[3];
                request.setURI(new URI(urls[0]));

                HttpResponse response = client.execute(request);
                in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));

                String line = "";
                // Lines are joined without their line breaks, which does not affect the JSON
                // parsing.
                while ((line = in.readLine()) != null) {
                    sb.append(line);
                }
                in.close();
            } catch (Exception e) {
                // The exception is only printed; the finally block still returns what was read, so
                // a failed request yields an empty or partial string.
                System.out.println(e.getCause());
            } finally {
                IOUtils.closeQuietly(in);
                return sb.toString();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // onPostExecute runs on the UI thread, so displayData may update views.
            dialog.dismiss();
            displayData(result);
        }
    }

    private void displayData(String result) {
        try {
            // A new list is built on each call, replacing any earlier data.
            syllabusDatas = new ArrayList<>();

            // The body must be a top-level array of chapters; text that is not a JSON array throws
            // JSONException, which is reported with the no-internet message.
            JSONArray jsonArray = new JSONArray(result);
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObjectChapter = jsonArray.getJSONObject(i);
                    SyllabusData syllabusData = new SyllabusData();

                    // optString returns an empty string for a missing key, so an absent chapter
                    // number or name does not throw.
                    syllabusData.setChapter_no(jsonObjectChapter.optString("ChapterNumber").toString());
                    syllabusData.setChapter_name(jsonObjectChapter.optString("ChapterName").toString());

                    // Unlike optString, getJSONArray throws if ChapterDetails is missing or is not
                    // an array, which abandons the whole list.
                    JSONArray jsonArrayTopics = jsonObjectChapter.getJSONArray("ChapterDetails");
                    ArrayList<TopicsData> topicsDatas = new ArrayList<>();
                    for (int j = 0; j < jsonArrayTopics.length(); j++) {
                        JSONObject jsonObjectTopic = jsonArrayTopics.getJSONObject(j);
                        TopicsData topicsData = new TopicsData();

                        topicsData.setTopic_name(jsonObjectTopic.optString("TopicName").toString());
                        topicsData.setTopic_desc(jsonObjectTopic.optString("TopicDescriptions").toString());

                        topicsDatas.add(topicsData);
                    }
                    syllabusData.setTopic(topicsDatas);
                    syllabusDatas.add(syllabusData);
                }

                // The adapter is set only when the array has at least one chapter; an empty array
                // leaves the list unchanged and shows a Toast.
                adapter = new SyllabusAdapter(this, syllabusDatas);
                syllabus_elv.setAdapter(adapter);
            } else {
                Toast.makeText(this, "No data available", Toast.LENGTH_SHORT).show();
            }
        }
       catch (JSONException je)
        {
            Toast.makeText(getApplicationContext(), getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
}
