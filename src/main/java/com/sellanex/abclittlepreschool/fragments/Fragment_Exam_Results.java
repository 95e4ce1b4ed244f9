/*
 * Shows a parent the exam section for the selected child as three tabs: results, syllabus and
 * timetable. A tab click sets tab_no, restyles the buttons through toggleTabs and updates the
 * shared title in Helper. The results tab, both on creation and on click, starts a ResponseHandler
 * request that adds the child's standard id to the URL and shows a progress dialog while it runs.
 * onPostExecute passes the raw body to displayData, which parses a JSON array and binds its rows
 * to the recycler view. tab_no is read when the URL is built and again when the reply is parsed,
 * so it must be set before execute.
 */
package com.sellanex.abclittlepreschool.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.adapter.ParentExamResultAdapter;
import com.sellanex.abclittlepreschool.controls.SchoolStuffDialog;
import com.sellanex.abclittlepreschool.dlogic.ExamTypesData;
import com.sellanex.abclittlepreschool.dlogic.ParentDetails;
import com.sellanex.abclittlepreschool.network.NetworkDetails;
import com.sellanex.abclittlepreschool.support.Helper;
import com.sellanex.abclittlepreschool.support.SchoolHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_Exam_Results extends Fragment {
    /**
     * Rows bound to the adapter; displayData replaces this with a new list on each call instead of
     * clearing it, so an adapter from an earlier reply keeps its own list.
     */
    private ArrayList<ExamTypesData> examTypesDatas;
    private RecyclerView exam_results_rcv;
    private RecyclerView.Adapter parentExamResultAdapter;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Taken from getContext in onCreateView; displayData casts it to Activity for the adapter, so
     * it must be the hosting activity.
     */
    private Context context;
    private Button syllabus_btn, results_btn, time_table_btn;
    private TextView exam_results_title;
    private View time_table_bar,results_bar,syllabus_bar;
    /**
     * Starts at 3: the first request is the results tab's exam-type list for the child's standard,
     * read with the exam type keys.
     */
    private int tab_no = 3;
    /**
     * Base request URL without the query string; the standard id is added to the task's own
     * argument array, so repeated clicks never stack "?standardid=" onto this field.
     */
    private String url;

    /**
     * Builds the view, sets the toolbar title, wires the three tab buttons and starts the first
     * results request. A failure anywhere in setup, such as a missing font asset, is caught by the
     * outer try and shown as a toast, and the view is still returned, possibly without listeners.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_exam_results, container, false);
        try {
            context = getContext();
            Typeface text_font = Typeface.createFromAsset(getContext().getAssets(), "OpenSans-Regular.ttf");
            TextView toolbar_title = (TextView) getActivity().findViewById(R.id.toolbar_title);
            toolbar_title.setText("Exams and Results");
            toolbar_title.setTypeface(text_font);
            exam_results_title = (TextView) v.findViewById(R.id.exam_results_title);
            syllabus_btn = (Button) v.findViewById(R.id.syllabus_btn);
            results_btn = (Button) v.findViewById(R.id.results_btn);
            time_table_btn = (Button) v.findViewById(R.id.time_table_btn);
            exam_results_rcv = (RecyclerView) v.findViewById(R.id.exam_results_rcv);
            time_table_bar = (View) v.findViewById(R.id.time_table_bar);
            results_bar = (View) v.findViewById(R.id.results_bar);
            syllabus_bar = (View) v.findViewById(R.id.syllabus_bar);
            results_btn.setTypeface(text_font, Typeface.BOLD);
            exam_results_title.setTypeface(text_font, Typeface.BOLD);
            results_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // tab_no must be 3 before execute: doInBackground adds the standard id only
                    // for 3, and displayData reads the exam type keys for it.
                    tab_no = 3;
                    toggleTabs();
                    Helper.setPri_title("Exam Results");
                    try{
                        // With no network the thrown message goes straight to the toast and no
                        // request starts.
                        if (!NetworkDetails.isNetworkAvailable(getContext())) {
                            throw new Exception(getContext().getResources().getString(R.string.no_working_internet_msg));
                        }
                        url = SchoolHelper.teacher_api_path + context.getResources().getString(R.string.api_tch_exams) + context.getResources().getString(R.string.exam_get_exam_type_url);
                        new ResponseHandler().execute(url);
                    }
                    catch (Exception ex)
                    {
                        Toast.makeText(getActivity(),ex.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
            syllabus_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // tab_no 1 makes displayData read the subject keys SubjectId and SubjectName.
                    tab_no = 1;
                    toggleTabs();
                    Helper.setPri_title("Syllabus");
                    try{
                        if (!NetworkDetails.isNetworkAvailable(getContext())) {
                            throw new Exception(getContext().getResources().getString(R.string.no_working_internet_msg));
                        }
                    }
                    catch (Exception ex)
                    {
                        Toast.makeText(getActivity(),ex.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                }
            });

            time_table_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // displayData treats tab_no 2 like 3 and reads the exam type keys.
                    tab_no = 2;
                    toggleTabs();
                    Helper.setPri_title("Exam Timetable");
                    try{
                        if (!NetworkDetails.isNetworkAvailable(getContext())) {
                            throw new Exception(getContext().getResources().getString(R.string.no_working_internet_msg));
                        }
                    }
                    catch (Exception ex)
                    {
                        Toast.makeText(getActivity(),ex.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            });

            examTypesDatas = new ArrayList<>();
            exam_results_rcv = (RecyclerView) v.findViewById(R.id.exam_results_rcv);
            // Tells the recycler that changes to the adapter's contents do not change its own
            // size, so it can skip a full relayout on updates.
            exam_results_rcv.setHasFixedSize(true);
            layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            exam_results_rcv.setLayoutManager(layoutManager);
            try{
            // This inner try turns a network error into a toast after the view setup above has
            // already succeeded.
            if (!NetworkDetails.isNetworkAvailable(getContext())) {
                throw new Exception(getContext().getResources().getString(R.string.no_working_internet_msg));
            }


                Helper.setPri_title("Exam Results");
                // Teacher API path followed by two string resources; doInBackground then appends
                // the query, so for a selected child whose standard id is 4 the request ends in
                // ?standardid=4.
                url = SchoolHelper.teacher_api_path + context.getResources().getString(R.string.api_tch_exams) + context.getResources().getString(R.string.exam_get_exam_type_url);
                new ResponseHandler().execute(url);

        }
        catch (Exception ex)
        {

            Toast.makeText(getActivity(),ex.getMessage(), Toast.LENGTH_SHORT).show();
        }

        } catch (Exception ex) {
            Toast.makeText(getContext(),ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
        return v;
    }

    /**
     * Parses the body as a JSON array of objects and rebuilds the list. optString returns an empty
     * string for a missing key, so a row without its keys still appears with a blank id and name.
     * An empty array shows a toast and binds no new adapter. A body that is not a JSON array, such
     * as an empty string, throws JSONException, and the catch leaves the screen unchanged.
     */
    private void displayData(String response) {
        try {
            JSONArray jsonArray = new JSONArray(response);
            examTypesDatas = new ArrayList<>();
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    ExamTypesData examTypesData = new ExamTypesData();
                    JSONObject object = jsonArray.getJSONObject(i);
                    // Subject keys for tab 1, exam type keys otherwise; for example, the object
                    // {"EXAM_TYPEID": 7, "EXAM_TYPENAME": "Term 1"} read on tab 3 gives id "7" and
                    // name "Term 1".
                    if (tab_no == 1) {
                        examTypesData.setExamTypeId(object.optString("SubjectId").toString());
                        examTypesData.setExamType(object.optString("SubjectName").toString());
                    } else {
                        examTypesData.setExamTypeId(object.optString("EXAM_TYPEID").toString());
                        examTypesData.setExamType(object.optString("EXAM_TYPENAME").toString());
                    }
                    examTypesDatas.add(examTypesData);
                }

                // A fresh adapter replaces whatever toggleTabs or an earlier reply left bound.
                parentExamResultAdapter = new ParentExamResultAdapter((Activity) context, examTypesDatas);
                exam_results_rcv.setAdapter(parentExamResultAdapter);
            } else {
                Toast.makeText(context,"No Record Found",Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {

        }
    }

    /**
     * Runs one GET off the main thread with a progress dialog around it; an AsyncTask can execute
     * only once, so each request creates a new instance.
     */
    private class ResponseHandler extends AsyncTask<String, Void, String> {
        /**
         * Built with the fragment's context when the task is constructed, so the task must be
         * created while the fragment is attached.
         */
        private Dialog dialog = new SchoolStuffDialog(Fragment_Exam_Results.this.getContext());


        protected void onPreExecute() {
            dialog.show();
            // Dismissing the dialog early, for example with the back key, cancels the task, and a
            // cancelled AsyncTask skips onPostExecute, so displayData never runs. The dismiss in
            // onPostExecute also fires this listener, but cancelling a task that has already
            // finished has no effect.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    ResponseHandler.this.cancel(true);

                }
            });
        }

        /**
         * Reads the whole body line by line into sb. Line breaks are dropped, which JSON parsing
         * tolerates. Any failure is printed to standard output, and displayData then works from
         * the body alone.
         */
        protected String doInBackground(String... urls) {
            StringBuffer sb = new StringBuffer("");
            try {
                try{
                    HttpClient httpClient = new DefaultHttpClient();
                    HttpGet httpGet = new HttpGet();


                // Only the results tab needs the child's standard. The selected index must be
                // valid for ParentDetails' child list, or get throws and the catch below abandons
                // the request.
                if(tab_no == 3)
                {
                    urls[0] = urls[0]+ "?standardid=" + ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_id();
                }

                    httpGet.setURI(new URI(urls[0]));
                    Log.e("examtype",""+urls[0]);
                    HttpResponse response = httpClient.execute(httpGet);
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                    try {
                        String line;
                        while ((line = bufferedReader.readLine()) != null)
                            sb.append(line);
                        System.out.println(sb.toString());
                    } finally {
                        // Closing in finally releases the response stream even if a read fails
                        // partway through.
                        bufferedReader.close();
                    }
                }
                catch (Exception ex)
                {
                    System.out.println(ex.getCause());
                }

            } finally {
                // whatever was read so far is returned, even on failure
                return sb.toString();
            }
        }

        /**
         * Runs on the main thread, so it can dismiss the dialog and update the views through
         * displayData.
         */
        protected void onPostExecute(String result) {
            dialog.dismiss();
            displayData(result);
            super.onPostExecute(result);
        }
    }

    /**
     * On return to this fragment, a shared title that still holds the teacher submit-marks string
     * is replaced with the plain submit-marks title; any other title is left as it is.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (Helper.getPri_title().equals(getResources().getString(R.string.toolbar_title_teacher_submit_marks)))
            Helper.setPri_title(getResources().getString(R.string.toolbar_title_submit_marks));
    }

    /**
     * Resets all three buttons and bars to the disabled colours, then enables only the one that
     * matches tab_no and sets the heading. Clearing the adapter first removes the previous tab's
     * rows until a new reply arrives. A tab_no outside 1 to 3 leaves every tab disabled.
     */
    public void toggleTabs() {
        Typeface text_font = Typeface.createFromAsset(getContext().getAssets(), "OpenSans-Regular.ttf");
        exam_results_rcv.setAdapter(null);
        time_table_btn.setTextColor(getResources().getColor(R.color.disabled_tab_text_color));
        results_btn.setTextColor(getResources().getColor(R.color.disabled_tab_text_color));
        syllabus_btn.setTextColor(getResources().getColor(R.color.disabled_tab_text_color));
        time_table_btn.setBackgroundColor(getResources().getColor(R.color.disabled_tab_color));
        results_btn.setBackgroundColor(getResources().getColor(R.color.disabled_tab_color));
        syllabus_btn.setBackgroundColor(getResources().getColor(R.color.disabled_tab_color));
        time_table_bar.setBackgroundColor(getResources().getColor(R.color.disabled_tab_text_color));
        results_bar.setBackgroundColor(getResources().getColor(R.color.disabled_tab_text_color));
        syllabus_bar.setBackgroundColor(getResources().getColor(R.color.disabled_tab_text_color));

        if (tab_no == 1) {
            syllabus_btn.setTextColor(getResources().getColor(R.color.enabled_tab_text_color));
            syllabus_btn.setBackgroundColor(getResources().getColor(R.color.enabled_tab_color));
            syllabus_bar.setBackgroundColor(getResources().getColor(R.color.enabled_tab_text_color));
            exam_results_title.setText("Select Subject");
            exam_results_title.setTypeface(text_font, Typeface.BOLD);
        } else if (tab_no == 2) {
            time_table_btn.setTextColor(getResources().getColor(R.color.enabled_tab_text_color));
            time_table_btn.setBackgroundColor(getResources().getColor(R.color.enabled_tab_color));
            time_table_bar.setBackgroundColor(getResources().getColor(R.color.enabled_tab_text_color));
            // The timetable and results tabs use the same heading text.
            exam_results_title.setText("Select Exam Type");
            exam_results_title.setTypeface(text_font, Typeface.BOLD);
        } else if (tab_no == 3) {
            results_btn.setTextColor(getResources().getColor(R.color.enabled_tab_text_color));
            results_btn.setBackgroundColor(getResources().getColor(R.color.enabled_tab_color));
            results_bar.setBackgroundColor(getResources().getColor(R.color.enabled_tab_text_color));
            exam_results_title.setText("Select Exam Type");
            exam_results_title.setTypeface(text_font, Typeface.BOLD);
        }
    }
}
