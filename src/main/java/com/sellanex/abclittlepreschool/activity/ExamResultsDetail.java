package com.sellanex.abclittlepreschool.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.adapter.ReportStudentResultSummaryAdapter;
import com.sellanex.abclittlepreschool.controls.SchoolStuffDialog;
import com.sellanex.abclittlepreschool.dlogic.StudentResultReportData;
import com.sellanex.abclittlepreschool.network.NetworkDetails;
import com.sellanex.abclittlepreschool.support.DateUtility;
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
 * One student's result of one exam: totals, grade and the marks of each subject. Extras:
 * std_div_roll_id, and exam_type_id (without it the server answers the student's latest exam).
 */
public class ExamResultsDetail extends Activity {

    private TextView title_tv, total_marks_tv, grade_tv, total_per_tv;
    private RecyclerView grade_rcv;
    private String std_div_roll_id, exam_type_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_results_detail);
        Typeface text_font = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
        title_tv = (TextView) findViewById(R.id.title_tv);
        total_marks_tv = (TextView) findViewById(R.id.total_marks);
        grade_tv = (TextView) findViewById(R.id.grade);
        total_per_tv = (TextView) findViewById(R.id.total_per);
        grade_rcv = (RecyclerView) findViewById(R.id.grade_rcv);
        title_tv.setTypeface(text_font, Typeface.BOLD);
        grade_rcv.setHasFixedSize(true);
        grade_rcv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        std_div_roll_id = getIntent().getStringExtra("std_div_roll_id");
        exam_type_id = getIntent().getStringExtra("exam_type_id");
        try {
            if (!NetworkDetails.isNetworkAvailable(this)) {
                throw new Exception(getResources().getString(R.string.no_working_internet_msg));
            }
            String url = SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_exams) + getResources().getString(R.string.exam_get_student_marks_new_url);
            new ResultLoader().execute(url);
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void displayData(String response) {
        try {
            JSONObject root = new JSONObject(response);
            title_tv.setText(root.optString("StudentName") + " - " + root.optString("ExamTypeName"));
            if (!root.optString("Publised").equalsIgnoreCase("1")) {
                throw new Exception("Result is not yet published");
            }
            total_marks_tv.setText("Total : " + DateUtility.getRoundedValue(root.optString("MarksObtain")) + "/" + root.optString("TotalMarks"));
            grade_tv.setText("Grade : " + root.optString("Grade"));
            total_per_tv.setText(root.optString("Percentage") + "%");
            JSONArray subjects = root.getJSONArray("SubjectArrays");
            ArrayList<StudentResultReportData> studentResultReportDatas = new ArrayList<>();
            for (int i = 0; i < subjects.length(); i++) {
                JSONObject jsonObject = subjects.getJSONObject(i);
                StudentResultReportData data = new StudentResultReportData();
                data.setSubject_name(jsonObject.optString("SubjectName"));
                data.setGrade(jsonObject.optString("Grade"));
                data.setMax_marks(jsonObject.optString("TotalMarks"));
                data.setMarks_obtained(DateUtility.getRoundedValue(jsonObject.optString("MarksObtain")));
                data.setPer(jsonObject.optString("Percentage"));
                studentResultReportDatas.add(data);
            }
            grade_rcv.setAdapter(new ReportStudentResultSummaryAdapter(this, studentResultReportDatas));
        } catch (JSONException e) {
            Toast.makeText(this, getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private class ResultLoader extends AsyncTask<String, Void, String> {

        private Dialog dialog = new SchoolStuffDialog(ExamResultsDetail.this);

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
        protected String doInBackground(String... urls) {
            StringBuffer sb = new StringBuffer("");
            BufferedReader in = null;
            try {
                HttpClient client = new DefaultHttpClient();
                HttpGet request = new HttpGet();
                urls[0] = urls[0] + "?StandardDivRollId=" + std_div_roll_id + "&examtypeId=" + exam_type_id;
                request.setURI(new URI(urls[0]));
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
