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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One student's report for the class teacher (extras std_div_roll_id, student_name, roll_no):
 * attendance over all marked days and the remarks given.
 */
public class StudentReport extends Activity {

    private TextView class_name_tv, days_tv, present_tv, absent_tv, late_tv, halfday_tv;
    private RecyclerView remark_rcv;
    private String std_div_roll_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_report);
        try {
            Typeface text_font = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
            TextView back_btn = (TextView) findViewById(R.id.back_btn);
            TextView title = (TextView) findViewById(R.id.toolbar_title_new);
            TextView student_name_tv = (TextView) findViewById(R.id.student_name_tv);
            TextView remarks_title = (TextView) findViewById(R.id.remarks_title);
            class_name_tv = (TextView) findViewById(R.id.class_name_tv);
            days_tv = (TextView) findViewById(R.id.days_tv);
            present_tv = (TextView) findViewById(R.id.present_tv);
            absent_tv = (TextView) findViewById(R.id.absent_tv);
            late_tv = (TextView) findViewById(R.id.late_tv);
            halfday_tv = (TextView) findViewById(R.id.halfday_tv);
            remark_rcv = (RecyclerView) findViewById(R.id.remark_rcv);
            remark_rcv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            back_btn.setTypeface(Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf"));
            back_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            Bundle bundle = getIntent().getExtras();
            std_div_roll_id = bundle.getString("std_div_roll_id");
            title.setText("Student Report");
            title.setTypeface(text_font);
            student_name_tv.setText(bundle.getString("student_name") + " (Roll No. " + bundle.getString("roll_no") + ")");
            student_name_tv.setTypeface(text_font, Typeface.BOLD);
            remarks_title.setText("Remarks");
            remarks_title.setTypeface(text_font, Typeface.BOLD);

            if (!NetworkDetails.isNetworkAvailable(getApplicationContext())) {
                throw new Exception(getResources().getString(R.string.no_working_internet_msg));
            }
            new ResponseHandler().execute(SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_reports)
                    + getResources().getString(R.string.report_student_url) + "?StdDivRollId=" + std_div_roll_id);
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void displayData(String response) {
        try {
            JSONObject report = new JSONObject(response);
            if (!report.optString("Message").equals("")) {
                throw new Exception(report.optString("Message"));
            }
            class_name_tv.setText("Class - " + report.optString("StandardName"));
            days_tv.setText("Days marked : " + report.optString("NoOfDays"));
            present_tv.setText("Present : " + report.optString("P") + " (" + Math.round(Double.parseDouble(report.optString("P_Percent"))) + "%)");
            absent_tv.setText("Absent : " + report.optString("A"));
            late_tv.setText("Late : " + report.optString("L"));
            halfday_tv.setText("Half day : " + report.optString("HD"));
            present_tv.setTextColor(getResources().getColor(R.color.color_atten_present));
            absent_tv.setTextColor(getResources().getColor(R.color.color_atten_absent));
            late_tv.setTextColor(getResources().getColor(R.color.color_atten_late));
            halfday_tv.setTextColor(getResources().getColor(R.color.color_atten_halfday));

            ArrayList<RemarkShowData> remarks = RemarkStudent.remarkRows(report.getJSONArray("Remarks"));
            remark_rcv.setAdapter(new RemarkStudentAdapter(this, remarks));
        } catch (JSONException e) {
            Toast.makeText(this, getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private class ResponseHandler extends AsyncTask<String, Void, String> {
        private Dialog dialog = new SchoolStuffDialog(StudentReport.this);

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

        @Override
        protected String doInBackground(String... params) {
            StringBuffer sb = new StringBuffer("");
            HttpClient client = new DefaultHttpClient();
            BufferedReader in = null;
            try {
                HttpGet request = new HttpGet();
                request.setURI(new URI(params[0]));
                HttpResponse response = client.execute(request);
                in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                String line;
                while ((line = in.readLine()) != null) {
                    sb.append(line);
                }
                in.close();
            } catch (Exception e) {
                System.out.println(e.getCause());
            } finally {
                IOUtils.closeQuietly(in);
                client.getConnectionManager().shutdown();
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
