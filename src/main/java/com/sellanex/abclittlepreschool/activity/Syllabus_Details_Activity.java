/*
 * Loads one subject's syllabus for the selected child's class and shows it as an expandable list
 * of terms, each term holding its topics. onCreate reads the subject name and id from the intent
 * extras and builds the base URL from the teacher API path and string resources. It starts
 * ResponseHandler only when the network check passes. ResponseHandler adds the child's
 * standard-division id and the subject id as query parameters and fetches the body off the main
 * thread behind a progress dialog. It then hands the body to displayData, which parses it into
 * SyllabusData groups for SyllabusDetailsAdapter. The group click listener and displayData share
 * lastClickedPosition so that only one term stays open at a time.
 */
package com.sellanex.abclittlepreschool.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.adapter.SyllabusDetailsAdapter;
import com.sellanex.abclittlepreschool.controls.SchoolStuffDialog;
import com.sellanex.abclittlepreschool.dlogic.ParentDetails;
import com.sellanex.abclittlepreschool.dlogic.SyllabusData;
import com.sellanex.abclittlepreschool.dlogic.TopicsData;
import com.sellanex.abclittlepreschool.ga.GoogleAnalytics;
import com.sellanex.abclittlepreschool.network.NetworkDetails;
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

public class Syllabus_Details_Activity extends Activity {

