/*
 * Lists one student's remarks in a subject. onCreate fills the toolbar and the header from
 * readExtras. If the network is up, it then starts ResponseHandler with the student's
 * StudDivRollId and the subject id. The reply goes to displayData, which turns it into
 * RemarkShowData rows with remarkRows and hands them to RemarkStudentAdapter. readExtras can be
 * overridden, so a subclass can supply the same fields from other extras before the header is
 * drawn.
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
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.adapter.RemarkStudentAdapter;
import com.sellanex.abclittlepreschool.controls.SchoolStuffDialog;
import com.sellanex.abclittlepreschool.dlogic.RemarkShowData;
import com.sellanex.abclittlepreschool.network.NetworkDetails;
import com.sellanex.abclittlepreschool.support.DateUtility;
import com.sellanex.abclittlepreschool.support.Helper;
import com.sellanex.abclittlepreschool.support.SchoolHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One student's remarks, newest first (extras RollNo, StudentName, std_div_roll_id), for the
 * subject its starters put in Helper.setSubject_id before starting it.
 */
public class RemarkStudent extends Activity {

    /**
     * standard_details is not set by readExtras here, so the class line stays empty unless an
     * override assigns it.
     */
    protected String student_name, roll_no, std_div_roll_id, standard_details, subject_id;
    private RecyclerView remark_rcv;

    /** Reads the student from the extras this screen's starters pass. */
    protected void readExtras(Bundle bundle) {
        // A missing extra leaves its field null, and string concatenation then shows it as "null"
        // in the header and in the query; a null bundle throws and ends as a toast in onCreate.
        student_name = bundle.getString("StudentName");
        roll_no = bundle.getString("RollNo");
        std_div_roll_id = bundle.getString("std_div_roll_id");
        // The subject comes from Helper, not from the extras, so the caller must store it there
        // before starting this screen.
        subject_id = Helper.getSubject_id();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remark_student);
        try {
            Typeface text_font = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
            TextView back_btn = (TextView) findViewById(R.id.back_btn);
            TextView title = (TextView) findViewById(R.id.toolbar_title_new);
            TextView student_name_tv = (TextView) findViewById(R.id.student_name_tv);
            TextView class_name_tv = (TextView) findViewById(R.id.class_name_tv);
            remark_rcv = (RecyclerView) findViewById(R.id.remark_rcv);
            remark_rcv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            back_btn.setTypeface(Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf"));
            back_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // Called after the views are found but before any of them is filled, since both the
            // header and the URL need its fields.
            readExtras(getIntent().getExtras());
            title.setText("Remarks");
            title.setTypeface(text_font);
            // Example: StudentName "S" and RollNo "12" show "S (Roll No. 12)".
            student_name_tv.setText(student_name + " (Roll No. " + roll_no + ")");
            student_name_tv.setTypeface(text_font, Typeface.BOLD);
            class_name_tv.setText(standard_details == null ? "" : standard_details);
            class_name_tv.setTypeface(text_font);

            if (!NetworkDetails.isNetworkAvailable(getApplicationContext())) {
                throw new Exception(getResources().getString(R.string.no_working_internet_msg));
            }
            // A null subject id is sent as an empty subjectId rather than the text "null".
            new ResponseHandler().execute(SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_remark)
                    + getResources().getString(R.string.remarks_get_student_remark_url)
                    + "?StudDivRollId=" + std_div_roll_id + "&subjectId=" + (subject_id == null ? "" : subject_id));
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /** Remark rows {Remark (URL-encoded), RemarkDate yyyy-M-d, SubjectName} as RemarkStudentAdapter shows them. */
    static ArrayList<RemarkShowData> remarkRows(JSONArray jsonArray) throws JSONException, UnsupportedEncodingException {
        ArrayList<RemarkShowData> remarks = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            RemarkShowData remark = new RemarkShowData();
            // URL-decoding turns + and %20 into spaces, so "Well%20done" becomes "Well done"; a
            // malformed % escape throws IllegalArgumentException, which displayData shows with its
            // message.
            remark.setRemarks(URLDecoder.decode(jsonObject.optString("Remark"), "UTF-8"));
            // The date is split on "-" and reformatted by DateUtility, then the subject name is
            // appended, giving "<date> - Maths" for a Maths remark.
            remark.setDate(DateUtility.getDateStringMMDDYYYY(DateUtility.getDateFromString(jsonObject.optString("RemarkDate"), "-"))
                    + " - " + jsonObject.optString("SubjectName"));
            remarks.add(remark);
        }
        return remarks;
    }

    private void displayData(String response) {
        try {
            // A failed request returns an empty string, which is not a JSON array and ends in the
            // no-internet toast.
            ArrayList<RemarkShowData> remarks = remarkRows(new JSONArray(response));
            // The adapter is set before the empty check, so the list is shown empty under the
            // toast.
            remark_rcv.setAdapter(new RemarkStudentAdapter(this, remarks));
            if (remarks.size() == 0) {
                Toast.makeText(this, "No remark assigned", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            Toast.makeText(this, getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private class ResponseHandler extends AsyncTask<String, Void, String> {
        /**
         * One dialog per task; dismissing it cancels the task, and a cancelled task skips
         * onPostExecute, so no list appears.
         */
        private Dialog dialog = new SchoolStuffDialog(RemarkStudent.this);

        @Override
        protected void onPreExecute() {
            dialog.show();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    cancel(true);
                }
            });
        }

        /**
         * Returns the body with its line breaks dropped, or whatever was read before an error; the
         * cause is only printed.
         */
        @Override
        protected String doInBackground(String... params) {
            StringBuffer sb = new StringBuffer("");
            try {
                HttpClient client = new DefaultHttpClient();
                HttpGet request = new HttpGet();
                request.setURI(new URI(params[0]));
                HttpResponse response = client.execute(request);
                BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                try {
                    String line;
                    while ((line = in.readLine()) != null) {
                        sb.append(line);
                    }
                } finally {
                    // The reader is closed even if reading fails partway.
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
            // On the main thread, the dialog closes first and then the rows are shown.
            dialog.dismiss();
            displayData(s);
        }
    }
}
