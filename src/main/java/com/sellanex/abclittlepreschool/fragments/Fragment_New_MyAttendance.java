/*
 * Shows a selected child's attendance as a month calendar with summary statistics, and fills it
 * from a web service. On creation the fragment reads the selected child, builds the calendar for
 * the current month, shows today's status from shared preferences and starts a ResponseHandler for
 * the month. Arrow clicks move a month offset and fetch again. Each response passes through
 * displayData, which rebuilds studentAttendanceData, recounts the totals, rewrites the statistic
 * views and underlines each day in the shown month with its status colour. onDateSelected then
 * reads the same records to describe a tapped day.
 */
package com.sellanex.abclittlepreschool.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.controls.RobotoCalendarView;
import com.sellanex.abclittlepreschool.controls.SchoolStuffDialog;
import com.sellanex.abclittlepreschool.dlogic.AttendanceRecord;
import com.sellanex.abclittlepreschool.dlogic.ChildData;
import com.sellanex.abclittlepreschool.dlogic.ParentDashboardData;
import com.sellanex.abclittlepreschool.dlogic.ParentDetails;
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

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_New_MyAttendance extends Fragment implements RobotoCalendarView.RobotoCalendarListener {

    ParentDashboardData parentDashboardData;
    /**
     * Stays null until the first response is parsed, so onDateSelected and updateCalendar check it
     * before reading records.
     */
    private StudentAttendanceData studentAttendanceData;
    /**
     * month holds the shown month as text from "1" to "12", the form sent as the month query
     * parameter; url is built once in onCreateView and reused by both arrow handlers.
     */
    private String std_div_roll_id, student, student_name_trim, stud_name, month, url;
    private TextView      statistics_icon, student_name, status, statistic_tv, present_tv, leave_tv, late_tv, half_day_tv, present_data, leave_data,
            late_data, late_per, half_day_data, present_per, leave_per, today, half_day_per,attendance_stats;
    private View          stats_view, p_view, leave_view, late_view;
    /**
     * year is the full four-digit year of the shown month. currentMonthIndex counts months away
     * from the real current month (0 is this month, -1 the one before), and the percentages and
     * totals are filled by countAttendance from the latest response.
     */
    private int           year, present_percentage, absent_percentage, late_percentage, total_month_present, total_month_absent, total_month_halfday,
            total_month_late, currentMonthIndex, hd_percentage;
    /**
     * Read from shared preferences in findComponents and added to every request; it is 0 when the
     * key has never been stored.
     */
    int academic_yearid;
    Typeface     text_font;
    private RobotoCalendarView mRobotoCalendarView;
    private Calendar           currentCalendar;
    private SharedPreferences sPref, spref;
    private Context           context;
    private TextView toolbar_title;


    /**
     * findComponents must run before the request starts, because the views it binds and
     * academic_yearid are used when the response arrives.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_new_attendance, container, false);
        try {
            GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_student_attendance_calendar));
            context = getContext();
            findComponents(view);
            parentDashboardData = new ParentDashboardData();

            // Uses the child at the selected index in ParentDetails, so a child must already be
            // selected before this fragment is shown.
            std_div_roll_id = ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_roll_id();
            // initialize your UI
            currentCalendar = Calendar.getInstance();
            currentCalendar.setTime(new Date());
            // Date.getMonth is zero-based and getYear counts from 1900, so for March 2024 this
            // gives month_index 2, month "3" and year 124 + 1900 = 2024.
            int month_index = currentCalendar.getTime().getMonth();
            month = "" + (month_index + 1);
            year = currentCalendar.getTime().getYear() + 1900;
            // Offset 0 means the calendar shows the real current month; the arrow handlers add or
            // subtract from here.
            currentMonthIndex = 0;

            // Initialize the RobotoCalendarView
            mRobotoCalendarView = (RobotoCalendarView) view.findViewById(R.id.robotoCalendarPicker);
            // Set listener, in this case, the same fragment
            mRobotoCalendarView.setRobotoCalendarListener(this);
            // Initialize the calendar
            mRobotoCalendarView.initializeCalendar(currentCalendar);

            // The current date starts as both the selected and the current day, before any records
            // have loaded.
            mRobotoCalendarView.markDayAsSelectedDay(new Date());
            mRobotoCalendarView.markDayAsCurrentDay(new Date());


            // With no connection an exception carrying the no-internet message is thrown, so the
            // catch below shows that text as a toast and the calendar stays without marks.
            if (NetworkDetails.isNetworkAvailable(context)) {
                url = SchoolHelper.parent_api_path + getResources().getString(R.string.api_ptparent_attendance) + getResources()
                        .getString(R.string.attendance_get_student_attendance_monthly_with_academic_url);
                // Only url is really used by the task; it reads the roll id, month, year and
                // academic year from the fragment's fields when it builds the query.
                new ResponseHandler().execute(url, std_div_roll_id, month, "" + year);
            } else {
                throw new Exception(getContext().getResources().getString(R.string.no_working_internet_msg));
            }
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        return view;


    }

    /**
     * Binds every view, sets fonts and fixed labels, and fills the header from the
     * "attendance_status" value saved in shared preferences for today. Any failure only shows a
     * toast, so views after the failing step may stay unbound.
     */
    private void findComponents(View view) {
        try {
            sPref = getActivity()
                    .getSharedPreferences(getResources().getString(R.string.spref_name), Context.MODE_PRIVATE);

            //For getting App's font family which is open_sans_regular
            text_font = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");
            Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fontawesome-webfont.ttf");
            spref = getActivity().getSharedPreferences(getString(R.string.spref_name), Context.MODE_PRIVATE);
            // The title view belongs to the hosting activity's toolbar, not to this fragment's
            // layout.
            toolbar_title = (TextView) getActivity().findViewById(R.id.toolbar_title);
            toolbar_title.setText("My Attendance");
            toolbar_title.setTypeface(text_font);
            toolbar_title.setGravity(Gravity.CENTER);

            student_name = (TextView) view.findViewById(R.id.student_name_tv);
            status = (TextView) view.findViewById(R.id.attendance_status);
            today = (TextView) view.findViewById(R.id.is_today);
            statistics_icon = (TextView) view.findViewById(R.id.attend_stats_icon);
            statistic_tv = (TextView) view.findViewById(R.id.statistics_txt);
            present_tv = (TextView) view.findViewById(R.id.present_txt);
            leave_tv = (TextView) view.findViewById(R.id.leaves_txt);
            late_tv = (TextView) view.findViewById(R.id.late_on_txt);
            half_day_tv = (TextView) view.findViewById(R.id.half_day_txt);
            present_data = (TextView) view.findViewById(R.id.present_data_txt);
            leave_data = (TextView) view.findViewById(R.id.leaves_data_txt);
            late_data = (TextView) view.findViewById(R.id.late_data_txt);
            half_day_data = (TextView) view.findViewById(R.id.half_day_data_txt);
            present_per = (TextView) view.findViewById(R.id.present_data_per);
            leave_per = (TextView) view.findViewById(R.id.leaves_data_per);
            late_per = (TextView) view.findViewById(R.id.late_data_per);
            half_day_per = (TextView) view.findViewById(R.id.half_day_data_per);

            stats_view = view.findViewById(R.id.stats_v);
            p_view = view.findViewById(R.id.present_v);
            leave_view = view.findViewById(R.id.leave_v);
            late_view = view.findViewById(R.id.late_v);
            stats_view.setVisibility(View.VISIBLE);
            p_view.setVisibility(View.VISIBLE);
            leave_view.setVisibility(View.VISIBLE);
            late_view.setVisibility(View.VISIBLE);

            statistics_icon.setText(getActivity().getResources().getString(R.string.fa_chart_line));
            statistics_icon.setTypeface(font);

            // Takes the name from the same selected child that onCreateView used for the roll id.
            student = ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStudent_name();
            // First name only; a name without a space is used as a whole
            int space_index = student.indexOf(" ");
            // For "Ana Maria Lopez", space_index is 3 and the header uses "Ana".
            student_name_trim = space_index >= 0 ? student.substring(0, space_index) : student;


            //get academic year id
            academic_yearid = spref.getInt("Academic_year_id", 0);

            // The saved status is matched without regard to case; a missing or unknown value
            // leaves the name and status views as the layout set them.
            if (sPref.getString("attendance_status", "").equalsIgnoreCase("Present")) {
                student_name.setText(student_name_trim + " is");
                student_name.setTypeface(text_font, Typeface.BOLD);
                status.setText("Present");
                status.setTextColor(getResources().getColor(R.color.color_atten_present));
                status.setTypeface(text_font, Typeface.BOLD);
            } else if (sPref.getString("attendance_status", "").equalsIgnoreCase("Absent")) {
                student_name.setText(student_name_trim + " is");
                student_name.setTypeface(text_font, Typeface.BOLD);
                status.setText("Absent");
                status.setTextColor(getResources().getColor(R.color.color_atten_absent));
                status.setTypeface(text_font, Typeface.BOLD);
            } else if (sPref.getString("attendance_status", "").equalsIgnoreCase("Late")) {
                // Late uses "was" while the other states use "is", so the header reads "<name> was
                // Late today".
                student_name.setText(student_name_trim + " was");
                student_name.setTypeface(text_font, Typeface.BOLD);
                status.setText("Late");
                status.setTextColor(getResources().getColor(R.color.color_atten_late));
                status.setTypeface(text_font, Typeface.BOLD);
            } else if (sPref.getString("attendance_status", "").equalsIgnoreCase("HD")) {
                student_name.setText(student_name_trim + " is");
                student_name.setTypeface(text_font, Typeface.BOLD);
                status.setText("Half Day");
                status.setTextColor(getResources().getColor(R.color.color_atten_halfday));
                status.setTypeface(text_font, Typeface.BOLD);
            } else if (sPref.getString("attendance_status", "").equalsIgnoreCase("Not Marked")) {
                student_name.setText(student_name_trim + " is");
                student_name.setTypeface(text_font, Typeface.BOLD);
                status.setText("Not Marked");
                status.setTypeface(text_font, Typeface.BOLD);
                status.setTextColor(getResources().getColor(R.color.color_atten_present));
            }

            // "today" fills the slot where onDateSelected later writes the chosen date, so the
            // header reads like "<name> is Present today".
            today.setText("today");
            today.setTypeface(text_font, Typeface.BOLD);


            statistic_tv.setText("Statistics");
            statistic_tv.setTypeface(text_font, Typeface.BOLD);

            present_tv.setText("Present \n");
            present_tv.setTypeface(text_font);

            leave_tv.setText("Absent \n");
            leave_tv.setTypeface(text_font);

            late_tv.setText("Late \non");
            late_tv.setTypeface(text_font);

            half_day_tv.setText("Half Day's\nTaken");
            half_day_tv.setTypeface(text_font);
        }catch (Exception e){
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void SetText() {
    }

    /**
     * Describes a tapped day. The date is formatted as dd/MM/yyyy, the same form as each record's
     * ADate, and compared with every record. A match with a known status switches the header to
     * past tense with the date, for example "Ana was Absent on 05/03/2024". A day with no record
     * leaves the header as it was.
     */
    @Override
    public void onDateSelected(Date date) {
        //Declare the date format
        String temp_date = null;
        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        //Format a date given a date object
        String d = dateFormat.format(date);

        // Before the first response, or after a failed one, there are no records, so only the
        // selection mark changes.
        if (studentAttendanceData != null) {
            for (int i = 0; i < studentAttendanceData.getAttendanceRecords().size(); i++) {
                if (d.equals(studentAttendanceData.getAttendanceRecords().get(i).getDate())) {
                    if (studentAttendanceData.getAttendanceRecords().get(i).getStatus_id().equalsIgnoreCase("Present")) {
                        temp_date = studentAttendanceData.getAttendanceRecords().get(i).getDate();
                        student_name.setText(student_name_trim + " was");
                        student_name.setTypeface(text_font, Typeface.BOLD);
                        status.setText("Present on");
                        status.setTextColor(getResources().getColor(R.color.color_atten_present));
                        status.setTypeface(text_font, Typeface.BOLD);
                        today.setText("" + temp_date);
                        today.setTypeface(text_font, Typeface.BOLD);
                    } else if (studentAttendanceData.getAttendanceRecords().get(i).getStatus_id().equalsIgnoreCase("Absent")) {
                        temp_date = studentAttendanceData.getAttendanceRecords().get(i).getDate();
                        student_name.setText(student_name_trim + " was");
                        student_name.setTypeface(text_font, Typeface.BOLD);
                        status.setText("Absent on");
                        status.setTextColor(getResources().getColor(R.color.color_atten_absent));
                        status.setTypeface(text_font, Typeface.BOLD);
                        today.setText("" + temp_date);
                        today.setTypeface(text_font, Typeface.BOLD);
                    } else if (studentAttendanceData.getAttendanceRecords().get(i).getStatus_id().equalsIgnoreCase("Late")) {
                        temp_date = studentAttendanceData.getAttendanceRecords().get(i).getDate();
                        student_name.setText(student_name_trim + " was");
                        student_name.setTypeface(text_font, Typeface.BOLD);
                        status.setText("Late on");
                        status.setTextColor(getResources().getColor(R.color.color_atten_late));
                        status.setTypeface(text_font, Typeface.BOLD);
                        today.setText("" + temp_date);
                        today.setTypeface(text_font, Typeface.BOLD);
                    } else if (studentAttendanceData.getAttendanceRecords().get(i).getStatus_id().equalsIgnoreCase("HD")) {
                        temp_date = studentAttendanceData.getAttendanceRecords().get(i).getDate();
                        student_name.setText(student_name_trim + " was");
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

        // The tapped day is marked as selected whether or not a record was found.
        mRobotoCalendarView.markDayAsSelectedDay(date);
    }

    /**
     * Each click adds one to the offset and rebuilds the calendar from today plus that offset. In
     * November with offset 2 the calendar shows January, month becomes "1" and Calendar.add moves
     * year forward by one.
     */
    @Override
    public void onRightButtonClick() {
        try {
            currentMonthIndex++;
            currentCalendar = Calendar.getInstance(Locale.getDefault());
            currentCalendar.add(Calendar.MONTH, currentMonthIndex);
            mRobotoCalendarView.initializeCalendar(currentCalendar);
            month = "" + (currentCalendar.getTime().getMonth() + 1);
            year = currentCalendar.getTime().getYear() + 1900;
            if (NetworkDetails.isNetworkAvailable(context)) {
                new ResponseHandler().execute(url, std_div_roll_id, month, "" + year);
            } else {
                throw new Exception(getContext().getResources().getString(R.string.no_working_internet_msg));
            }
        } catch (Exception e) {
            // An empty JSON array goes through the normal empty path, so the totals and
            // percentages reset to zero and the calendar shows no marks instead of the previous
            // month's data.
            displayData("[]");
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Works like onRightButtonClick but steps back one month; in January with offset -1 the year
     * drops by one.
     */
    @Override
    public void onLeftButtonClick() {
        try {
            currentMonthIndex--;
            currentCalendar = Calendar.getInstance(Locale.getDefault());
            currentCalendar.add(Calendar.MONTH, currentMonthIndex);
            mRobotoCalendarView.initializeCalendar(currentCalendar);
            month = "" + (currentCalendar.getTime().getMonth() + 1);
            year = currentCalendar.getTime().getYear() + 1900;
            if (NetworkDetails.isNetworkAvailable(context)) {
                new ResponseHandler().execute(url, std_div_roll_id, month, "" + year);
            } else {
                throw new Exception(getContext().getResources().getString(R.string.no_working_internet_msg));
            }
        } catch (Exception e) {
            displayData("[]");
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Rebuilds the calendar for the current offset, then underlines each record's day in its
     * status colour. Only records whose month and year match the shown month are drawn. Here year
     * is a local holding years since 1900, as Date.getYear returns, so it is compared after adding
     * 1900.
     */
    private void updateCalendar() {
        currentCalendar = Calendar.getInstance(Locale.getDefault());
        currentCalendar.add(Calendar.MONTH, currentMonthIndex);
        month = "" + (currentCalendar.getTime().getMonth() + 1);
        mRobotoCalendarView.initializeCalendar(currentCalendar);
        int month_index = currentCalendar.getTime().getMonth();
        int year = currentCalendar.getTime().getYear();

        if (studentAttendanceData != null) {
            for (int i = 0; i < studentAttendanceData.getAttendanceRecords().size(); i++) {
                String d = studentAttendanceData.getAttendanceRecords().get(i).getDate();
                String status_id = studentAttendanceData.getAttendanceRecords().get(i).getStatus_id();

                // Expects dd/MM/yyyy. For "05/03/2024", date_part is ["05","03","2024"], and it
                // matches when month_index is 2 and year + 1900 is 2024.
                String[] date_part = d.split("/");
                boolean month_match = (month_index == Integer.parseInt(date_part[1]) - 1);
                boolean year_match = (year + 1900) == (Integer.parseInt(date_part[2]));

                if (month_match & year_match) {
                    // The Date constructor takes years since 1900 and a zero-based month, so
                    // "05/03/2024" becomes new Date(124, 2, 5).
                    Date date = new Date(Integer.parseInt(date_part[2]) - 1900, Integer.parseInt(date_part[1]) - 1, Integer.parseInt(date_part[0]));

                    // Statuses are matched exactly here, with case, unlike the case-insensitive
                    // checks elsewhere; any other status leaves its day unmarked.
                    switch (status_id) {
                        case "Absent":
                            mRobotoCalendarView.markSecondUnderlineWithStyle(R.color.color_atten_absent, date);
                            break;
                        case "Present":
                            mRobotoCalendarView.markSecondUnderlineWithStyle(R.color.color_atten_present, date);
                            break;
                        case "Late":
                            mRobotoCalendarView.markSecondUnderlineWithStyle(R.color.color_atten_late, date);
                            break;
                        case "HD":
                            mRobotoCalendarView.markSecondUnderlineWithStyle(R.color.color_atten_halfday, date);
                            break;
                        default:
                            break;
                    }

                }
            }
        }
    }

    /**
     * Parses the service response, a JSON array of day records, into a fresh StudentAttendanceData
     * that replaces the old one. It then recounts the totals, rewrites the statistics and redraws
     * the calendar, in the same order for an empty and a non-empty array. Text that is not a JSON
     * array, such as the text returned after a failed request, shows the no-internet toast and
     * leaves the previous data in place.
     */
    private void displayData(String response) {

        try {
            JSONArray jsonArray = new JSONArray(response);
            studentAttendanceData = new StudentAttendanceData();
            if (jsonArray.length() > 0) {
                studentAttendanceData.setStd_div_roll_id(std_div_roll_id);
                studentAttendanceData.setStud_name(stud_name);

                ArrayList<AttendanceRecord> attendanceRecords = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    AttendanceRecord attendanceRecord = new AttendanceRecord();
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // The record is added before its fields are set; because the list holds the
                    // same object, the values set below still end up in the list.
                    attendanceRecords.add(attendanceRecord);

                    String date = jsonObject.optString("ADate").toString();
                    // Missing numeric keys become 0 through optInt, and missing text keys become
                    // empty strings through optString.
                    attendanceRecord.setPresent_percent(jsonObject.optInt("PresentPercent"));
                    attendanceRecord.setAbsent_percent(jsonObject.optInt("AbsentPercent"));
                    attendanceRecord.setLate_percent(jsonObject.optInt("LatePercent"));
                    attendanceRecord.setHd_percent(jsonObject.optInt("HalfPercent"));
                    attendanceRecord.setPresent_days_count(jsonObject.optInt("PresentDays"));
                    attendanceRecord.setAbsent_days_count(jsonObject.optInt("AbsentDays"));
                    attendanceRecord.setLate_days_count(jsonObject.optInt("LateDays"));
                    attendanceRecord.setHalfday_days_count(jsonObject.optInt("HalfDays"));
                    attendanceRecord.setDate(date);
                    attendanceRecord.setStatus_id(jsonObject.optString("Status").toString());
                }
                studentAttendanceData.setAttendanceRecords(attendanceRecords);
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
            Toast.makeText(context, getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Writes the four monthly totals kept by countAttendance into their views; it reads only
     * fields, so countAttendance must have run first.
     */
    public void setAttendance() {
        text_font = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");

        present_data.setText("" + total_month_present);
        present_data.setTypeface(text_font, Typeface.BOLD);
        leave_data.setText("" + total_month_absent);
        leave_data.setTypeface(text_font, Typeface.BOLD);

        half_day_data.setText("" + total_month_halfday);
        half_day_data.setTypeface(text_font, Typeface.BOLD);

        late_data.setText("" + total_month_late);
        late_data.setTypeface(text_font, Typeface.BOLD);

    }

    /**
     * A non-zero percentage shows as "(n%)", for example "(80%)", while zero shows as "(0)" with
     * no percent sign.
     */
    public void setAttendancePercent() {
        text_font = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");
        //present_percentage
        if (present_percentage != 0) {
            present_per.setText("(" + present_percentage + "%)");
            present_per.setTypeface(text_font, Typeface.BOLD);
        } else {
            present_per.setText("(0)");
            present_per.setTypeface(text_font, Typeface.BOLD);
        }

        //absent_percentage
        if (absent_percentage != 0) {
            leave_per.setText("(" + absent_percentage + "%)");
            leave_per.setTypeface(text_font, Typeface.BOLD);
        } else {
            leave_per.setText("(0)");
            leave_per.setTypeface(text_font, Typeface.BOLD);
        }

        //Late days
        if (late_percentage != 0) {
            late_per.setText("(" + late_percentage + "%)");
            late_per.setTypeface(text_font, Typeface.BOLD);
        } else {
            late_per.setText("(0)");
            late_per.setTypeface(text_font, Typeface.BOLD);
        }

        //Half Day
        if (hd_percentage != 0) {
            half_day_per.setText("(" + hd_percentage + "%)");
            half_day_per.setTypeface(text_font, Typeface.BOLD);
        } else {
            half_day_per.setText("(0)");
            half_day_per.setTypeface(text_font, Typeface.BOLD);
        }
    }

    /**
     * Resets the totals and percentages, then fills each status's pair from the records with that
     * status. Every record carries the month's counts, so the last record of a status wins:
     * Present records with PresentDays 12 and then 13 leave total_month_present at 13. A status
     * with no record this month stays 0.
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
        for (int i = 0; i < studentAttendanceData.getAttendanceRecords().size(); i++) {

            // Statuses are compared without regard to case, so "present" and "Present" count
            // alike.
            if (studentAttendanceData.getAttendanceRecords().get(i).getStatus_id().equalsIgnoreCase("Present")) {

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
        // The views are rewritten here as soon as the counts are ready.
        setAttendance();
        setAttendancePercent();
    }

    /**
     * Fetches one month of attendance off the main thread and passes the raw body to displayData
     * on the main thread. A loading dialog is shown while it runs.
     */
    private class ResponseHandler extends AsyncTask<String, Void, String> {

        /**
         * The dialog is created with the fragment's context when the task object is built, which
         * happens on the main thread in the fragment's handlers.
         */
        private Dialog dialog = new SchoolStuffDialog(context);

        @Override
        protected void onPreExecute() {
            dialog.show();
            // Dismissing the dialog cancels the task; a task cancelled this way does not reach
            // onPostExecute, so the displayed data is not changed.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    ResponseHandler.this.cancel(true);
                }
            });
        }

        /**
         * Builds the query from the fragment's fields at the moment it runs, then reads the whole
         * body line by line into one string. Any failure is only printed, and whatever text was
         * read so far is returned.
         */
        @Override
        protected String doInBackground(String... urls) {

            StringBuffer sb = new StringBuffer("");
            HttpClient client = null;
            BufferedReader in = null;
            try {
                client = new DefaultHttpClient();
                HttpGet request = new HttpGet();
                // urls is the array made for this execute call, so changing urls[0] does not
                // change the url field, and the next request starts again from the bare path.
                urls[0] = urls[0] + "?StdDivRollId=" + std_div_roll_id + "&month=" + month + "&year=" + year + "&academic_yearid=" + academic_yearid;
                Log.e("testattendance", " " + urls[0]);
                request.setURI(new URI(urls[0]));
                HttpResponse response = client.execute(request);
                in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));

                String line;
                while ((line = in.readLine()) != null) {
                    sb.append(line);
                }
                System.out.println(sb.toString());
                in.close();
            } catch (Exception e) {
                System.out.println(e.getCause());
            } finally {
                // Closes the reader even when the request failed and shuts down the client's
                // connections before the body is returned.
                IOUtils.closeQuietly(in);
                if (client != null) {
                    client.getConnectionManager().shutdown();
                }
                // Returning from finally hands back the collected text in every case, so
                // onPostExecute always receives a string, possibly a partial one.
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
}
