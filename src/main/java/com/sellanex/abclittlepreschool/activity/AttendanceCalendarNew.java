/*
 * Shows one student's attendance for one month on a calendar, with monthly totals and percentages
 * underneath. The student comes from the launching intent, and the month is held as an offset from
 * the current month that the arrow callbacks change. Each change starts a ResponseHandler task
 * that downloads a JSON array for that month. The task hands the array to displayData, which
 * rebuilds studentAttendanceData, fills the statistics and underlines each day with its status
 * colour. Tapping a day looks its date up in the same records to show that day's status text.
 */
package com.sellanex.abclittlepreschool.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.controls.RobotoCalendarView;
import com.sellanex.abclittlepreschool.controls.SchoolStuffDialog;
import com.sellanex.abclittlepreschool.dlogic.AttendanceRecord;
import com.sellanex.abclittlepreschool.dlogic.ParentDashboardData;
import com.sellanex.abclittlepreschool.dlogic.StudentAttendanceData;
import com.sellanex.abclittlepreschool.ga.GoogleAnalytics;
import com.sellanex.abclittlepreschool.network.NetworkDetails;
import com.sellanex.abclittlepreschool.support.SchoolHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity registers itself as the calendar's listener, so day taps and the left and right
 * arrows arrive as onDateSelected, onLeftButtonClick and onRightButtonClick.
 */
