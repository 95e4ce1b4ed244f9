/*
 * Builds the teacher's home screen: tiles that swap the host activity's ViewPager to other
 * screens, today's timetable strip with previous/next stepping, a class-teacher attendance panel
 * with animated bars, unread counts and a rotating gallery. onCreateView binds views and
 * listeners, then chains background loads: the academic year (when none is stored), the timetable
 * (when the local database has none) and then the dashboard, each loader's onPostExecute starting
 * the next step. loadDashboardData stores the profile in SharedPreferences and rebuilds teacher
 * and teacherDashboardData, after which initTimeTable, classTeacher and initDashboard redraw, in
 * that order.
 */
package com.sellanex.abclittlepreschool.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.SchoolStuff;
import com.sellanex.abclittlepreschool.UpdateApp.ForceUpdateChecker;
import com.sellanex.abclittlepreschool.UpdateApp.SchoolStuffApp;
import com.sellanex.abclittlepreschool.activity.Fragment_Attendance_CTeacher;
import com.sellanex.abclittlepreschool.activity.Fragment_Attendance_Teacher;
import com.sellanex.abclittlepreschool.activity.MainActivityTeacher;
import com.sellanex.abclittlepreschool.adapter.ViewPagerAdapter;
import com.sellanex.abclittlepreschool.controls.SchoolStuffDialog;
import com.sellanex.abclittlepreschool.databaseHandlers.DbHandler;
import com.sellanex.abclittlepreschool.dlogic.ClassTeacherClassData;
import com.sellanex.abclittlepreschool.dlogic.GalleryData;
import com.sellanex.abclittlepreschool.dlogic.RemarkCount;
import com.sellanex.abclittlepreschool.dlogic.ReportAttendanceBarData;
import com.sellanex.abclittlepreschool.dlogic.Teacher;
import com.sellanex.abclittlepreschool.dlogic.TeacherDashboardData;
import com.sellanex.abclittlepreschool.dlogic.TimeTableData;
import com.sellanex.abclittlepreschool.ga.GoogleAnalytics;
import com.sellanex.abclittlepreschool.network.NetworkDetails;
import com.sellanex.abclittlepreschool.support.DateUtility;
import com.sellanex.abclittlepreschool.support.Helper;
import com.sellanex.abclittlepreschool.support.SchoolHelper;
import com.sellanex.abclittlepreschool.widgets.WidgetManager;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.text.SimpleDateFormat;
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
 * Implements ForceUpdateChecker.OnUpdateNeededListener so that the update check started in
 * onCreateView can call onUpdateNeeded with the store URL. The view fields are filled by
 * findComponents. The other fields carry state between the loaders, the class picker and the
 * attendance animation. The toolbar views belong to the activity, so every screen reached from
 * here depends on the visibility these listeners leave on them and on the "reload" broadcast they
 * send.
 */
public class Fragment_TeacherDashboard extends Fragment implements ForceUpdateChecker.OnUpdateNeededListener
{

    /**
     * Index into timeTableClasses of the lecture shown as current; -1 means there is none.
     * initTimeTable sets -1 when no lecture contains the present time, and refreshTimeTable then
     * shows the "School Day Ends" view. The previous and next buttons keep the index within 0 to
     * size-1 and leave -1 unchanged.
     */
    private int first_lecture_index = -1;
    private CardView profile_cardview;

    private LinearLayout timetabley_day_layout, timetable_published_layout, timetable_unpublished_layout, next_lect_lay;
    private TextView time_table_not_published, weekday_tv, timetable_txt;
    private SharedPreferences sPref;
    private SharedPreferences.Editor editor;
    private Button reports_icon;
    private Button remark_icon, ptconnect_icon, syllabus_icon, homework_icon, attendance_icon, exam_icon;
    private Button group_chat_icon, polls_icon, circular_icon, quiz_icon, fees_icon;
    private TextView syllabus_tv, homework_txt, remarks_txt, attendance_txt, current_lec;
    private TextView current_lecture_time, current_lecture_subject, class_name_tv, next_lec, current_subj, next_subj;
    private TextView group_txt, ptconnect_txt, circulars_txt, reports_txt, exams_txt, fees_tv;
    private TextView next_lecture_time, next_lecture_subject, polls_tv, homework_tv, quiz_tv, date_tv;
    /**
     * Set by loadAcademics from the server's academic year entry. The loaders instead send
     * academic_yearid, which is read back from the "Academic_year_id" preference and is 0 when no
     * year has been stored yet.
     */
    int Academic_year_id;
    String Academic_year_name;
    int academic_yearid;
    /**
     * Classes parsed from the "ClassTeacher" array of the latest dashboard response, in server
     * order. loadDashboardData creates a new list on each call and hands it to teacher, so
     * classTeacher's picker and its index follow this order.
     */
    ArrayList<ClassTeacherClassData> cdtd;
    private TextView class_name, toolbar_edit, toolbar_down, toolbar_std, toolbar_filter, toolbar_refresh;
    TextView toolbar_name, toolbar_title;
    private ImageView send_btn, previous_lec_img, next_lecture_img;
    private LinearLayout homework_layout, remarks_layout, syllabus_lay, polls_layout, quiz_lay, timetable_ll;
    private LinearLayout attendance_lay, ptc_lay, notices_lay, reports_layout, exam_layout, group_layout, select_class_ll;
    private Typeface font;
    private Date date;
    private LinearLayout toolbar_icon_layout;
    private String d1;
    private TextView gallery_name, month_name, total_present, total_absent, total_late, total_halfday, toolbar_date, student_count, class_icon, timetable_tv;
    private TextView present_per, absent_per, late_per, halfday_per, weekday_txt, week_day_txt, current_lecture_class, next_lecture_class, school_name_txt, school_end_day_tv;
    private LinearLayout assign_layout, gallery_ll, school_end_day_lay;
    private Teacher teacher;
    private TextView teacher_name_tv, toolbar_done, school_name_tv;
    private TextView message_count_tv, remark_count_tv, hw_count_tv;
    private ImageView imageView_round,next_img_btn,previous_img_btn;
    private DbHandler dbHandler;
    private DatePickerDialog datePickerDialog;
    private LinearLayout hw_stats_ll, message_stats_ll, remarks_stats_ll, date_attendance_ll, month_attendance_ll, teacher_profile;
    private ViewFlipper viewFlipper;
    /**
     * std_div_id is the standard-division id of the class shown in the attendance panel and
     * class_name_nw is that class's name. classTeacher sets both, to the first class or to the one
     * picked in the dialog, and initDashboard uses them to look up that class's attendance records
     * and counts.
     */
    private String std_div_id, class_name_nw, classteachercount, homeworkcount, remarkcount, messagereced;
    /**
     * Targets of the animation in initDashboard. The total_* values are today's whole counts from
     * the date record, and p_count to hd_count are the month's percentages rounded to whole
     * numbers.
     */
    private int total_student_count, total_p_count, total_a_count, total_l_count, total_hd_count, hw_count, remark_count, message_count;
    /**
     * Animated values, reset to 0 before each animation and raised by one per tick until each
     * passes its target. Because they are fields, a second animation started by a class pick runs
     * on the same values.
     */
    private int total_student_counter, total_p_counter, total_a_counter, total_l_counter, total_hd_counter;
    private int p_count, a_count, late_count, hd_count;
    private int p_counter, a_counter, l_counter, hd_counter, hw_counter, remark_counter, message_counter;
    /**
     * Holds everything parsed from the dashboard response, plus the current and next lecture
     * chosen by refreshTimeTable. loadDashboardData replaces it with a new instance, which drops
     * the lecture choice, so the timetable is recomputed right after.
     */
    private TeacherDashboardData teacherDashboardData;
    private ViewPagerAdapter adapter;
    private ViewPager viewPager;
    private Dialog App_update_dialog;
    private CardView cardView;
    private LinearLayout attendance_ll, class_teacher_title, next_lecture_ll;
    private View view_pipe;
    /**
     * Today's lectures from the local database, loaded by initTimeTable in the order
     * getTimeTableOfDay returns them. The stepping buttons and the next-lecture slot treat
     * neighbouring entries as consecutive lectures.
     */
    private ArrayList<TimeTableData> timeTableClasses;

    /**
     * Dashboard endpoint without its query string. It is built once in onCreateView and read by
     * loadAcademics and loadTimeTable. Both of those run only from loaders that finish after
     * onCreateView has set it.
     */
    private String url;

    public Fragment_TeacherDashboard()
    {
    }

