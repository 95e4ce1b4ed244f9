/*
 * Shows the remarks sent to one class and subject for one month, in a searchable list. onCreate
 * reads the class and subject from the launching intent and picks the base endpoint by the role
 * saved in shared preferences. onCreate and onResume each start LoadRemarks. LoadRemarks adds the
 * query string, fetches the body off the UI thread and passes it to displayData, which parses it
 * into pastRemarkDatas and sets the adapter. The search listener filters that list. Leaving
 * through back or destroy clears the month keys that onResume reads.
 */
package com.sellanex.abclittlepreschool.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.adapter.ViewPastRemarkAdapter;
import com.sellanex.abclittlepreschool.controls.SchoolStuffDialog;
import com.sellanex.abclittlepreschool.dlogic.PastRemarkData;
import com.sellanex.abclittlepreschool.dlogic.RemarkStudentData;
import com.sellanex.abclittlepreschool.dlogic.Teacher;
import com.sellanex.abclittlepreschool.ga.GoogleAnalytics;
import com.sellanex.abclittlepreschool.network.NetworkDetails;
import com.sellanex.abclittlepreschool.support.SchoolHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The month that is shown comes from the current date unless onResume finds a stored
 * "month_number" and "month_name" pair.
 */
public class ViewPastRemarkPage extends Activity {
    private RecyclerView view_remark_rcv;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * In displayData this field is hidden by a local list of the same name, so each remark gets
     * its own student list.
     */
    ArrayList<RemarkStudentData> remarkStudentDatas;
    PastRemarkData remarkStudentData;
    private TextView past_month_data,past_month_data_new;
    /**
     * Full parsed result of the last load; the search listener reads it and goes back to it when
     * the query is empty.
     */
    ArrayList<PastRemarkData> pastRemarkDatas;
    /**
     * One entry per distinct StadDivRollNoId across all remarks, filled in displayData.
     */
    ArrayList<RemarkStudentData> studentList;
    private TextView subject_class;
    private TextView back_button;
    private SearchView searchView;
    PastRemarkData pastRemarkData,pastRemarkData1,pastRemarkData2,pastRemarkData3,pastRemarkData4,pastRemarkData5;
    /**
     * Rebuilt on each query change; holds copies of the remarks whose text matches.
     */
    ArrayList<PastRemarkData> filtered_student;

    /**
     * Month number from 1 to 12, sent as the month query parameter and used as month_array[month -
     * 1].
     */
    int month;
    String[] month_array;
    String Month_name;
    /**
     * Base endpoint without query string; null when the saved role is neither teacher nor
     * principal.
     */
    String url;

