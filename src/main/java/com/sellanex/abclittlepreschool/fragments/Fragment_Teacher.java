/*
 * Builds the teacher dashboard screen: it inflates a grid of tiles, takes over the host activity's
 * shared toolbar, and loads dashboard data over HTTP. On creation it starts GetAcademicYear, whose
 * result loadAcademics writes to SharedPreferences. A Handler then polls until that task ends and
 * starts DashBoardLoader, which reads the stored year id and passes the JSON to loadDashboardData
 * and initDashboard. Most tile clicks set Helper's title and MainActivityTeacher.icon_no, hide
 * toolbar items, and give the activity's ViewPager a new single-page adapter. State is shared with
 * other screens through static fields on Teacher, ParentDetails, Helper and MainActivityTeacher,
 * and through the preferences file.
 */
package com.sellanex.abclittlepreschool.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.SchoolStuff;
import com.sellanex.abclittlepreschool.UpdateApp.ForceUpdateChecker;
import com.sellanex.abclittlepreschool.UpdateApp.SchoolStuffApp;
import com.sellanex.abclittlepreschool.activity.Fragment_Attendance_Teacher;
import com.sellanex.abclittlepreschool.activity.MainActivityTeacher;
import com.sellanex.abclittlepreschool.adapter.ViewPagerAdapter;
import com.sellanex.abclittlepreschool.controls.SchoolStuffDialog;
import com.sellanex.abclittlepreschool.databaseHandlers.DbHandler;
import com.sellanex.abclittlepreschool.dlogic.ChildData;
import com.sellanex.abclittlepreschool.dlogic.ClassTeacherClassData;
import com.sellanex.abclittlepreschool.dlogic.GalleryData;
import com.sellanex.abclittlepreschool.dlogic.ParentDashboardData;
import com.sellanex.abclittlepreschool.dlogic.ParentDetails;
import com.sellanex.abclittlepreschool.dlogic.RemarkCount;
import com.sellanex.abclittlepreschool.dlogic.ReportAttendanceBarData;
import com.sellanex.abclittlepreschool.dlogic.Teacher;
import com.sellanex.abclittlepreschool.dlogic.TeacherDashboardData;
import com.sellanex.abclittlepreschool.ga.GoogleAnalytics;
import com.sellanex.abclittlepreschool.network.NetworkDetails;
import com.sellanex.abclittlepreschool.support.Helper;
import com.sellanex.abclittlepreschool.support.SchoolHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dashboard fragment for a logged-in teacher. It implements
 * ForceUpdateChecker.OnUpdateNeededListener so that the update check started in onCreateView can
 * call back into onUpdateNeeded with a URL to open.
 */
public class Fragment_Teacher extends Fragment implements ForceUpdateChecker.OnUpdateNeededListener {
    /**
     * Day the dashboard request is made for. It starts as the current instant and is replaced only
     * when a date picked in the toolbar picker passes both the future-date check and the network
     * check.
     */
    Date date;
    private DbHandler dbHandler;
    /**
     * Filled by loadAcademics from the last array element whose StatusId is 0, and mirrored into
     * preferences under "Academic_year_id".
     */
    int Academic_year_id;
    String Academic_year_name;
    private ParentDashboardData parentDashboardData;
    private Teacher teacher;
    private ViewPager viewPager;
    private ViewPagerAdapter adapter;
    private TextView toolbar_title, attendance_status_txt;
    private ImageView next_lecture, current_lecture;
    private TextView toolbar_notification, weekday_txt, timetable_txt, current_lec, current_subj, next_lec, next_subj;
    private TextView toolbar_logout, toolbar_filter, school_name_txt;
    private TextView toolbar_date;
    private TextView fees_tv, syllabus_tv, polls_tv, homework_txt, remarks_txt, attendance_txt, ptconnect_txt, circulars_txt, exams_txt, reports_txt;
    private LinearLayout assign_layout, ptc_lay, attendance_lay, syllabus_lay, remarks_layout, homework_layout, notices_lay, reports_layout, exam_layout;
    private LinearLayout toolbar_icon_layout;
    private Button fees_icon, syllabus_icon, homework_icon, remark_icon, ptconnect_icon, polls_icon, attendance_icon, reports_icon, circular_icon, exam_icon;
    private TextView homework_tv;
    private View view_pipe;
    private TextView toolbar_std;
    private TextView toolbar_down;
    private TextView toolbar_edit;
    private TextView toolbar_done;
    private ImageView send_btn;
    /**
     * Base endpoint paths with no query string. DashBoardLoader appends parameters to the element
     * of its own varargs array, not to this field, so each reload starts again from the same base
     * url.
     */
    String url, url_academics;
    private SharedPreferences.Editor editor;
    private DatePickerDialog datePickerDialog;
    private Resources res;
    private Typeface text_font;
    Typeface font;
    private TextView toolbar_refresh;
    ChildData childData;
    ArrayList<ChildData> childDataArrayList;
    ArrayList<ClassTeacherClassData> cdtd;
    /**
     * Copied from preferences just before the first dashboard request and sent as the
     * academic_yearid query parameter. Later date-picker reloads reuse whatever value it holds
     * then.
     */
    int academic_yearid;
    /**
     * Preferences file named by R.string.spref_name. The editor field writes to the same file, and
     * values committed here are read back by findComponents, the polling runnable and
     * loadDashboardData.
     */
    private SharedPreferences sPref;

    private Dialog App_update_dialog;

    /**
     * Replaced with a fresh instance every time loadDashboardData parses a response, so counts
     * from an earlier date do not carry over.
     */
    private TeacherDashboardData teacherDashboardData;

