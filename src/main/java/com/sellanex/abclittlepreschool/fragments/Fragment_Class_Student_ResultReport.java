/*
 * Shows a report for one class picked from a spinner. onCreateView checks the network and starts a
 * CLASSES ResponseHandler for the school structure, whose classes fill the spinner. Each selection
 * runs loadStudents, which starts a STUDENTS ResponseHandler for that class. displayData branches
 * on the kind: for students it parses the reply into the students list and a remark list, each
 * remark with the students who got it, and sets both recycler adapters. The search box filters the
 * stored students list in memory, so it works only on the last loaded class, and loaded stops a
 * reselection of the shown class from refetching.
 */
package com.sellanex.abclittlepreschool.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.adapter.ReportRemarkAdapter;
import com.sellanex.abclittlepreschool.adapter.StudentReportsAdapter;
import com.sellanex.abclittlepreschool.controls.SchoolStuffDialog;
import com.sellanex.abclittlepreschool.dlogic.RemarkStudentData;
import com.sellanex.abclittlepreschool.dlogic.ReportClassStudentData;
import com.sellanex.abclittlepreschool.dlogic.ReportRemarkData;
import com.sellanex.abclittlepreschool.network.NetworkDetails;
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

/**
 * Student report: pick a class, then its students with their overall attendance (a tap opens the
 * student's StudentReport) and the remarks the class's students got (a tap lists who got each).
 * The search box filters the students by name or roll number.
 */
public class Fragment_Class_Student_ResultReport extends Fragment {

    /**
     * Kinds passed to ResponseHandler and back to displayData, which treats anything other than
     * CLASSES as the students-and-remarks reply.
     */
    private static final int CLASSES = 0, STUDENTS = 1;