    private String subject_name;
    private String std_details;
    private String std_div_id;
    private String subject_div_id;
    private SharedPreferences sPref;
    private SharedPreferences.Editor editor;
    int academic_yearid;
    private TextView filter_btn;
    String Month_namenew;
    int month_new;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.view_past_remark_teacher);

        try {
            GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_class_past_remark));

            // Date.getMonth() counts from 0, so March gives 2 and month becomes 3, which picks
            // month_array[2] below.
            month = new Date().getMonth() + 1;
            month_array = getResources().getStringArray(R.array.month_array);

            past_month_data = (TextView) findViewById(R.id.past_month);
            subject_class = (TextView) findViewById(R.id.subject_class_name);
            back_button = (TextView) findViewById(R.id.back_btn);
            filter_btn=(TextView) findViewById(R.id.filter);
            searchView = (SearchView)findViewById(R.id.search_view);
            searchView.setQueryHint("Search here");
            searchView.setOnQueryTextListener(listener);

            view_remark_rcv = (RecyclerView) findViewById(R.id.view_remark_rcv);

            sPref = getSharedPreferences(getString(R.string.spref_name),MODE_PRIVATE);
            editor=sPref.edit();

            // With no extras the bundle is null, and the first getString throws; the catch then
            // shows the message as a toast and no request is made.
            Bundle bundle = getIntent().getExtras();

            subject_name = bundle.getString("subject_name");
            std_details = bundle.getString("my_class");
            std_div_id = bundle.getString("std_div_id");
            subject_div_id = bundle.getString("subject_id");
            academic_yearid=sPref.getInt("Academic_year_id",0);

            // The teacher endpoint takes the academic-year variant; LoadRemarks adds the teacher
            // id and academic year only for this role.
            if(sPref.getString("role_name","").equalsIgnoreCase(getString(R.string.role_teacher))) {
                url = SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_remark) + getResources().getString(R.string.remarks_get_remark_month_url_with_academic);
            }
            else if(sPref.getString("role_name","").equalsIgnoreCase(getString(R.string.role_principal))) {
                url = SchoolHelper.principal_api_path + getResources().getString(R.string.api_pr_remark) + getResources().getString(R.string.remarks_get_remark_month_url);
            }
            // commit writes synchronously, so the subject and standard are saved before the font
            // and list setup that follows.
            editor.putString("subject",subject_name);
            editor.putString("standard",std_details);
            editor.commit();
            Typeface text_font = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
            Typeface font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");

            Month_name = month_array[month - 1];
            past_month_data.setText("Past Remark - " + Month_name);
            past_month_data.setTypeface(text_font);
            subject_class.setText(std_details);
            subject_class.setTypeface(text_font);

            back_button.setTypeface(font);
            filter_btn.setTypeface(font);

            back_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removing both month keys and resetting Filter_Remark_Teacher through its
                    // setters means the next opening of this screen starts at the current month.
                    editor.remove("month_name");
                    editor.remove("month_number");
                    editor.commit();
                    Filter_Remark_Teacher.setMonth("");
                    Filter_Remark_Teacher.setMonthNumber(0);
                    finish();
                }
            });
            filter_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the month filter screen; on return onResume reads any month it stored
                    // and loads again.
                    Intent intent=new Intent(ViewPastRemarkPage.this,Filter_Remark_Teacher.class);
                    startActivity(intent);
                }
            });

            // Vertical list, not reversed, in the order the server returns.
            view_remark_rcv.setHasFixedSize(true);
            layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            view_remark_rcv.setLayoutManager(layoutManager);

            if (NetworkDetails.isNetworkAvailable(getApplicationContext())) {
                new LoadRemarks().execute(url);
            } else {
                // Thrown only to reach the catch below, which shows the no-internet text as a
                // toast.
                throw new Exception(getResources().getString(R.string.no_working_internet_msg));
            }
        } catch (Exception e) {
            Toast.makeText(this,e.getMessage(),Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Expects a JSON array of remarks, each with a "StudentArrays" array. An empty body, which
     * LoadRemarks returns after a network error, or a JSON object makes new JSONArray throw, so
     * the no-internet toast appears.
     */
    private void displayData(String response) {

        try {
            JSONArray jsonArray = new JSONArray(response);

            pastRemarkDatas = new ArrayList<>();
            remarkStudentDatas = new ArrayList<>();
            studentList = new ArrayList<>();

            if (jsonArray.length() > 0) {

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    String date = jsonObject.optString("RemarkDate");
                    // The one-argument decode turns %xx escapes back into characters and '+' into
                    // spaces, so "Good+work" becomes "Good work".
                    String remark = URLDecoder.decode(jsonObject.optString("Remark"));

                    PastRemarkData pastRemarkData = new PastRemarkData();
                    pastRemarkData.setRemark_date(date);
                    pastRemarkData.setRemark(remark);
                    pastRemarkData.setRoleName(jsonObject.optString("RoleName"));

                    // Only one rule applies: a name with dashes has each dash replaced by a space
                    // ("Ram-Sharma" becomes "Ram Sharma"). Only a name without dashes has the
                    // literal text "null" replaced by a space.
                    if (jsonObject.optString("SenderName").contains("-")) {
                        String sender_name = jsonObject.optString("SenderName");
                        sender_name = sender_name.replaceAll("-", " ");
                        pastRemarkData.setSenderName(sender_name);
                    } else if (jsonObject.optString("SenderName").contains("null")) {
                        String sender_name = jsonObject.optString("SenderName");
                        sender_name = sender_name.replaceAll("null", " ");
                        pastRemarkData.setSenderName(sender_name);
                    } else {
                        pastRemarkData.setSenderName(jsonObject.optString("SenderName"));
                    }

                    ArrayList<RemarkStudentData> remarkStudentDatas = new ArrayList<>();
                    // getJSONArray throws when "StudentArrays" is missing, which drops the whole
                    // load into the JSONException toast, not just this remark.
                    JSONArray students_array = jsonObject.getJSONArray("StudentArrays");

                    for (int j = 0; j < students_array.length(); j++) {
                        RemarkStudentData remarkStudentData = new RemarkStudentData();
                        remarkStudentData.setRollNo(students_array.getJSONObject(j).optString("RollNo"));

                        if (students_array.getJSONObject(j).optString("StudentName").contains("-")) {
                            String studentname = students_array.getJSONObject(j).optString("StudentName");
                            studentname = studentname.replaceAll("-", " ");
                            remarkStudentData.setStudName(studentname);
                        } else if (students_array.getJSONObject(j).optString("StudentName").contains("null")) {
                            String studentname = students_array.getJSONObject(j).optString("StudentName");
                            studentname = studentname.replaceAll("null", " ");
                            remarkStudentData.setStudName(studentname);
                        } else {
                            remarkStudentData.setStudName(students_array.getJSONObject(j).optString("StudentName"));
                        }

                        // A missing "Acknowledge" key reads as false.
                        remarkStudentData.setSeen(students_array.getJSONObject(j).optBoolean("Acknowledge"));

                        // fall back to the sender details of the student entry when the remark has none
                        if (pastRemarkData.getRoleName().equalsIgnoreCase("")) {
                            // Once a student entry gives a non-empty role, later entries of the
                            // same remark no longer change the role or the sender.
                            pastRemarkData.setRoleName(students_array.getJSONObject(j).optString("RoleName"));

                            if (students_array.getJSONObject(j).optString("SenderName").contains("-")) {
                                String sender_name = students_array.getJSONObject(j).optString("SenderName");
                                sender_name = sender_name.replaceAll("-", " ");
                                pastRemarkData.setSenderName(sender_name);
                            } else if (students_array.getJSONObject(j).optString("SenderName").contains("null")) {
                                String sender_name = students_array.getJSONObject(j).optString("SenderName");
                                sender_name = sender_name.replaceAll("null", " ");
                                pastRemarkData.setSenderName(sender_name);
                            } else {
                                pastRemarkData.setSenderName(students_array.getJSONObject(j).optString("SenderName"));
                            }
                        }

                        remarkStudentData.setStd_div_roll_id(students_array.getJSONObject(j).optString("StadDivRollNoId"));

                        // Each student is still added to its remark below; only studentList skips
                        // repeats. The ids are compared ignoring case.
                        if (isStudentPresent(remarkStudentData.getStd_div_roll_id()) == false) {
                            studentList.add(remarkStudentData);
                        }
                        remarkStudentDatas.add(remarkStudentData);
                    }
                    pastRemarkData.setRemarkStudentDatas(remarkStudentDatas);
                    pastRemarkDatas.add(pastRemarkData);
                }

                // The empty string passed last is the same slot that the search listener fills
                // with the query.
                adapter = new ViewPastRemarkAdapter(ViewPastRemarkPage.this, pastRemarkDatas,std_details,"");
                view_remark_rcv.setAdapter(adapter);
            } else {

                // An empty array still replaces the adapter, so the rows of an earlier load do not
                // stay on screen.
                adapter = new ViewPastRemarkAdapter(ViewPastRemarkPage.this, pastRemarkDatas,std_details,"");
                view_remark_rcv.setAdapter(adapter);
                Toast.makeText(ViewPastRemarkPage.this,"No remark assigned in this month",Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            // Any JSON parse failure, including an empty or error body, is reported as a
            // connection problem.
            Toast.makeText(getApplicationContext(), getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();

        } catch (Exception e) {
            Toast.makeText(ViewPastRemarkPage.this,e.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Does nothing until a load has filled pastRemarkDatas.
     */
    SearchView.OnQueryTextListener listener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String newText) {
            // Returning false leaves submit handling to the SearchView; filtering happens only on
            // text change.
            return false;
        }

        PastRemarkData pastRemarkDatanew;
        RemarkStudentData remarkStudentDatanew;
        ArrayList<RemarkStudentData> remarkStudentDataArrayList;

        @Override
        public boolean onQueryTextChange(String newText) {
            if(pastRemarkDatas != null && pastRemarkDatas.size()>0) {
                try {
                    filtered_student = new ArrayList<>();
                    newText = newText.toLowerCase();
                    for (int i = 0; i < pastRemarkDatas.size(); i++) {
                        remarkStudentDataArrayList=new ArrayList<>();
                        String remark_title = pastRemarkDatas.get(i).getRemark();
                        String date = pastRemarkDatas.get(i).getRemark_date();

                        // The copy below shares this student list with the original remark; role
                        // and sender name are not copied onto it.
                        remarkStudentDataArrayList=pastRemarkDatas.get(i).getRemarkStudentDatas();

                        remarkStudentData = new PastRemarkData();
                            remarkStudentDatanew= new RemarkStudentData();
                            ArrayList<PastRemarkData> remark = new ArrayList<>();
                            remarkStudentData.setRemark(remark_title);
                            remarkStudentData.setRemark_date(date);
                            remarkStudentData.setRemarkStudentDatas(remarkStudentDataArrayList);
                            // The list is created just above, so it always holds only this
                            // remark's copy, and the inner loop checks that one entry.
                            if (remark.isEmpty()) {
                                remark.add(remarkStudentData);

                                for (int j = 0; j < remark.size(); j++) {

                                    String title = remark.get(j).getRemark().toString().toLowerCase();
                                    // The match is on remark text, with both sides lower-cased:
                                    // the query "home" matches "Complete HOMEwork". An empty query
                                    // matches every remark, since contains("") is true.
                                    if (title.contains(newText)) {
                                        filtered_student.add(remark.get(j));
                                    }
                                }
                            }
                        }

                    // A new adapter is built on each keystroke and gets the lower-cased query as
                    // its last argument.
                    adapter = new ViewPastRemarkAdapter(ViewPastRemarkPage.this, filtered_student,std_details,newText.toLowerCase());
                    view_remark_rcv.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    Toast.makeText(ViewPastRemarkPage.this,e.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }
            // When the query is cleared, the original list replaces the copies, so rows regain
            // their role and sender fields.
            if(newText.isEmpty() && pastRemarkDatas != null){
                adapter = new ViewPastRemarkAdapter(ViewPastRemarkPage.this,pastRemarkDatas,std_details,newText.toLowerCase());
                view_remark_rcv.setAdapter(adapter);
            }
            return true;
        }
    };

    /**
     * Linear scan over studentList, so each check costs its current size. Returns true on the
     * first id equal to the given one, ignoring case.
     */
    private boolean isStudentPresent(String std_div_roll_id) {

        boolean flag = false;

        for (int i = 0; i < studentList.size(); i++) {
            if (studentList.get(i).getStd_div_roll_id().equalsIgnoreCase(std_div_roll_id)) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    /**
     * Exchange sort of studentList by roll number, ascending. Roll numbers 3, 1, 2 become 1, 3, 2
     * when i is 0, then 1, 2, 3. parseInt throws NumberFormatException on a blank or non-numeric
     * roll number.
     */
    private void sortStudents() {

        for (int i = 0; i < studentList.size(); i++) {
            for (int j = i + 1; j < studentList.size(); j++) {
                if (Integer.parseInt(studentList.get(i).getRollNo()) > Integer.parseInt(studentList.get(j).getRollNo())) {

                    RemarkStudentData remarkStudentData = studentList.get(i);
                    studentList.set(i, studentList.get(j));
                    studentList.set(j, remarkStudentData);
                }
            }
        }
    }

    /**
     * Fetches one URL and returns the raw body as text. doInBackground runs off the UI thread;
     * onPreExecute and onPostExecute run on it and show and then dismiss the progress dialog.
     */
    private class LoadRemarks extends AsyncTask<String, Void, String> {

        private Dialog dialog;

        public LoadRemarks() {
            // The dialog is built here on the UI thread, where execute is called, because
            // onPreExecute only shows it.
            dialog = new SchoolStuffDialog(ViewPastRemarkPage.this);
        }

        @Override
        protected void onPreExecute() {
            dialog.show();
        }

        @Override
        protected String doInBackground(String... urls) {


            // Starts empty, so a failed request returns "" or whatever was read before the
            // failure.
            StringBuffer sb = new StringBuffer("");
            HttpClient client = new DefaultHttpClient();

            try {
                HttpGet request = new HttpGet();

                // execute wraps url in a new varargs array, so changing urls[0] does not change
                // the url field, and each run starts from the base endpoint. For a teacher the
                // result has this form:
                // base?tchrId=T&stanDivId=D&subId=S&month=3&AcademicYearId=Y.
                if(sPref.getString("role_name","").equalsIgnoreCase(getString(R.string.role_teacher))) {
                    urls[0] = urls[0] + "?tchrId=" + Teacher.getTeacher_id() +"&stanDivId=" + std_div_id + "&subId=" + subject_div_id + "&month=" + month+"&AcademicYearId="+academic_yearid;
                }else  if(sPref.getString("role_name","").equalsIgnoreCase(getString(R.string.role_principal))) {
                    // The principal request leaves out the teacher id and academic year.
                    urls[0] = urls[0] + "?stanDivId=" + std_div_id + "&subId=" + subject_div_id + "&month=" + month;
                }
                request.setURI(new URI(urls[0]));

                Log.e("pastremark", "" + urls[0]);

                HttpResponse httpResponse = client.execute(request);

                // Lines are joined with no separator, which JSON parsing does not need. The body
                // is passed on whatever the HTTP status.
                BufferedReader in = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));

                String line;
                while((line = in.readLine()) != null) {
                    sb.append(line);
                }

                System.out.println(sb.toString());

                in.close();

            } catch(Exception e) {
                // The error is only printed; an empty or partial body still reaches onPostExecute.
                System.out.println(e.getCause());
            } finally {
                // Shutting down the connection manager in finally releases the connection on both
                // the success and the failure paths.
                client.getConnectionManager().shutdown();
            }

            return sb.toString();
        }

        @Override
        protected void onCancelled() {
            dialog.dismiss();
            Toast toast = Toast.makeText(getApplicationContext(), "Error connecting to server", Toast.LENGTH_LONG);
            toast.show();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            dialog.dismiss();
            // Runs on the UI thread, so displayData can set the adapter directly.
            displayData(s);
        }
    }

    /**
     * onResume also runs right after onCreate, so the first opening starts a second load. It runs
     * again on return from the filter screen, with a chosen month.
     */
    @Override
    public void onResume() {
        super.onResume();

        try {

            Typeface text_font = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");

            month = new Date().getMonth() + 1;
            month_array = getResources().getStringArray(R.array.month_array);

            // A stored month is used only when both its number and its name are present and the
            // number is not "0". parseInt throws on a non-numeric number, and the catch then
            // skips the request and shows the message as a toast.
            if(!sPref.getString("month_number","").equals("0") && !sPref.getString("month_name","").equalsIgnoreCase("")){
                // For example, stored "3" and "March" set the label to "Past Remark - March" and
                // send month=3.
                Month_namenew = sPref.getString("month_name", "");
                past_month_data.setText("Past Remark - "+ Month_namenew);
                past_month_data.setTypeface(text_font);
                month = Integer.parseInt(sPref.getString("month_number",""));
            }

            // A number of "0" with no name means no month was chosen; the current month is shown
            // and used.
            if(sPref.getString("month_number","").equals("0") && sPref.getString("month_name","").equalsIgnoreCase("")){
                month = new Date().getMonth() + 1;
                Month_name = month_array[month -1];
                past_month_data.setText("Past Remark - " + Month_name);
                past_month_data.setTypeface(text_font);
            }

            // Both keys are missing after the back button or onDestroy, so the current month is
            // used. A number other than "0" with no name matches none of these cases; month keeps
            // the current month set above, and the label is left as it was.
            if(sPref.getString("month_number","").isEmpty() && sPref.getString("month_name","").isEmpty()){
                month = new Date().getMonth() + 1;
                Month_name = month_array[month -1];
                past_month_data.setText("Past Remark - " + Month_name);
                past_month_data.setTypeface(text_font);
            }
            // The load uses the month settled above; the query string is added to the base url for
            // each run.
            if (NetworkDetails.isNetworkAvailable(getApplicationContext())) {
                new LoadRemarks().execute(url);

            } else {
                throw new Exception(getResources().getString(R.string.no_working_internet_msg));
            }
        } catch (Exception e) {
            Toast.makeText(this,e.getMessage(),Toast.LENGTH_SHORT).show();
        }


    }
    /**
     * Clears the chosen month here as well, so a month picked in this session does not carry over
     * when the screen is opened again.
     */
    @Override
    public void onDestroy() {
        editor.remove("month_name");
        editor.remove("month_number");
        editor.commit();
        Filter_Remark_Teacher.setMonth("");
        Filter_Remark_Teacher.setMonthNumber(0);
        super.onDestroy();
    }
}
