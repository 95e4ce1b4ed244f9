/*
 * Shows a class teacher two lists for one class, students and teachers, with a tab switch and a
 * live search. onCreate reads the extras, records the class name in Helper, wires the tabs and the
 * search, draws the still empty list and starts ResponseHandler, which fetches the class details.
 * displayData turns the answer into the two lists. showList is the one place that paints the tabs
 * and rebuilds the adapter, and every tab click, search change and finished load goes through it.
 */
package com.sellanex.abclittlepreschool.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.adapter.ClassTeacherMyClassAdapter;
import com.sellanex.abclittlepreschool.controls.SchoolStuffDialog;
import com.sellanex.abclittlepreschool.dlogic.ExamResultsData;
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

/**
 * A class's students (with how complete each profile is) and its subject teachers, in two tabs
 * with a search (extras std_div_id, standard_name). A student opens the student's profile, a
 * teacher the teacher's profile. Teacher rows carry the subject in the roll-number field, as
 * ClassDetail's do.
 */
public class ClassTeacher_Myclass extends Activity {

    /**
     * Both lists are replaced, not added to, on each load. Teacher rows put the teacher
     * registration id in the std_div_roll_id field.
     */
    private ArrayList<ExamResultsData> studentDatas = new ArrayList<>(), teacherDatas = new ArrayList<>();
    /**
     * true shows students and false shows teachers; showList reads it for the tab colours, the
     * source list and the adapter.
     */
    private boolean students_tab = true;
    /**
     * Kept in lower case so the match in showList ignores case.
     */
    private String search_key = "";
    private RecyclerView students_rcv;
    private TextView students_tab_tv, teachers_tab_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_teacher_myclass);
        try {
            Typeface text_font = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
            TextView back_btn = (TextView) findViewById(R.id.back_btn);
            TextView title = (TextView) findViewById(R.id.toolbar_title_new);
            students_tab_tv = (TextView) findViewById(R.id.students_tab);
            teachers_tab_tv = (TextView) findViewById(R.id.teachers_tab);
            SearchView search_view = (SearchView) findViewById(R.id.search_view);
            students_rcv = (RecyclerView) findViewById(R.id.students_rcv);
            students_rcv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            back_btn.setTypeface(Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf"));
            back_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            Bundle bundle = getIntent().getExtras();
            String std_div_id = bundle.getString("std_div_id");
            String standard_name = bundle.getString("standard_name");
            // ClassTeacherMyClassAdapter passes Helper's class on to the student's profile.
            Helper.setMy_Class(standard_name);
            title.setText("Class - " + standard_name);
            title.setTypeface(text_font);
            students_tab_tv.setTypeface(text_font);
            teachers_tab_tv.setTypeface(text_font);
            search_view.setQueryHint("Search here");
            search_view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String query) {
                    // Every keystroke refilters at once. Returning false from submit leaves it to
                    // the SearchView's default handling.
                    search_key = query.toLowerCase();
                    showList();
                    return true;
                }
            });
            students_tab_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    students_tab = true;
                    showList();
                }
            });
            teachers_tab_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    students_tab = false;
                    showList();
                }
            });
            // Draws the tabs and an empty list at once, before any data arrives.
            showList();

            // Without a network the fetch is skipped and the toast below shows, and the page stays
            // with empty tabs.
            if (!NetworkDetails.isNetworkAvailable(getApplicationContext())) {
                throw new Exception(getResources().getString(R.string.no_working_internet_msg));
            }
            new ResponseHandler().execute(SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_myclass)
                    + getResources().getString(R.string.myclass_get_class_details_url) + "?stdDivId=" + std_div_id);
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /** The chosen tab's rows whose name or roll number (subject for teachers) holds the search text. */
    private void showList() {
        students_tab_tv.setTextColor(getResources().getColor(students_tab ? R.color.enabled_text_view_color : R.color.disabled_text_view_color));
        students_tab_tv.setBackgroundColor(getResources().getColor(students_tab ? R.color.enabled_text_bg_view_color : R.color.disabled_text_bg_view_color));
        teachers_tab_tv.setTextColor(getResources().getColor(students_tab ? R.color.disabled_text_view_color : R.color.enabled_text_view_color));
        teachers_tab_tv.setBackgroundColor(getResources().getColor(students_tab ? R.color.disabled_text_bg_view_color : R.color.enabled_text_bg_view_color));
        ArrayList<ExamResultsData> filtered = new ArrayList<>();
        // Example: "math" on the teachers tab keeps a teacher whose subject is Mathematics, even
        // when the name doesn't match.
        for (ExamResultsData d : students_tab ? studentDatas : teacherDatas) {
            if (d.getStudName().toLowerCase().contains(search_key) || d.getRollNo().toLowerCase().contains(search_key)) {
                filtered.add(d);
            }
        }
        // A new adapter each time, given the tab flag and the search text as well as the filtered
        // rows.
        students_rcv.setAdapter(new ClassTeacherMyClassAdapter(this, filtered, students_tab, search_key));
    }

    private void displayData(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // Both arrays are read before either list is replaced, so an answer missing Students
            // or Teachers keeps the old lists and shows the toast.
            JSONArray students = jsonObject.getJSONArray("Students");
            JSONArray teachers = jsonObject.getJSONArray("Teachers");
            studentDatas = new ArrayList<>();
            teacherDatas = new ArrayList<>();
            for (int i = 0; i < students.length(); i++) {
                JSONObject s = students.getJSONObject(i);
                ExamResultsData d = new ExamResultsData();
                d.setStudName(s.optString("StudentName").replaceAll("-", " "));
                d.setRollNo(s.optString("RollNo"));
                // For students, the std_div_roll_id field holds StudentRegId, while
                // StadDivRollNoId gets its own field.
                d.setStd_div_roll_id(s.optString("StudentRegId"));
                d.setStadDivRollNoId(s.optString("StadDivRollNoId"));
                d.setProfilePercentage(s.optString("ProfilePercentage"));
                studentDatas.add(d);
            }
            for (int i = 0; i < teachers.length(); i++) {
                JSONObject t = teachers.getJSONObject(i);
                ExamResultsData d = new ExamResultsData();
                // Hyphens in teacher names are shown as spaces, as they are for students.
                d.setStudName(t.optString("TeacherName").replaceAll("-", " "));
                d.setRollNo(t.optString("SubjectName"));
                d.setStd_div_roll_id(t.optString("Teacher_RegistrationId"));
                teacherDatas.add(d);
            }
            // Repaints with the current tab and search, so a search typed during loading applies
            // at once.
            showList();
        } catch (JSONException e) {
            Toast.makeText(this, getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        }
    }

    private class ResponseHandler extends AsyncTask<String, Void, String> {
        private Dialog dialog = new SchoolStuffDialog(ClassTeacher_Myclass.this);

        @Override
        protected void onPreExecute() {
            dialog.show();
            // Dismissing the dialog cancels the fetch, and a task cancelled before it finishes
            // never reaches displayData.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... params) {
            StringBuffer sb = new StringBuffer("");
            BufferedReader in = null;
            try {
                HttpClient client = new DefaultHttpClient();
                HttpGet request = new HttpGet();
                request.setURI(new URI(params[0]));
                HttpResponse response = client.execute(request);
                in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                String line;
                while ((line = in.readLine()) != null) {
                    sb.append(line);
                }
            } catch (Exception e) {
                // Any failure leaves the text empty, which displayData can't parse and reports
                // with the no-internet toast.
                System.out.println(e.getCause());
            } finally {
                IOUtils.closeQuietly(in);
            }
            return sb.toString();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dialog.dismiss();
            displayData(s);
        }
    }
}
