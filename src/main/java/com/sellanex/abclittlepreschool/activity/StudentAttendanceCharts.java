package com.sellanex.abclittlepreschool.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.controls.SchoolStuffDialog;
import com.sellanex.abclittlepreschool.network.NetworkDetails;
import com.sellanex.abclittlepreschool.support.SchoolHelper;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

/**
 * One student's attendance month by month: a pie of present, absent, late and half days for each
 * month that has school days. Extras: std_div_roll_id, student_name, roll_no.
 */
public class StudentAttendanceCharts extends Activity {

    private LinearLayout charts_ll;
    private Typeface text_font;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_attendance_charts);
        text_font = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
        TextView student_tv = (TextView) findViewById(R.id.student_tv);
        charts_ll = (LinearLayout) findViewById(R.id.charts_ll);
        student_tv.setText(getIntent().getStringExtra("student_name") + " (Roll No " + getIntent().getStringExtra("roll_no") + ")");
        student_tv.setTypeface(text_font, Typeface.BOLD);
        try {
            if (!NetworkDetails.isNetworkAvailable(this)) {
                throw new Exception(getResources().getString(R.string.no_working_internet_msg));
            }
            String url = SchoolHelper.parent_api_path + getResources().getString(R.string.api_ptreport) + getResources().getString(R.string.report_attendance_student_url)
                    + "?StdDivRollId=" + getIntent().getStringExtra("std_div_roll_id") + "&month=";
            new MonthsLoader().execute(url);
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void displayData(ArrayList<String> responses) {
        String[] months = getResources().getStringArray(R.array.month_array);
        int shown = 0;
        boolean failed = false;
        for (int m = 0; m < responses.size(); m++) {
            try {
                JSONObject jsonObject = new JSONObject(responses.get(m));
                if (jsonObject.optString("NoOfDays").equals("0")) {
                    continue;
                }
                TextView month_tv = new TextView(this);
                month_tv.setText(months[m] + " : Total School Days " + jsonObject.optString("NoOfDays"));
                month_tv.setTypeface(text_font, Typeface.BOLD);
                charts_ll.addView(month_tv);

                CategorySeries series = new CategorySeries("");
                DefaultRenderer renderer = new DefaultRenderer();
                renderer.setShowLegend(false);
                renderer.setLabelsTextSize(16);
                renderer.setLabelsColor(getResources().getColor(R.color.colorPrimaryDark));
                String[] labels = {" Present", " Absent", " Late", " Half Day"};
                String[] counts = {"P", "A", "L", "HD"};
                int[] colors = {R.color.color_atten_present, R.color.color_atten_absent, R.color.color_atten_late, R.color.color_atten_halfday};
                for (int i = 0; i < labels.length; i++) {
                    series.add(jsonObject.getInt(counts[i]) + labels[i], jsonObject.getDouble(counts[i] + "_Percent"));
                    SimpleSeriesRenderer slice = new SimpleSeriesRenderer();
                    slice.setColor(getResources().getColor(colors[i]));
                    renderer.addSeriesRenderer(slice);
                }
                GraphicalView chart = ChartFactory.getPieChartView(this, series, renderer);
                charts_ll.addView(chart, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 400));
                shown++;
            } catch (Exception e) {
                failed = true;
            }
        }
        if (failed) {
            Toast.makeText(this, getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        } else if (shown == 0) {
            Toast.makeText(this, "No reports found.", Toast.LENGTH_SHORT).show();
        }
    }

    /** GETs the month report for months 1 to 12 in turn, one body per month. */
    private class MonthsLoader extends AsyncTask<String, Void, ArrayList<String>> {

        private Dialog dialog = new SchoolStuffDialog(StudentAttendanceCharts.this);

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
        protected ArrayList<String> doInBackground(String... urls) {
            ArrayList<String> responses = new ArrayList<>();
            for (int month = 1; month <= 12; month++) {
                StringBuffer sb = new StringBuffer("");
                try {
                    HttpClient client = new DefaultHttpClient();
                    HttpGet request = new HttpGet();
                    request.setURI(new URI(urls[0] + month));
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
                responses.add(sb.toString());
            }
            return responses;
        }

        @Override
        protected void onPostExecute(ArrayList<String> responses) {
            super.onPostExecute(responses);
            dialog.dismiss();
            displayData(responses);
        }
    }
}