public class AttendanceCalendarNew extends Activity implements RobotoCalendarView.RobotoCalendarListener {
    /**
     * Null until the first response is parsed, and replaced with a new object on every parse, so
     * it only ever holds the month last loaded.
     */
    private StudentAttendanceData studentAttendanceData;
    private TextView statistic_tv, present_tv, leave_tv, late_tv, present_data, leave_data, late_data, half_day_tv, half_day_data;
    private TextView present_per, leave_per, late_per, half_day_per;
    private View stats_view, p_view, leave_view, late_view;
    private TextView student_name;
    private TextView status, today;
    /**
     * Only set in onCreate when the network check passes; the arrow callbacks reuse it for every
     * later month.
     */
    private String url;
    private String std_div_roll_id;
    private String stud_name;
    private RobotoCalendarView robotoCalendarView;
    private Context context;
    private int year;
    private Calendar currentCalendar;
    /**
     * Month offset from the current month: 0 is this month, -1 last month, 1 next month.
     */
    private int currentMonthIndex;
    private String student, month, student_name_trim;
    /**
     * Day counts shown in the statistics area; countAttendance resets them to 0 before reading a
     * new month.
     */
    private int total_month_present, total_month_absent, total_month_halfday, total_month_late;
    /**
     * Whole-number percentages taken as given from the response; a value of 0 is displayed as
     * "(0)" with no percent sign.
     */
    private int present_percentage, absent_percentage, late_percentage, hd_percentage;
    private SharedPreferences sPref;
    private TextView attendance_stats, statistics_icon;
    /**
     * Read from shared preferences with a default of 0 and sent as the academic_yearid query
     * parameter.
     */
    int academic_yearid;
    Typeface text_font;
    TextView toolbar_back;
    TextView toolbar_title;
    ParentDashboardData parentDashboardData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.month_calendar);
        //GA
        GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_student_attendance_calendar));

        parentDashboardData = new ParentDashboardData();
        Bundle bundle = getIntent().getExtras();
        // The launching intent must carry extras, since getExtras() is used directly;
        // std_div_roll_id selects the student for the request and stud_name is only displayed.
        std_div_roll_id = bundle.getString("std_div_roll_id");
        stud_name = bundle.getString("stud_name");
        this.sPref = getSharedPreferences(getResources().getString(R.string.spref_name), Context.MODE_PRIVATE);
        currentCalendar = Calendar.getInstance();
        currentCalendar.setTime(new Date());
        // Date.getMonth() is zero-based, so in the fourth month it returns 3 and the requested
        // month string becomes "4".
        currentMonthIndex = currentCalendar.getTime().getMonth();
        month = "" + (currentMonthIndex + 1);
        // Date.getYear() counts years since 1900, so 1900 is added to get the full calendar year
        // for the query.
        year = currentCalendar.getTime().getYear() + 1900;
        academic_yearid = sPref.getInt("Academic_year_id", 0);
        // From here on the field is a month offset rather than a month number; 0 means the month
        // just requested.
        currentMonthIndex = 0;
        robotoCalendarView = (RobotoCalendarView) findViewById(R.id.robotoCalendarPicker);
        robotoCalendarView.setRobotoCalendarListener(this);
        robotoCalendarView.initializeCalendar(currentCalendar);
        robotoCalendarView.markDayAsSelectedDay(new Date());
        // The current date is both selected and marked as today before any data has arrived.
        robotoCalendarView.markDayAsCurrentDay(new Date());

        try {
            // Offline, the catch below shows the message, and the calendar opens with no data.
            if (!NetworkDetails.isNetworkAvailable(this)) {
                throw new Exception(getResources().getString(R.string.no_working_internet_msg));
            }

            url = SchoolHelper.parent_api_path + getResources().getString(R.string.api_ptparent_attendance) +
                    getResources().getString(R.string.attendance_get_student_attendance_monthly_with_academic_url);
            // Runs asynchronously, so the views below are set up before the response returns;
            // onPostExecute later fills them on the main thread.
            new ResponseHandler().execute(url, std_div_roll_id, month, "" + year);
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        // Kept in a field because onDateSelected and the statistics methods reuse it for their
        // labels.
        text_font = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
        Typeface font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
        toolbar_title = (TextView) findViewById(R.id.toolbar_title_new);
        toolbar_title.setText("Attendance Record");
        toolbar_title.setTypeface(text_font);
        toolbar_title.setGravity(17);
        toolbar_back = (TextView) findViewById(R.id.back_btn);
        toolbar_back.setTypeface(font);
        toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        student_name = (TextView) findViewById(R.id.student_name_tv);
        status = (TextView) findViewById(R.id.attendance_status);
        today = (TextView) findViewById(R.id.is_today);
        statistics_icon = (TextView) findViewById(R.id.attend_stats_icon);
        statistic_tv = (TextView) findViewById(R.id.statistics_txt);
        present_tv = (TextView) findViewById(R.id.present_txt);
        leave_tv = (TextView) findViewById(R.id.leaves_txt);
        late_tv = (TextView) findViewById(R.id.late_on_txt);
        half_day_tv = (TextView) findViewById(R.id.half_day_txt);
        present_data = (TextView) findViewById(R.id.present_data_txt);
        leave_data = (TextView) findViewById(R.id.leaves_data_txt);
        late_data = (TextView) findViewById(R.id.late_data_txt);
        half_day_data = (TextView) findViewById(R.id.half_day_data_txt);
        present_per = (TextView) findViewById(R.id.present_data_per);
        leave_per = (TextView) findViewById(R.id.leaves_data_per);
        late_per = (TextView) findViewById(R.id.late_data_per);
        half_day_per = (TextView) findViewById(R.id.half_day_data_per);
        stats_view = (View) findViewById(R.id.stats_v);
        p_view = (View) findViewById(R.id.present_v);
        leave_view = (View) findViewById(R.id.leave_v);
        late_view = (View) findViewById(R.id.late_v);
        stats_view.setVisibility(View.VISIBLE);
        p_view.setVisibility(View.VISIBLE);
        leave_view.setVisibility(View.VISIBLE);
        late_view.setVisibility(View.VISIBLE);
        statistics_icon.setText(getResources().getString(R.string.fa_chart_line));
        statistics_icon.setTypeface(font);
        student_name.setText(stud_name);
        student_name.setTypeface(text_font, Typeface.BOLD);
        today.setText("");
        today.setTypeface(text_font, Typeface.BOLD);
        statistic_tv.setText("Statistics");
        statistic_tv.setTypeface(text_font, Typeface.BOLD);
        present_tv.setText("Present \n");
        present_tv.setTypeface(text_font);
        leave_tv.setText("Leaves \nTaken");
        leave_tv.setTypeface(text_font);
        late_tv.setText("Late \non");
        late_tv.setTypeface(text_font);
        half_day_tv.setText("Half Day's\nTaken");
        half_day_tv.setTypeface(text_font);
    }

    @Override
    public void onDateSelected(Date date) {
        // Uses the same day/month/year text form that the records' dates are compared against, so
        // a record only matches if its date string has exactly this form, including leading zeros.
        DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        String d = df.format(date);

        String temp_date = null;
        // Null before the first successful load, for example after an offline start; in that case
        // only the selection mark moves and the labels keep their old text.
        if (studentAttendanceData != null) {
            for (int i = 0; i < studentAttendanceData.getAttendanceRecords().size(); i++) {
                // All records are scanned without stopping, so if several share a date, the last
                // one with a known status sets the labels. A record with an unknown status leaves
                // the labels showing the previously selected day.
                if (d.equals(studentAttendanceData.getAttendanceRecords().get(i).getDate())) {
                    //present
                    if (studentAttendanceData.getAttendanceRecords().get(i).getStatus_id().equalsIgnoreCase("Present")) {
                        temp_date = studentAttendanceData.getAttendanceRecords().get(i).getDate();
                        student_name.setText(stud_name + " was");
                        student_name.setTypeface(text_font, Typeface.BOLD);
                        status.setText("Present on");
                        status.setTextColor(getResources().getColor(R.color.color_atten_present));
                        status.setTypeface(text_font, Typeface.BOLD);
                        today.setText("" + temp_date);
                        today.setTypeface(text_font, Typeface.BOLD);
                    }  //absent
                    else if (studentAttendanceData.getAttendanceRecords().get(i).getStatus_id().equalsIgnoreCase("Absent")) {
                        temp_date = studentAttendanceData.getAttendanceRecords().get(i).getDate();
                        student_name.setText(stud_name + " was");
                        student_name.setTypeface(text_font, Typeface.BOLD);
                        status.setText("Absent on");
                        status.setTextColor(getResources().getColor(R.color.color_atten_absent));
                        status.setTypeface(text_font, Typeface.BOLD);
                        today.setText("" + temp_date);
                        today.setTypeface(text_font, Typeface.BOLD);
                    }  //late
                    else if (studentAttendanceData.getAttendanceRecords().get(i).getStatus_id().equalsIgnoreCase("Late")) {
                        temp_date = studentAttendanceData.getAttendanceRecords().get(i).getDate();
                        student_name.setText(stud_name + " was");
                        student_name.setTypeface(text_font, Typeface.BOLD);
                        status.setText("Late on");
                        status.setTextColor(getResources().getColor(R.color.color_atten_late));
                        status.setTypeface(text_font, Typeface.BOLD);
                        today.setText("" + temp_date);
                        today.setTypeface(text_font, Typeface.BOLD);
                    }  //half day
                    else if (studentAttendanceData.getAttendanceRecords().get(i).getStatus_id().equalsIgnoreCase("HD")) {
                        temp_date = studentAttendanceData.getAttendanceRecords().get(i).getDate();
                        student_name.setText(stud_name + " was");
                        student_name.setTypeface(text_font, Typeface.BOLD);
                        status.setText("Half day on");
                        status.setTextColor(getResources().getColor(R.color.color_atten_halfday));
                        status.setTypeface(text_font, Typeface.BOLD);
                        today.setText("" + temp_date);
                        today.setTypeface(text_font, Typeface.BOLD);
                    }
                }
            }
        }
        if (!d.equals(temp_date)) {
        }

        // The selection is marked whether or not a record was found for the tapped date.
        robotoCalendarView.markDayAsSelectedDay(date);
    }

    @Override
    public void onRightButtonClick() {
        try {
            // The offset and calendar change before the network check, so offline the view still
            // moves and no data is requested; the totals are cleared and a message is shown.
            currentMonthIndex++;
            // A fresh calendar set to now plus the offset is built each time, so the displayed
            // month always follows currentMonthIndex. For example, with an offset of 1 in the
            // twelfth month, Calendar.add rolls over to month "1" of the next year.
            currentCalendar = Calendar.getInstance(Locale.getDefault());
            currentCalendar.add(Calendar.MONTH, currentMonthIndex);
            robotoCalendarView.initializeCalendar(currentCalendar);
            month = "" + (currentCalendar.getTime().getMonth() + 1);
            year = currentCalendar.getTime().getYear() + 1900;

            if (!NetworkDetails.isNetworkAvailable(this)) {
                throw new Exception(getResources().getString(R.string.no_working_internet_msg));
            }

            new ResponseHandler().execute(url, std_div_roll_id, month, "" + year);
        } catch (Exception e) {
            // Parsing an empty array clears the stored records and zeroes the totals and
            // percentages, so the previous month's figures are not shown against the new month.
            displayData("[]");
            Toast.makeText(this, getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onLeftButtonClick() {

        try {
            // Mirrors onRightButtonClick one month back; at offset -1 in the first month the
            // request asks for month "12" of the previous year.
            currentMonthIndex--;
            currentCalendar = Calendar.getInstance(Locale.getDefault());
            currentCalendar.add(Calendar.MONTH, currentMonthIndex);
            robotoCalendarView.initializeCalendar(currentCalendar);
            month = "" + (currentCalendar.getTime().getMonth() + 1);
            year = currentCalendar.getTime().getYear() + 1900;

            if (!NetworkDetails.isNetworkAvailable(this)) {
                throw new Exception(getResources().getString(R.string.no_working_internet_msg));
            }
            new ResponseHandler().execute(url, std_div_roll_id, month, "" + year);
        } catch (Exception e) {
            displayData("[]");
            Toast.makeText(this, getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Rebuilds the calendar for the current offset and underlines each loaded day that falls in
     * the displayed month. It also refreshes the month field, so a later request uses the month
     * shown.
     */
    private void updateCalendar() {
        currentCalendar = Calendar.getInstance(Locale.getDefault());
        currentCalendar.add(Calendar.MONTH, currentMonthIndex);
        month = "" + (currentCalendar.getTime().getMonth() + 1);
        robotoCalendarView.initializeCalendar(currentCalendar);
        int month_index = currentCalendar.getTime().getMonth();
        // Local variable that shadows the year field and keeps getYear()'s years-since-1900 value,
        // which is why 1900 is added in the comparison below.
        int year = currentCalendar.getTime().getYear();

        if (studentAttendanceData != null) {
            for (int i = 0; i < studentAttendanceData.getAttendanceRecords().size(); i++) {

                String d = studentAttendanceData.getAttendanceRecords().get(i).getDate();
                String status_id = studentAttendanceData.getAttendanceRecords().get(i).getStatus_id();
                String[] date_part = d.split("/");
                // date_part must hold day, month and year as numbers; a record month part of "04"
                // matches only when month_index is 3.
                boolean match_date = month_index == Integer.parseInt(date_part[1]) - 1;
                boolean match_year = year + 1900 == Integer.parseInt(date_part[2]);
                // Non-short-circuit AND; both flags are already computed, so the result equals &&.
                if (match_date & match_year) {
                    // The Date constructor takes years since 1900 and a zero-based month, hence
                    // the two subtractions from the parsed parts.
                    Date date = new Date(Integer.parseInt(date_part[2]) - 1900, Integer.parseInt(date_part[1]) - 1, Integer.parseInt(date_part[0]));
                    // This switch on the status string is case-sensitive, while the checks in
                    // onDateSelected and countAttendance ignore case. A status outside these four
                    // exact values gets no underline.
                    switch (status_id) {
                        case "Late":
                            robotoCalendarView.markSecondUnderlineWithStyle(R.color.color_atten_late, date);
                            break;
                        case "Absent":
                            robotoCalendarView.markSecondUnderlineWithStyle(R.color.color_atten_absent, date);
                            break;
                        case "HD":
                            robotoCalendarView.markSecondUnderlineWithStyle(R.color.color_atten_halfday, date);
                            break;
                        case "Present":
                            robotoCalendarView.markSecondUnderlineWithStyle(R.color.color_atten_present, date);
                            break;
                    }
                }

            }
        }
    }

    /**
     * Fetches one month's attendance off the main thread, shows a progress dialog meanwhile, and
     * passes the raw response body to displayData.
     */
    private class ResponseHandler extends AsyncTask<String, Void, String> {
        /**
         * Created together with the task, so each request gets its own dialog.
         */
        private Dialog dialog = new SchoolStuffDialog(AttendanceCalendarNew.this);

        @Override
        protected void onPreExecute() {
            dialog.show();
            // Dismissing the dialog cancels the task. AsyncTask then calls onCancelled instead of
            // onPostExecute, so a dismissed request never reaches displayData.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    ResponseHandler.this.cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... urls) {
            StringBuffer sb = new StringBuffer("");
            HttpClient client = new DefaultHttpClient();
            try {
                HttpGet request = new HttpGet();
                // The query values come from the activity's fields at the moment the task runs,
                // not from the other execute arguments. The callers set month and year before
                // executing, so the fields hold the month being shown.
                urls[0] = urls[0] + "?StdDivRollId=" + std_div_roll_id + "&month=" + month + "&year=" + year + "&academic_yearid=" + academic_yearid;
                Log.e("testattendance", " " + urls[0]);
                request.setURI(new URI(urls[0]));
                HttpResponse response = client.execute(request);
                // The response body is read line by line and joined without separators; that is
                // enough for JSON parsing because line breaks are not significant there.
                BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));

                String line = "";
                while ((line = in.readLine()) != null) {
                    sb.append(line);
                }
                System.out.println(sb.toString());
                in.close();
            } catch (Exception e) {
                System.out.println(e.getCause());
            } finally {
                // Whatever was read before a failure is returned, so a failed request usually
                // yields an empty string. displayData then fails to parse it and shows the
                // no-internet message.
                client.getConnectionManager().shutdown();
                return sb.toString();
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The dialog is dismissed before parsing so that the toast from a parse failure is not
            // hidden behind it.
            dialog.dismiss();
            displayData(s);
        }
    }

    private void displayData(String response) {
        try {
            // Anything that is not a JSON array, including an empty string, throws JSONException.
            // The catch then leaves the previous studentAttendanceData and figures in place.
            JSONArray jsonArray = new JSONArray(response);
            // Replaced before the length check, so an empty array still discards the previously
            // loaded month.
            studentAttendanceData = new StudentAttendanceData();
            if (jsonArray.length() > 0) {
                studentAttendanceData.setStd_div_roll_id(std_div_roll_id);
                studentAttendanceData.setStud_name(stud_name);
                ArrayList<AttendanceRecord> attendanceRecords = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    AttendanceRecord attendanceRecord = new AttendanceRecord();
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // The record is added to the list before its fields are set. The same object
                    // is then filled in place, so the list entry ends up complete.
                    attendanceRecords.add(attendanceRecord);
                    String date = jsonObject.optString("ADate").toString();
                    attendanceRecord.setPresent_percent(jsonObject.optInt("PresentPercent"));
                    attendanceRecord.setAbsent_percent(jsonObject.optInt("AbsentPercent"));
                    attendanceRecord.setLate_percent(jsonObject.optInt("LatePercent"));
                    attendanceRecord.setHd_percent(jsonObject.optInt("HalfPercent"));
                    attendanceRecord.setPresent_days_count(jsonObject.optInt("PresentDays"));
                    attendanceRecord.setAbsent_days_count(jsonObject.optInt("AbsentDays"));
                    attendanceRecord.setLate_days_count(jsonObject.optInt("LateDays"));
                    attendanceRecord.setHalfday_days_count(jsonObject.optInt("HalfDays"));
                    attendanceRecord.setDate(date);
                    // The status text drives the colour, the label and which count is taken; only
                    // "Present", "Absent", "Late" and "HD" are recognised further on.
                    attendanceRecord.setStatus_id(jsonObject.optString("Status").toString());
                }
                studentAttendanceData.setAttendanceRecords(attendanceRecords);
                // countAttendance already calls setAttendance and setAttendancePercent itself, so
                // these two views are written twice with the same values.
                countAttendance();
                setAttendance();
                setAttendancePercent();
                updateCalendar();
            } else {
                ArrayList<AttendanceRecord> attendanceRecords = new ArrayList<>();
                studentAttendanceData.setAttendanceRecords(attendanceRecords);
                countAttendance();
                setAttendance();
                setAttendancePercent();
                updateCalendar();
            }
        } catch (JSONException e) {
            Toast.makeText(this, getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Copies the four day totals into their text views; it must run after countAttendance, or it
     * shows the previous month's totals.
     */
    public void setAttendance() {
        // The font is reloaded from assets on each call and overwrites the shared field with the
        // same face.
        text_font = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
        present_data.setText("" + total_month_present);
        present_data.setTypeface(text_font, Typeface.BOLD);
        leave_data.setText("" + total_month_absent);
        leave_data.setTypeface(text_font, Typeface.BOLD);
        half_day_data.setText("" + total_month_halfday);
        half_day_data.setTypeface(text_font, Typeface.BOLD);
        late_data.setText("" + total_month_late);
        late_data.setTypeface(text_font, Typeface.BOLD);
    }

    public void setAttendancePercent() {
        text_font = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
        // A percentage of 85 is shown as "(85%)", while 0 is shown as "(0)".
        if (present_percentage != 0) {
            present_per.setText("(" + present_percentage + "%)");
            present_per.setTypeface(text_font, Typeface.BOLD);
        } else {
            present_per.setText("(0)");
            present_per.setTypeface(text_font, Typeface.BOLD);
        }

        if (absent_percentage != 0) {
            leave_per.setText("(" + absent_percentage + "%)");
            leave_per.setTypeface(text_font, Typeface.BOLD);
        } else {
            leave_per.setText("(0)");
            leave_per.setTypeface(text_font, Typeface.BOLD);
        }

        if (late_percentage != 0) {
            late_per.setText("(" + late_percentage + "%)");
            late_per.setTypeface(text_font, Typeface.BOLD);
        } else {
            late_per.setText("(0)");
            late_per.setTypeface(text_font, Typeface.BOLD);
        }

        if (hd_percentage != 0) {
            half_day_per.setText("(" + hd_percentage + "%)");
            half_day_per.setTypeface(text_font, Typeface.BOLD);
        } else {
            half_day_per.setText("(0)");
            half_day_per.setTypeface(text_font, Typeface.BOLD);
        }
    }

    /**
     * Derives the four totals and percentages from the loaded records. Each record with a known
     * status carries that status's monthly figures, and only the matching pair is read from it.
     * Because values are assigned rather than added, the last record of each status decides the
     * figure. For example, records with PresentDays 3 and then 5 leave 5. A status with no records
     * stays at 0.
     */
    private void countAttendance() {
        total_month_present = 0;
        total_month_absent = 0;
        total_month_halfday = 0;
        total_month_late = 0;
        present_percentage = 0;
        absent_percentage = 0;
        late_percentage = 0;
        hd_percentage = 0;
        // Assumes studentAttendanceData is non-null with a non-null list; displayData sets both
        // before calling this method.
        for (int i = 0; i < studentAttendanceData.getAttendanceRecords().size(); i++) {
            if (studentAttendanceData.getAttendanceRecords().get(i).getStatus_id().equalsIgnoreCase("Present")) {
                // Only the present fields of a "Present" record are read; the absent, late and
                // half-day figures on that same record are ignored.
                total_month_present = studentAttendanceData.getAttendanceRecords().get(i).getPresent_days_count();
                present_percentage = studentAttendanceData.getAttendanceRecords().get(i).getPresent_percent();
            } else if (studentAttendanceData.getAttendanceRecords().get(i).getStatus_id().equalsIgnoreCase("Absent")) {
                total_month_absent = studentAttendanceData.getAttendanceRecords().get(i).getAbsent_days_count();
                absent_percentage = studentAttendanceData.getAttendanceRecords().get(i).getAbsent_percent();
            } else if (studentAttendanceData.getAttendanceRecords().get(i).getStatus_id().equalsIgnoreCase("Late")) {
                total_month_late = studentAttendanceData.getAttendanceRecords().get(i).getLate_days_count();
                late_percentage = studentAttendanceData.getAttendanceRecords().get(i).getLate_percent();
            } else if (studentAttendanceData.getAttendanceRecords().get(i).getStatus_id().equalsIgnoreCase("HD")) {
                total_month_halfday = studentAttendanceData.getAttendanceRecords().get(i).getHalfday_days_count();
                hd_percentage = studentAttendanceData.getAttendanceRecords().get(i).getHd_percent();
            }
        }
        // Pushes the freshly computed figures to the screen, so callers that only need the counts
        // refreshed do not have to update the views separately.
        setAttendance();
        setAttendancePercent();
    }
}
