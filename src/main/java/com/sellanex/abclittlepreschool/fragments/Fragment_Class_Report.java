/*
 * Builds the class teacher's report screen from two sources. The list of classes comes straight
 * from the static Teacher.getClassTeacherClassDatas() and is turned into MyClassData rows.
 * selected_std_div_index picks the class to report on, and ResponseHandler fetches its students
 * with a GET to the teachers' reports API. displayData parses the reply into students, shows a
 * count and the average attendance, and fills the report list; the search box then filters that
 * list.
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
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.adapter.ClassTeacherMyClass_Adapter;
import com.sellanex.abclittlepreschool.adapter.StudentReportsAdapter;
import com.sellanex.abclittlepreschool.controls.SchoolStuffDialog;
import com.sellanex.abclittlepreschool.dlogic.ClassTeacherClassData;
import com.sellanex.abclittlepreschool.dlogic.MyClassData;
import com.sellanex.abclittlepreschool.dlogic.ReportClassStudentData;
import com.sellanex.abclittlepreschool.dlogic.Teacher;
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
 * The class teacher's report page: the teacher's classes (a row opens the class's students and
 * teachers), then the report of the class picked on the dashboard (selected_std_div_index into
 * Teacher.getClassTeacherClassDatas()): each student's overall attendance, with search; a student
 * opens that student's report.
 */
public class Fragment_Class_Report extends Fragment {

    /** Index of the class shown, set by the dashboard's class picker. */
    public static int selected_std_div_index = 0;

    private RecyclerView report_rcv;
    private TextView summary_tv;
    /**
     * Starts empty, so a search typed before the reply arrives filters nothing instead of failing.
     * displayData replaces it with the loaded list, which every later search reads.
     */
    private ArrayList<ReportClassStudentData> students = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_class_report, container, false);
        try {
            Typeface text_font = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");
            RecyclerView class_rcv = (RecyclerView) v.findViewById(R.id.class_rcv);
            TextView class_name = (TextView) v.findViewById(R.id.report_title);
            summary_tv = (TextView) v.findViewById(R.id.summary_tv);
            SearchView search_view = (SearchView) v.findViewById(R.id.search_view);
            report_rcv = (RecyclerView) v.findViewById(R.id.report_rcv);
            class_rcv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            report_rcv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            search_view.setQueryHint("Search here");

            ArrayList<ClassTeacherClassData> classes = Teacher.getClassTeacherClassDatas();
            ArrayList<MyClassData> myClasses = new ArrayList<>();
            // Each class becomes a row labelled with its standard and division joined by a space,
            // for example 2 and A give 2 A, and the row keeps the standard-division id.
            for (ClassTeacherClassData c : classes) {
                MyClassData d = new MyClassData();
                d.setMyclass(c.getStd_name() + " " + c.getDiv_name());
                d.setStdMapDivId(c.getStd_div_id());
                myClasses.add(d);
            }
            class_rcv.setAdapter(new ClassTeacherMyClass_Adapter(getContext(), myClasses));

            // Clamps a stale index: with index 3 and only two classes, the screen falls back to
            // the first class. With no classes at all, get(0) throws, the outer catch shows the
            // exception's message, and no request is sent.
            if (selected_std_div_index >= classes.size()) {
                selected_std_div_index = 0;
            }
            ClassTeacherClassData shown = classes.get(selected_std_div_index);
            class_name.setText("Class " + shown.getStd_name() + " " + shown.getDiv_name() + " Report");
            class_name.setTypeface(text_font, Typeface.BOLD);

            search_view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String query) {
                    // The query is lowercased once and names are lowercased too. The roll test
                    // checks the text roll no. followed by the roll number, so typing roll no.1
                    // matches rolls 1, 10, 12 and so on. An empty query matches every student.
                    String key = query.toLowerCase();
                    ArrayList<ReportClassStudentData> filtered = new ArrayList<>();
                    for (ReportClassStudentData s : students) {
                        if (s.getStudent_name().toLowerCase().contains(key) || ("roll no." + s.getRoll_no()).contains(key)) {
                            filtered.add(s);
                        }
                    }
                    report_rcv.setAdapter(new StudentReportsAdapter(getContext(), filtered, key));
                    return true;
                }
            });

            // Without a network the thrown exception skips the request, so the class list and
            // title stay on screen but the report stays empty.
            if (!NetworkDetails.isNetworkAvailable(getContext())) {
                throw new Exception(getResources().getString(R.string.no_working_internet_msg));
            }
            new ResponseHandler().execute(SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_reports)
                    + getResources().getString(R.string.report_class_students_url) + "?stanDivId=" + shown.getStd_div_id());
        } catch (Exception e) {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        return v;
    }

    private void displayData(String response) {
        try {
            JSONArray jsonArray = new JSONArray(response);
            // A fresh list each time, so a reload does not append students to those from an
            // earlier reply.
            students = new ArrayList<>();
            float total = 0;
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                ReportClassStudentData s = new ReportClassStudentData();
                s.setStd_div_roll_id(jsonObject.optString("StdDivRollId"));
                // Hyphens in names become spaces, so A-B-C shows as A B C.
                s.setStudent_name(jsonObject.optString("StudentName").replaceAll("-", " "));
                s.setRoll_no(jsonObject.optString("RollNo"));
                s.setPresent_per(jsonObject.optString("PresentPercent"));
                s.setProfile_pic(jsonObject.optString("ProfilePic"));
                // PresentPercent is summed as a float for the average: 80 and 95.5 give a total of
                // 175.5, 175.5 / 2 = 87.75, and Math.round shows 88%.
                total += Float.parseFloat(s.getPresent_per());
                students.add(s);
            }
            // An empty array takes the first branch, which avoids dividing by zero and shows the
            // no-students text instead.
            summary_tv.setText(students.size() == 0 ? "No students in this class"
                    : students.size() + " students, average attendance " + Math.round(total / students.size()) + "%");
            report_rcv.setAdapter(new StudentReportsAdapter(getContext(), students, ""));
        } catch (JSONException e) {
            Toast.makeText(getContext(), getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        }
    }

    private class ResponseHandler extends AsyncTask<String, Void, String> {
        private Dialog dialog = new SchoolStuffDialog(getContext());

        @Override
        protected void onPreExecute() {
            dialog.show();
            // Dismissing the progress dialog cancels the task, so closing it during loading stops
            // the result from being shown: a cancelled AsyncTask calls onCancelled instead of
            // onPostExecute.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... params) {
            // Lines are joined without separators. On any failure, whatever was read so far is
            // returned, which is often nothing, and displayData reports it as an error.
            StringBuffer sb = new StringBuffer("");
            try {
                HttpClient client = new DefaultHttpClient();
                HttpGet request = new HttpGet();
                request.setURI(new URI(params[0]));
                HttpResponse response = client.execute(request);
                BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                String line;
                try {
                    while ((line = in.readLine()) != null) {
                        sb.append(line);
                    }
                } finally {
                    in.close();
                }
            } catch (Exception e) {
                System.out.println(e.getCause());
            }
            return sb.toString();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The dismiss listener also runs here, but the result is already being delivered, so
            // displayData still runs.
            dialog.dismiss();
            // getContext() is null once the fragment is detached, so in that case the reply is
            // dropped rather than drawn into views that are no longer shown.
            if (getContext() != null) {
                displayData(s);
            }
        }
    }
}
