/*
 * Shows a parent the selected child's report in three tabs. The attendance tab draws a pie chart
 * for the whole record, one month or a date range. The remarks tab lists teacher remarks per
 * subject. The results tab draws a per-exam-type pie chart that opens a summary dialog. A tab
 * button sets tab_no, toggleTabs restyles the tabs, and displayReport rebuilds report_container
 * with that tab's layout, listeners and first request. Each request is an AsyncTask that builds a
 * GET query from the child selected in ParentDetails and passes the body to a load method that
 * parses JSON into views. pie_chart, days_count and exam_type_tv point into whichever tab was
 * inflated last.
 */
package com.sellanex.abclittlepreschool.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.SchoolStuff;
import com.sellanex.abclittlepreschool.activity.StudentAttendanceCharts;
import com.sellanex.abclittlepreschool.adapter.RemarksShowAdapter;
import com.sellanex.abclittlepreschool.adapter.ReportStudentResultSummaryAdapter;
import com.sellanex.abclittlepreschool.controls.SchoolStuffDialog;
import com.sellanex.abclittlepreschool.dlogic.ExamTypesData;
import com.sellanex.abclittlepreschool.dlogic.MySubjectData;
import com.sellanex.abclittlepreschool.dlogic.ParentDetails;
import com.sellanex.abclittlepreschool.dlogic.RemarkShowData;
import com.sellanex.abclittlepreschool.dlogic.StudentResultReportData;
import com.sellanex.abclittlepreschool.ga.GoogleAnalytics;
import com.sellanex.abclittlepreschool.network.NetworkDetails;
import com.sellanex.abclittlepreschool.support.DateUtility;
import com.sellanex.abclittlepreschool.support.SchoolHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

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

/**
 * The host activity must have a toolbar_title view, because findComponents looks that view up on
 * the activity rather than on this fragment's layout.
 */
public class Fragment_MyReport extends Fragment {

    // tab 1 is for Attendance Report
    // tab 2 is for Remark Report
    // tab 3 is for Result Report

    private TextView toolbar_title;
    /**
     * Each tab button's click listener sets tab_no and then calls toggleTabs and displayReport, in
     * that order, so the styling and the content both read the new tab number.
     */
    private Button attendance_btn, remarks_btn, results_btn;
    /**
     * Holds only the current tab's layout; displayReport empties it before adding the newly
     * inflated one.
     */
    private LinearLayout report_container;
    /**
     * Indicator strips under the tab buttons; toggleTabs recolours them together with the buttons.
     */
    private View attendance_bar, remarks_bar, results_bar;
    /**
     * App preferences; read only in the remarks tab, to get the stored academic year id.
     */
    private SharedPreferences sPref;

    /**
     * Selected tab: 1 attendance, 2 remarks, 3 results. toggleTabs is not called from
     * onCreateView, so before the first click the tab styling comes from the layout XML. The field
     * survives while the fragment instance is reused, so a recreated view shows the last chosen
     * tab.
     */
    private int tab_no = 1;
    /**
     * A fresh layout is inflated every time its tab is shown, so earlier instances and their
     * listeners are dropped along with the views.
     */
    private View attendance_report_view, remarks_report_view, results_report_view;
    /**
     * Month number from 1 to 12, used as the month parameter of attendance mode "2".
     * Date.getMonth() is zero-based, which is why 1 is added. The month picker overwrites it with
     * the picked row position plus 1.
     */
    int month;

    /**
     * Read from the preference key "Academic_year_id", with a default of 0, just before the
     * subjects are requested. SubjectLoader and the remark task both append it to their queries.
     */
    int academic_yearid;
    /**
     * Label for the total number of school days, taken from the attendance layout. Only
     * displayReport's tab 1 branch assigns it, and loadReports writes into it.
     */
    private TextView days_count;
    /**
     * Chart host. Both tab 1 and tab 3 assign it, so loadReports and loadExamReport draw into
     * whichever of those tabs was inflated most recently.
     */
    private LinearLayout pie_chart;
    /**
     * Chart view, data series and renderer. loadReports and loadExamReport replace all three on
     * every successful load.
     */
    private GraphicalView mChartView;
    private CategorySeries mSeries;
    private DefaultRenderer mRenderer;

    /**
     * Exam type selector in the results layout. Its text is also reused as the title of the result
     * summary dialog.
     */
    private TextView exam_type_tv;

    /**
     * Exam types filled by loadExamType. The list is kept across tab switches and is requested
     * again only while it is empty.
     */
    private ArrayList<ExamTypesData> exam_type_list = new ArrayList<>();
    /**
     * Subjects for the remarks picker, with the synthetic "Class Remark" entry first. Like the
     * exam types, it is requested only while empty.
     */
    private ArrayList<MySubjectData> subject_lists = new ArrayList<>();
    int Academic_year_id;

    /**
     * url holds the last request URL built by displayReport. The other four strings are the
     * overall exam totals set by loadExamReport and read later by the chart's click listener.
     */
    private String url, total_marks, total_marks_obtained, total_per, grade;
    /**
     * Per-subject rows of the last exam report loaded. The list is replaced on each load and read
     * when the chart is tapped.
     */
    private ArrayList<StudentResultReportData> studentResultReportDatas;