    public Fragment_Teacher() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_teacher_new, container, false);
        // Records a screen view under the dashboard screen name taken from string resources.
        GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_teacher_dashboard));
        // Preferences must be opened before findComponents runs, because that method reads the
        // teacher name and class keys from sPref.
        sPref = getActivity().getSharedPreferences(getResources().getString(R.string.spref_name), Context.MODE_PRIVATE);
        editor = sPref.edit();
        teacherDashboardData = new TeacherDashboardData();
        font = Typeface.createFromAsset(getContext().getAssets(), "AlexandriaFLF.ttf");
        date = new Date();
        dbHandler = new DbHandler(getActivity());
        teacher = new Teacher();
        // findComponents looks up many views through getActivity(), so the host activity's toolbar
        // and pager must already be inflated when this fragment creates its view.
        findComponents(view);
        new SimpleDateFormat("yyyy-MM-dd");
        school_name_txt = (TextView) view.findViewById(R.id.school_name);
        // The school name comes from a static field on SchoolHelper and is shown upper-cased.
        // Tapping it opens the About School page the same way the tiles open their pages.
        school_name_txt.setText(SchoolHelper.school_name.toUpperCase());
        school_name_txt.setTypeface(text_font, Typeface.BOLD);
        school_name_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Helper.setPri_title("About School");
                MainActivityTeacher.icon_no = 0;
                disableActivityMenus();
                // A new adapter is built on each click rather than reusing the old one, so the
                // pager shows only the single page added here.
                adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                adapter.addFragment(new Fragment_About_School_New(), "About School");
                viewPager.setAdapter(adapter);
            }
        });
        // Get academic year using Asyntask
        url_academics = SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_account) + getResources().getString(R.string.account_get_academics);
        // ParentDetails must already hold a child list: get(index) throws if the stored index is
        // past its end, and that would abort onCreateView.
        int index = ParentDetails.getSelected_child_index();
        String id = ParentDetails.getChildDatas().get(index).getStd_div_id();
        url = SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_account) + getResources().getString(R.string.account_get_dashboard_new);
        try {
            // Without a network neither request starts, and the message is shown in a toast.
            if (!NetworkDetails.isNetworkAvailable(getContext()))
                throw new Exception(getResources().getString(R.string.no_working_internet_msg));
            final GetAcademicYear academicYearTask = new GetAcademicYear();
            academicYearTask.execute(url_academics);
            final Handler handler = new Handler();
            // The dashboard request reads the academic year id from preferences, and
            // GetAcademicYear writes it only when its response is parsed. The runnable checks
            // every 400 ms and waits until that request has finished, then sends the id it
            // stored, the id from an earlier run, or 0 if none was ever stored.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (academicYearTask.getStatus() != AsyncTask.Status.FINISHED) {
                        handler.postDelayed(this, 400);
                        return;
                    }
                    // getYear counts from 1900 and getMonth from 0, hence the two offsets. The
                    // parts are not zero-padded, so month index 2 and day 5 become "-3-5". The
                    // date picker path formats its date with padding instead.
                    String d1 = (date.getYear() + 1900) + "-" + (date.getMonth() + 1) + "-" + (date.getDate());
                    // Reads the value loadAcademics committed. If the academics request failed or
                    // no entry had StatusId 0, this is the id stored by an earlier run, or the
                    // default 0.
                    academic_yearid = sPref.getInt("Academic_year_id", 0);
                    // The base url and the date string go in as two varargs. DashBoardLoader reads
                    // them as url[0] and url[1].
                    new DashBoardLoader().execute(url, d1);
                }
            }, 400);
        } catch (Exception e) {
            // Shows the message of whatever was thrown, such as the no-internet text above. In
            // that case no request is started and the dashboard stays empty.
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        // A one-shot flag. When it equals the bool_true resource, it is switched to bool_false and
        // committed before the check runs, so the update check runs once each time some other code
        // sets the flag back to true.
        String check_update = sPref.getString("check_update", "");
        SchoolStuff.log("update", check_update);
        if (check_update.toString().equals(getResources().getString(R.string.bool_true))) {
            editor.putString("check_update", getResources().getString(R.string.bool_false));
            editor.commit();
            // An application object is created and its onCreate is called directly here, outside
            // the framework's own startup, immediately before the update check.
            SchoolStuffApp schoolStuffApp = new SchoolStuffApp();
            schoolStuffApp.onCreate();
            // ForceUpdateChecker is given this fragment as its listener. When it decides an update
            // is needed, it calls onUpdateNeeded below with the store URL.
            ForceUpdateChecker.with(getActivity()).onUpdateNeeded(this).check();
        }
        return view;
    }

    /**
     * Prepares the shared toolbar before a tile page is shown. INVISIBLE keeps the date and
     * refresh slots taking up space, while GONE removes the filter, send and done views from the
     * layout. It then broadcasts "reload". Any exception, such as a missing toolbar view, is shown
     * as a toast instead of crashing.
     */
    private void disableActivityMenus() {
        try {

            toolbar_date.setVisibility(View.INVISIBLE);
            toolbar_refresh.setVisibility(View.INVISIBLE);
            toolbar_filter.setVisibility(View.GONE);
            send_btn.setVisibility(View.GONE);
            toolbar_done.setVisibility(View.GONE);

            // A broadcast with only the action "reload". Receivers registered elsewhere for that
            // action react to it; this fragment does not listen for it.
            Intent intent = new Intent("reload");
            getContext().sendBroadcast(intent);

        } catch (Exception e) {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Public counterpart that hides a different set of toolbar views: class label, separator, down
     * arrow, notification, logout and edit, plus send and done. Like the private method, it
     * broadcasts "reload" and reports failures in a toast.
     */
    public void disableActivitiesMenu() {
        try {

            toolbar_std.setVisibility(View.GONE);
            view_pipe.setVisibility(View.GONE);
            toolbar_down.setVisibility(View.GONE);
            toolbar_notification.setVisibility(View.INVISIBLE);
            toolbar_logout.setVisibility(View.GONE);
            toolbar_edit.setVisibility(View.GONE);

            send_btn.setVisibility(View.GONE);
            toolbar_done.setVisibility(View.GONE);

            Intent intent = new Intent("reload");
            getContext().sendBroadcast(intent);

        } catch (Exception e) {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Clears only the attendance status label. Errors are reported in a toast.
     */
    private void resetdashboard() {

        try {

            attendance_status_txt.setText("");

        } catch (Exception e) {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Binds two groups of views: toolbar views owned by the host activity, found through
     * getActivity(), and tile views inside this fragment's own layout. It also installs every
     * click listener. It must run after sPref is set and after the activity layout exists.
     */
    private void findComponents(View view) {


        assign_layout = (LinearLayout) getActivity().findViewById(R.id.toolbar_assign_layout);
        toolbar_icon_layout = (LinearLayout) getActivity().findViewById(R.id.toolbar_icons);
        // Shows the activity's icon bar and hides the assign bar, so a bar left visible by a
        // previous page does not stay on the dashboard.
        toolbar_icon_layout.setVisibility(View.VISIBLE);
        assign_layout.setVisibility(View.GONE);
        toolbar_done = (TextView) getActivity().findViewById(R.id.toolbar_done);
        toolbar_done.setVisibility(View.GONE);

        // The pager belongs to the activity, not to this fragment. Tile clicks swap its adapter to
        // replace what the activity shows.
        viewPager = (ViewPager) getActivity().findViewById(R.id.pager);
        adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());

        attendance_status_txt = (TextView) view.findViewById(R.id.attendance_status);

        fees_icon = (Button) view.findViewById(R.id.fees_icon);
        syllabus_icon = (Button) view.findViewById(R.id.syllabus_icon);
        homework_icon = (Button) view.findViewById(R.id.hw_icon);
        remark_icon = (Button) view.findViewById(R.id.remark_icon);
        ptconnect_icon = (Button) view.findViewById(R.id.pt_icon);
        polls_icon = (Button) view.findViewById(R.id.polls_icon);
        attendance_icon = (Button) view.findViewById(R.id.attendance_icon);
        reports_icon = (Button) view.findViewById(R.id.reports_icon);
        exam_icon = (Button) view.findViewById(R.id.exams_icon);
        circular_icon = (Button) view.findViewById(R.id.notice_icon);

        toolbar_filter = (TextView) getActivity().findViewById(R.id.toolbar_filter);
        toolbar_title = (TextView) getActivity().findViewById(R.id.toolbar_title);
        toolbar_notification = (TextView) getActivity().findViewById(R.id.toolbar_notification);
        toolbar_logout = (TextView) getActivity().findViewById(R.id.toolbar_logout);
        toolbar_date = (TextView) getActivity().findViewById(R.id.toolbar_date);


        toolbar_down = (TextView) getActivity().findViewById(R.id.toolbar_down_arrow);
        toolbar_std = (TextView) getActivity().findViewById(R.id.toolbar_std);
        view_pipe = (View) getActivity().findViewById(R.id.toolbar_pipe);
        // Edit , send, done
        toolbar_edit = (TextView) getActivity().findViewById(R.id.toolbar_edit);
        send_btn = (ImageView) getActivity().findViewById(R.id.send_btn);
        toolbar_done = (TextView) getActivity().findViewById(R.id.toolbar_done);
        toolbar_refresh = (TextView) getActivity().findViewById(R.id.toolbar_refresh);

        homework_layout = (LinearLayout) view.findViewById(R.id.homework_lay);
        remarks_layout = (LinearLayout) view.findViewById(R.id.remark_lay);
        attendance_lay = (LinearLayout) view.findViewById(R.id.attendance);
        ptc_lay = (LinearLayout) view.findViewById(R.id.pt_lay);
        notices_lay = (LinearLayout) view.findViewById(R.id.notice_lay);
        exam_layout = (LinearLayout) view.findViewById(R.id.exams_lay);
        reports_layout = (LinearLayout) view.findViewById(R.id.reports_lay);
        syllabus_lay = (LinearLayout) view.findViewById(R.id.syllabus_layout);

        // These locals shadow the fields text_font and font, so only calls inside this method use
        // them. The second typeface is an icon font, which lets the toolbar date and tile buttons
        // draw glyphs from their text.
        Typeface text_font = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fontawesome-webfont.ttf");
        toolbar_date.setTypeface(font);
        toolbar_date.setVisibility(View.VISIBLE);

        // An empty "Teacher_Name" means loadDashboardData has not stored a name yet. In that case
        // the title uses "teacher_name" and the class keys spelled "ClsTchr...". Otherwise it uses
        // "Teacher_Name" and the "ClsTch..." keys that loadDashboardData writes.
        if (sPref.getString("Teacher_Name", "").equalsIgnoreCase("")) {
            toolbar_title.setText(sPref.getString("teacher_name", ""));
            view_pipe.setVisibility(View.VISIBLE);
            toolbar_std.setText(sPref.getString("ClsTchrStandard", "") + " " + sPref.getString("ClsTchrDivision", ""));
            toolbar_std.setVisibility(View.VISIBLE);
            toolbar_std.setTypeface(text_font);
            toolbar_title.setTypeface(text_font);
            toolbar_title.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            toolbar_std.setTypeface(text_font);
        } else {
            toolbar_title.setText(sPref.getString("Teacher_Name", ""));
            view_pipe.setVisibility(View.VISIBLE);
            toolbar_std.setText(sPref.getString("ClsTchStandard", "") + " " + sPref.getString("ClsTchDivision", ""));
            toolbar_title.setTypeface(text_font);
            toolbar_title.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            toolbar_std.setVisibility(View.VISIBLE);
            toolbar_std.setTypeface(text_font);
        }
        // Teacher.getClass_teacher_count() is the static value from the last parsed dashboard
        // response. Zero means the teacher has no class of their own, so the class selector arrow
        // is hidden.
        if (Teacher.getClass_teacher_count() == 0) {
            toolbar_down.setVisibility(View.GONE);
        } else {
            toolbar_down.setVisibility(View.VISIBLE);
        }
        // With no class, the attendance icon and label are disabled and drawn in the line colour.
        // Otherwise the teacher's classes are loaded from the local database into Teacher's static
        // list, whose first entry the attendance handlers read.
        if (Teacher.getClass_teacher_count() == 0) {
            attendance_icon.setEnabled(false);
            attendance_txt = (TextView) view.findViewById(R.id.attendance_tv);
            attendance_icon.setTextColor(getResources().getColor(R.color.colorLine));
            attendance_txt.setEnabled(false);
            attendance_txt.setTextColor(getResources().getColor(R.color.colorLine));
        } else {
            Teacher.setClassTeacherClassDatas(new DbHandler(getContext()).getMyClasses());
        }
        toolbar_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The picker opens on today's date from the device clock, whatever date the
                    // dashboard currently shows.
                    Calendar c = Calendar.getInstance();
                    int year = c.get(Calendar.YEAR);
                    int month = c.get(Calendar.MONTH);
                    int day = c.get(Calendar.DAY_OF_MONTH);
                    datePickerDialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            try {
                                // The deprecated Date constructor takes years since 1900 and a
                                // 0-based month, the same month numbering DatePicker passes in.
                                // The result is local midnight of the chosen day.
                                Date d = new Date(year - 1900, monthOfYear, dayOfMonth);
                                // Because the picked date is at midnight, today is never after the
                                // current instant, so today is accepted and only later days are
                                // rejected.
                                if (!(d.after(new Date()))) {
                                    // Network is checked after the date check but before the date
                                    // field changes. With no connection, the previous date stays
                                    // in effect and its message is shown.
                                    if (!NetworkDetails.isNetworkAvailable(getContext()))
                                        throw new Exception(getResources().getString(R.string.no_working_internet_msg));
                                    date = d;
                                    // sdf is for the toolbar label (two-digit day, short
                                    // stand-alone month name, four-digit year). sdf1 gives the
                                    // zero-padded year-month-day form sent to the server.
                                    SimpleDateFormat sdf = new SimpleDateFormat("dd LLL yyyy");
                                    SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
                                    toolbar_date.setText(sdf.format(date));
                                    SimpleDateFormat smf = new SimpleDateFormat("LLL ''yy");
                                    SimpleDateFormat sdf4 = new SimpleDateFormat("dd LLL");
                                    // Each reload needs a new task instance, because an AsyncTask
                                    // can be executed only once.
                                    new DashBoardLoader().execute(url, sdf1.format(date));
                                } else {
                                    Toast.makeText(getContext(), "Can't select the future dates", Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, year, month, day);

                    datePickerDialog.show();
                    datePickerDialog.setCancelable(true);

                } catch (Exception e) {
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
        // These visibility settings run after the branches above and override them. For example,
        // toolbar_down ends up INVISIBLE whatever the class teacher count was.
        toolbar_logout.setVisibility(View.GONE);
        toolbar_notification.setVisibility(View.INVISIBLE);
        toolbar_filter.setVisibility(View.GONE);
        toolbar_std.setVisibility(View.VISIBLE);
        toolbar_edit.setVisibility(View.GONE);
        toolbar_down.setVisibility(View.INVISIBLE);
        view_pipe.setVisibility(View.VISIBLE);
        send_btn.setVisibility(View.GONE);
        toolbar_done.setVisibility(View.GONE);
        viewPager = (ViewPager) getActivity().findViewById(R.id.pager);
        adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
        // The toolbar title and class label are set again from the selected child in
        // ParentDetails, replacing the teacher name and class text set earlier in this method.
        String stud_name = ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStudent_name();
        String rollno = ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getRoll_no();
        String classdiv_name = ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_name();
        toolbar_title.setText(stud_name);
        toolbar_title.setTypeface(text_font);
        view_pipe.setVisibility(View.VISIBLE);
        toolbar_std.setText(classdiv_name);
        toolbar_std.setTypeface(text_font);
        fees_tv = (TextView) view.findViewById(R.id.fees_txt);
        syllabus_tv = (TextView) view.findViewById(R.id.syllabus_txt);
        polls_tv = (TextView) view.findViewById(R.id.polls_tv);
        homework_txt = (TextView) view.findViewById(R.id.hw_tv);
        remarks_txt = (TextView) view.findViewById(R.id.remark_tv);
        attendance_txt = (TextView) view.findViewById(R.id.attendance_tv);
        ptconnect_txt = (TextView) view.findViewById(R.id.ptc_tv);
        circulars_txt = (TextView) view.findViewById(R.id.notice_tv);
        reports_txt = (TextView) view.findViewById(R.id.reports_tv);
        exams_txt = (TextView) view.findViewById(R.id.exams_tv);
        school_name_txt = (TextView) view.findViewById(R.id.school_name);
        timetable_txt = (TextView) view.findViewById(R.id.txt1);
        weekday_txt = (TextView) view.findViewById(R.id.weekday_tv);
        current_lec = (TextView) view.findViewById(R.id.current_lecture_time);
        next_lec = (TextView) view.findViewById(R.id.next_lecture_time);
        current_subj = (TextView) view.findViewById(R.id.current_lecture_subject);
        next_subj = (TextView) view.findViewById(R.id.next_lecture_subject);
        homework_tv = (TextView) view.findViewById(R.id.hw_tv);

        // Every tile button uses the icon font, so its text is drawn as an icon glyph.
        fees_icon.setTypeface(font);
        syllabus_icon.setTypeface(font);
        homework_icon.setTypeface(font);
        remark_icon.setTypeface(font);
        ptconnect_icon.setTypeface(font);
        polls_icon.setTypeface(font);
        attendance_icon.setTypeface(font);
        reports_icon.setTypeface(font);
        circular_icon.setTypeface(font);
        exam_icon.setTypeface(font);

        // The homework icon, its layout and its label each get the same handler, so a tap anywhere
        // on the tile opens the homework page with icon_no 5.
        homework_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {

                    Helper.setPri_title("Homework");

                    MainActivityTeacher.icon_no = 5;
                    disableActivityMenus();
                    adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_Teacher_Homework(), "My Class");
                    viewPager.setAdapter(adapter);

                } catch (Exception e) {
                    Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
        homework_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {

                    Helper.setPri_title("Homework");

                    MainActivityTeacher.icon_no = 5;
                    disableActivityMenus();
                    adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_Teacher_Homework(), "My Class");
                    viewPager.setAdapter(adapter);

                } catch (Exception e) {
                    Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
        homework_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {

                    Helper.setPri_title("Homework");

                    MainActivityTeacher.icon_no = 5;
                    disableActivityMenus();
                    adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_Teacher_Homework(), "My Class");
                    viewPager.setAdapter(adapter);

                } catch (Exception e) {
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The remarks tile works like the homework tile but sets icon_no to 4 and opens the remark
        // page.
        remark_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {

                    Helper.setPri_title("Remarks");

                    MainActivityTeacher.icon_no = 4;
                    disableActivityMenus();
                    adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_Teacher_Remark(), "My Class");
                    viewPager.setAdapter(adapter);

                } catch (Exception e) {
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
        remarks_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {

                    Helper.setPri_title("Remarks");

                    MainActivityTeacher.icon_no = 4;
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

                try {

                    Helper.setPri_title("Remarks");

                    MainActivityTeacher.icon_no = 4;
                    disableActivityMenus();
                    adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_Teacher_Remark(), "My Class");
                    viewPager.setAdapter(adapter);

                } catch (Exception e) {
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The PT Connect page depends on the class teacher count read at click time. Zero opens
        // the message page; any other value opens the class-teacher page. A reload that changes
        // the count therefore changes which page later clicks open.
        ptconnect_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    Helper.setPri_title("PT Connect");
                    MainActivityTeacher.icon_no = 0;
                    disableActivityMenus();
                    adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    if (Teacher.getClass_teacher_count() == 0) {
                        adapter.addFragment(new Fragment_PTC_Message(), "PT Connect");
                    } else {
                        adapter.addFragment(new Fragment_PTC_ClassTeacher_New(), "PT Connect");
                    }
                    viewPager.setAdapter(adapter);
                } catch (Exception e) {
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
        ptc_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Helper.setPri_title("PT Connect");
                    MainActivityTeacher.icon_no = 0;
                    disableActivityMenus();
                    adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    if (Teacher.getClass_teacher_count() == 0) {
                        adapter.addFragment(new Fragment_PTC_Message(), "PT Connect");
                    } else {
                        adapter.addFragment(new Fragment_PTC_ClassTeacher_New(), "PT Connect");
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
                    disableActivityMenus();
                    adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    if (Teacher.getClass_teacher_count() == 0) {
                        adapter.addFragment(new Fragment_PTC_Message(), "PT Connect");
                    } else {
                        adapter.addFragment(new Fragment_PTC_ClassTeacher_New(), "PT Connect");
                    }

                    viewPager.setAdapter(adapter);

                } catch (Exception e) {
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Attendance records "standard division" of the first class in Teacher's static list as
        // Helper's current class. If that list is empty, get(0) throws and the page is not opened;
        // the error appears as a toast.
        attendance_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Helper.setPri_title("Attendance");
                    MainActivityTeacher.icon_no = 0;
                    disableActivityMenus();
                    adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_Attendance_Teacher(), "My Class");
                    Helper.setMy_Class(Teacher.getClassTeacherClassDatas().get(0).getStd_name() + " " + Teacher.getClassTeacherClassDatas().get(0).getDiv_name());
                    viewPager.setAdapter(adapter);
                    viewPager.setAdapter(adapter);
                } catch (Exception e) {
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
        attendance_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Helper.setPri_title("Attendance");
                    MainActivityTeacher.icon_no = 0;
                    disableActivityMenus();
                    adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_Attendance_Teacher(), "My Class");
                    Helper.setMy_Class(Teacher.getClassTeacherClassDatas().get(0).getStd_name() + " " + Teacher.getClassTeacherClassDatas().get(0).getDiv_name());
                    viewPager.setAdapter(adapter);
                    viewPager.setAdapter(adapter);
                } catch (Exception e) {
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
        attendance_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Helper.setPri_title("Attendance");
                    MainActivityTeacher.icon_no = 0;
                    disableActivityMenus();
                    adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_Attendance_Teacher(), "My Class");
                    Helper.setMy_Class(Teacher.getClassTeacherClassDatas().get(0).getStd_name() + " " + Teacher.getClassTeacherClassDatas().get(0).getDiv_name());
                    viewPager.setAdapter(adapter);
                    viewPager.setAdapter(adapter);
                } catch (Exception e) {
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Circulars clicks hide only the filter, send and done views themselves. They do not call
        // disableActivityMenus, so the date and refresh views keep their state and no "reload"
        // broadcast is sent.
        circular_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    Helper.setPri_title("PT Connect");
                    MainActivityTeacher.icon_no = 0;
                    toolbar_filter.setVisibility(View.GONE);
                    send_btn.setVisibility(View.GONE);
                    toolbar_done.setVisibility(View.GONE);
                    adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_Notices_Circulars(), "PT Connect");
                    viewPager.setAdapter(adapter);
                } catch (Exception e) {
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
        notices_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    Helper.setPri_title("PT Connect");
                    MainActivityTeacher.icon_no = 0;
                    toolbar_filter.setVisibility(View.GONE);
                    send_btn.setVisibility(View.GONE);
                    toolbar_done.setVisibility(View.GONE);
                    adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_Notices_Circulars(), "PT Connect");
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

                    Helper.setPri_title("PT Connect");
                    MainActivityTeacher.icon_no = 0;
                    toolbar_filter.setVisibility(View.GONE);
                    send_btn.setVisibility(View.GONE);
                    toolbar_done.setVisibility(View.GONE);
                    adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_Notices_Circulars(), "PT Connect");
                    viewPager.setAdapter(adapter);

                } catch (Exception e) {
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Reports clicks hide the date with GONE rather than INVISIBLE and the filter with
        // INVISIBLE, then broadcast "reload" before swapping in the class report page.
        reports_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    Helper.setPri_title("Reports");
                    MainActivityTeacher.icon_no = 0;
                    toolbar_refresh.setVisibility(View.INVISIBLE);
                    toolbar_filter.setVisibility(View.INVISIBLE);
                    send_btn.setVisibility(View.GONE);
                    toolbar_date.setVisibility(View.GONE);
                    toolbar_done.setVisibility(View.GONE);
                    Intent intent = new Intent("reload");
                    getContext().sendBroadcast(intent);
                    adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_Class_Report(), "Report");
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
                    toolbar_refresh.setVisibility(View.INVISIBLE);
                    toolbar_filter.setVisibility(View.INVISIBLE);
                    send_btn.setVisibility(View.GONE);
                    toolbar_date.setVisibility(View.GONE);
                    toolbar_done.setVisibility(View.GONE);
                    Intent intent = new Intent("reload");
                    getContext().sendBroadcast(intent);
                    adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_Class_Report(), "Report");
                    viewPager.setAdapter(adapter);

                } catch (Exception e) {
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
        reports_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    Helper.setPri_title("Reports");
                    MainActivityTeacher.icon_no = 0;
                    toolbar_refresh.setVisibility(View.INVISIBLE);
                    toolbar_filter.setVisibility(View.INVISIBLE);
                    send_btn.setVisibility(View.GONE);
                    toolbar_date.setVisibility(View.GONE);
                    toolbar_done.setVisibility(View.GONE);
                    Intent intent = new Intent("reload");
                    getContext().sendBroadcast(intent);
                    adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_Class_Report(), "Report");
                    viewPager.setAdapter(adapter);
                } catch (Exception e) {
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The three exam views open no page; each tap only shows a fixed toast.
        exam_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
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
    }

    /**
     * Parses the academics response as a JSON array. Each element whose StatusId is 0 overwrites
     * the stored id and name, so the last match wins. A missing StatusId also counts as 0 through
     * optInt. For elements with StatusId 1, 0 (id 7) and 0 (id 9), the stored id is 9.
     */
    private void loadAcademics(String data) {
        try {
            JSONArray Academic_arr = new JSONArray(data);
            Log.e("Academic_Array", " " + Academic_arr);
            for (int Parent_Array = 0; Parent_Array < Academic_arr.length(); Parent_Array++) {
                JSONObject Current_object = Academic_arr.getJSONObject(Parent_Array);
                int Status_Id = Current_object.optInt("StatusId");
                if (Status_Id == 0) {
                    {
                        // getInt and getString throw if these keys are absent. That ends the loop
                        // early, but values already committed for earlier elements stay in
                        // preferences.
                        Academic_year_id = (Current_object.getInt("Academic_YearId"));
                        Academic_year_name = (Current_object.getString("Academic_YearName"));
                        editor.putString("Academic_year_name", Current_object.optString("Academic_YearName"));
                        editor.putInt("Academic_year_id", Academic_year_id);
                        // AsyncTask marks itself FINISHED only after onPostExecute returns. The
                        // polling runnable in onCreateView therefore reads this committed value,
                        // not an older one.
                        editor.commit();
                    }
                }
            }
        } catch (Exception e) {
            // An empty or non-JSON body, which is what GetAcademicYear returns when its request
            // fails, lands here and shows the no-internet message.
            Toast.makeText(getContext(), getResources().getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Parses the dashboard JSON object. It stores profile fields in preferences, builds
     * attendance, remark and gallery data, saves class-teacher classes to the database and
     * preferences, copies profile values into Teacher's static fields, and finally calls
     * initDashboard. Any missing required key or parse failure skips the remaining steps and shows
     * the no-internet toast.
     */
    private void loadDashboardData(String data) {

        try {
            JSONObject lineObject = new JSONObject(data);
            ArrayList<ReportAttendanceBarData> classDateAttendanceDatas = new ArrayList<>();
            ArrayList<ReportAttendanceBarData> classMonthAttendanceDatas = new ArrayList<>();
            ArrayList<RemarkCount> classremarkdata = new ArrayList<>();
            teacherDashboardData = new TeacherDashboardData();
            cdtd = new ArrayList<ClassTeacherClassData>();
            Log.e("Counts", " " + lineObject);
            JSONObject profiledata = lineObject.getJSONObject("Loginvm");
            Log.e("Logvm", " " + profiledata);
            // Teacher name check condition for spaceing
            if (profiledata.optString("TeacherName").contains("-")) {
                String Teachername = profiledata.optString("TeacherName");
                Teachername = Teachername.replaceAll("-", " ");
                editor.putString("Teacher_Name", Teachername);
            } else if (profiledata.optString("TeacherName").contains("null")) {
                String Teachername = profiledata.optString("TeacherName");
                Teachername = Teachername.replaceAll("null", " ");
                editor.putString("Teacher_Name", Teachername);
            } else {

                editor.putString("Teacher_Name", profiledata.optString("TeacherName"));
            }
            editor.putString("teacher_id", profiledata.optString("TeacherId"));
            editor.putString("image_path", profiledata.optString("ProfilePic"));
            // The count is stored as text and later converted with Integer.parseInt. A missing or
            // non-numeric value throws there, after these preferences are committed. Teacher's
            // remaining static fields and initDashboard are then skipped.
            editor.putString("class_teacher_count", profiledata.optString("ClassTeacherCount"));
            String Class_teacher_count = profiledata.optString("ClassTeacherCount");
            editor.commit();
            Log.e("class_teacher->>>", "  \n " + profiledata);
            // Top-level homework, remark and principal message counts are read only when the
            // teacher has no class. With classes, those counts come per class from the Attendance
            // entries.
            if (Class_teacher_count.equalsIgnoreCase("0")) {
                teacherDashboardData.setHwCount(lineObject.optString("HomeworkCount"));
                teacherDashboardData.setRemarksCount(lineObject.optString("RemarkCount"));
                teacherDashboardData.setMessageCount(lineObject.optString("PrincipalMessage"));
            }

            {
                // getJSONArray throws if "Attendance" is absent. That aborts the rest of parsing,
                // including the ClassTeacher section.
                JSONArray jArray1 = lineObject.getJSONArray("Attendance");
                if (jArray1.length() > 0) {
                    // Each entry adds one element to each of the three lists: daily counts,
                    // monthly percentages plus day count, and per-class message counts. The same
                    // list objects are set on teacherDashboardData on every pass, so at the end
                    // each list holds one element per entry.
                    for (int j = 0; j <= jArray1.length() - 1; j++) {
                        JSONObject jobject = jArray1.getJSONObject(j);
                        Log.e("Attendance Object->>", "  \n " + jobject);
                        ReportAttendanceBarData classDateAttendance1 = new ReportAttendanceBarData();
                        classDateAttendance1.setStd_div_id(jobject.optString("StandardDivId"));
                        classDateAttendance1.setTotal_students(jobject.optString("TotalStudents"));
                        classDateAttendance1.setPresent(jobject.optString("Present_Date"));
                        classDateAttendance1.setAbsent(jobject.optString("Absent_Date"));
                        classDateAttendance1.setLate(jobject.optString("Late_Date"));
                        classDateAttendance1.setHalfday(jobject.optString("HalfDay_Date"));
                        classDateAttendanceDatas.add(classDateAttendance1);
                        teacherDashboardData.setDateAttendanceData(classDateAttendanceDatas);
                        ReportAttendanceBarData classMonthAttendance1 = new ReportAttendanceBarData();
                        classMonthAttendance1.setStd_div_id(jobject.optString("StandardDivId"));
                        classMonthAttendance1.setPresent(jobject.optString("Present_Percent"));
                        classMonthAttendance1.setAbsent(jobject.optString("Absent_Percent"));
                        classMonthAttendance1.setLate(jobject.optString("Late_Percent"));
                        classMonthAttendance1.setHalfday(jobject.optString("HalfDay_Percent"));
                        // Unlike the optString calls around it, getString makes "NoOfDays"
                        // required; an entry without it aborts the whole parse.
                        classMonthAttendance1.setTotal_days(jobject.getString("NoOfDays"));
                        classMonthAttendance1.setTotal_students(jobject.optString("TotalStudents"));
                        classMonthAttendanceDatas.add(classMonthAttendance1);
                        teacherDashboardData.setMonthAttendanceData(classMonthAttendanceDatas);
                        RemarkCount classremarkdat = new RemarkCount();
                        classremarkdat.setHwCount(jobject.optString("HomeworkCount"));
                        classremarkdat.setRemarksCount(jobject.optString("RemarkCount"));
                        classremarkdat.setMessageCount(jobject.optString("PrincipalMessage"));
                        classremarkdat.setClassname(jobject.optString("StandardName"));
                        classremarkdata.add(classremarkdat);
                        teacherDashboardData.setRemarkcountdata(classremarkdata);
                        JSONArray jsonArray = jobject.getJSONArray("Gallery");
                        // A fresh gallery list is built for each attendance entry and replaces the
                        // previous one. After the loop, only the last entry's gallery is kept.
                        ArrayList<GalleryData> galleryDatas = new ArrayList<GalleryData>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            GalleryData galleryData = new GalleryData();
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            galleryData.setTitle(jsonObject.optString("Title"));
                            galleryData.setDate(jsonObject.optString("Date"));
                            JSONArray image_array = jsonObject.getJSONArray("Image");
                            ArrayList<String> imageList = new ArrayList<>();
                            for (int n = 0; n < image_array.length(); n++) {
                                JSONObject object = image_array.getJSONObject(n);
                                String image_path = object.optString("ImageName");
                                // Spaces are percent-encoded so the path can be used in a URL: "a
                                // b.jpg" becomes "a%20b.jpg". No other characters are encoded.
                                image_path = image_path.replace(" ", "%20");
                                imageList.add(image_path);
                            }
                            galleryData.setImage_list(imageList);
                            galleryDatas.add(galleryData);
                        }
                        teacherDashboardData.setGalleryDatas(galleryDatas);
                    }
                }

                JSONArray classarray = lineObject.getJSONArray("ClassTeacher");
                Log.e("Class Teacher----", "  \n " + classarray);
                if (classarray.length() > 0) {
                    // Each class is added to cdtd and to the local database. The three preference
                    // keys are overwritten on every pass, so they end up describing the last class
                    // in the array.
                    for (int k = 0; k <= classarray.length() - 1; k++) {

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
            }
            // Teacher's static fields are refreshed from the values just committed to preferences,
            // rather than straight from the JSON.
            Teacher.setTeacher_name(sPref.getString("Teacher_Name", ""));
            Teacher.setTeacher_id(sPref.getString("teacher_id", ""));
            Teacher.setImage_path(sPref.getString("image_path", ""));
            Teacher.setClass_teacher_count(Integer.parseInt(sPref.getString("class_teacher_count", "")));
            // Replaces the static class list with this response's classes, possibly an empty list.
            // Attendance tile clicks read the first element of this list.
            Teacher.setClassTeacherClassDatas(cdtd);
            initDashboard();
        } catch (JSONException e1) {
            Toast.makeText(getContext(), getResources().getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(getContext(), getResources().getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the selected child's name and class in the toolbar, then maps the attendance status
     * text to a label colour: Present, Absent, Late or HD, compared without case. The literal
     * "null" shows NOT MARKED in the present colour. Any other value leaves the label unchanged.
     * Failures appear as a toast.
     */
    private void initDashboard() {

        try {

            String stud_name = ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStudent_name();
            String rollno = ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getRoll_no();
            String classdiv_name = ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_name();
            toolbar_title.setText(stud_name);
            toolbar_title.setTypeface(text_font);
            view_pipe.setVisibility(View.VISIBLE);
            toolbar_std.setText(classdiv_name);
            toolbar_std.setTypeface(text_font);


            if (!parentDashboardData.getAttendanceStatus().equalsIgnoreCase("null")) {
                if (parentDashboardData.getAttendanceStatus().equalsIgnoreCase("Present")) {
                    attendance_status_txt.setText(parentDashboardData.getAttendanceStatus());
                    attendance_status_txt.setTypeface(text_font, Typeface.BOLD);
                    attendance_status_txt.setTextColor(getResources().getColor(R.color.color_atten_present));
                } else if (parentDashboardData.getAttendanceStatus().equalsIgnoreCase("Absent")) {
                    attendance_status_txt.setText(parentDashboardData.getAttendanceStatus());
                    attendance_status_txt.setTypeface(text_font, Typeface.BOLD);
                    attendance_status_txt.setTextColor(getResources().getColor(R.color.color_atten_absent));
                } else if (parentDashboardData.getAttendanceStatus().equalsIgnoreCase("Late")) {
                    attendance_status_txt.setText(parentDashboardData.getAttendanceStatus());
                    attendance_status_txt.setTypeface(text_font, Typeface.BOLD);
                    attendance_status_txt.setTextColor(getResources().getColor(R.color.color_atten_late));
                } else if (parentDashboardData.getAttendanceStatus().equalsIgnoreCase("HD")) {
                    attendance_status_txt.setText(parentDashboardData.getAttendanceStatus());
                    attendance_status_txt.setTypeface(text_font, Typeface.BOLD);
                    attendance_status_txt.setTextColor(getResources().getColor(R.color.color_atten_halfday));
                }
            } else {
                attendance_status_txt.setText("NOT MARKED");
                attendance_status_txt.setTypeface(text_font, Typeface.BOLD);
                attendance_status_txt.setTextColor(getResources().getColor(R.color.color_atten_present));
            }

        } catch (Exception e) {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a title-less dialog with a transparent window background that an outside tap does not
     * close. No dismisses it; Update opens updateUrl and leaves the dialog open behind the opened
     * screen.
     */
    @Override
    public void onUpdateNeeded(final String updateUrl) {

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
     * Opens the URL with ACTION_VIEW. NEW_TASK starts the viewer in its own task rather than this
     * app's back stack.
     */
    private void redirectStore(String updateUrl) {
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Fetches the academics JSON with a blocking HTTP GET off the main thread. onPostExecute
     * passes the body to loadAcademics on the main thread. Failures yield an empty or partial body
     * instead of an exception.
     */
    private class GetAcademicYear extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... url) {


            // The buffer starts empty. If the request fails before any line is read, the result is
            // "", which loadAcademics then rejects as invalid JSON.
            StringBuffer sb = new StringBuffer("");
            HttpClient httpClient = new DefaultHttpClient();
            BufferedReader in = null;

            try {

                HttpGet httpGet = new HttpGet();
                SchoolStuff.log("academics", " " + url[0]);
                Log.e("academics", " " + url[0]);
                httpGet.setURI(new URI(url[0]));
                HttpResponse response = httpClient.execute(httpGet);
                in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                String line;
                // readLine drops line terminators, so a body sent over several lines is joined
                // into one string. That does not change how the JSON parses.
                while ((line = in.readLine()) != null) {
                    sb.append(line);
                }
                in.close();

            } catch (Exception e) {
                Log.e("academics", " " + e.getMessage(), e);
            } finally {
                try {
                    if (in != null)
                        in.close();
                } catch (Exception ignored) {
                }
                // The connection manager is shut down on every path, success or failure, because
                // each task creates its own client.
                httpClient.getConnectionManager().shutdown();
                // Returning here also swallows any error thrown above
                return sb.toString();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            loadAcademics(result);
        }
    }

    /**
     * Performs the dashboard GET behind a progress dialog. Dismissing the dialog cancels the task,
     * and a cancelled AsyncTask calls onCancelled instead of onPostExecute, so its result is never
     * parsed.
     */
    private class DashBoardLoader extends AsyncTask<String, Void, String> {

        private Dialog dialog;


        /**
         * The dialog is built in the constructor from getContext(). The task must therefore be
         * created while the fragment is attached to a context.
         */
        private DashBoardLoader() {
            this.dialog = new SchoolStuffDialog(getContext());

        }

        @Override
        protected void onPreExecute() {

            this.dialog.show();
            // The listener also fires when onPostExecute dismisses the dialog. Calling cancel on a
            // task that has already finished has no effect.
            this.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... url) {

            StringBuffer sb = new StringBuffer("");
            HttpClient httpClient = new DefaultHttpClient();
            BufferedReader in = null;

            try {

                HttpGet httpGet = new HttpGet();
                // Only this array element is changed, not the url field. Query values are appended
                // without URL encoding, giving base?date=<day>&tchrid=<Teacher
                // id>&academic_yearid=<id>, for example tchrid=12 and academic_yearid=3.
                url[0] = url[0] + "?date=" + url[1] + "&tchrid=" + Teacher.getTeacher_id() + "&academic_yearid=" + academic_yearid;
                SchoolStuff.log("testdate", " " + url[0]);
                Log.e("dashboard", " " + url[0]);
                httpGet.setURI(new URI(url[0]));
                HttpResponse response = httpClient.execute(httpGet);
                in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                String line;
                while ((line = in.readLine()) != null) {
                    sb.append(line);
                }
                in.close();

            } catch (Exception e) {
                Log.e("dashboard", " " + e.getMessage(), e);
            } finally {
                try {
                    if (in != null)
                        in.close();
                } catch (Exception ignored) {
                }
                httpClient.getConnectionManager().shutdown();
                // Returning here also swallows any error thrown above
                return sb.toString();
            }
        }

        @Override
        protected void onPostExecute(String result) {


            super.onPostExecute(result);
            // The progress dialog is dismissed before parsing, so parse errors appear as a toast
            // after the spinner has closed.
            dialog.dismiss();
            loadDashboardData(result);
            AnimationUtils.loadAnimation(getActivity(), R.anim.grow_middle_profile);
        }
    }


}