    /**
     * Sets up the views and starts the load chain. sPref must be set before findComponents, which
     * reads it for the toolbar text, and initTimeTable needs the views that findComponents binds.
     * The timetable is drawn from the database right away, before any network result arrives. Any
     * exception here, including the deliberate one when offline, jumps straight to the toast, so
     * the update check at the end runs only after loading has started.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.fragment_teacher_new, container, false);
        try
        {

            GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_teacher_dashboard));

            sPref = getActivity().getSharedPreferences(getResources().getString(R.string.spref_name), Context.MODE_PRIVATE);
            editor = sPref.edit();

            // An empty holder, so that refreshTimeTable, called from initTimeTable just below, has
            // somewhere to keep the current and next lecture before the dashboard response
            // arrives.
            teacherDashboardData = new TeacherDashboardData();

            font = Typeface.createFromAsset(getContext().getAssets(), "AlexandriaFLF.ttf");
            date = new Date();
            dbHandler = new DbHandler(getActivity());
            teacher = new Teacher();

            // findComponents must come first: initTimeTable writes to weekday_tv and the timetable
            // layouts that findComponents binds.
            findComponents(v);
            initTimeTable();

            //--------------------Get Academic Year-------------------

            String url_new = SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_account) + getResources().getString(R.string.account_get_academics);

            school_name_txt.setText(SchoolHelper.school_name.toUpperCase());


            // Request date in year-month-day form. getYear counts from 1900 and getMonth from 0,
            // so both are shifted, and the integer addition happens before the string join. Month
            // and day are not zero-padded, so the ninth day of the third month ends in "-3-9".
            d1 = date.getYear() + 1900 + "-" + (date.getMonth() + 1) + "-" + date.getDate();


            url = SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_account)
                    + getResources().getString(R.string.account_get_dashboard_new);

            // Picks the first request. With no stored year id (0), GetAcademicYear runs and
            // loadAcademics continues the chain. With a stored id, the year is read back here and
            // the chain continues from the same timetable check that loadAcademics makes.
            if (NetworkDetails.isNetworkAvailable(getContext()))
            {
                if (sPref.getInt("Academic_year_id", 0) == 0)
                {
                    new GetAcademicYear().execute(url_new);
                } else
                {
                    academic_yearid = sPref.getInt("Academic_year_id", 0);

                    // With a timetable already in the database, the dashboard is requested at
                    // once. Otherwise TimeTableLoader fetches and stores the timetable, and
                    // loadTimeTable then starts DashBoardLoader itself, so when parsing succeeds
                    // the dashboard request follows in both branches.
                    boolean avail = new DbHandler(getContext()).isTimeTableAvailable();
                    if (avail == true)
                    {
                        String d1 = date.getYear() + 1900 + "-" + (date.getMonth() + 1) + "-" + date.getDate();
                            new DashBoardLoader().execute(url, d1);
                    } else
                    {
                        String url = SchoolHelper.teacher_api_path + getString(R.string.api_teacher_timetable_url)
                                + getString(R.string.get_timetable_master);
                            new TimeTableLoader().execute(url);
                    }
                }
            }
            else
            {
                // Thrown only to reach the catch below, which shows the message as a toast. The
                // update check after this block is therefore skipped when there is no network.
                throw new Exception(getResources().getString(R.string.no_working_internet_msg));
            }

            // A one-shot update check. The flag is set back to the false string and committed
            // before the check starts, so later creations of this view skip the check until the
            // flag is set true again.
            String check_update = sPref.getString("check_update", "");
            SchoolStuff.log("update", check_update);
            if (check_update.toString().equals(getResources().getString(R.string.bool_true))) {
                editor.putString("check_update", getResources().getString(R.string.bool_false));
                editor.commit();
                SchoolStuffApp app = new SchoolStuffApp();
                app.onCreate();
                // Registers this fragment as the listener, so onUpdateNeeded below opens the
                // update dialog when the checker reports that an update is needed.
                ForceUpdateChecker.with(getActivity()).onUpdateNeeded(this).check();
            }
        } catch (Exception e)
        {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }

        return v;
    }

    /**
     * Binds the fragment's own views from v and the shared toolbar views through getActivity(),
     * sets the starting toolbar state and attaches every tile listener. It needs the fragment
     * attached to an activity whose layout holds the toolbar ids, and sPref must already be set
     * because the toolbar standard text is read from it.
     */
    private void findComponents(View v)
    {

        // The toolbar widgets sit in the activity layout and are shared with the other screens.
        // The dashboard therefore sets its own visibility for each of them on every creation
        // instead of depending on what the previous screen left.
        assign_layout = (LinearLayout) getActivity().findViewById(R.id.toolbar_assign_layout);
        toolbar_icon_layout = (LinearLayout) getActivity().findViewById(R.id.toolbar_icons);
        toolbar_icon_layout.setVisibility(View.VISIBLE);
        assign_layout.setVisibility(View.GONE);


        toolbar_done = (TextView) getActivity().findViewById(R.id.toolbar_done);
        toolbar_done.setVisibility(View.GONE);
        // Two typefaces are loaded from assets: the icon font for the tile buttons and the toolbar
        // arrow, and textfont for the toolbar name and standard. textfont is final because the
        // name-setting block at the end of this method uses it.
        Typeface font_new = Typeface.createFromAsset(getActivity().getAssets(), "fontawesome-webfont.ttf");
        final Typeface textfont = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");
        toolbar_std = (TextView) getActivity().findViewById(R.id.toolbar_std);
        toolbar_down = (TextView) getActivity().findViewById(R.id.toolbar_down_arrow);
        toolbar_title = (TextView) getActivity().findViewById(R.id.toolbar_title);
        toolbar_name = (TextView) getActivity().findViewById(R.id.toolbar_title_name);
        view_pipe = (View) getActivity().findViewById(R.id.toolbar_pipe);
        toolbar_name.setVisibility(View.VISIBLE);
        toolbar_title.setVisibility(View.GONE);
        toolbar_name.setGravity(Gravity.CENTER);
        view_pipe.setVisibility(View.GONE);
        toolbar_down.setVisibility(View.GONE);
        toolbar_std.setVisibility(View.GONE);
        toolbar_std.setText(sPref.getString("ClsTchrStandard", "") + " " + sPref.getString("ClsTchrDivision", ""));
        toolbar_std.setTypeface(textfont);
        toolbar_down.setTypeface(font_new);
        toolbar_edit = (TextView) getActivity().findViewById(R.id.toolbar_edit);
        toolbar_edit.setVisibility(View.GONE);
        toolbar_filter = (TextView) getActivity().findViewById(R.id.toolbar_filter);
        send_btn = (ImageView) getActivity().findViewById(R.id.send_btn);
        toolbar_filter.setVisibility(View.GONE);
        send_btn.setVisibility(View.GONE);

        toolbar_refresh = (TextView) getActivity().findViewById(R.id.toolbar_refresh);
        viewPager = (ViewPager) getActivity().findViewById(R.id.pager);
        // Each tile listener builds a new ViewPagerAdapter and assigns it to the activity's
        // ViewPager. That assignment is how a tile replaces the visible screen with its single
        // page.
        adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());

        school_name_txt = (TextView) v.findViewById(R.id.school_name);
        timetable_txt = (TextView) v.findViewById(R.id.txt1);
        weekday_tv = (TextView) v.findViewById(R.id.weekday_tv);


        time_table_not_published = (TextView) v.findViewById(R.id.timetable_text);
        syllabus_icon = (Button) v.findViewById(R.id.syllabus_icon);
        polls_icon = (Button) v.findViewById(R.id.polls_icon);
        homework_icon = (Button) v.findViewById(R.id.hw_icon);
        remark_icon = (Button) v.findViewById(R.id.remark_icon);
        ptconnect_icon = (Button) v.findViewById(R.id.pt_icon);
        attendance_icon = (Button) v.findViewById(R.id.attendance_icon);
        reports_icon = (Button) v.findViewById(R.id.reports_icon);
        exam_icon = (Button) v.findViewById(R.id.exams_icon);
        group_chat_icon = (Button) v.findViewById(R.id.group_icon);
        circular_icon = (Button) v.findViewById(R.id.notice_icon);
        quiz_icon = (Button) v.findViewById(R.id.quiz_icon);

        homework_layout = (LinearLayout) v.findViewById(R.id.homework_lay);
        remarks_layout = (LinearLayout) v.findViewById(R.id.remark_lay);
        attendance_lay = (LinearLayout) v.findViewById(R.id.attendance);
        ptc_lay = (LinearLayout) v.findViewById(R.id.pt_lay);
        notices_lay = (LinearLayout) v.findViewById(R.id.notice_lay);
        exam_layout = (LinearLayout) v.findViewById(R.id.exams_lay);
        reports_layout = (LinearLayout) v.findViewById(R.id.reports_lay);
        syllabus_lay = (LinearLayout) v.findViewById(R.id.syllabus_layout);
        quiz_lay = (LinearLayout) v.findViewById(R.id.quiz_layout);
        polls_layout = (LinearLayout) v.findViewById(R.id.polls_lay);
        group_layout = (LinearLayout) v.findViewById(R.id.grp_lay);

        timetabley_day_layout = (LinearLayout) v.findViewById(R.id.timetable_day);
        timetable_published_layout = (LinearLayout) v.findViewById(R.id.timetable_published);
        timetable_unpublished_layout = (LinearLayout) v.findViewById(R.id.timetable_not_published);
        school_end_day_lay = (LinearLayout) v.findViewById(R.id.school_end_day_layout);
        school_end_day_tv = (TextView) v.findViewById(R.id.school_end_day_text);


        next_lect_lay = (LinearLayout) v.findViewById(R.id.next_lecture_ll);


        syllabus_tv = (TextView) v.findViewById(R.id.syllabus_txt);
        polls_tv = (TextView) v.findViewById(R.id.polls_tv);
        homework_tv = (TextView) v.findViewById(R.id.hw_tv);
        remarks_txt = (TextView) v.findViewById(R.id.remark_tv);

        attendance_txt = (TextView) v.findViewById(R.id.attendance_tv);
        group_txt = (TextView) v.findViewById(R.id.grp_tv);
        ptconnect_txt = (TextView) v.findViewById(R.id.ptc_tv);
        circulars_txt = (TextView) v.findViewById(R.id.notice_tv);
        reports_txt = (TextView) v.findViewById(R.id.reports_tv);
        exams_txt = (TextView) v.findViewById(R.id.exams_tv);
        quiz_tv = (TextView) v.findViewById(R.id.quiz_txt);

        syllabus_icon.setTypeface(font_new);
        polls_icon.setTypeface(font_new);
        homework_icon.setTypeface(font_new);
        remark_icon.setTypeface(font_new);
        ptconnect_icon.setTypeface(font_new);
        polls_icon.setTypeface(font_new);
        attendance_icon.setTypeface(font_new);
        reports_icon.setTypeface(font_new);
        circular_icon.setTypeface(font_new);
        group_chat_icon.setTypeface(font_new);
        exam_icon.setTypeface(font_new);
        quiz_icon.setTypeface(font_new);


        previous_lec_img = (ImageView) v.findViewById(R.id.previous_lec_img);
        next_lecture_img = (ImageView) v.findViewById(R.id.next_lecture_img);

        next_lecture_subject = (TextView) v.findViewById(R.id.next_lecture_subject);
        next_lecture_time = (TextView) v.findViewById(R.id.next_lecture_time);
        current_lecture_subject = (TextView) v.findViewById(R.id.current_lecture_subject);
        current_lecture_time = (TextView) v.findViewById(R.id.current_lecture_time);

        // The class panel that classTeacher() and initDashboard() fill.
        class_teacher_title = (LinearLayout) v.findViewById(R.id.class_teacher_title);
        class_name_tv = (TextView) v.findViewById(R.id.class_name_tv);
        select_class_ll = (LinearLayout) v.findViewById(R.id.select_class_ll);
        class_name = (TextView) v.findViewById(R.id.class_name);
        cardView = (CardView) v.findViewById(R.id.cardView);
        student_count = (TextView) v.findViewById(R.id.student_count);
        total_present = (TextView) v.findViewById(R.id.total_present);
        total_absent = (TextView) v.findViewById(R.id.total_absent);
        total_late = (TextView) v.findViewById(R.id.total_late);
        total_halfday = (TextView) v.findViewById(R.id.total_halfday);
        attendance_ll = (LinearLayout) v.findViewById(R.id.attendance_ll);
        month_name = (TextView) v.findViewById(R.id.month_name);
        present_per = (TextView) v.findViewById(R.id.present_per);
        absent_per = (TextView) v.findViewById(R.id.absent_per);
        late_per = (TextView) v.findViewById(R.id.late_per);
        halfday_per = (TextView) v.findViewById(R.id.halfday_per);
        hw_count_tv = (TextView) v.findViewById(R.id.hw_count_tv);
        remark_count_tv = (TextView) v.findViewById(R.id.remark_count_tv);
        message_count_tv = (TextView) v.findViewById(R.id.message_count_tv);
        gallery_ll = (LinearLayout) v.findViewById(R.id.gallery_ll);
        gallery_name = (TextView) v.findViewById(R.id.gallery_name);
        viewFlipper = (ViewFlipper) v.findViewById(R.id.viewFlipper);

        // This checks the class-teacher count at view creation, before the dashboard response has
        // been parsed. loadDashboardData updates the count later but does not run this block
        // again, so the greyed-out attendance and reports tiles reflect the value held when the
        // view was built.
        if (teacher.getClass_teacher_count() == 0)
        {
            view_pipe.setVisibility(View.INVISIBLE);
            attendance_lay.setClickable(false);
            attendance_icon.setEnabled(false);
            attendance_icon.setClickable(false);
            attendance_txt.setClickable(false);
            attendance_icon.setTextColor(getResources().getColor(R.color.colorLine));
            attendance_txt.setEnabled(false);
            attendance_txt.setTextColor(getResources().getColor(R.color.colorLine));
            reports_layout.setClickable(false);
            reports_txt.setEnabled(false);
            reports_txt.setClickable(false);
            reports_txt.setTextColor(getResources().getColor(R.color.colorLine));
            reports_icon.setClickable(false);
            reports_icon.setEnabled(false);
            reports_icon.setTextColor(getResources().getColor(R.color.colorLine));

        } else
        {
            // Seeds Teacher's class list from the local database through the static setter. This
            // lets the attendance handlers read the first class even before the dashboard response
            // replaces the list.
            Teacher.setClassTeacherClassDatas(new DbHandler(getActivity()).getMyClasses());
        }

