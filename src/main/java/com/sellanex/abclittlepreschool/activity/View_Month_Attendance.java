/*
 * Shows month-wise attendance for one class division: a per-student list of present, absent, late
 * and half-day counts, plus a pie chart of class-wide percentages. Two AsyncTasks fetch JSON by
 * HTTP GET using the division id and the month number. ResponseHandler's result goes to
 * displayData, which fills the RecyclerView, and AttendanceReportLoader's result goes to
 * loadAttendanceReport, which keeps the summary in reportAttendanceBarData for displayReport. The
 * month field is shared by both requests: it defaults to the current month, and onResume can
 * replace it with a month chosen on the filter screen and read back from shared preferences.
 * onDestroy clears that stored choice so a later visit starts on the current month.
 */
package com.sellanex.abclittlepreschool.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.SchoolStuff;
import com.sellanex.abclittlepreschool.adapter.View_Month_Attendance_Adapter;
import com.sellanex.abclittlepreschool.controls.SchoolStuffDialog;
import com.sellanex.abclittlepreschool.dlogic.AttendanceMonthData;
import com.sellanex.abclittlepreschool.dlogic.ReportAttendanceBarData;
import com.sellanex.abclittlepreschool.ga.GoogleAnalytics;
import com.sellanex.abclittlepreschool.network.NetworkDetails;
import com.sellanex.abclittlepreschool.support.SchoolHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayList;
import java.util.Date;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class View_Month_Attendance extends Activity {
    private TextView month_attendance_txt, back_btn, filter_btn, present_txt, absent_txt, late_txt, half_day_txt,
            class_name_txt, pie_chart_btn, att_month_title, roll_no_tv, student_name,att_class_title,student_count,days_count;
    private RecyclerView attendance_rcv;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * std_div_id comes from the launching intent's extras and is sent as the division id in both
     * requests; month_array holds display names indexed 0 to 11.
     */
    String std_div_id, standard_name, month_array[];
    String Month_name, Month_namenew;
    private LinearLayout pie_chart;
    String url;
    /**
     * month is 1 to 12, so the matching display name is month_array[month - 1].
     */
    int month,month_new;
    private SharedPreferences sPref;
    private SharedPreferences.Editor editor;
    /**
     * Rows parsed by displayData; the pie chart button reads its size, so it must be non-null
     * before any click.
     */
    ArrayList<AttendanceMonthData> attendanceMonthDatas;
    /**************************************** Pie Chart Items *************************************************/
    private ReportAttendanceBarData reportAttendanceBarData;
    /**
     * Rebuilt on every pie chart click: a new dialog, a new chart view and a new series each time,
     * so earlier slices are never carried over.
     */
    private Dialog pie_chart_dialog;
    private CategorySeries mSeries;
    private DefaultRenderer mRenderer;
    private GraphicalView mChartView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_month_attendance);
        try {
            GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_class_month_attendance));
            // Base URL for the per-student list; ResponseHandler appends the stdDivId and month
            // query parameters at request time.
            url = SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_attendance) +
                    getResources().getString(R.string.attendance_get_month_attendance_url);
            month_attendance_txt = (TextView) findViewById(R.id.past_month);
            class_name_txt = (TextView) findViewById(R.id.subject_class_name);
            back_btn = (TextView) findViewById(R.id.back_btn);
            filter_btn = (TextView) findViewById(R.id.filter);
            pie_chart_btn = (TextView) findViewById(R.id.pie_chart);
            attendance_rcv = (RecyclerView) findViewById(R.id.attendance_month_rcv);
            roll_no_tv = (TextView) findViewById(R.id.sr_no);
            student_name = (TextView) findViewById(R.id.subject_name);
            present_txt = (TextView) findViewById(R.id.present_tv);
            absent_txt = (TextView) findViewById(R.id.absent_tv);
            late_txt = (TextView) findViewById(R.id.late_tv);
            half_day_txt = (TextView) findViewById(R.id.halfday_tv);

            sPref = getSharedPreferences(getString(R.string.spref_name), Context.MODE_PRIVATE);
            editor = sPref.edit();

            // The regular font styles text labels, while the icon font styles the back, filter and
            // pie chart buttons, whose text is presumably icon glyphs.
            Typeface text_font = Typeface.createFromAsset(getAssets(),"OpenSans-Regular.ttf");
            final Typeface font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
            month = new Date().getMonth() + 1;

            month_array = getResources().getStringArray(R.array.month_array);
            Bundle bundle = getIntent().getExtras();
            std_div_id = bundle.getString("std_div_id");
            standard_name = bundle.getString("standard_name");
            // The class name is written under the key "standard"; commit() writes synchronously
            // before the screen carries on.
            editor.putString("standard", standard_name);
            editor.commit();
            back_btn.setTypeface(font);
            filter_btn.setTypeface(font);
            pie_chart_btn.setTypeface(font);
            Month_name = month_array[month - 1];
           month_attendance_txt.setText("Month Attendance - "+Month_name);
            month_attendance_txt.setTypeface(text_font);

            class_name_txt.setText("Class - "+standard_name);
            class_name_txt.setTypeface(text_font);

            roll_no_tv.setText("Roll No.");
            roll_no_tv.setTypeface(text_font, Typeface.BOLD);

            student_name.setText("Name");
           student_name.setTypeface(text_font, Typeface.BOLD);

            present_txt.setText("P");
            present_txt.setTypeface(text_font, Typeface.BOLD);

            absent_txt.setText("A");
            absent_txt.setTypeface(text_font, Typeface.BOLD);

            late_txt.setText("L");
            late_txt.setTypeface(text_font, Typeface.BOLD);

            half_day_txt.setText("H");
            half_day_txt.setTypeface(text_font, Typeface.BOLD);
            attendance_rcv.setHasFixedSize(true);
            layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            attendance_rcv.setLayoutManager(layoutManager);


            back_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            pie_chart_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (attendanceMonthDatas.size() == 0) {
                            throw new Exception("There is no record.");
                        }
                        if (!NetworkDetails.isNetworkAvailable(getApplicationContext())) {
                            throw new Exception(getResources().getString(R.string.no_working_internet_msg));
                        }
                        // The dialog is built here but shown only inside displayReport, after it
                        // confirms a summary was loaded.
                        pie_chart_dialog = new Dialog(View_Month_Attendance.this);
                        pie_chart_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        pie_chart_dialog.setContentView(R.layout.class_month_attendance_pie_chart);
                        pie_chart = (LinearLayout) pie_chart_dialog.findViewById(R.id.pie_chart);
                        student_count = (TextView) pie_chart_dialog.findViewById(R.id.student_count);
                        days_count = (TextView) pie_chart_dialog.findViewById(R.id.days_count);
                        TextView present_h = (TextView) pie_chart_dialog.findViewById(R.id.present_header);
                        TextView absent_h = (TextView) pie_chart_dialog.findViewById(R.id.absent_header);
                        TextView late_h = (TextView) pie_chart_dialog.findViewById(R.id.late_header);
                        TextView half_day_h = (TextView) pie_chart_dialog.findViewById(R.id.half_day_header);

                        present_h.setTypeface(text_font);
                        absent_h.setTypeface(text_font);
                        late_h.setTypeface(text_font);
                        half_day_h.setTypeface(text_font);

                        TextView title_tv = (TextView) pie_chart_dialog.findViewById(R.id.title_tv);
                        // month may be a filtered month set in onResume, so the title follows the
                        // month actually requested.
                        title_tv.setText(standard_name+" Attendance Report for "+month_array[month-1]);
                        title_tv.setTypeface(text_font);

                        pie_chart_dialog.setCancelable(true);
                        ImageView close_btn = (ImageView) pie_chart_dialog.findViewById(R.id.close_btn);
                        close_btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pie_chart_dialog.dismiss();
                            }
                        });
                        displayReport();
                    }catch(Exception e){
                        Toast.makeText(View_Month_Attendance.this,e.getMessage(),Toast.LENGTH_SHORT).show();
                    }
                }
            });

            filter_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The filter screen is expected to leave month_name and month_number in the
                    // shared preferences that onResume reads when this screen returns.
                    Intent intent = new Intent(View_Month_Attendance.this, Filter_Remark_Teacher.class);
                    startActivity(intent);
                }
            });
            // When offline, the thrown message is shown by the catch below, and neither request
            // starts.
            if (!NetworkDetails.isNetworkAvailable(getApplicationContext())) {
                throw new Exception(getResources().getString(R.string.no_working_internet_msg));
            }
            new ResponseHandler().execute(url);
            new AttendanceReportLoader().execute();
        }catch (Exception e){
        Toast.makeText(this,e.getMessage(),Toast.LENGTH_SHORT).show();
    }
        // Runs after the try even when it failed, so the pie chart check always sees a list. The
        // tasks deliver their results later on the UI thread, and displayData then replaces this
        // empty list.
        attendanceMonthDatas = new ArrayList<>();
    }

    /**
     * Fetches the per-student rows for std_div_id and month and hands the raw body to displayData.
     */
    private class ResponseHandler extends AsyncTask<String, Void, String> {

        /**
         * Each task instance owns its progress dialog; dismissing it cancels the task, and a
         * cancelled AsyncTask skips onPostExecute, so no data is shown.
         */
        private Dialog dialog = new SchoolStuffDialog(View_Month_Attendance.this);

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

            // Lines are joined without separators, which is fine for JSON.
            StringBuffer sb = new StringBuffer("");
            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet();
                SchoolStuff.log("monthatt", "" + params[0] + "?stdDivId=" + std_div_id + "&month=" + month);
                Log.e("Attendance", params[0] + "?stdDivId=" + std_div_id + "&month=" + month);
                httpGet.setURI(new URI(params[0] + "?stdDivId=" + std_div_id + "&month=" + month));
                HttpResponse response = httpClient.execute(httpGet);
                BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                try {
                    String line = "";
                    while ((line = reader.readLine()) != null) {
                        sb.append(line);
                    }
                } finally {
                    reader.close();
                }
            } catch (Exception e) {
                System.out.println(e.getCause());
            } finally {
                // Returning from finally means any failure yields whatever was read so far, often
                // an empty string; displayData then fails to parse it and shows the no-internet
                // message.
                return sb.toString();
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dialog.dismiss();
            displayData(s);
        }
    }


    private void displayData(String response) {
        try {
            // Expects a JSON array with one object per student; optString gives "" for a missing
            // field.
            JSONArray jsonArray = new JSONArray(response);
            attendanceMonthDatas = new ArrayList<>();
            // An empty array clears the list by removing the adapter instead of leaving the
            // previous month's rows on screen.
            if(jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    AttendanceMonthData att_month_data = new AttendanceMonthData();
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    att_month_data.setStdDivRollId(jsonObject.optString("StdDivRollId"));
                    // Hyphens in names become spaces, so "Asha-Rao" displays as "Asha Rao".
                    if(jsonObject.optString("Name").contains("-")){
                        String name = jsonObject.optString("Name").replaceAll("-"," ");
                        att_month_data.setStudName(name);
                    }else {
                        att_month_data.setStudName(jsonObject.optString("Name"));
                    }
                    att_month_data.setRollNo(jsonObject.optString("RollNo"));
                    att_month_data.setPresent(jsonObject.optString("P"));
                    att_month_data.setAbsent(jsonObject.optString("A"));
                    att_month_data.setLate(jsonObject.optString("L"));
                    att_month_data.setHalfDay(jsonObject.optString("HD"));

                    attendanceMonthDatas.add(att_month_data);
                }
                adapter = new View_Month_Attendance_Adapter(this,attendanceMonthDatas);
                attendance_rcv.setAdapter(adapter);
            }
            else {
                attendance_rcv.setAdapter(null);
            }
        }catch (JSONException e){
            // A body that is not a JSON array, including the empty string from a failed request,
            // is reported as a connection problem.
            Toast.makeText(this, getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        }catch (Exception e){
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the pie chart dialog from the summary that loadAttendanceReport stored. It throws when
     * no summary exists, and the catch turns that into a toast.
     */
    private void displayReport(){
        try {

            if (reportAttendanceBarData == null) {
                throw new Exception("There is no record");
            }
            // The dialog is shown before the percentages are parsed, so a non-numeric percentage
            // leaves it open with only the totals filled in and a toast with the parse error.
            pie_chart_dialog.show();
            student_count.setText("Total students : "+reportAttendanceBarData.getTotal_students());
            days_count.setText("Total days : "+reportAttendanceBarData.getTotal_days());


            // The four percentages arrive as strings and are parsed here; each slice is drawn from
            // the rounded value.
            double p_per = Double.parseDouble(reportAttendanceBarData.getPresent());
            double a_per = Double.parseDouble(reportAttendanceBarData.getAbsent());
            double l_per = Double.parseDouble(reportAttendanceBarData.getLate());
            double h_per = Double.parseDouble(reportAttendanceBarData.getHalfday());

            mSeries = new CategorySeries("");
            mRenderer = new DefaultRenderer();
            mRenderer.setApplyBackgroundColor(false);
            mRenderer.setLabelsTextSize(13f);
            mRenderer.setLegendHeight(0);
            mRenderer.setLabelsColor(getResources().getColor(R.color.colorPrimaryDark));
            mRenderer.setAntialiasing(true);
            mRenderer.setZoomEnabled(true);
            mRenderer.setShowLegend(false);

            // The chart view keeps references to mSeries and mRenderer, so slices added afterwards
            // appear in it; repaint() redraws after each addition.
            mChartView = ChartFactory.getPieChartView(getApplicationContext(), mSeries, mRenderer);

            // Slices and their renderers are added in the same order, so the nth renderer colours
            // the nth slice; a value of 72.6 becomes a slice of 73 labelled "73 % Present".
            mSeries.add(Math.round(p_per) + " % Present", Math.round(p_per));
            SimpleSeriesRenderer renderer = new SimpleSeriesRenderer();
            renderer.setColor(getResources().getColor(R.color.color_atten_present));
            mRenderer.addSeriesRenderer(renderer);
            mChartView.repaint();

            mSeries.add(Math.round(a_per) + " % Absent", Math.round(a_per));
            SimpleSeriesRenderer renderer1 = new SimpleSeriesRenderer();
            renderer1.setColor(getResources().getColor(R.color.color_atten_absent));
            mRenderer.addSeriesRenderer(renderer1);
            mChartView.repaint();

            mSeries.add(Math.round(l_per) + " % Late", Math.round(l_per));
            SimpleSeriesRenderer renderer2 = new SimpleSeriesRenderer();
            renderer2.setColor(getResources().getColor(R.color.color_atten_late));
            mRenderer.addSeriesRenderer(renderer2);
            mChartView.repaint();

            mSeries.add(Math.round(h_per) + " % Half Day", Math.round(h_per));
            SimpleSeriesRenderer renderer3 = new SimpleSeriesRenderer();
            renderer3.setColor(getResources().getColor(R.color.color_atten_halfday));
            mRenderer.addSeriesRenderer(renderer3);
            mChartView.repaint();

            // The chart fills the pie_chart container of the freshly inflated dialog layout.
            pie_chart.addView(mChartView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }catch (Exception e){
            Toast.makeText(this,e.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches the class summary for the month and hands the raw body to loadAttendanceReport.
     */
    private class AttendanceReportLoader extends AsyncTask<String, Void, String> {

        private Dialog dialog = new SchoolStuffDialog(View_Month_Attendance.this);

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
            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet();
                // The reports endpoint takes the division id under the parameter name stanDivId,
                // which differs from the stdDivId parameter of the list request.
                String Url = SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_reports) + "/MonthWiseAttendance";
                Url += "?stanDivId=" + std_div_id;
                Url += "&month=" + month;
                Log.e("month",""+Url);
                httpGet.setURI(new URI(Url));
                HttpResponse response = httpClient.execute(httpGet);
                BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                try {
                    String line = "";
                    while ((line = reader.readLine()) != null) {
                        sb.append(line);
                    }
                } finally {
                    reader.close();
                }
            } catch (Exception e) {
                System.out.println(e.getCause());
            } finally {
                // As in ResponseHandler, any failure returns the partial or empty body, which
                // loadAttendanceReport turns into a null summary and a toast.
                return sb.toString();
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dialog.dismiss();
            loadAttendanceReport(s);
        }
    }

    /**
     * Reads only the first object of the array; an empty array makes getJSONObject(0) throw, which
     * clears the summary.
     */
    private void loadAttendanceReport(String s){
        try{
            JSONArray jsonArray = new JSONArray(s);
            JSONObject jsonObject = jsonArray.getJSONObject(0);
            // A month with zero recorded days gives no summary. A missing NoOfDays reads as "",
            // which is not "0", so that case still creates a summary.
            if(!jsonObject.optString("NoOfDays").equalsIgnoreCase("0")){
                reportAttendanceBarData = new ReportAttendanceBarData();
                reportAttendanceBarData.setTotal_students(jsonObject.optString("NoOfStudent"));
                reportAttendanceBarData.setTotal_days(jsonObject.optString("NoOfDays"));
                reportAttendanceBarData.setPresent(jsonObject.optString("P_Percent"));
                reportAttendanceBarData.setAbsent(jsonObject.optString("A_Percent"));
                reportAttendanceBarData.setLate(jsonObject.optString("L_Percent"));
                reportAttendanceBarData.setHalfday(jsonObject.optString("HD_Percent"));
            } else {
                // no attendance days for this month: drop the previous month's report
                reportAttendanceBarData = null;
            }
        }catch (JSONException e){
            // Clearing the summary on failure makes the pie chart button report "There is no
            // record" instead of showing a stale month.
            reportAttendanceBarData = null;
            Toast.makeText(getApplicationContext(),
                    getApplicationContext().getResources().getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        }catch (Exception e){
            reportAttendanceBarData = null;
            Toast.makeText(getApplicationContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            Typeface text_font = Typeface.createFromAsset(getAssets(),"OpenSans-Regular.ttf");
            // Starts from the current month; the branches below may override it before both
            // requests are sent.
            month = new Date().getMonth() + 1;
            month_array = getResources().getStringArray(R.array.month_array);
            // The filter choice is read from preferences. A number other than "0" with a non-empty
            // name selects that month. A non-numeric number makes parseInt throw, and the catch
            // then shows its message and skips both loads.
            if (!sPref.getString("month_number", "").equals("0") && !sPref.getString("month_name", "").equalsIgnoreCase("")) {
                Month_namenew = sPref.getString("month_name", "");
                month_attendance_txt.setText("Month Attendance - "+Month_namenew);
                month_attendance_txt.setTypeface(text_font);
                month = Integer.parseInt(sPref.getString("month_number", ""));
            }

            // "0" with an empty name falls back to the current month and restores its label.
            if (sPref.getString("month_number", "").equals("0") && sPref.getString("month_name", "").equalsIgnoreCase("")) {
                month = new Date().getMonth() + 1;
                Month_name = month_array[month - 1];
                month_attendance_txt.setText("Month Attendance - "+Month_name);
                month_attendance_txt.setTypeface(text_font);

            }

            if (sPref.getString("month_number", "").isEmpty() && sPref.getString("month_name", "").isEmpty()) {
                month = new Date().getMonth() + 1;
                Month_name = month_array[month - 1];
                month_attendance_txt.setText("Month Attendance - "+Month_name);
                month_attendance_txt.setTypeface(text_font);
            }
            if (!NetworkDetails.isNetworkAvailable(getApplicationContext())) {
                throw new Exception(getResources().getString(R.string.no_working_internet_msg));
            }
            // Both requests use the month settled above, so the list and the pie chart summary
            // always describe the same month.
            new ResponseHandler().execute(url);
            new AttendanceReportLoader().execute();
        }catch (Exception e){
            Toast.makeText(this,e.getMessage(),Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onDestroy() {
        // Removing the filter keys and resetting the filter screen's static month state makes the
        // next opening of this screen start on the current month.
        editor.remove("month_name");
        editor.remove("month_number");
        editor.commit();
        Filter_Remark_Teacher.setMonth("");
        Filter_Remark_Teacher.setMonthNumber(0);
        super.onDestroy();
    }
}