    public Fragment_MyReport() {
        // Initial month for attendance queries. For example, getMonth() returns 4 for the fifth
        // month, so month becomes 5.
        month = new Date().getMonth() + 1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        View v = inflater.inflate(R.layout.fragment_my_report, container, false);
        GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_student_report));

        // The order matters: findComponents assigns the fields that setText,
        // registerEventsForReports and displayReport all use. displayReport then draws the tab
        // given by tab_no.
        findComponents(v);
        setText();
        registerEventsForReports();
        displayReport();

        return v;
    }

    private void findComponents(View v) {
        // Loads the bundled font from assets; the tab buttons use its bold style.
        Typeface text_font = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");
        // find components
        toolbar_title = (TextView) getActivity().findViewById(R.id.toolbar_title);
        sPref = getActivity().getSharedPreferences(getString(R.string.spref_name), Context.MODE_PRIVATE);
        attendance_btn = (Button) v.findViewById(R.id.attendance_btn);
        results_btn = (Button) v.findViewById(R.id.results_btn);
        remarks_btn = (Button) v.findViewById(R.id.remarks_btn);
        attendance_btn.setTypeface(text_font, Typeface.BOLD);
        remarks_btn.setTypeface(text_font, Typeface.BOLD);


        attendance_bar = v.findViewById(R.id.attendance_bar);
        results_bar = v.findViewById(R.id.results_bar);
        remarks_bar = v.findViewById(R.id.remarks_bar);
        report_container = (LinearLayout) v.findViewById(R.id.report_container);
    }

    /**
     * Each time the view is created, replaces the toolbar title with this screen's text, font and
     * centring.
     */
    private void setText() {
        // set text of different components
        Typeface text_font = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");
        toolbar_title.setText("My Report");
        toolbar_title.setTypeface(text_font);

        toolbar_title.setGravity(Gravity.CENTER);
    }

    private void registerEventsForReports() {
        attendance_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tab_no = 1;
                toggleTabs();
                displayReport();
            }
        });
        remarks_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tab_no = 2;
                toggleTabs();
                displayReport();
            }
        });
        results_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tab_no = 3;
                toggleTabs();
                displayReport();
            }
        });
    }

    /**
     * The attendance, remarks and results tabs are reset to the disabled style first, then the
     * selected one is highlighted.
     */
    private void toggleTabs() {
        attendance_btn.setTextColor(getResources().getColor(R.color.disabled_tab_text_color));
        remarks_btn.setTextColor(getResources().getColor(R.color.disabled_tab_text_color));
        results_btn.setTextColor(getResources().getColor(R.color.disabled_tab_text_color));
        attendance_btn.setBackgroundColor(getResources().getColor(R.color.disabled_tab_color));
        remarks_btn.setBackgroundColor(getResources().getColor(R.color.disabled_tab_color));
        results_btn.setBackgroundColor(getResources().getColor(R.color.disabled_tab_color));

        attendance_bar.setBackgroundColor(getResources().getColor(R.color.disabled_tab_text_color_new));
        remarks_bar.setBackgroundColor(getResources().getColor(R.color.disabled_tab_text_color_new));
        results_bar.setBackgroundColor(getResources().getColor(R.color.disabled_tab_text_color_new));

        // Only the branch matching tab_no restores the enabled colours. A value outside 1 to 3
        // leaves all three tabs in the disabled style set above.
        if (tab_no == 1) {
            attendance_btn.setTextColor(getResources().getColor(R.color.enabled_tab_text_color));
            attendance_btn.setBackgroundColor(getResources().getColor(R.color.enabled_tab_color_new));

            attendance_bar.setBackgroundColor(getResources().getColor(R.color.enabled_tab_text_color_new));
        } else if (tab_no == 2) {
            remarks_btn.setTextColor(getResources().getColor(R.color.enabled_tab_text_color));
            remarks_btn.setBackgroundColor(getResources().getColor(R.color.enabled_tab_color_new));

            remarks_bar.setBackgroundColor(getResources().getColor(R.color.enabled_tab_text_color_new));

            attendance_btn.setTextColor(getResources().getColor(R.color.disabled_tab_text_color));
        } else if (tab_no == 3) {
            results_btn.setTextColor(getResources().getColor(R.color.enabled_tab_text_color));
            results_btn.setBackgroundColor(getResources().getColor(R.color.enabled_tab_color_new));

            results_bar.setBackgroundColor(getResources().getColor(R.color.enabled_tab_text_color_new));
        }
    }

    /**
     * Builds the content for tab_no. Any exception, including the deliberate no-network ones, ends
     * in the catch at the bottom, which shows its message as a toast. Nothing is rethrown to the
     * caller.
     */
    private void displayReport() {
        try {
            // getContext and getActivity need the fragment to be attached; this is called from
            // onCreateView and from click handlers.
            LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // clear report container and add according components
            report_container.removeAllViews();
            if (tab_no == 1) {
                // Tab 1: attendance. The view is inflated without a parent and added to
                // report_container below.
                attendance_report_view = layoutInflater.inflate(R.layout.report_student_attendance, null);

                // find components
                Typeface text_font = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");
                final TextView month_spinner = (TextView) attendance_report_view.findViewById(R.id.month_spinner);
                final TextView from_tv = (TextView) attendance_report_view.findViewById(R.id.from_tv);
                final TextView to_tv = (TextView) attendance_report_view.findViewById(R.id.to_tv);
                ImageView bar_chart = (ImageView) attendance_report_view.findViewById(R.id.bar_chart);

                // Added before the listeners and before the first request, so the empty layout is
                // already visible if the network check further down throws.
                report_container.addView(attendance_report_view);

                // find radiobuttons
                final RadioButton overall_rbtn = (RadioButton) attendance_report_view.findViewById(R.id.overall_rbtn);
                final RadioButton month_rbtn = (RadioButton) attendance_report_view.findViewById(R.id.month_rbtn);
                final RadioButton date_range_rbtn = (RadioButton) attendance_report_view.findViewById(R.id.date_range_rbtn);


                overall_rbtn.setTypeface(text_font);
                month_rbtn.setTypeface(text_font);
                date_range_rbtn.setTypeface(text_font);
                from_tv.setTypeface(text_font);
                to_tv.setTypeface(text_font);

                // find headers
                TextView present_h = (TextView) attendance_report_view.findViewById(R.id.present_header);
                TextView absent_h = (TextView) attendance_report_view.findViewById(R.id.absent_header);
                TextView late_h = (TextView) attendance_report_view.findViewById(R.id.late_header);
                TextView half_day_h = (TextView) attendance_report_view.findViewById(R.id.half_day_header);


                present_h.setTypeface(text_font);
                absent_h.setTypeface(text_font);
                late_h.setTypeface(text_font);
                half_day_h.setTypeface(text_font);

                // set default text
                days_count = (TextView) attendance_report_view.findViewById(R.id.days_count);
                final TextView from_date = (TextView) attendance_report_view.findViewById(R.id.from_date);
                // The default range is the current month. Both dates are shown as "/"-separated
                // day/month/year text, which getDateFromString and getDateForSQL parse using the
                // "/" separator.
                from_date.setText(DateUtility.getFirstDayOfMonth());
                from_date.setTypeface(text_font);
                final TextView to_date = (TextView) attendance_report_view.findViewById(R.id.to_date);
                to_date.setText(DateUtility.getLastDayOfMonth());
                to_date.setTypeface(text_font);

                final LinearLayout date_range_content = (LinearLayout) attendance_report_view.findViewById(R.id.date_range_content);
                final LinearLayout month_content = (LinearLayout) attendance_report_view.findViewById(R.id.month_content);
                pie_chart = (LinearLayout) attendance_report_view.findViewById(R.id.pie_chart);

                // The month array is indexed with month - 1 and with the picker position, so it
                // must hold the months in calendar order starting from the first.
                final String[] months = getContext().getResources().getStringArray(R.array.month_array);
                // Recomputed on every render of tab 1, so a month picked earlier resets to the
                // current month when the tab is shown again.
                month = new Date().getMonth() + 1;
                month_spinner.setText("Selected Month : " + months[month - 1]);
                month_spinner.setTypeface(text_font);
                // Both option panels start hidden; the first request below uses the overall mode,
                // which needs neither panel.
                date_range_content.setVisibility(View.GONE);
                month_content.setVisibility(View.GONE);

                // register events
                month_spinner.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The month picker is a title-less dialog listing the month names. The
                        // same dialog layout is reused later for the subject and exam type
                        // pickers.
                        Dialog d = new Dialog(getContext());
                        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        d.setContentView(R.layout.dialog_month_picker);
                        TextView title_tv = (TextView) d.findViewById(R.id.title_tv);
                        title_tv.setText("Select Month");
                        title_tv.setTypeface(text_font);
                        final ListView months_lv = (ListView) d.findViewById(R.id.month_lv);

                        months_lv.setAdapter(new ArrayAdapter(getContext(), R.layout.dialog_month_picker_text, months));
                        d.show();
                        months_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                try {
                                    month_spinner.setText("Selected Month : " + months[position]);
                                    month_spinner.setTypeface(text_font);
                                    // The row position is zero-based. For example, the third row
                                    // gives position 2, so month becomes 3 and is sent as
                                    // "&month=3".
                                    month = position + 1;
                                    d.dismiss();
                                    // Picking a month reloads straight away in mode "2". The
                                    // picker lives in month_content, which is only visible while
                                    // the month option is selected.
                                    new AttendanceReportLoader().execute("2", "" + month);
                                } catch (Exception e) {
                                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        // Lets the dialog be closed with back or an outside tap without choosing a
                        // month.
                        d.setCancelable(true);
                    }
                });
                // overall attendance
                overall_rbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Checked states are set by hand on all three buttons, which keeps exactly
                        // one option checked. Only the panel for the chosen option is made
                        // visible.
                        overall_rbtn.setChecked(true);
                        month_rbtn.setChecked(false);
                        date_range_rbtn.setChecked(false);
                        month_content.setVisibility(View.GONE);
                        date_range_content.setVisibility(View.GONE);

                        // Mode "1" takes no further parameters and requests the child's attendance
                        // over the whole record.
                        new AttendanceReportLoader().execute("1");
                    }
                });
                // month attendance
                month_rbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        overall_rbtn.setChecked(false);
                        month_rbtn.setChecked(true);
                        date_range_rbtn.setChecked(false);
                        month_content.setVisibility(View.VISIBLE);
                        date_range_content.setVisibility(View.GONE);

                        // Mode "2" sends the month field, which is either the current month or the
                        // last one picked.
                        new AttendanceReportLoader().execute("2", "" + month);
                    }
                });
                // date range attendance
                date_range_rbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        overall_rbtn.setChecked(false);
                        month_rbtn.setChecked(false);
                        date_range_rbtn.setChecked(true);
                        month_content.setVisibility(View.GONE);
                        date_range_content.setVisibility(View.VISIBLE);

                        // Mode "3" converts both displayed dates with getDateForSQL before sending
                        // them as fromdate and todate.
                        new AttendanceReportLoader().execute("3", DateUtility.getDateForSQL(from_date.getText().toString(), "/"), DateUtility.getDateForSQL(to_date.getText().toString(), "/"));

                    }
                });
                // from date
                from_date.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Process to get Current Date
                        final Calendar c = Calendar.getInstance();
                        int mYear = c.get(Calendar.YEAR);
                        int mMonth = c.get(Calendar.MONTH);
                        int mDay = c.get(Calendar.DAY_OF_MONTH);

                        // Launch Date Picker Dialog
                        DatePickerDialog dpd = new DatePickerDialog(getContext(),
                                new DatePickerDialog.OnDateSetListener() {

                                    @Override
                                    public void onDateSet(DatePicker view, int year,
                                                          int monthOfYear, int dayOfMonth) {
                                        // monthOfYear is zero-based, so 1 is added to match the
                                        // day/month/year text. The comparison uses epoch
                                        // milliseconds and allows equal dates. Only a valid choice
                                        // updates the text and reloads; otherwise the old date
                                        // stays and a toast is shown.
                                        Date date_f = DateUtility.getDateFromString(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year, "/");
                                        Date date_t = DateUtility.getDateFromString(to_date.getText().toString(), "/");
                                        if (date_f.getTime() <= date_t.getTime()) {
                                            from_date.setText(dayOfMonth + "/"
                                                    + (monthOfYear + 1) + "/" + year);
                                            from_date.setTypeface(text_font);
                                            new AttendanceReportLoader().execute("3", DateUtility.getDateForSQL(from_date.getText().toString(), "/"), DateUtility.getDateForSQL(to_date.getText().toString(), "/"));
                                        } else {
                                            Toast.makeText(getContext(), "'From date' can not be after 'to date'", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }, mYear, mMonth, mDay);
                        dpd.show();
                    }
                });
                // to date
                to_date.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Process to get Current Date
                        final Calendar c = Calendar.getInstance();
                        int mYear = c.get(Calendar.YEAR);
                        int mMonth = c.get(Calendar.MONTH);
                        int mDay = c.get(Calendar.DAY_OF_MONTH);
                        // Launch Date Picker Dialog
                        DatePickerDialog dpd = new DatePickerDialog(getContext(),
                                new DatePickerDialog.OnDateSetListener() {

                                    @Override
                                    public void onDateSet(DatePicker view, int year,
                                                          int monthOfYear, int dayOfMonth) {
                                        // Mirrors the from-date check: the new to-date must be on
                                        // or after the current from-date, and equal dates are
                                        // allowed.
                                        Date date_f = DateUtility.getDateFromString(from_date.getText().toString(), "/");
                                        Date date_t = DateUtility.getDateFromString(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year, "/");
                                        if (date_t.getTime() >= date_f.getTime()) {
                                            to_date.setText(dayOfMonth + "/"
                                                    + (monthOfYear + 1) + "/" + year);
                                            to_date.setTypeface(text_font);
                                            new AttendanceReportLoader().execute("3", DateUtility.getDateForSQL(from_date.getText().toString(), "/"), DateUtility.getDateForSQL(to_date.getText().toString(), "/"));
                                        } else {
                                            Toast.makeText(getContext(), "'To date' can not be before 'from date'", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }, mYear, mMonth, mDay);
                        dpd.show();
                    }
                });
                // The chart button starts hidden. Its listener reads the selected child at tap
                // time and passes that child's std_div_roll_id, name and roll number to
                // StudentAttendanceCharts.
                bar_chart.setVisibility(View.GONE);
                bar_chart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(getContext(), StudentAttendanceCharts.class);
                        i.putExtra("std_div_roll_id", ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_roll_id());
                        i.putExtra("student_name", ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStudent_name());
                        i.putExtra("roll_no", ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getRoll_no());
                        startActivity(i);
                    }
                });

                // The first attendance load always uses the overall mode. Without a network, the
                // thrown exception becomes a toast and the layout stays without a chart.
                if (NetworkDetails.isNetworkAvailable(getContext())) {
                    // get attendance data
                    new AttendanceReportLoader().execute("1");
                } else {
                    throw new Exception(getContext().getResources().getString(R.string.no_working_internet_msg));
                }
            } else if (tab_no == 2) {
                // remarks report
                if (subject_lists.size() == 0) {
                    if (NetworkDetails.isNetworkAvailable(getContext())) {
                        // Must be read before SubjectLoader starts, because that task's
                        // doInBackground reads academic_yearid.
                        academic_yearid = sPref.getInt("Academic_year_id", 0);
                        url = SchoolHelper.parent_api_path + getResources().getString(R.string.api_ptmyclass) + getResources().getString(R.string.myclass_get_class_subject_teacher_with_academics_url);
                        new SubjectLoader().execute(url);
                    } else {
                        throw new Exception(getContext().getResources().getString(R.string.no_working_internet_msg));
                    }
                }
                // remarks
                Typeface text_font = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");

                remarks_report_view = layoutInflater.inflate(R.layout.student_remark_report, null);

                final TextView subject_tv = (TextView) remarks_report_view.findViewById(R.id.subject_tv);
                final RecyclerView remarks_rcv = (RecyclerView) remarks_report_view.findViewById(R.id.remarks_rcv);

                subject_tv.setTypeface(text_font, Typeface.BOLD);

                // setHasFixedSize tells the RecyclerView that its own size does not depend on the
                // adapter contents.
                remarks_rcv.setHasFixedSize(true);
                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(
                        getContext(), LinearLayoutManager.VERTICAL, false);
                remarks_rcv.setLayoutManager(layoutManager);


                // register events
                subject_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The subject dialog binds subject_lists as it is when the dialog opens.
                        // If SubjectLoader has not finished yet, the dialog shows an empty list.
                        Dialog d = new Dialog(getContext());
                        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        d.setContentView(R.layout.dialog_month_picker);
                        TextView title_tv = (TextView) d.findViewById(R.id.title_tv);
                        title_tv.setText("Select Subject");
                        title_tv.setTypeface(text_font);
                        final ListView subjects_lv = (ListView) d.findViewById(R.id.month_lv);

                        // ArrayAdapter shows each MySubjectData through its toString().
                        subjects_lv.setAdapter(new ArrayAdapter(getContext(), R.layout.dialog_month_picker_text, subject_lists));
                        d.show();
                        subjects_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                                try {
                                    subject_tv.setText(subject_lists.get(position).getSubject_name());
                                    subject_tv.setTypeface(text_font);
                                    d.dismiss();
                                    // remove previous adapter
                                    remarks_rcv.setAdapter(null);
                                    String url = SchoolHelper.parent_api_path + getResources().getString(R.string.api_ptremark) + getResources().getString(R.string.api_remark_student_with_academics_url);
                                    if (NetworkDetails.isNetworkAvailable(getContext())) {
                                        // Same flow as the named loaders below. The parameters are
                                        // the remark URL and the chosen subject id, which is "0"
                                        // for the Class Remark entry.
                                        new AsyncTask<String, Void, String>() {
                                            // Progress dialog created in the task's initializer,
                                            // on the UI thread, because the task is built inside
                                            // the click handler.
                                            Dialog dialog = new SchoolStuffDialog(getContext());

                                            @Override
                                            protected void onPreExecute() {
                                                dialog.show();
                                                // When the progress dialog is dismissed, for example
                                                // with back, the task is cancelled. AsyncTask then
                                                // calls onCancelled instead of onPostExecute.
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
                                                HttpClient client = new DefaultHttpClient();
                                                try {

                                                    HttpGet request = new HttpGet();
                                                    // Adds the subject id, the selected child's
                                                    // std_div_roll_id and academic_yearid. The parameter
                                                    // names come from the RemarkShowData constants, and
                                                    // the values are appended as they are.
                                                    urls[0] = urls[0] + "?" + RemarkShowData.sub_id_params + "=" + urls[1] + "&" + RemarkShowData.std_div_roll_id_params + "=" + ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_roll_id() + "&" + RemarkShowData.academic_yearid + "=" + academic_yearid;
                                                    request.setURI(new URI(urls[0]));
                                                    Log.e("Remarks", " " + urls[0]);
                                                    HttpResponse response = client.execute(request);
                                                    // Reads the body line by line. readLine strips the
                                                    // line breaks, so the lines are joined without
                                                    // separators, which still parses as JSON.
                                                    BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));

                                                    String line = "";
                                                    while ((line = in.readLine()) != null) {
                                                        sb.append(line);
                                                    }
                                                    in.close();
                                                } catch (Exception e) {
                                                    System.out.println(e.getCause());
                                                } finally {
                                                    // Each call creates its own client, so shutting its
                                                    // connection manager down here releases that call's
                                                    // connections.
                                                    client.getConnectionManager().shutdown();
                                                    return sb.toString();
                                                }
                                            }

                                            // on post execute
                                            @Override
                                            protected void onPostExecute(String s) {
                                                // Stops before any UI work if the fragment has been
                                                // detached, because getContext would then be null.
                                                if (!isAdded())
                                                    return;
                                                try {
                                                    super.onPostExecute(s);
                                                    ArrayList<RemarkShowData> remarkShowDatas = new ArrayList<>();
                                                    JSONArray jsonArray = new JSONArray(s);
                                                    // An empty array is turned into an exception, so the
                                                    // catch below shows "No Remark Assigned." as a
                                                    // toast.
                                                    if (jsonArray.length() == 0) {
                                                        throw new Exception("No Remark Assigned.");
                                                    }
                                                    for (int i = 0; i < jsonArray.length(); i++) {
                                                        RemarkShowData remark_show_data = new RemarkShowData();
                                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                                        // Remark text arrives URL-encoded, so "+" and "%20"
                                                        // become spaces, for example. The date is stored as
                                                        // received.
                                                        remark_show_data.setRemarks(URLDecoder.decode(jsonObject.optString("Remark").toString()));
                                                        remark_show_data.setDate(jsonObject.optString("RemarkDate").toString());
                                                        remarkShowDatas.add(remark_show_data);
                                                    }
                                                    RecyclerView.Adapter<RemarksShowAdapter.ViewHolder> adapter = new RemarksShowAdapter(getContext(), remarkShowDatas);
                                                    remarks_rcv.setAdapter(adapter);
                                                } catch (JSONException e) {
                                                    // A JSONException, which an empty body from a failed
                                                    // request also causes, is reported with the
                                                    // no-internet message.
                                                    Toast.makeText(getContext(), getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
                                                } catch (Exception e) {
                                                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                                                }
                                                // Runs after success or either catch, so the
                                                // progress dialog always closes once a result
                                                // arrives.
                                                dialog.dismiss();
                                            }
                                        }.execute(url, subject_lists.get(position).getSubject_id());
                                    } else {
                                        throw new Exception(getContext().getResources().getString(R.string.no_working_internet_msg));
                                    }
                                } catch (Exception e) {
                                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        d.setCancelable(true);
                    }
                });
                // Added only after the listeners are wired, so it may appear before the subject
                // list finishes loading.
                report_container.addView(remarks_report_view);
            } else if (tab_no == 3) {
                // results report

                if (exam_type_list.size() == 0) {
                    if (NetworkDetails.isNetworkAvailable(getContext()) == false) {
                        throw new Exception(getContext().getResources().getString(R.string.no_working_internet_msg));
                    }
                    new ExamTypeLoader().execute(SchoolHelper.parent_api_path + getResources().getString(R.string.api_ptreport) + getResources().getString(R.string.report_get_exam_types_url));
                }

                // Reassigns the shared pie_chart to this layout, so the next loadExamReport draws
                // here.
                results_report_view = layoutInflater.inflate(R.layout.student_result_report, null);
                exam_type_tv = (TextView) results_report_view.findViewById(R.id.exam_type_tv);
                pie_chart = (LinearLayout) results_report_view.findViewById(R.id.pie_chart);
                exam_type_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Dialog d = new Dialog(getContext());
                        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        d.setContentView(R.layout.dialog_month_picker);
                        TextView title_tv = (TextView) d.findViewById(R.id.title_tv);
                        title_tv.setText("Select Exam Type");

                        final ListView exam_type_lv = (ListView) d.findViewById(R.id.month_lv);

                        // The exam type dialog reads exam_type_list at open time and shows each
                        // ExamTypesData through its toString().
                        exam_type_lv.setAdapter(new ArrayAdapter(getContext(), R.layout.dialog_month_picker_text, exam_type_list));
                        d.show();
                        exam_type_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                try {
                                    // Set before the request; loadExamReport's summary dialog
                                    // later reuses this text as its title.
                                    exam_type_tv.setText(exam_type_list.get(position).getExamType());
                                    d.dismiss();
                                    // Results come from the teacher API path, unlike this screen's
                                    // other requests. This overwrites the shared url field.
                                    url = SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_exams) + getResources().getString(R.string.exam_get_student_marks_new_url);
                                    if (NetworkDetails.isNetworkAvailable(getContext()) == false) {
                                        throw new Exception(getContext().getResources().getString(R.string.no_working_internet_msg));
                                    } else {
                                        // The picked type's id becomes the examtypeId query
                                        // parameter.
                                        new ResultsReportLoader().execute(url, exam_type_list.get(position).getExamTypeId());
                                    }
                                } catch (Exception e) {
                                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        d.setCancelable(true);
                    }
                });
                // Added after the listener is attached; the chart stays empty until an exam type
                // is picked.
                report_container.addView(results_report_view);
            }
        }catch (Exception e){
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fills subject_lists from a JSON array of objects with the keys SubjectId and Subject. The
     * loop starts at -1 to add the synthetic "Class Remark" entry with id "0" first. For example,
     * two subjects from the server give three entries: Class Remark, then the two in server order.
     * An empty array adds nothing, not even Class Remark. Entries are appended without clearing,
     * but the loader only runs while the list is empty.
     */
    private void loadSubjects(String response) {
        try {
            JSONArray jsonArray = new JSONArray(response);
            if (jsonArray.length() > 0) {
                for (int i = -1; i < jsonArray.length(); i++) {
                    if (i == -1) {
                        MySubjectData mySubjectData = new MySubjectData();
                        mySubjectData.setSubject_id("0");
                        mySubjectData.setSubject_name("Class Remark");
                        subject_lists.add(mySubjectData);
                    } else if (i >= 0) {
                        MySubjectData mySubjectData = new MySubjectData();
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        mySubjectData.setSubject_id(jsonObject.optString("SubjectId").toString());
                        mySubjectData.setSubject_name(jsonObject.optString("Subject").toString());
                        subject_lists.add(mySubjectData);
                    }
                }
            }
        } catch (JSONException e) {
            // A body that is not a JSON array, including the empty string from a failed request,
            // shows the no-internet message.
            Toast.makeText(getContext(), getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Adds one ExamTypesData per array element, using the keys examtype and examtypeId; missing
     * keys become empty strings through optString. If the list is still empty after parsing,
     * including on an empty array, "No Record Found" is shown.
     */
    private void loadExamType(String response) {
        try {
            JSONArray jsonArray = new JSONArray(response);
            for (int i = 0; i < jsonArray.length(); i++) {
                ExamTypesData exam_type_data = new ExamTypesData();
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                exam_type_data.setExamType(jsonObject.optString("examtype").toString());
                exam_type_data.setExamTypeId(jsonObject.optString("examtypeId").toString());
                exam_type_list.add(exam_type_data);
            }
            if (exam_type_list.size() == 0) {
                Toast.makeText(getActivity(), "No Record Found", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            // Non-JSON input, such as the empty string from a failed request, shows the
            // no-internet message and leaves the list empty.
            Toast.makeText(getContext(), getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Turns the attendance JSON object into a four-slice pie chart in pie_chart and sets the
     * school-days label. The chart host is cleared first, so repeated loads replace the chart
     * rather than stacking new ones.
     */
    private void loadReports(String s) {
        try {
            pie_chart.removeAllViews();
            Typeface text_font = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");
            JSONObject jsonObject = new JSONObject(s);
            // Cleared up front so that an old count does not stay visible after a load with no
            // data or a failed parse.
            days_count.setText("");
            // NoOfDays is compared as a string, and "0" means no data. A missing key gives an
            // empty string, which passes this test; the getDouble calls below then throw a
            // JSONException, shown as the no-internet toast.
            if (!jsonObject.optString("NoOfDays").toString().equalsIgnoreCase("0")) {
                days_count.setText("Total School Days :" + jsonObject.optString("NoOfDays").toString());
                days_count.setTypeface(text_font);

                // The percentages set the slice sizes and the counts go into the labels. For
                // example, P 18 with P_Percent 90 gives a slice labelled "18 Present" with a size
                // of 90.
                double p_per = jsonObject.getDouble("P_Percent");
                double a_per = jsonObject.getDouble("A_Percent");
                double l_per = jsonObject.getDouble("L_Percent");
                double h_per = jsonObject.getDouble("HD_Percent");

                int p = jsonObject.getInt("P");
                int a = jsonObject.getInt("A");
                int l = jsonObject.getInt("L");
                int h = jsonObject.getInt("HD");

                // The series starts empty when the chart view is created; slices are added
                // afterwards, and a repaint follows each one.
                mSeries = new CategorySeries("");
                mRenderer = new DefaultRenderer();

                mRenderer.setApplyBackgroundColor(false);
                mRenderer.setLabelsTextSize(16);
                mRenderer.setLegendHeight(0);
                mRenderer.setLabelsColor(Color.parseColor("#359E9D"));
                mRenderer.setAntialiasing(true);
                mRenderer.setZoomEnabled(true);
                mRenderer.setShowLegend(false);
                mChartView = ChartFactory.getPieChartView(getContext(), mSeries, mRenderer);

                // Each series add is followed by its own renderer because the chart matches slices
                // to renderers by index. Keep the present, absent, late, half day order in both,
                // or the colours shift to the wrong slices.
                mSeries.add(p + " Present", p_per);
                SimpleSeriesRenderer renderer1 = new SimpleSeriesRenderer();
                renderer1.setColor(getContext().getResources().getColor(R.color.color_atten_present));
                mRenderer.addSeriesRenderer(renderer1);
                mChartView.repaint();

                mSeries.add(a + " Absent", a_per);
                SimpleSeriesRenderer renderer2 = new SimpleSeriesRenderer();
                renderer2.setColor(getContext().getResources().getColor(R.color.color_atten_absent));
                mRenderer.addSeriesRenderer(renderer2);
                mChartView.repaint();

                mSeries.add(l + " Late", l_per);
                SimpleSeriesRenderer renderer3 = new SimpleSeriesRenderer();
                renderer3.setColor(getContext().getResources().getColor(R.color.color_atten_late));
                mRenderer.addSeriesRenderer(renderer3);
                mChartView.repaint();

                mSeries.add(h + " Half Day", h_per);
                SimpleSeriesRenderer renderer4 = new SimpleSeriesRenderer();
                renderer4.setColor(getContext().getResources().getColor(R.color.color_atten_halfday));
                mRenderer.addSeriesRenderer(renderer4);
                mChartView.repaint();

                // The chart is added only after all four slices exist, and it fills the host.
                pie_chart.addView(mChartView, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT));
            } else {
                Toast.makeText(getContext(), "No reports found.", Toast.LENGTH_SHORT).show();
                days_count.setText("");
            }

        } catch (JSONException e) {

            Toast.makeText(getContext(), getContext().getResources().getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();

        } catch (Exception e) {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Turns the exam result JSON into the overall totals, the per-subject list and a pie chart
     * with one slice per subject. The chart host is cleared first, so a later failure leaves it
     * empty rather than showing the previous exam.
     */
    private void loadExamReport(String s) {
        try {
            pie_chart.removeAllViews();
            JSONObject root_object = new JSONObject(s);
            // Only the string "1" under the key "Publised" counts as published. Anything else
            // throws an exception whose message is shown as a toast.
            boolean published = (root_object.optString("Publised").equalsIgnoreCase("1") ? true : false);
            if (published == false) {
                throw new Exception("Result is not yet published");
            }
            total_marks = root_object.optString("TotalMarks");
            // The total obtained is rounded to a whole number; for example, "179.6" becomes 180
            // and is stored as "180". A missing or non-numeric value throws NumberFormatException,
            // which the generic catch shows as a toast.
            total_marks_obtained = String.valueOf(Math.round(Float.parseFloat(root_object.optString("MarksObtain"))));
            total_per = root_object.optString("Percentage");
            grade = root_object.optString("Grade");
            // A missing SubjectArrays key throws JSONException, which is reported as "No reports
            // found".
            JSONArray jsonArray = root_object.getJSONArray("SubjectArrays");
            studentResultReportDatas = new ArrayList<>();
            if (jsonArray.length() > 0) {

                for (int i = 0; i < jsonArray.length(); i++) {
                    StudentResultReportData studentResultReportData = new StudentResultReportData();
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    studentResultReportData.setSubject_name(jsonObject.optString("SubjectName"));
                    studentResultReportData.setGrade(jsonObject.optString("Grade"));
                    studentResultReportData.setMax_marks(jsonObject.optString("TotalMarks"));

                    // Subject marks go through getRoundedValue, and the result is later parsed as
                    // a float for the slice size.
                    studentResultReportData.setMarks_obtained(DateUtility.getRoundedValue(jsonObject.optString("MarksObtain")));
                    studentResultReportData.setPer(jsonObject.optString("Percentage"));
                    studentResultReportDatas.add(studentResultReportData);
                }
                mSeries = new CategorySeries("");
                mRenderer = new DefaultRenderer();

                mRenderer.setApplyBackgroundColor(false);
                mRenderer.setLabelsTextSize(16);

                mRenderer.setLabelsColor(getResources().getColor(R.color.colorPrimaryDark));
                mRenderer.setAntialiasing(true);
                mRenderer.setZoomEnabled(true);
                mRenderer.setShowLegend(false);
                mRenderer.setFitLegend(true);
                mRenderer.setClickEnabled(true);
                mRenderer.setLegendTextSize(25);
                mRenderer.setChartTitleTextSize(20);

                mChartView = ChartFactory.getPieChartView(getContext(), mSeries, mRenderer);

                for (int i = 0; i < studentResultReportDatas.size(); i++) {

                    // Each slice value is the subject's share of the rounded total obtained, as a
                    // whole percent. For example, 45 marks out of a total obtained of 180 gives
                    // Math.round(4500 / 180.0) = 25. The label takes the form "SubjectName : B
                    // Grade".
                    mSeries.add(studentResultReportDatas.get(i).getSubject_name() + " : " + studentResultReportDatas.get(i).getGrade() + " Grade", Math.round(Float.parseFloat(studentResultReportDatas.get(i).getMarks_obtained()) * 100 / Math.round(Float.parseFloat(total_marks_obtained))));
                    SimpleSeriesRenderer renderer = new SimpleSeriesRenderer();
                    // Each slice gets a random opaque colour, so the colours differ between loads
                    // and can repeat or look alike.
                    Random rnd = new Random();
                    int color = Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
                    renderer.setColor(color);
                    mRenderer.addSeriesRenderer(renderer);
                    mChartView.repaint();
                }
                // Tapping the chart opens a summary built from the fields at tap time: totals,
                // grade, percentage and a list of subject rows from
                // ReportStudentResultSummaryAdapter.
                mChartView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (studentResultReportDatas != null) {
                            if (studentResultReportDatas.size() != 0) {
                                Dialog d = new Dialog(getContext());
                                d.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                d.setContentView(R.layout.report_student_result_summary_dialog);
                                TextView title_tv = (TextView) d.findViewById(R.id.title_tv);
                                TextView total_marks_tv = (TextView) d.findViewById(R.id.total_marks);
                                TextView grade_tv = (TextView) d.findViewById(R.id.grade);
                                TextView total_per_tv = (TextView) d.findViewById(R.id.total_per);
                                RecyclerView grade_rcv = (RecyclerView) d.findViewById(R.id.grade_rcv);
                                title_tv.setText(exam_type_tv.getText().toString() + " Result Summary");
                                // Shown as obtained over maximum, for example "180/250", from the
                                // values stored by the last load.
                                total_marks_tv.setText(total_marks_obtained + "/" + total_marks);
                                grade_tv.setText(grade);
                                total_per_tv.setText(total_per + "%");
                                d.show();
                                grade_rcv.setHasFixedSize(true);
                                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(
                                        getContext(), LinearLayoutManager.VERTICAL, false);
                                grade_rcv.setLayoutManager(layoutManager);

                                RecyclerView.Adapter<ReportStudentResultSummaryAdapter.ViewHolder> adapter = new ReportStudentResultSummaryAdapter(getContext(), studentResultReportDatas);
                                grade_rcv.setAdapter(adapter);
                                d.setCancelable(true);
                            }
                        }
                    }
                });
                // The chart is attached only when at least one subject row exists.
                pie_chart.addView(mChartView, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT));
            } else {
                // An empty SubjectArrays leaves the host cleared and shows a toast. The totals
                // fields were still updated above.
                Toast.makeText(getContext(), "No reports found", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            Toast.makeText(getContext(), "No reports found", Toast.LENGTH_SHORT).show();

        } catch (Exception e) {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches attendance for the selected child. Parameter 0 is the mode: "1" overall, "2" one
     * month with the month in parameter 1, "3" a date range with the from and to dates in
     * parameters 1 and 2.
     */
    private class AttendanceReportLoader extends AsyncTask<String, Void, String> {

        /**
         * Created when the task is constructed on the UI thread, so the fragment must be attached
         * at that point.
         */
        private Dialog dialog = new SchoolStuffDialog(getContext());

        @Override
        protected void onPreExecute() {
            dialog.show();
            // Dismissing the progress dialog cancels the task, so a dismissed load never reaches
            // loadReports.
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
            HttpClient client = new DefaultHttpClient();
            try {

                HttpGet request = new HttpGet();

                String url = null;

                // All three modes share the same endpoint and the StdDivRollId parameter, and
                // differ only in the extra parameters they add.
                if (urls[0].equalsIgnoreCase("1")) {
                    url = SchoolHelper.parent_api_path + getContext().getResources().getString(R.string.api_ptreport) + getContext().getResources().getString(R.string.report_attendance_student_url);
                    url = url + "?StdDivRollId=" + ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_roll_id();
                } else if (urls[0].equalsIgnoreCase("2")) {
                    url = SchoolHelper.parent_api_path + getContext().getResources().getString(R.string.api_ptreport) + getContext().getResources().getString(R.string.report_attendance_student_url);
                    url = url + "?StdDivRollId=" + ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_roll_id();
                    url = url + "&month=" + urls[1];
                } else if (urls[0].equalsIgnoreCase("3")) {
                    url = SchoolHelper.parent_api_path + getContext().getResources().getString(R.string.api_ptreport) +
                            getContext().getResources().getString(R.string.report_attendance_student_url);
                    url = url + "?StdDivRollId=" + ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_roll_id();
                    url = url + "&fromdate=" + urls[1];
                    url = url + "&todate=" + urls[2];
                }

                // With any other mode code, url stays null and the URI constructor throws. The
                // catch then leads to an empty result, which loadReports reports as a JSON
                // failure.
                request.setURI(new URI(url));
                SchoolStuff.log("attreport", "" + url);
                Log.e("attreport", " " + url);
                HttpResponse response = client.execute(request);
                BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));

                String line = "";
                while ((line = in.readLine()) != null) {
                    sb.append(line);
                }
                in.close();
            } catch (Exception e) {
                System.out.println(e.getCause());
            } finally {
                client.getConnectionManager().shutdown();
                return sb.toString();
            }
        }

        // on post execute
        @Override
        protected void onPostExecute(String s) {
            // Skips the UI update once the fragment is detached, because loadReports uses
            // getContext and the view fields.
            if (!isAdded())
                return;
            super.onPostExecute(s);
            // The dialog is dismissed before parsing, so the progress indicator closes even if
            // loadReports fails.
            dialog.dismiss();
            loadReports(s);
        }
    }

    /**
     * Fetches the subjects of the selected child's class for academic_yearid, which displayReport
     * reads from preferences before starting this task.
     */
    private class SubjectLoader extends AsyncTask<String, Void, String> {

        private Dialog dialog = new SchoolStuffDialog(getContext());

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
            HttpClient client = new DefaultHttpClient();
            try {

                HttpGet request = new HttpGet();
                // Adds StdDivId from the selected child and the academic year to the base URL
                // passed in parameter 0.
                urls[0] = urls[0] + "?StdDivId=" + ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_id();
                urls[0] = urls[0] + "&academic_yearid=" + academic_yearid;
                request.setURI(new URI(urls[0]));
                Log.e("subjects", " " + urls[0]);
                HttpResponse response = client.execute(request);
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
                client.getConnectionManager().shutdown();
                return sb.toString();
            }
        }

        // on post execute
        @Override
        protected void onPostExecute(String s) {
            // Skips parsing once the fragment is detached; subject_lists then stays empty, and the
            // next visit to tab 2 requests it again.
            if (!isAdded())
                return;
            super.onPostExecute(s);
            dialog.dismiss();
            loadSubjects(s);
        }
    }

    /**
     * Fetches the exam types for the selected child's standard and passes the body to
     * loadExamType.
     */
    private class ExamTypeLoader extends AsyncTask<String, Void, String> {

        private Dialog dialog = new SchoolStuffDialog(getContext());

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
            HttpClient client = new DefaultHttpClient();
            try {

                HttpGet request = new HttpGet();
                // The standardid value is the selected child's std id, read when the task runs.
                urls[0] = urls[0] + "?standardid=" + ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_id();
                Log.e("testloader", "" + urls[0]);
                request.setURI(new URI(urls[0]));
                HttpResponse response = client.execute(request);
                BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));

                String line = "";
                while ((line = in.readLine()) != null) {
                    sb.append(line);
                }
                in.close();
            } catch (Exception e) {
                System.out.println(e.getCause());
            } finally {
                client.getConnectionManager().shutdown();
                return sb.toString();
            }
        }

        // on post execute
        @Override
        protected void onPostExecute(String s) {
            // If the fragment has been detached, exam_type_list stays empty, so the next results
            // tab requests it again.
            if (!isAdded())
                return;
            super.onPostExecute(s);
            dialog.dismiss();
            loadExamType(s);
        }
    }

    /**
     * Fetches one exam's marks: parameter 0 is the base URL and parameter 1 is the exam type id.
     */
    private class ResultsReportLoader extends AsyncTask<String, Void, String> {

        private Dialog dialog = new SchoolStuffDialog(getContext());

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
            HttpClient client = new DefaultHttpClient();
            try {

                HttpGet request = new HttpGet();
                // The roll id comes from the child selected when the request runs, not from the
                // one selected when the exam type list was loaded.
                urls[0] = urls[0] + "?StandardDivRollId=" + ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_roll_id() + "&examtypeId=" + urls[1];
                Log.e("report", "" + urls[0]);
                request.setURI(new URI(urls[0]));
                HttpResponse response = client.execute(request);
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
                client.getConnectionManager().shutdown();
                return sb.toString();
            }
        }

        // on post execute
        @Override
        protected void onPostExecute(String s) {
            // Skips the chart update once the fragment is detached, because loadExamReport uses
            // getContext and pie_chart.
            if (!isAdded())
                return;
            super.onPostExecute(s);
            dialog.dismiss();
            loadExamReport(s);
        }
    }

}