        toolbar_date = (TextView) getActivity().findViewById(R.id.toolbar_date);
        SimpleDateFormat sdf = new SimpleDateFormat("dd LLL yyyy");
        Typeface font_dir = Typeface.createFromAsset(getActivity().getAssets(), "fontawesome-webfont.ttf");
        toolbar_date.setTypeface(font_dir);
        toolbar_date.setVisibility(View.INVISIBLE);


//---------------------------timetable-----------------------------
        timetabley_day_layout.setOnClickListener(new View.OnClickListener() {
            // The day layout, the weekday label and the "timetable" label share this body. It sets
            // the Timetable title and icon_no, resets the toolbar views and sends a "reload"
            // broadcast, without changing the ViewPager here. initTimeTable makes all three views
            // non-clickable when today has no lectures.
            @Override
            public void onClick(View view) {

                Helper.setPri_title("Timetable");
                MainActivityTeacher.icon_no = 0;
                toolbar_title.setVisibility(View.VISIBLE);
                toolbar_title.setText("Timetable");
                toolbar_title.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                toolbar_name.setVisibility(View.GONE);
                toolbar_date.setVisibility(View.INVISIBLE);
                toolbar_down.setVisibility(View.INVISIBLE);
                view_pipe.setVisibility(View.GONE);
                toolbar_std.setVisibility(View.GONE);
                toolbar_edit.setVisibility(View.INVISIBLE);
                toolbar_filter.setVisibility(View.GONE);

                // Sent after the title and icon_no are updated, so any receiver of "reload" runs
                // against the new values.
                Intent intent = new Intent("reload");
                getContext().sendBroadcast(intent);


            }
        });

        // Same handler body as the day layout above; the weekday name is a separate view, so it
        // needs its own listener to respond to taps.
        weekday_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Helper.setPri_title("Timetable");
                MainActivityTeacher.icon_no = 0;
                toolbar_title.setVisibility(View.VISIBLE);
                toolbar_title.setText("Timetable");
                toolbar_title.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                toolbar_name.setVisibility(View.GONE);
                toolbar_date.setVisibility(View.INVISIBLE);
                toolbar_down.setVisibility(View.INVISIBLE);
                view_pipe.setVisibility(View.GONE);
                toolbar_std.setVisibility(View.GONE);
                toolbar_edit.setVisibility(View.INVISIBLE);
                toolbar_filter.setVisibility(View.GONE);

                Intent intent = new Intent("reload");
                getContext().sendBroadcast(intent);

            }
        });

        timetable_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Helper.setPri_title("Timetable");
                MainActivityTeacher.icon_no = 0;
                toolbar_title.setVisibility(View.VISIBLE);
                toolbar_title.setText("Timetable");
                toolbar_title.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                toolbar_name.setVisibility(View.GONE);
                toolbar_date.setVisibility(View.INVISIBLE);
                toolbar_down.setVisibility(View.INVISIBLE);
                view_pipe.setVisibility(View.GONE);
                toolbar_std.setVisibility(View.GONE);
                toolbar_edit.setVisibility(View.INVISIBLE);
                toolbar_filter.setVisibility(View.GONE);

                Intent intent = new Intent("reload");
                getContext().sendBroadcast(intent);

            }
        });

        // Steps back one lecture without going below 0: index 2 becomes 1, and index 0 stays 0. An
        // index of -1, meaning the day is over, is left unchanged. refreshTimeTable runs in every
        // case to redraw the current and next slots and the arrow visibility.
        previous_lec_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timeTableClasses != null) {
                    if (first_lecture_index != -1 && first_lecture_index>0)
                    {
                        first_lecture_index--;
                    }
                    refreshTimeTable();
                }
            }
        });

        // Steps forward only while a following lecture exists. With 5 lectures, index 3 becomes 4
        // and index 4 stays 4, so the last lecture shows as current and the next slot is emptied
        // by refreshTimeTable.
        next_lecture_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timeTableClasses != null)
                {
                    if (first_lecture_index != -1 && first_lecture_index+1<timeTableClasses.size())
                    {
                        first_lecture_index++;
                    }
                    refreshTimeTable();
                }
            }
        });

        // The group chat, syllabus, polls and quiz tiles, each with its layout, icon and label,
        // only show a toast saying the module is not active. They do not change the ViewPager or
        // the toolbar.
        group_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Toast.makeText(getContext(), "This module is not activated for your school", Toast.LENGTH_SHORT).show();

                } catch (Exception e) {
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        group_chat_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Toast.makeText(getContext(), "This module is not activated for your school", Toast.LENGTH_SHORT).show();

                } catch (Exception e) {
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        group_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Toast.makeText(getContext(), "This module is not activated for your school", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
//------------------------syllabus-------------------
        syllabus_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Toast.makeText(getContext(), "This module is not activated for your school", Toast.LENGTH_SHORT).show();

                } catch (Exception e) {
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        syllabus_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Toast.makeText(getContext(), "This module is not activated for your school", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

        });

        syllabus_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Toast.makeText(getContext(), "This module is not activated for your school", Toast.LENGTH_SHORT).show();

                } catch (Exception e) {
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

//-----------------Polls--------------------------
        polls_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Toast.makeText(getContext(), "This module is not activated for your school", Toast.LENGTH_SHORT).show();

                } catch (Exception e) {
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
        polls_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Toast.makeText(getContext(), "This module is not activated for your school", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
        polls_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Toast.makeText(getContext(), "This module is not activated for your school", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }
        });