    private Spinner class_spinner;
    private RecyclerView students_rcv, remarks_rcv;
    /**
     * Class ids in the same order as the spinner's names, so a spinner position picks the id sent
     * as stddivid.
     */
    private ArrayList<String> class_ids = new ArrayList<>();
    /**
     * Full student list of the last loaded class; the search filter only reads it, and displayData
     * replaces it with a new list on each load.
     */
    private ArrayList<ReportClassStudentData> students = new ArrayList<>();
    /**
     * Spinner position whose students are shown; it starts at -1 so that position 0 still loads
     * the first time.
     */
    private int loaded = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_class_student_result_report, container, false);
        try {
            Typeface text_font = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");
            TextView toolbar_title = (TextView) getActivity().findViewById(R.id.toolbar_title);
            toolbar_title.setText("Student Report");
            toolbar_title.setTypeface(text_font);

            class_spinner = (Spinner) view.findViewById(R.id.class_spinner);
            students_rcv = (RecyclerView) view.findViewById(R.id.students_rcv);
            students_rcv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            remarks_rcv = (RecyclerView) view.findViewById(R.id.remarks_rcv);
            remarks_rcv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

            SearchView search_student = (SearchView) view.findViewById(R.id.search_student);
            search_student.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // Names are compared lowercase, roll numbers as they are against the
                    // lowercased key; empty text matches every student because contains("") is
                    // true, so clearing the box brings back the full list.
                    String key = newText.toLowerCase();
                    ArrayList<ReportClassStudentData> filtered = new ArrayList<>();
                    for (ReportClassStudentData student : students) {
                        if (student.getStudent_name().toLowerCase().contains(key) || student.getRoll_no().contains(key)) {
                            filtered.add(student);
                        }
                    }
                    // A new adapter is built on every keystroke and is given the key as its third
                    // argument.
                    students_rcv.setAdapter(new StudentReportsAdapter(getActivity(), filtered, key));
                    return true;
                }
            });

            // Without a connection the thrown message becomes a toast in the catch below, no
            // request is made, and the empty view is still returned.
            if (!NetworkDetails.isNetworkAvailable(getContext())) {
                throw new Exception(getResources().getString(R.string.no_working_internet_msg));
            }
            // First request; its reply fills the spinner and then starts the first students load.
            new ResponseHandler(CLASSES).execute(SchoolHelper.principal_api_path + getResources().getString(R.string.api_pr_myschool)
                    + getResources().getString(R.string.my_school_get_school_structure));
        } catch (Exception e) {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        return view;
    }

    /** Requests the chosen class's students and remarks, unless they are the ones shown. */
    private void loadStudents() {
        // An empty spinner reports position -1, so nothing is requested; a position equal to
        // loaded means that class is already shown or on its way.
        int position = class_spinner.getSelectedItemPosition();
        if (position < 0 || position == loaded) {
            return;
        }
        // Set before the request, so a repeat selection while it runs sends nothing more; after a
        // failed request the same class is not asked for again until another one is picked.
        loaded = position;
        new ResponseHandler(STUDENTS).execute(SchoolHelper.principal_api_path + getResources().getString(R.string.api_pr_reports)
                + getResources().getString(R.string.pr_report_get_class_students_url) + "?stddivid=" + class_ids.get(position));
    }

    private void displayData(int kind, String response) {
        try {
            if (kind == CLASSES) {
                ArrayList<String> names = new ArrayList<>();
                // readClasses fills names and class_ids, which the spinner and loadStudents then
                // read by the same index.
                Fragment_Principal_ResultReport.readClasses(response, names, class_ids);
                class_spinner.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, names));
                class_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        loadStudents();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
                // Loads the current selection at once; if the listener also fires for that
                // position, the loaded check turns the second call into a no-op.
                loadStudents();
            } else {
                JSONObject report = new JSONObject(response);
                // getJSONArray throws JSONException when "Students" or "Remarks" is missing, which
                // the catch turns into a toast; optString gives "" for missing fields.
                JSONArray studentArray = report.getJSONArray("Students");
                // Replaced rather than cleared, so the list held by the previous adapter is left
                // untouched.
                students = new ArrayList<>();
                for (int i = 0; i < studentArray.length(); i++) {
                    JSONObject obj = studentArray.getJSONObject(i);
                    ReportClassStudentData student = new ReportClassStudentData();
                    student.setStd_div_roll_id(obj.optString("StadDivRollNoId"));
                    student.setStudent_name(obj.optString("StudentName"));
                    student.setRoll_no(obj.optString("RollNo"));
                    student.setPresent_per(obj.optString("PresentPercentage"));
                    student.setProfile_pic(obj.optString("ProfilePic"));
                    students.add(student);
                }
                ArrayList<ReportRemarkData> remarks = new ArrayList<>();
                JSONArray remarkArray = report.getJSONArray("Remarks");
                for (int i = 0; i < remarkArray.length(); i++) {
                    JSONObject obj = remarkArray.getJSONObject(i);
                    // Each remark carries its own list of the students who got it, with a count
                    // per student.
                    ArrayList<RemarkStudentData> who = new ArrayList<>();
                    JSONArray whoArray = obj.getJSONArray("Students");
                    for (int j = 0; j < whoArray.length(); j++) {
                        RemarkStudentData remarkStudent = new RemarkStudentData();
                        remarkStudent.setRollNo(whoArray.getJSONObject(j).optString("RollNo"));
                        remarkStudent.setStudName(whoArray.getJSONObject(j).optString("StudentName"));
                        remarkStudent.setCount(whoArray.getJSONObject(j).optInt("Count"));
                        who.add(remarkStudent);
                    }
                    ReportRemarkData remark = new ReportRemarkData();
                    remark.setRemark(obj.optString("Remark"));
                    remark.setCount(obj.optInt("Count"));
                    remark.setRemarkStudentDatas(who);
                    remarks.add(remark);
                }
                // Only a toast; the empty list still replaces the previous class's rows below.
                if (students.isEmpty()) {
                    Toast.makeText(getContext(), "No students found", Toast.LENGTH_SHORT).show();
                }
                // Empty key means unfiltered rows; text left in the search box is not applied
                // again to the new class.
                students_rcv.setAdapter(new StudentReportsAdapter(getActivity(), students, ""));
                remarks_rcv.setAdapter(new ReportRemarkAdapter(getActivity(), remarks));
            }
        } catch (JSONException e) {
            // A failed GET returns "", which new JSONObject rejects, so network failures also end
            // up here and show the no-internet message.
            Toast.makeText(getContext(), getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * One GET per instance; kind travels with it so displayData knows how to read the body.
     */
    private class ResponseHandler extends AsyncTask<String, Void, String> {

        private int kind;
        /**
         * Built from the fragment's context when the task is created, so tasks must be created
         * while the fragment is attached.
         */
        private Dialog dialog = new SchoolStuffDialog(getContext());

        ResponseHandler(int kind) {
            this.kind = kind;
        }

        @Override
        protected void onPreExecute() {
            // Dismissing the progress dialog cancels the task; AsyncTask then calls onCancelled
            // instead of onPostExecute, so nothing is displayed.
            dialog.show();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... params) {
            // Lines are joined without separators, which JSON does not need.
            StringBuffer response = new StringBuffer("");
            try {
                HttpClient client = new DefaultHttpClient();
                HttpGet get = new HttpGet();
                get.setURI(new URI(params[0]));
                HttpResponse responseGet = client.execute(get);
                BufferedReader reader = new BufferedReader(new InputStreamReader(responseGet.getEntity().getContent()));
                String line;
                try {
                    while ((line = reader.readLine()) != null) {
                        response.append(line);
                    }
                } finally {
                    reader.close();
                }
            } catch (Exception e) {
                // On any failure the body stays empty or partial, and the JSON parsing in
                // displayData rejects it.
                System.out.println(e.getCause());
            }
            return response.toString();
        }

        @Override
        protected void onPostExecute(String s) {
            // A detached fragment has no context or usable views, so the reply is dropped.
            if (!isAdded())
                return;
            super.onPostExecute(s);
            // Dismissed after the task has finished, so the listener's cancel(true) has no effect
            // here.
            dialog.dismiss();
            displayData(kind, s);
        }
    }
}