    private TextView back_btn, toolbar_subject_details;
    ExpandableListView syllabus_elv;
    TopicsData topicsData1, topicsData2, topicsData3, topicsData4;
    SyllabusData syllabusData1;
    ArrayList<TopicsData> topicsDataArrayList;
    ArrayList<SyllabusData> syllabusDataArrayList;
    ExpandableListAdapter adapter;
    /**
     * Rebuilt from scratch on every displayData call and passed to the adapter, with one entry per
     * term in the response.
     */
    ArrayList<SyllabusData> syllabusDatas;
    private String subject_id;
    private String url;
    /**
     * Index of the group opened last, -1 until the first load. displayData sets it to 0, and the
     * group click handler collapses this group before opening another.
     */
    private int lastClickedPosition = -1;
    private String subject_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.syllabus_details);

            GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_syllabus));
            // Base endpoint with no query string; ResponseHandler appends the class and subject
            // parameters to its own argument.
            url = SchoolHelper.teacher_api_path + getResources().getString(R.string.api_pt_syllabus) + getResources().getString(R.string.syllabus_new_api);
            toolbar_subject_details = (TextView) findViewById(R.id.toolbar_title_new);
            back_btn = (TextView) findViewById(R.id.back_btn);

            Bundle bundle = getIntent().getExtras();
            // If the intent carries no extras, the bundle is null and this call throws, so the
            // outer catch shows the exception message as a toast.
            subject_name = bundle.getString("subject_name");
            subject_id = bundle.getString("subject_id");

            Typeface font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
            Typeface text_font = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");

            // The title joins the subject with the class-division name of the child selected in
            // ParentDetails; subject "Maths" and class "LKG-A" give "Maths-LKG-A".
            toolbar_subject_details.setText(subject_name + "-" + ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_name());
            toolbar_subject_details.setTypeface(text_font);
            back_btn.setTypeface(font);

            back_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });

            syllabus_elv = (ExpandableListView) findViewById(R.id.syllabus_elv);


            // Accordion behaviour: the state is read before anything changes. A click on an open
            // group therefore only closes it, while a click on a closed group closes the previous
            // one, opens this one and scrolls it to the top. Returning true keeps the list from
            // running its own toggle afterwards and undoing this.
            syllabus_elv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                    Boolean isExpanded = !syllabus_elv.isGroupExpanded(i);
                    syllabus_elv.collapseGroup(lastClickedPosition);
                    if (isExpanded) {
                        syllabus_elv.expandGroup(i);
                        syllabus_elv.setSelectionFromTop(i,0);

                    }
                    // Recorded even when the click closed the group.
                    lastClickedPosition = i;
                    syllabus_elv.setSelectedGroup(i);
                    return true;
                }
            });



            // A missing network only produces a toast and no request. The screen still stays open.
            try {
                if (!NetworkDetails.isNetworkAvailable(getApplicationContext()))
                    throw new Exception(getResources().getString(R.string.no_working_internet_msg));
                // The request runs asynchronously, and onCreate returns right after starting it.
                // The list stays empty until onPostExecute calls displayData.
                new ResponseHandler().execute(url);
            } catch (Exception e) {
                Toast.makeText(Syllabus_Details_Activity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }

        } catch (Exception ex) {
            Toast.makeText(this, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Expects a JSON array of term objects, each with a "Term" name and a "list" array of topics.
     * optString fills an absent topic field with an empty string, but a missing "list" throws
     * JSONException. Any JSONException, including one from an empty body left by a failed request,
     * shows the no-internet message; other exceptions are only printed.
     */
    private void displayData(String data) {
        try {
            syllabusDatas = new ArrayList<>();

            JSONArray jsonarray = new JSONArray(data);
            // An empty array such as [] leaves the adapter untouched and shows a toast.
            if (jsonarray.length()>0){
                for (int i=0;i<jsonarray.length();i++){
                    JSONObject jsonObjectterm = jsonarray.getJSONObject(i);
                    SyllabusData syllabusData = new SyllabusData();
                    syllabusData.setTerm_name(jsonObjectterm.optString("Term"));
                    JSONArray jsonArrayTopics = jsonObjectterm.getJSONArray("list");
                    ArrayList<TopicsData> topicsDatas = new ArrayList<>();
                    for (int j=0;j<jsonArrayTopics.length();j++){
                        JSONObject jsonObjectTopic = jsonArrayTopics.getJSONObject(j);
                        TopicsData topicsData = new TopicsData();
                        topicsData.setStandard_name(jsonObjectTopic.optString("StandardName").toString());
                        topicsData.setDivision_name(jsonObjectTopic.optString("DivisionName").toString());
                        topicsData.setSubject_name(jsonObjectTopic.optString("SubjectName").toString());
                        topicsData.setChapter_details(jsonObjectTopic.optString("chapter").toString());
                        topicsData.setLesson_data(jsonObjectTopic.optString("Lesson").toString());
                        topicsDatas.add(topicsData);
                    }
                    syllabusData.setTopic(topicsDatas);
                    syllabusDatas.add(syllabusData);
                }
                adapter = new SyllabusDetailsAdapter(Syllabus_Details_Activity.this ,syllabusDatas);
                syllabus_elv.setAdapter(adapter);
                int count = adapter.getGroupCount();
                for(int j=0; j<=count; j++){
                    syllabus_elv.expandGroup(0);
                }
                // Group 0 was expanded just above, so the click handler must treat it as the open
                // group to collapse it when another term is picked.
                lastClickedPosition = 0;
            }else
            {
                Toast.makeText(Syllabus_Details_Activity.this, "No data available", Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            Toast.makeText(getApplicationContext(), getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * An AsyncTask can execute only once, so a new instance is needed per request. The dialog is
     * built when the task is constructed, which happens on the main thread in onCreate.
     */
    private class ResponseHandler extends AsyncTask<String, Void, String> {
        private Dialog dialog = new SchoolStuffDialog(Syllabus_Details_Activity.this);

        @Override
        protected void onPreExecute() {
            dialog.show();
            // Dismissing the dialog, for instance with the back key, cancels the task. A cancelled
            // task skips onPostExecute, so displayData is not called.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    ResponseHandler.this.cancel(true);
                }
            });

        }

        @Override
        protected String doInBackground(String... urls) {
            // Lines are appended without their line breaks. The finally block returns whatever was
            // read before a failure, possibly nothing.
            StringBuffer stringBuffer = new StringBuffer("");
            HttpClient httpClient = null;
            BufferedReader br = null;
            try {
                httpClient = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet();
                // With standard-division id 12 and subject id 5, the URL ends in
                // ?StandardMappingDivisionId=12&SubjectId=5.
                urls[0] += "?StandardMappingDivisionId=" + ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_id() + "&SubjectId=" + subject_id;
                httpGet.setURI(new URI(urls[0]));
                Log.e("Syllabus", " " + urls[0]);
                HttpResponse response = httpClient.execute(httpGet);
                br = new BufferedReader(new InputStreamReader(
                        response.getEntity().getContent()));
                String inputLine;
                while ((inputLine = br.readLine()) != null) {
                    stringBuffer.append(inputLine);
                }
                br.close();
            }catch (Exception ex){
                System.out.println(ex.getCause());
            }finally {
                // Covers the paths where execute or readLine threw before the explicit close.
                // Shutting down the connection manager releases this request's client, since a new
                // client is made each time.
                IOUtils.closeQuietly(br);
                if (httpClient != null) {
                    httpClient.getConnectionManager().shutdown();
                }
                return stringBuffer.toString();
            }
        }

        @Override
        protected void onPostExecute(String data) {
            // displayData runs here on the main thread, which it needs because it updates views.
            dialog.dismiss();
            displayData(data);
        }


    }
}