//---------------quiz--------------------
        quiz_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Toast.makeText(getContext(), "This module is not activated for your school", Toast.LENGTH_SHORT).show();

                } catch (Exception e) {
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
        quiz_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Toast.makeText(getContext(), "This module is not activated for your school", Toast.LENGTH_SHORT).show();

                } catch (Exception e) {
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
        quiz_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Toast.makeText(getContext(), "This module is not activated for your school", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

//-------------------homework-----------------------------------

        homework_layout.setOnClickListener(new View.OnClickListener() {
            // Each of the three homework views opens Fragment_Teacher_Homework as the only page of
            // a new adapter. disableActivityMenus runs before the page is swapped, so the toolbar
            // and its "reload" broadcast already match the new screen. If getActivity() returns
            // null, the exception is caught and its message shown.
            @Override
            public void onClick(View view) {
                try {
                    Helper.setPri_title(getResources().getString(R.string.toolbar_title_hw));
                    MainActivityTeacher.icon_no = 0;
                    disableActivityMenus();
                    adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_Teacher_Homework(), "My Class");
                    viewPager.setAdapter(adapter);

                } catch (Exception e) {
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        homework_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Helper.setPri_title(getResources().getString(R.string.toolbar_title_hw));
                    MainActivityTeacher.icon_no = 0;
                    disableActivityMenus();
                    adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_Teacher_Homework(), "My Class");
                    viewPager.setAdapter(adapter);
                } catch (Exception e) {
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
        homework_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try
                {
                    Helper.setPri_title(getResources().getString(R.string.toolbar_title_hw));
                    MainActivityTeacher.icon_no = 0;
                    disableActivityMenus();
                    adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_Teacher_Homework(), "My Class");
                    viewPager.setAdapter(adapter);
                } catch (Exception e) {
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });


//-------------------Remark--------------------------------------

        remarks_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Helper.setPri_title(getResources().getString(R.string.toolbar_title_remarks));
                    MainActivityTeacher.icon_no = 0;
                    disableActivityMenus();
                    adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_Teacher_Remark(), "My Class");
                    viewPager.setAdapter(adapter);


                } catch (Exception e) {
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
        remark_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Helper.setPri_title(getResources().getString(R.string.toolbar_title_remarks));
                    MainActivityTeacher.icon_no = 0;
                    disableActivityMenus();
                    adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_Teacher_Remark(), "My Class");
                    viewPager.setAdapter(adapter);
                } catch (Exception e) {
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
        remarks_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try
                {
                    Helper.setPri_title(getResources().getString(R.string.toolbar_title_remarks));
                    MainActivityTeacher.icon_no = 0;
                    disableActivityMenus();
                    adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_Teacher_Remark(), "My Class");
                    viewPager.setAdapter(adapter);
                } catch (Exception e) {
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

//----------------Attendance----------------------------------------------

        attendance_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try
                {
                    Helper.setPri_title("Attendance");
                    MainActivityTeacher.icon_no = 0;
                    disableActivityMenus();
                    // With more than one class, this opens Fragment_Attendance_CTeacher. With
                    // exactly one class, it opens Fragment_Attendance_Teacher and first stores
                    // that class's standard and division label in Helper. A count of 0 matches
                    // neither branch, so only the title, the toolbar and the broadcast change.
                    if (teacher.getClass_teacher_count() > 1) {
                        adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                        adapter.addFragment(new Fragment_Attendance_CTeacher(), "Mark Attendance");
                        viewPager.setAdapter(adapter);
                    } else if (teacher.getClass_teacher_count() == 1) {

                        adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                        adapter.addFragment(new Fragment_Attendance_Teacher(), "Mark Attendance");
                        // Reads element 0 of the teacher's class list, so a count of 1 requires
                        // that list to hold at least one class. An empty list throws, and the
                        // catch shows the exception message.
                        Helper.setMy_Class(teacher.getClassTeacherClassDatas().get(0).getStd_name() + " " + teacher.getClassTeacherClassDatas().get(0).getDiv_name());
                        viewPager.setAdapter(adapter);
                    }

                } catch (Exception e) {
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        attendance_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try
                {
                    Helper.setPri_title("Attendance");
                    MainActivityTeacher.icon_no = 0;
                    disableActivityMenus();
                    if (teacher.getClass_teacher_count() > 1) {
                        adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                        adapter.addFragment(new Fragment_Attendance_CTeacher(), "Mark Attendance");
                        viewPager.setAdapter(adapter);
                    } else if (teacher.getClass_teacher_count() == 1) {

                        adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                        adapter.addFragment(new Fragment_Attendance_Teacher(), "Mark Attendance");
                        Helper.setMy_Class(teacher.getClassTeacherClassDatas().get(0).getStd_name() + " " + teacher.getClassTeacherClassDatas().get(0).getDiv_name());
                        viewPager.setAdapter(adapter);
                    }
                } catch (Exception e) {
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
        attendance_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try
                {
                    Helper.setPri_title("Attendance");
                    MainActivityTeacher.icon_no = 0;
                    disableActivityMenus();
                    if (teacher.getClass_teacher_count() > 1) {
                        adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                        adapter.addFragment(new Fragment_Attendance_CTeacher(), "Mark Attendance");
                        viewPager.setAdapter(adapter);
                    } else if (teacher.getClass_teacher_count() == 1) {

                        adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                        adapter.addFragment(new Fragment_Attendance_Teacher(), "Mark Attendance");
                        Helper.setMy_Class(teacher.getClassTeacherClassDatas().get(0).getStd_name() + " " + teacher.getClassTeacherClassDatas().get(0).getDiv_name());
                        viewPager.setAdapter(adapter);
                    }

                } catch (Exception e) {
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

//--------------------------------pt Connect-------------------------------

        ptc_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Helper.setPri_title("PT Connect");
                    MainActivityTeacher.icon_no = 0;
                    adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    // A teacher with no class gets Fragment_PTC_Message, and the toolbar controls
                    // are hidden inline. A class teacher gets Fragment_PTC_ClassTeacher_New
                    // through disableActivityMenus. In the no-class branch, only the icon variant
                    // below sends "reload"; the layout and label variants change the toolbar
                    // without broadcasting.
                    if (teacher.getClass_teacher_count() == 0) {
                        adapter.addFragment(new Fragment_PTC_Message(), "PT Connect");
                        toolbar_name.setVisibility(View.GONE);
                        toolbar_title.setVisibility(View.VISIBLE);
                        toolbar_date.setVisibility(View.GONE);
                        toolbar_refresh.setVisibility(View.GONE);
                        toolbar_down.setVisibility(View.GONE);
                        view_pipe.setVisibility(View.GONE);
                        toolbar_edit.setVisibility(View.GONE);
                        toolbar_std.setVisibility(View.INVISIBLE);

                    } else {
                        adapter.addFragment(new Fragment_PTC_ClassTeacher_New(), "PT Connect");
                        disableActivityMenus();
                    }
                    viewPager.setAdapter(adapter);

                } catch (Exception e) {
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        ptconnect_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Helper.setPri_title("PT Connect");
                    MainActivityTeacher.icon_no = 0;
                    adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    if (teacher.getClass_teacher_count() == 0) {
                        adapter.addFragment(new Fragment_PTC_Message(), "PT Connect");
                        toolbar_name.setVisibility(View.GONE);
                        toolbar_title.setVisibility(View.VISIBLE);
                        toolbar_date.setVisibility(View.GONE);
                        toolbar_refresh.setVisibility(View.GONE);
                        toolbar_down.setVisibility(View.GONE);
                        view_pipe.setVisibility(View.GONE);
                        toolbar_edit.setVisibility(View.GONE);
                        toolbar_std.setVisibility(View.INVISIBLE);

                        Intent intent = new Intent("reload");
                        getContext().sendBroadcast(intent);

                    } else {
                        adapter.addFragment(new Fragment_PTC_ClassTeacher_New(), "PT Connect");
                        disableActivityMenus();
                    }
                    viewPager.setAdapter(adapter);

                } catch (Exception e) {
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        ptconnect_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Helper.setPri_title("PT Connect");
                    MainActivityTeacher.icon_no = 0;
                    adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    if (teacher.getClass_teacher_count() == 0) {
                        adapter.addFragment(new Fragment_PTC_Message(), "PT Connect");
                        toolbar_name.setVisibility(View.GONE);
                        toolbar_title.setVisibility(View.VISIBLE);
                        toolbar_date.setVisibility(View.GONE);
                        toolbar_refresh.setVisibility(View.GONE);
                        toolbar_down.setVisibility(View.GONE);
                        view_pipe.setVisibility(View.GONE);
                        toolbar_edit.setVisibility(View.GONE);
                        toolbar_std.setVisibility(View.INVISIBLE);

                    } else {
                        adapter.addFragment(new Fragment_PTC_ClassTeacher_New(), "PT Connect");
                        disableActivityMenus();
                    }
                    viewPager.setAdapter(adapter);

                } catch (Exception e) {
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });



//----------------------------Circular / Notices---------------------

        notices_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Helper.setPri_title("Notices / Circulars");
                    MainActivityTeacher.icon_no = 0;
                    // The notices tiles use disableActivityMenusNotice, which hides the standard
                    // label with INVISIBLE instead of GONE, so the label keeps its space in the
                    // toolbar.
                    disableActivityMenusNotice();
                    adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_Notices_Circulars(), "Notices / Circulars");
                    viewPager.setAdapter(adapter);

                } catch (Exception e) {
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
        circular_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try
                {
                    Helper.setPri_title("Notices / Circulars");
                    MainActivityTeacher.icon_no = 0;
                    disableActivityMenusNotice();
                    adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_Notices_Circulars(), "Notices / Circulars");
                    viewPager.setAdapter(adapter);

                } catch (Exception e) {
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
        circulars_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Helper.setPri_title("Notices / Circulars");
                    MainActivityTeacher.icon_no = 0;
                    disableActivityMenusNotice();
                    adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_Notices_Circulars(), "Notices / Circulars");
                    viewPager.setAdapter(adapter);

                } catch (Exception e) {
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

//-------------------------------Reports--------------------------------------
        reports_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Helper.setPri_title("Reports");
                    MainActivityTeacher.icon_no = 0;
                    // The reports tiles use disableActivityMenusNew, which shows the title and
                    // removes the standard label with GONE. Fragment_Class_Report's static
                    // selected_std_div_index is set by classTeacher and by its class picker.
                    disableActivityMenusNew();
                    adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_Class_Report(), "Reports");
                    viewPager.setAdapter(adapter);

                } catch (Exception e) {
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
        reports_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try
                {
                    Helper.setPri_title("Reports");
                    MainActivityTeacher.icon_no = 0;
                    disableActivityMenusNew();
                    adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_Class_Report(), "Reports");
                    viewPager.setAdapter(adapter);

                } catch (Exception e) {
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
        reports_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Helper.setPri_title("Reports");
                    MainActivityTeacher.icon_no = 0;
                    disableActivityMenusNew();
                    adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_Class_Report(), "Report");
                    viewPager.setAdapter(adapter);

                } catch (Exception e) {
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

//-------------------------------Exams-------------------------

        exam_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    // The exams tiles, like the group, syllabus, polls and quiz tiles, only show a
                    // toast.
                    Toast.makeText(getContext(), "Exams is not enabled for your school", Toast.LENGTH_SHORT).show();

                } catch (Exception e) {
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
        exam_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Toast.makeText(getContext(), "Exams is not enabled for your school", Toast.LENGTH_SHORT).show();

                } catch (Exception e) {
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        exams_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    Toast.makeText(getContext(), "Exams is not enabled for your school", Toast.LENGTH_SHORT).show();

                } catch (Exception e) {
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        SimpleDateFormat month_date = new SimpleDateFormat("dd LLL");
        final SimpleDateFormat sdf1 = month_date;

        // Opens Fragment_About_School_New. The toolbar is reset and "reload" is broadcast before
        // the adapter is replaced, in the same order as the tiles that use the
        // disableActivityMenus helpers.
        school_name_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Helper.setPri_title("About School");
                MainActivityTeacher.icon_no = 0;
                toolbar_name.setVisibility(View.GONE);
                toolbar_title.setVisibility(View.VISIBLE);
                toolbar_refresh.setVisibility(View.GONE);
                toolbar_date.setVisibility(View.GONE);
                toolbar_std.setVisibility(View.GONE);
                view_pipe.setVisibility(View.GONE);
                toolbar_edit.setVisibility(View.INVISIBLE);
                toolbar_filter.setVisibility(View.GONE);
                Intent intent = new Intent("reload");
                getContext().sendBroadcast(intent);

                adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                adapter.addFragment(new Fragment_About_School_New(), "About School");
                viewPager.setAdapter(adapter);

            }
        });


        // An empty "Teacher_Name" falls back to the "teacher_name" key and to the "ClsTchr..."
        // standard and division keys. Once loadDashboardData has stored a name, the "Teacher_Name"
        // key and the "ClsTch..." keys are used. The two key sets are distinct, so which set a
        // screen shows depends on whether a dashboard response has been parsed.
        if (sPref.getString("Teacher_Name", "").equalsIgnoreCase(""))
        {

            toolbar_name.setText(sPref.getString("teacher_name", ""));
            toolbar_name.setTypeface(textfont);
            toolbar_std.setText(sPref.getString("ClsTchrStandard", "") + " " + sPref.getString("ClsTchrDivision", ""));
            toolbar_std.setTypeface(textfont);
            MainActivityTeacher.username_tv.setText(sPref.getString("teacher_name", ""));
            MainActivityTeacher.username_tv.setTypeface(textfont, Typeface.BOLD);
        } else
        {
            toolbar_name.setText(sPref.getString("Teacher_Name", ""));
            toolbar_name.setTypeface(textfont);
            toolbar_std.setText(sPref.getString("ClsTchStandard", "") + " " + sPref.getString("ClsTchDivision", ""));
            toolbar_std.setTypeface(textfont);
            MainActivityTeacher.username_tv.setText(sPref.getString("Teacher_Name", ""));
            MainActivityTeacher.username_tv.setTypeface(textfont, Typeface.BOLD);
        }
    }

    /**
     * Chooses the class shown in the attendance panel and, for a teacher of several classes, makes
     * the panel title open a class picker. It reads the teacher's class list and
     * teacherDashboardData's remark count list by the same index. Both therefore must come from
     * the same response in matching order, and loadDashboardData rebuilds both before calling
     * this. With a count of 0, std_div_id and class_name_nw keep their earlier values.
     */
    public void classTeacher()
    {
        if (teacher.getClass_teacher_count() > 1)
        {
            std_div_id = teacher.getClassTeacherClassDatas().get(0).getStd_div_id();
            // The id comes from the "ClassTeacher" array, while the name used for the counts comes
            // from the remark count list built from the "Attendance" array. Index 0 of each is
            // taken to be the same class.
            class_name_nw = teacherDashboardData.getRemarkcountdata().get(0).getClassname();


            class_name.setText(" " + teacher.getClassTeacherClassDatas().get(0).getStd_name() + " " + teacher.getClassTeacherClassDatas().get(0).getDiv_name());
            class_name_tv.setText("Class " + teacher.getClassTeacherClassDatas().get(0).getStd_name() + " " + teacher.getClassTeacherClassDatas().get(0).getDiv_name() + " " + "Attendance");
            // This static index is also updated by the picker below. Setting it to 0 matches the
            // first class shown in the panel.
            Fragment_Class_Report.selected_std_div_index = 0;

            class_name_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The dialog is rebuilt on each tap from dialog_month_picker, reusing its
                        // list view for classes. ArrayAdapter labels each row with the toString()
                        // of its ClassTeacherClassData.
                        final Dialog d = new Dialog(getContext());
                        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        d.setContentView(R.layout.dialog_month_picker);

                        TextView title_tv = (TextView) d.findViewById(R.id.title_tv);
                        title_tv.setText("Select Class");
                        ListView subjects_lv = (ListView) d.findViewById(R.id.month_lv);

                        ArrayAdapter<ClassTeacherClassData> classTeacherClassDataArrayAdapter = new ArrayAdapter<ClassTeacherClassData>(getContext(), R.layout.dialog_month_picker_text, teacher.getClassTeacherClassDatas());
                        subjects_lv.setAdapter(classTeacherClassDataArrayAdapter);

                        d.show();
                        // A pick updates both labels, the id and name that initDashboard reads,
                        // and the reports index. It then closes the dialog and reruns
                        // initDashboard, which replays the animation from 0 for the chosen class.
                        // Position 2, for example, reads element 2 of both the class list and the
                        // remark count list; a shorter remark list throws, and the exception is
                        // shown as a toast.
                        subjects_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                try {
                                    class_name_tv.setText("Class " + teacher.getClassTeacherClassDatas().get(position).getStd_name() + " " + teacher.getClassTeacherClassDatas().get(position).getDiv_name() + " " + "Attendance");

                                    class_name.setText(" " + teacher.getClassTeacherClassDatas().get(position).getStd_name() + " " + teacher.getClassTeacherClassDatas().get(position).getDiv_name());
                                    std_div_id = teacher.getClassTeacherClassDatas().get(position).getStd_div_id();
                                    class_name_nw = teacherDashboardData.getRemarkcountdata().get(position).getClassname();

                                    d.dismiss();

                                    Fragment_Class_Report.selected_std_div_index = position;

                                    initDashboard();

                                } catch (Exception e) {
                                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        // Set after show(); the listener and this flag are both in place before
                        // the UI thread can deliver a tap or a back press, which closes the picker
                        // without changing the class.
                        d.setCancelable(true);

                    } catch (Exception e) {
                        Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            });

        } else if (teacher.getClass_teacher_count() == 1)
        {

            // A single class needs no picker, so only the id is set and the title's compound
            // drawables are removed. No click listener is attached. initDashboard reads this
            // class's counts from index 0 of the remark count list instead of by name.
            std_div_id = teacher.getClassTeacherClassDatas().get(0).getStd_div_id();
            class_name_tv.setCompoundDrawables(null, null, null, null);

        }
    }

    /**
     * Parses the dashboard JSON, stores the profile in preferences, rebuilds teacherDashboardData
     * and cdtd, and saves each class to the local database before redrawing. "Loginvm",
     * "Attendance" and "ClassTeacher", and "NoOfDays", "Gallery" and "Image" inside their entries,
     * are read with get*, so a missing one throws. Other fields use opt* and become empty strings.
     * An empty body, which the loaders return after a network error, fails at the first parse.
     */
    private void loadDashboardData(String str)
    {
        try
        {

            JSONObject jsonObject2 = new JSONObject(str);
            ArrayList<ReportAttendanceBarData> classDateAttendanceDatas = new ArrayList<>();
            ArrayList<ReportAttendanceBarData> classMonthAttendanceDatas = new ArrayList<>();
            ArrayList<RemarkCount> classremarkdata = new ArrayList<>();
            // A new holder, so counts from a previous response cannot mix with this one. The
            // current and next lecture are dropped as well, which initTimeTable restores below.
            teacherDashboardData = new TeacherDashboardData();
            cdtd = new ArrayList<>();
            Log.e("Counts", " " + jsonObject2);

            JSONObject profiledata = jsonObject2.getJSONObject("Loginvm");
            Log.e("Logvm", " " + profiledata);

            // The name is cleaned before it is stored: a hyphenated "First-Last" becomes "First
            // Last". If there is no hyphen, each literal "null" in the text is replaced by a
            // space.
            if (profiledata.optString("TeacherName").contains("-"))
            {
                String Teachername = profiledata.optString("TeacherName");
                Teachername = Teachername.replaceAll("-", " ");
                editor.putString("Teacher_Name", Teachername);
            } else if (profiledata.optString("TeacherName").contains("null"))
            {
                String Teachername = profiledata.optString("TeacherName");
                Teachername = Teachername.replaceAll("null", " ");
                editor.putString("Teacher_Name", Teachername);
            } else
            {
                editor.putString("Teacher_Name", profiledata.optString("TeacherName"));
            }
            editor.putString("teacher_id", profiledata.optString("TeacherId"));
            editor.putString("image_path", profiledata.optString("ProfilePic"));
            editor.putString("class_teacher_count", profiledata.optString("ClassTeacherCount"));
            // The count is taken from this response instead of from preferences. "0" marks a
            // teacher with no class, and only then are the homework, remark and message counts
            // read from the top level of the response instead of from the per-class entries.
            String Class_teacher_count = profiledata.optString("ClassTeacherCount");
            // commit() writes synchronously, so the values read back from sPref later in this
            // method are the ones just stored.
            editor.commit();


            Log.e("class_teacher->>>", "  \n " + profiledata);
            if(Class_teacher_count.equalsIgnoreCase("0"))
            {
                teacherDashboardData.setHwCount(jsonObject2.optString("HomeworkCount"));
                teacherDashboardData.setRemarksCount(jsonObject2.optString("RemarkCount"));
                teacherDashboardData.setMessageCount(jsonObject2.optString("PrincipalMessage"));

            }
            // Each entry describes one class and yields four things: today's counts, the month's
            // percentages with the day count, the homework, remark and message counts with the
            // class name, and the gallery. The list setters run inside the loop with the same
            // lists, so after the loop they hold every entry in response order.
            JSONArray jArray1 = jsonObject2.getJSONArray("Attendance");
            if (jArray1.length() > 0)
            {
                for (int j = 0; j <= jArray1.length() - 1; j++)
                {
                    JSONObject jobject = jArray1.getJSONObject(j);
                    Log.e("Attendance Object->>", "  \n " + jobject);

                    ReportAttendanceBarData classDateAttendance1;
                    classDateAttendance1 = new ReportAttendanceBarData();
                    classDateAttendance1.setStd_div_id(jobject.optString("StandardDivId"));
                    classDateAttendance1.setTotal_students(jobject.optString("TotalStudents"));
                    classDateAttendance1.setPresent(jobject.optString("Present_Date"));
                    classDateAttendance1.setAbsent(jobject.optString("Absent_Date"));
                    classDateAttendance1.setLate(jobject.optString("Late_Date"));
                    classDateAttendance1.setHalfday(jobject.optString("HalfDay_Date"));
                    classDateAttendanceDatas.add(classDateAttendance1);
                    teacherDashboardData.setDateAttendanceData(classDateAttendanceDatas);

                    ReportAttendanceBarData classMonthAttendance1;
                    classMonthAttendance1 = new ReportAttendanceBarData();
                    classMonthAttendance1.setStd_div_id(jobject.optString("StandardDivId"));
                    classMonthAttendance1.setPresent(jobject.optString("Present_Percent"));
                    classMonthAttendance1.setAbsent(jobject.optString("Absent_Percent"));
                    classMonthAttendance1.setLate(jobject.optString("Late_Percent"));
                    classMonthAttendance1.setHalfday(jobject.optString("HalfDay_Percent"));
                    classMonthAttendance1.setTotal_days(jobject.getString("NoOfDays"));
                    classMonthAttendance1.setTotal_students(jobject.optString("TotalStudents"));
                    classMonthAttendanceDatas.add(classMonthAttendance1);
                    teacherDashboardData.setMonthAttendanceData(classMonthAttendanceDatas);

                    RemarkCount remarkCount;
                    remarkCount = new RemarkCount();
                    remarkCount.setHwCount(jobject.optString("HomeworkCount"));
                    remarkCount.setRemarksCount(jobject.optString("RemarkCount"));
                    remarkCount.setMessageCount(jobject.optString("PrincipalMessage"));
                    remarkCount.setClassname(jobject.optString("StandardName"));
                    classremarkdata.add(remarkCount);
                    teacherDashboardData.setRemarkcountdata(classremarkdata);


                    // Each entry gets a new list passed to setGalleryDatas, so after the loop
                    // teacherDashboardData holds the gallery of the last entry. Spaces in image
                    // names are encoded, so "sports day.jpg" becomes "sports%20day.jpg".
                    JSONArray jsonArray = jobject.getJSONArray("Gallery");

                    ArrayList<GalleryData> galleryDatas = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {

                        GalleryData galleryData = new GalleryData();
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        galleryData.setTitle(jsonObject1.optString("Title"));
                        galleryData.setDate(jsonObject1.optString("Date"));

                        JSONArray image_array = jsonObject1.getJSONArray("Image");

                        ArrayList<String> imageList = new ArrayList<>();
                        for (int n = 0; n < image_array.length(); n++)
                        {
                            String image_path = image_array.getJSONObject(n).optString("ImageName");
                            image_path = image_path.replace(" ", "%20");
                            imageList.add(image_path);
                        }
                        galleryData.setImage_list(imageList);
                        galleryDatas.add(galleryData);
                    }
                    teacherDashboardData.setGalleryDatas(galleryDatas);
                }
            }
            // Every class is added to cdtd and saved through dbHandler.updateClass. The
            // "ClsTch..." preference keys are overwritten on each pass, so the toolbar standard
            // and division below show the last class in the array.
            JSONArray classarray = jsonObject2.getJSONArray("ClassTeacher");
            Log.e("Class Teacher----", "  \n " + classarray);

            if (classarray.length() > 0)
            {
                for (int k = 0; k <= classarray.length() - 1; k++)
                {
                    Log.e("array->", " " + k);
                    JSONObject classobject = classarray.getJSONObject(k);

                    ClassTeacherClassData classTeacherClassData = new ClassTeacherClassData();

                    classTeacherClassData.setStd_id(classobject.optString("ClsTchrStadId"));
                    classTeacherClassData.setStd_name(classobject.optString("ClsTchrStandard"));
                    classTeacherClassData.setDiv_id(classobject.optString("ClsTchrDivId"));
                    classTeacherClassData.setDiv_name(classobject.optString("ClsTchrDivision"));
                    classTeacherClassData.setStd_div_id(classobject.optString("ClsTchrStadDivId"));
                    cdtd.add(classTeacherClassData);
                    dbHandler.updateClass(classTeacherClassData);

                    editor.putString("ClsTchStadDivId", classobject.optString("ClsTchrStadDivId"));
                    editor.putString("ClsTchStandard", classobject.optString("ClsTchrStandard"));
                    editor.putString("ClsTchDivision", classobject.optString("ClsTchrDivision"));
                    editor.commit();

                }
            }


            toolbar_name.setText(sPref.getString("Teacher_Name",""));
            toolbar_std.setText(sPref.getString("ClsTchStandard", "")+" "+sPref.getString("ClsTchDivision", ""));
            // username_tv is a static view of the host activity, so the drawer name is updated
            // here along with this screen's toolbar.
            MainActivityTeacher.username_tv.setText(sPref.getString("Teacher_Name",""));

            //---------------------------teacher object-----------------------

            teacher.setTeacher_name(sPref.getString("Teacher_Name", ""));
            teacher.setTeacher_id(sPref.getString("teacher_id", ""));
            teacher.setImage_path(sPref.getString("image_path", ""));
            // A ClassTeacherCount that is empty or not an integer throws NumberFormatException
            // here. The generic catch then handles it before the timetable and panel are redrawn.
            teacher.setClass_teacher_count(Integer.parseInt(sPref.getString("class_teacher_count", "")));
            teacher.setClassTeacherClassDatas(cdtd);
            // Runs again because the holder was replaced above, and because on the TimeTableLoader
            // path the database was filled after onCreateView's first call.
            initTimeTable();
            // Then the class panel: the class picked (the first by default), then its data.
            classTeacher();
            initDashboard();

        } catch (JSONException e)
        {
            // Both catches show the no-internet message, so a malformed response looks to the user
            // like a connection failure.
            Toast.makeText(getContext(), getResources().getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        } catch (Exception e)
        {
            Toast.makeText(getContext(), getResources().getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows or hides the attendance panel by class-teacher count, animates the selected class's
     * month percentages and today's counts, fills the three counts and starts the gallery flipper.
     * It depends on classTeacher having set std_div_id and class_name_nw. The whole body is one
     * try with an empty catch, so a failed lookup or parse stops it silently and leaves the later
     * parts unchanged.
     */
    private void initDashboard()
    {
        try
        {
            // A count of 0 hides the panel. More than 1 shows it with the class selector, and
            // exactly 1 shows it without the selector. A negative count reaches the last branch,
            // which hides the same views except the title.
            if (teacher.getClass_teacher_count() == 0)
            {
                attendance_ll.setVisibility(View.GONE);
                select_class_ll.setVisibility(View.GONE);
                cardView.setVisibility(View.GONE);
                class_teacher_title.setVisibility(View.GONE);

            } else if (teacher.getClass_teacher_count() > 1)
            {
                attendance_ll.setVisibility(View.VISIBLE);
                select_class_ll.setVisibility(View.VISIBLE);
                cardView.setVisibility(View.VISIBLE);
                class_teacher_title.setVisibility(View.VISIBLE);

            } else if (teacher.getClass_teacher_count() == 1)
            {
                attendance_ll.setVisibility(View.VISIBLE);
                select_class_ll.setVisibility(View.GONE);
                cardView.setVisibility(View.VISIBLE);
                class_teacher_title.setVisibility(View.VISIBLE);
            } else
            {
                attendance_ll.setVisibility(View.GONE);
                select_class_ll.setVisibility(View.GONE);
                cardView.setVisibility(View.GONE);
            }

            hw_counter = 0;
            remark_counter = 0;
            message_counter = 0;

            if (teacher.getClass_teacher_count() != 0)
            {
                // Converts 100 dp to pixels: at density 2.0 the starting top margin is 200 px, the
                // position for 0%. During the animation each label moves up by scale pixels per
                // percent.
                final float scale = getResources().getDisplayMetrics().density;
                int dpWidthInPx = (int) (100 * scale);

                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) present_per.getLayoutParams();
                params.setMargins(0, dpWidthInPx, 0, 0);
                present_per.setLayoutParams(params);
                LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) absent_per.getLayoutParams();
                params.setMargins(0, dpWidthInPx, 0, 0);
                absent_per.setLayoutParams(params1);
                LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) late_per.getLayoutParams();
                params.setMargins(0, dpWidthInPx, 0, 0);
                late_per.setLayoutParams(params2);
                LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) halfday_per.getLayoutParams();
                params.setMargins(0, dpWidthInPx, 0, 0);
                halfday_per.setLayoutParams(params3);

                // The counters restart from 0 here, so each call replays the animation from empty.
                p_counter = 0;
                a_counter = 0;
                l_counter = 0;
                hd_counter = 0;
                total_student_counter = 0;
                total_p_counter = 0;
                total_a_counter = 0;
                total_l_counter = 0;
                total_hd_counter = 0;

                ReportAttendanceBarData monthAttendanceData = getMonthAttendanceData(std_div_id);
                // A month with zero counted days shows 0% in every bar. Otherwise each percentage
                // string is rounded, so "72.6" becomes 73 and "72.4" becomes 72. If no month
                // record matches std_div_id, an empty record is used.
                if (!monthAttendanceData.getTotal_days().equalsIgnoreCase("0"))
                {
                    p_count = (int) Math.round(Double.parseDouble(monthAttendanceData.getPresent()));
                    a_count = (int) Math.round(Double.parseDouble(monthAttendanceData.getAbsent()));
                    late_count = (int) Math.round(Double.parseDouble(monthAttendanceData.getLate()));
                    hd_count = (int) Math.round(Double.parseDouble(monthAttendanceData.getHalfday()));
                } else
                {
                    p_count = 0;
                    a_count = 0;
                    late_count = 0;
                    hd_count = 0;
                }

                ReportAttendanceBarData dateAttendanceData = getDateAttendanceData(std_div_id);

                // Today's counts must be integer strings. A value such as "12.0", or an empty one,
                // throws here, and the empty catch then ends the method before the animation, the
                // counts and the gallery.
                total_student_count = Integer.parseInt(dateAttendanceData.getTotal_students());
                total_p_count = Integer.parseInt(dateAttendanceData.getPresent());
                total_a_count = Integer.parseInt(dateAttendanceData.getAbsent());
                total_l_count = Integer.parseInt(dateAttendanceData.getLate());
                total_hd_count = Integer.parseInt(dateAttendanceData.getHalfday());


                // In this pattern, '' is a literal apostrophe: a three-letter month, an apostrophe
                // and a two-digit year, followed by " Trend".
                SimpleDateFormat sdf1 = new SimpleDateFormat("LLL ''yy");

                month_name.setText(sdf1.format(date) + " Trend");


                final Handler handler = new Handler();
                // Animates the percentage bars and counters up to their values, one step every 15 ms
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {

                        // On each tick, every bar below its target shows the value and sets the
                        // top margin to (100 - value) * scale; at 40% on density 2.0 that margin
                        // is 120 px. Each field stops once it passes its target, while the
                        // runnable keeps posting until all of them have. With a largest target of
                        // 100, that takes 101 ticks, about 1.5 s.
                        if (p_counter <= p_count) {
                            present_per.setText(p_counter + "%");
                            int dpWidthInPx = (int) ((100 - p_counter) * scale);

                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) present_per.getLayoutParams();
                            params.setMargins(0, dpWidthInPx, 0, 0);
                            present_per.setLayoutParams(params);
                            p_counter++;
                        }
                        if (a_counter <= a_count) {
                            absent_per.setText(a_counter + "%");
                            int dpWidthInPx = (int) ((100 - a_counter) * scale);
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) absent_per.getLayoutParams();
                            params.setMargins(0, dpWidthInPx, 0, 0);
                            absent_per.setLayoutParams(params);

                            a_counter++;
                        }
                        if (l_counter <= late_count) {
                            late_per.setText(l_counter + "%");
                            int dpWidthInPx = (int) ((100 - l_counter) * scale);
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) late_per.getLayoutParams();
                            params.setMargins(0, dpWidthInPx, 0, 0);
                            late_per.setLayoutParams(params);

                            l_counter++;
                        }
                        if (hd_counter <= hd_count) {
                            halfday_per.setText(hd_counter + "%");
                            int dpWidthInPx = (int) ((100 - hd_counter) * scale);
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) halfday_per.getLayoutParams();
                            params.setMargins(0, dpWidthInPx, 0, 0);
                            halfday_per.setLayoutParams(params);

                            hd_counter++;
                        }


                        // The post-increment shows the old value and then advances, so 0 through
                        // the target are displayed. The counter ends one past its target, which
                        // the stop test below relies on.
                        if (total_student_counter <= total_student_count) {
                            student_count.setText("" + total_student_counter++);
                        }
                        if (total_p_counter <= total_p_count) {
                            total_present.setText("" + total_p_counter++);
                        }
                        if (total_a_counter <= total_a_count) {
                            total_absent.setText("" + total_a_counter++);
                        }
                        if (total_l_counter <= total_l_count) {
                            total_late.setText("" + total_l_counter++);
                        }
                        if (total_hd_counter <= total_hd_count) {
                            total_halfday.setText("" + total_hd_counter++);
                        }

                        // Stops only when all nine counters are past their targets; a single
                        // unfinished field keeps the runnable posting.
                        if (p_counter > p_count && a_counter > a_count && l_counter > late_count && hd_counter > hd_count &&
                                total_student_counter > total_student_count && total_p_counter > total_p_count && total_a_counter > total_a_count && total_l_counter > total_l_count && total_hd_counter > total_hd_count) {
                            handler.removeCallbacks(this);
                            return;
                        }
                        handler.postDelayed(this, 15);

                    }
                };
                // The first tick runs synchronously. The rest are posted through handler, created
                // on the UI thread, because initDashboard runs from onPostExecute or from a click.
                runnable.run();
            }


            // With more than one class, the counts are found by class name. With one class, they
            // come from the first remark entry. With no class, they come from the top-level counts
            // stored in loadDashboardData. parseInt on an empty count throws, which ends the
            // method in the empty catch before the gallery.
            if (teacher.getClass_teacher_count() > 1)
            {

                RemarkCount remarkCount = getRemarkCount(class_name_nw);
                remark_count = Integer.parseInt(remarkCount.getRemarksCount());
                hw_count = Integer.parseInt(remarkCount.getHwCount());
                message_count = Integer.parseInt(remarkCount.getMessageCount());
                remark_count_tv.setText(" " + remark_count);
                hw_count_tv.setText(" " + hw_count);
                message_count_tv.setText(" " + message_count);
            } else if (teacher.getClass_teacher_count() == 1)
            {
                getRemarkCount(class_name_nw);
                hw_count = Integer.parseInt(teacherDashboardData.getRemarkcountdata().get(0).getHwCount());
                remark_count = Integer.parseInt(teacherDashboardData.getRemarkcountdata().get(0).getRemarksCount());
                message_count = Integer.parseInt(teacherDashboardData.getRemarkcountdata().get(0).getMessageCount());
                hw_count_tv.setText(" " + hw_count);
                remark_count_tv.setText(" " + remark_count);
                message_count_tv.setText(" " + message_count);
            } else
            {
                hw_count = Integer.parseInt(teacherDashboardData.getHwCount());
                remark_count = Integer.parseInt(teacherDashboardData.getRemarksCount());
                message_count = Integer.parseInt(teacherDashboardData.getMessageCount());
                hw_count_tv.setText(" " + hw_count);
                remark_count_tv.setText(" " + remark_count);
                message_count_tv.setText(" " + message_count);
            }

            // Only the first gallery entry is shown: its title and its images. Each image URL
            // joins the backend path from the local database, the gallery_path resource and the
            // file name. UrlImageViewHelper loads it with loading_image as the placeholder.
            if (teacherDashboardData.getGalleryDatas().size() > 0)
            {
                // Each image fades in over 2.5 s, and the flipper moves on every 10 s.
                Animation in = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in);
                in.setDuration(2500);

                viewFlipper.setInAnimation(in);
                viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out));
                viewFlipper.setAutoStart(true);
                viewFlipper.setFlipInterval(10000);

                gallery_ll.setVisibility(View.VISIBLE);
                gallery_name.setText(teacherDashboardData.getGalleryDatas().get(0).getTitle());
                // Cleared first, so that a second call, such as after a class pick, does not add
                // the images again.
                viewFlipper.removeAllViews();
                for (int i = 0; i < teacherDashboardData.getGalleryDatas().get(0).getImage_list().size(); i++) {
                    ImageView imageView = new ImageView(getContext());
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);

                    String path = new DbHandler(getContext()).getSchoolBackendPath();
                    String url = path + getResources().getString(R.string.gallery_path) + teacherDashboardData.getGalleryDatas().get(0).getImage_list().get(i);
                    url = url.replace(" ", "%20");
                    UrlImageViewHelper.setUrlDrawable(imageView, url, R.drawable.loading_image);

                    viewFlipper.addView(imageView);
                }

                viewFlipper.startFlipping();
            } else
            {
                gallery_ll.setVisibility(View.GONE);
            }
        } catch (Exception e)
        {

        }
    }


    private void resetDashboard() {
        try {

            attendance_ll.setVisibility(View.GONE);
            select_class_ll.setVisibility(View.GONE);

            hw_count_tv.setText("0");
            remark_count_tv.setText("0");
            message_count_tv.setText("0");
            gallery_ll.setVisibility(View.GONE);


        } catch (Exception e) {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Copies the lecture at first_lecture_index, and the one after it, into teacherDashboardData
     * and draws them. With index -1 nothing is copied, so the holder keeps whatever it had; if
     * today has lectures, the strip is then replaced by "School Day Ends". timeTableClasses must
     * not be null: initTimeTable has just loaded it, and the buttons check it first.
     */
    private void refreshTimeTable() {

        final Typeface textfont = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");

        if (first_lecture_index != -1)
        {
            timetable_published_layout.setVisibility(View.VISIBLE);
            teacherDashboardData.setCurrentLecture(timeTableClasses.get(first_lecture_index));
            // With 5 lectures and index 4 there is no following lecture, so next is set to null
            // and its row is cleared below.
            if ((first_lecture_index + 1) < timeTableClasses.size())
            {
                teacherDashboardData.setNextLecture(timeTableClasses.get(first_lecture_index + 1));
            }
            else
            {
                teacherDashboardData.setNextLecture(null);
            }
        }

        if (teacherDashboardData.getCurrentLecture() != null)
        {
            // The start and end times are drawn on two lines in one view.
            current_lecture_time.setText(teacherDashboardData.getCurrentLecture().getStartTime() + "\n" + teacherDashboardData.getCurrentLecture().getEndTime());
            current_lecture_time.setTypeface(textfont);
            // "NOT ASSIGNED" is compared ignoring case and shown as "-".
            if (teacherDashboardData.getCurrentLecture().getSubjectName().equalsIgnoreCase("NOT ASSIGNED"))
            {
                current_lecture_subject.setText("-");
                current_lecture_subject.setTypeface(textfont);
            }
            else
            {
                current_lecture_subject.setText(teacherDashboardData.getCurrentLecture().getSubjectName());
                current_lecture_subject.setTypeface(textfont);
            }

        } else
        {
            // With no current lecture, the slot is blanked instead of keeping text from an earlier
            // call.
            current_lecture_time.setText("");
            current_lecture_subject.setText("");

        }
        if (teacherDashboardData.getNextLecture() != null)
        {
            next_lecture_time.setText(teacherDashboardData.getNextLecture().getStartTime() + "\n" + teacherDashboardData.getNextLecture().getEndTime());
            next_lecture_time.setTypeface(textfont);
            if (teacherDashboardData.getNextLecture().getSubjectName().equalsIgnoreCase("NOT ASSIGNED"))
            {
                next_lecture_subject.setText("-");
                next_lecture_subject.setTypeface(textfont);
            }
            else
            {
                next_lecture_subject.setText(teacherDashboardData.getNextLecture().getSubjectName());
                next_lecture_subject.setTypeface(textfont);
            }
        } else
        {
            next_lecture_time.setText("");
            next_lecture_subject.setText("");

        }

        toggleNextPrevButtons();

        // Runs after the rows are drawn, so it overrides the published layout that the block at
        // the top may have shown. An empty list keeps the unpublished message that initTimeTable
        // set.
        if (first_lecture_index == -1 && timeTableClasses.size() > 0)
        {
            timetable_unpublished_layout.setVisibility(View.GONE);
            timetable_published_layout.setVisibility(View.GONE);
            school_end_day_lay.setVisibility(View.VISIBLE);
            school_end_day_tv.setText("School Day Ends");
            school_end_day_tv.setTypeface(textfont,Typeface.BOLD);


        }
    }

    /**
     * The previous arrow shows only when the index is above 0, and the next arrow only while index
     * + 1 is below the size. With 3 lectures: index 0 shows next only, 1 shows both, and 2 shows
     * previous only.
     */
    private void toggleNextPrevButtons() {

        if (first_lecture_index > 0) {
            previous_lec_img.setVisibility(View.VISIBLE);
        } else {
            previous_lec_img.setVisibility(View.INVISIBLE);
        }

        if ((first_lecture_index + 1) < timeTableClasses.size()) {
            next_lecture_img.setVisibility(View.VISIBLE);
        } else {
            next_lecture_img.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Linear search of the month records for the first whose id equals std_div_id, ignoring case.
     * With no match or no list, a new empty ReportAttendanceBarData is returned instead of null. A
     * null std_div_id matches nothing, because equalsIgnoreCase(null) is false.
     */
    private ReportAttendanceBarData getMonthAttendanceData(String std_div_id)
    {
        ReportAttendanceBarData monthAttendanceData = new ReportAttendanceBarData();
        try
        {
            if (teacherDashboardData != null && teacherDashboardData.getMonthAttendanceData() != null)
            {
                for (int i = 0; i < teacherDashboardData.getMonthAttendanceData().size(); i++) {

                    if (teacherDashboardData.getMonthAttendanceData().get(i).getStd_div_id().equalsIgnoreCase(std_div_id)) {
                        monthAttendanceData = teacherDashboardData.getMonthAttendanceData().get(i);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        return monthAttendanceData;
    }

    /**
     * The same search as getMonthAttendanceData, keyed on the class name from "StandardName". If
     * two classes share a name, the first is returned.
     */
    private RemarkCount getRemarkCount(String Remark_Count) {
        RemarkCount remarkCount = new RemarkCount();
        try {
            if (teacherDashboardData != null && teacherDashboardData.getRemarkcountdata() != null) {
                for (int i = 0; i < teacherDashboardData.getRemarkcountdata().size(); i++) {
                    if (teacherDashboardData.getRemarkcountdata().get(i).getClassname().equalsIgnoreCase(Remark_Count)) {
                        remarkCount = teacherDashboardData.getRemarkcountdata().get(i);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();

        }
        return remarkCount;
    }

    /**
     * The same search over today's records, keyed on the standard-division id.
     */
    private ReportAttendanceBarData getDateAttendanceData(String std_div_id)
    {
        ReportAttendanceBarData dateAttendanceData = new ReportAttendanceBarData();
        try
        {
            if (teacherDashboardData != null && teacherDashboardData.getDateAttendanceData() != null)
            {
                for (int i = 0; i < teacherDashboardData.getDateAttendanceData().size(); i++)
                {
                    if (teacherDashboardData.getDateAttendanceData().get(i).getStd_div_id().equalsIgnoreCase(std_div_id))
                    {
                        dateAttendanceData = teacherDashboardData.getDateAttendanceData().get(i);
                        break;
                    }
                }
            }
        } catch (Exception e)
        {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        return dateAttendanceData;
    }


    /**
     * Toolbar state for class-scoped screens (homework, remarks, attendance and class-teacher PT
     * connect). It hides the date, refresh, arrow, edit, filter and standard label but leaves the
     * name and title as the caller set them, then broadcasts "reload". INVISIBLE keeps a view's
     * space; GONE removes it.
     */
    private void disableActivityMenus() {
        try {

            toolbar_date.setVisibility(View.INVISIBLE);
            toolbar_refresh.setVisibility(View.INVISIBLE);
            toolbar_down.setVisibility(View.INVISIBLE);
            view_pipe.setVisibility(View.GONE);
            toolbar_edit.setVisibility(View.GONE);
            toolbar_filter.setVisibility(View.GONE);
            toolbar_std.setVisibility(View.INVISIBLE);

            Intent intent = new Intent("reload");
            getContext().sendBroadcast(intent);

        } catch (Exception e) {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Unlike disableActivityMenus, this shows the title instead of the name and removes the
     * standard label with GONE. It is used by the reports tiles.
     */
    private void disableActivityMenusNew() {
        try {

            toolbar_name.setVisibility(View.GONE);
            toolbar_title.setVisibility(View.VISIBLE);
            toolbar_date.setVisibility(View.INVISIBLE);
            toolbar_refresh.setVisibility(View.INVISIBLE);
            toolbar_down.setVisibility(View.GONE);
            view_pipe.setVisibility(View.GONE);
            toolbar_std.setVisibility(View.GONE);
            toolbar_edit.setVisibility(View.GONE);
            toolbar_filter.setVisibility(View.GONE);

            Intent intent = new Intent("reload");
            getContext().sendBroadcast(intent);
        } catch (Exception e) {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The same as disableActivityMenusNew except that the standard label is INVISIBLE, so it keeps
     * its space. It is used by the notices tiles.
     */
    private void disableActivityMenusNotice() {
        try {

            toolbar_name.setVisibility(View.GONE);
            toolbar_title.setVisibility(View.VISIBLE);
            toolbar_date.setVisibility(View.INVISIBLE);
            toolbar_refresh.setVisibility(View.INVISIBLE);
            toolbar_down.setVisibility(View.GONE);
            view_pipe.setVisibility(View.GONE);
            toolbar_std.setVisibility(View.INVISIBLE);
            toolbar_edit.setVisibility(View.GONE);
            toolbar_filter.setVisibility(View.GONE);

            Intent intent = new Intent("reload");
            getContext().sendBroadcast(intent);

        } catch (Exception e) {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private String getClassName(String std_div_id)
    {
        String className = "";
        try
        {
            if (teacher.getClassTeacherClassDatas() != null)
            {
                for (int i = 0; i < teacher.getClassTeacherClassDatas().size(); i++)
                {
                    if (teacher.getClassTeacherClassDatas().get(i).getStd_div_id().equalsIgnoreCase(std_div_id)) {
                        className = teacher.getClassTeacherClassDatas().get(i).getStd_name() + " " + teacher.getClassTeacherClassDatas().get(i).getDiv_name();
                        break;
                    }
                }
            }
        } catch (Exception e) {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }

        return className;
    }

    /**
     * Called by ForceUpdateChecker with the store URL. The dialog has no title and a transparent
     * window so that only update_dialog's layout shows, and outside taps do not close it. "No"
     * only dismisses it. "Update" opens the URL and leaves the dialog on screen. getActivity()
     * must be non-null when the callback arrives.
     */
    @Override
    public void onUpdateNeeded(final String updateUrl)
    {
        App_update_dialog = new Dialog(getActivity());
        App_update_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        App_update_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        App_update_dialog.setCanceledOnTouchOutside(false);
        App_update_dialog.setContentView(R.layout.update_dialog);
        Button no_btn = (Button) App_update_dialog.findViewById(R.id.no_btn);
        Button update_btn = (Button) App_update_dialog.findViewById(R.id.update_btn);

            no_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    App_update_dialog.dismiss();
                }
            });
            update_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    redirectStore(updateUrl);
                }
            });

        App_update_dialog.show();
    }
    /**
     * ACTION_VIEW lets the system choose the app that opens the URL, and FLAG_ACTIVITY_NEW_TASK
     * starts that app in its own task. startActivity throws ActivityNotFoundException when no
     * installed app handles the URL.
     */
    private void redirectStore(String updateUrl) {
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Fetches the academic year list with a plain GET off the UI thread and passes the raw body to
     * loadAcademics. Because the return is inside finally, an exception is only logged, and the
     * text read so far, possibly empty, is returned. loadAcademics then fails to parse it and
     * shows the no-internet toast.
     */
    private class GetAcademicYear extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {
            StringBuffer sb = new StringBuffer("");
            try {
                HttpClient client = new DefaultHttpClient();
                HttpGet request = new HttpGet();
                SchoolStuff.log("academics", " " + params[0]);
                Log.e("academics", " " + params[0]);
                request.setURI(new URI(params[0]));
                HttpResponse response = client.execute(request);

                // Lines are concatenated without line breaks; JSON parsing is unaffected.
                BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                String line = "";

                try {
                    while ((line = in.readLine()) != null) {
                        sb.append(line);
                    }
                } finally {
                    in.close();
                }
            } catch (Exception e) {
                Log.e("academics", " " + e.getMessage(), e);
            } finally {
                return sb.toString();
            }

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            loadAcademics(s);

        }
    }

    /**
     * Stores the academic year whose StatusId is 0, then continues the chain in the same way as
     * onCreateView's stored-year branch. optInt gives 0 for a missing StatusId, so such an entry
     * also counts, and with several matches the last one is stored. With no match, the preference
     * keeps its earlier value, 0 on first run, and the loaders then send a year id of 0.
     */
    private void loadAcademics(String str) {
        try {
            JSONArray jsonArray = new JSONArray(str);
            Log.e("Academic_Array", " " + jsonArray);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                int Status_Id = jsonObject.optInt("StatusId");
                if (Status_Id == 0) {
                    // getInt and getString throw when a matching entry lacks the year fields. The
                    // catch then shows the toast, and no loader is started.
                    Academic_year_id = jsonObject.getInt("Academic_YearId");
                    Academic_year_name = jsonObject.getString("Academic_YearName");
                    editor.putString("Academic_year_name", jsonObject.optString("Academic_YearName"));
                    editor.putInt("Academic_year_id", Academic_year_id);
                    editor.commit();
                }
            }
            // Runs once, after the loop, so one loader starts whatever the number of years.
            academic_yearid = sPref.getInt("Academic_year_id", 0);

            // The same choice as in onCreateView: a cached timetable goes straight to the
            // dashboard, and a missing one is fetched first.
            boolean avail = new DbHandler(getContext()).isTimeTableAvailable();
            if (avail == true) {
                String d1 = date.getYear() + 1900 + "-" + (date.getMonth() + 1) + "-" + date.getDate();
                new DashBoardLoader().execute(url, d1);
            } else {
                String url = SchoolHelper.teacher_api_path + getString(R.string.api_teacher_timetable_url)
                        + getString(R.string.get_timetable_master);
                new TimeTableLoader().execute(url);
            }


        } catch (Exception e) {
            Toast.makeText(getContext(), getResources().getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows SchoolStuffDialog while the dashboard GET runs, then passes the body to
     * loadDashboardData. Dismissing the dialog cancels the task, and a cancelled AsyncTask skips
     * onPostExecute, so closing the dialog early leaves the dashboard unloaded. The dialog is
     * created from getContext() when the task object is built, so the fragment must be attached at
     * that point.
     */
    private class DashBoardLoader extends AsyncTask<String, Void, String>
    {

        private ProgressDialog progressDialog;
        private Dialog dialog=new SchoolStuffDialog(getContext());

        @Override
        protected void onPreExecute() {

            dialog.show();

            // This listener also fires when onPostExecute dismisses the dialog. At that point the
            // task has already finished, and cancel(true) has no effect.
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
            try
            {
                HttpClient client = new DefaultHttpClient();
                HttpGet request = new HttpGet();
                // Adds the date from d1, the teacher id from Teacher's static getter and the
                // stored year id: base?date=Y-M-D&tchrid=<id>&academic_yearid=<year id>. The
                // values are joined without URL encoding, so a space would make new URI throw.
                // That exception is only logged, and an empty body is returned.
                params[0] = params[0] + "?date=" + params[1] + "&tchrid=" + Teacher.getTeacher_id() + "&academic_yearid=" + academic_yearid;
                SchoolStuff.log("dashboard", "" + params[0]);

                Log.e("TCH_dashboard", "" + params[0]);

                request.setURI(new URI(params[0]));
                HttpResponse response = client.execute(request);

                BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                String line = "";

                try {
                    while ((line = in.readLine()) != null)
                    {
                        sb.append(line);
                    }
                } finally {
                    in.close();
                }
            } catch (Exception e)
            {
                Log.e("dashboard", " " + e.getMessage(), e);
            } finally {
                return sb.toString();
            }

        }

        @Override
        protected void onPostExecute(String s)
        {
            super.onPostExecute(s);
            // The dialog is dismissed before parsing, so it is gone even if loadDashboardData
            // fails.
            dialog.dismiss();
            loadDashboardData(s);

        }
    }

    /**
     * Uses the same GET-and-read pattern as GetAcademicYear, without a progress dialog, to fetch
     * the teacher's timetable for the stored academic year. loadTimeTable stores the result and
     * starts DashBoardLoader.
     */
    private class TimeTableLoader extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {
            StringBuffer sb = new StringBuffer("");
            try {
                HttpClient client = new DefaultHttpClient();
                HttpGet request = new HttpGet();
                // Keyed on the teacher's registration id and the year id; the base URL comes from
                // the timetable string resources in onCreateView or loadAcademics.
                params[0] = params[0] + "?Teacher_RegistrationId=" + Teacher.getTeacher_id() + "&AcademicYearId=" + academic_yearid;
                request.setURI(new URI(params[0]));
                Log.e("Timetable", " " + params[0]);
                HttpResponse response = client.execute(request);

                BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));

                String line = "";
                try {
                    while ((line = in.readLine()) != null) {
                        sb.append(line);
                    }
                } finally {
                    in.close();
                }
            } catch (Exception e) {
                Log.e("Timetable", " " + e.getMessage(), e);
            } finally {
                return sb.toString();
            }

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            loadTimeTable(s);
        }
    }

    /**
     * Replaces the timetable in the local database with the response, refreshes the widget, then
     * requests the dashboard. The array is parsed before deleteTimeTables, so a body that is not a
     * JSON array leaves the stored timetable untouched. A failure later in the loop leaves only
     * the rows added so far, and the dashboard is not requested.
     */
    private void loadTimeTable(String timetable_str) {
        try {

            JSONArray jsonArray = new JSONArray(timetable_str);
            dbHandler = new DbHandler(getContext());
            dbHandler.deleteTimeTables();
            String[] tab_items = getResources().getStringArray(R.array.tab_bar);
            // A single TimeTableData is filled again and passed to addTimeTable for every lecture,
            // so each call must store the values before the next lecture overwrites them.
            TimeTableData timeTableData = new TimeTableData();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject array_object = jsonArray.getJSONObject(i);
                JSONArray timetable_array = array_object.getJSONArray("TimeTable");

                for (int j = 0; j < timetable_array.length(); j++) {
                    JSONObject week_object = timetable_array.getJSONObject(j);

                    // The loop runs over the object's key count but acts only when l is 0, so each
                    // weekday object is read once, provided it has at least one key.
                    for (int l = 0; l < week_object.length(); l++)
                    {
                        if (l == 0) {
                            // The stored weekday name is what initTimeTable later matches against
                            // the device's "EEEE" name for today.
                            timeTableData.setWeekdayName(week_object.getJSONObject("Weekday").optString("WEEK_DAYSNAME").toString());
                            JSONArray lecture_array = week_object.getJSONArray("Lectures");
                            int lecture_no = 1;
                            for (int k = 0; k < lecture_array.length(); k++) {
                                JSONObject lecture_objects = lecture_array.getJSONObject(k);
                                timeTableData.setSubjectName(lecture_objects.optString("Subject").toString());
                                timeTableData.setStdDivId(lecture_objects.optString("StadDivId").toString());
                                timeTableData.setTeacherId(lecture_objects.optString("Teacher_RegistrationId").toString());
                                timeTableData.setSubjectId(lecture_objects.optString("SubjectId").toString());


                                // Recess rows are stored with the text "null" as their number and
                                // do not advance the counter. A day of lecture, recess, lecture is
                                // numbered "1", "null", "2", and numbering restarts at 1 for each
                                // weekday.
                                if (lecture_objects.optString("IsRecess").equalsIgnoreCase("1")) {
                                    timeTableData.setLecture_no("null");

                                } else {
                                    timeTableData.setLecture_no("" + (lecture_no));
                                    lecture_no++;
                                }
                                timeTableData.setStandardName(lecture_objects.optString("Class").toString());
                                timeTableData.setStartTime(lecture_objects.optString("STARTTIME").toString());
                                timeTableData.setEndTime(lecture_objects.optString("ENDTIME").toString());
                                timeTableData.setIsRecess(lecture_objects.optString("IsRecess"));

                                dbHandler.addTimeTable(timeTableData);
                            }
                        }
                    }
                }

            }
            // Runs after every row is stored, so the widget sees the complete new timetable.
            WidgetManager.updateWidget(getContext());

            // The year id is read again from preferences, and the date is built in the same
            // unpadded form as in onCreateView, before the dashboard request that ends the chain.
            academic_yearid = sPref.getInt("Academic_year_id", 0);
            String d1 = date.getYear() + 1900 + "-" + (date.getMonth() + 1) + "-" + date.getDate();
            new DashBoardLoader().execute(url, d1);

            GoogleAnalytics.sendEvent(getResources().getString(R.string.cat_timetable), getResources().getString(R.string.eve_timetable_refreshed));


        } catch (JSONException e) {
            // A body that is not a JSON array is reported as a connection failure; other
            // exceptions show their own message.
            Toast.makeText(getContext(), getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Loads today's lectures from the local database by weekday name, picks the one to show as
     * current, and draws the strip through refreshTimeTable. With no lectures, it shows the
     * unpublished message and makes the timetable views non-clickable. The name comes from the
     * device locale's "EEEE" format, so it must match the stored weekday names for any lectures to
     * be found.
     */
    private void initTimeTable() {

        final Typeface text_font = Typeface.createFromAsset(getContext().getAssets(), "OpenSans-Regular.ttf");

        first_lecture_index = -1;

        SimpleDateFormat formatter = new SimpleDateFormat("EEEE");
        String weekday_name = formatter.format(new Date());
        weekday_tv.setText(weekday_name);
        weekday_tv.setTypeface(text_font, Typeface.BOLD);

        timeTableClasses = new DbHandler(getContext()).getTimeTableOfDay(weekday_name);

        if (timeTableClasses.size() > 0) {

            timetabley_day_layout.setClickable(true);
            weekday_tv.setClickable(true);
            timetable_txt.setClickable(true);
            timetable_published_layout.setVisibility(View.VISIBLE);
            // Default choice: the first lecture. It holds when the present time is before the
            // first start.
            first_lecture_index = 0;
            Date date_time = new Date();
            // Before the first lecture's start, the index stays 0. Inside lecture i's [start,
            // end), the index becomes i. Reaching the last lecture without a match gives -1. With
            // 09:00–09:40 and 09:40–10:20: 08:30 gives 0, 09:50 gives 1 and 10:30 gives -1. A time
            // in a gap, such as 09:45 before a lecture that starts at 09:50, matches no lecture
            // and also gives -1.
            for (int i = 0; i < timeTableClasses.size(); i++) {
                Date start_time = DateUtility.getDateFromString(DateUtility.getDateStringMMDDYYYY(DateUtility.getDateFromWeekdayName(weekday_name)), "/", timeTableClasses.get(i).getStartTime());
                Date end_time = DateUtility.getDateFromString(DateUtility.getDateStringMMDDYYYY(DateUtility.getDateFromWeekdayName(weekday_name)), "/", timeTableClasses.get(i).getEndTime());

                if (date_time.getTime() < start_time.getTime() && i == 0) {
                    break;
                } else if (date_time.getTime() >= start_time.getTime() && date_time.getTime() < end_time.getTime()) {
                    first_lecture_index = i;
                    break;
                } else if (i == (timeTableClasses.size() - 1)) {
                    first_lecture_index = -1;
                }
            }

            // Draws the strip, or at -1 the "School Day Ends" view, and sets the arrow visibility
            // for the chosen index.
            refreshTimeTable();
        } else {
            timetable_published_layout.setVisibility(View.GONE);
            timetable_unpublished_layout.setVisibility(View.VISIBLE);
            // With no lectures for today, the strip is hidden, the message is shown, and the three
            // timetable views stop responding to taps.
            time_table_not_published.setText("TimeTable not Published");
            time_table_not_published.setTypeface(text_font, Typeface.BOLD);
            timetabley_day_layout.setClickable(false);
            weekday_tv.setClickable(false);
            timetable_txt.setClickable(false);
        }
    }


}
