/*
 * Builds the parent home dashboard for the selected child by binding the fragment's tiles together
 * with the hosting activity's shared toolbar and pager, then loading data over HTTP on background
 * tasks. When online, onCreateView requests the dashboard straight away if a timetable is stored.
 * Otherwise it first downloads the timetable, which loadTimeTable writes to the database before it
 * chains the same dashboard request. The parsed dashboard JSON goes into shared preferences, the
 * stored child record and the toolbar, and today's lectures are read back from the database into a
 * current/next panel that the arrow buttons page through via first_lecture_index. Module tiles
 * either swap the activity's pager to a single module fragment or show a not-activated toast, and
 * an optional store-update prompt is shown through ForceUpdateChecker.
 */
package com.sellanex.abclittlepreschool.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.SchoolStuff;
import com.sellanex.abclittlepreschool.UpdateApp.ForceUpdateChecker;
import com.sellanex.abclittlepreschool.UpdateApp.SchoolStuffApp;
import com.sellanex.abclittlepreschool.activity.MainActivity_Parent;
import com.sellanex.abclittlepreschool.adapter.ViewPagerAdapter;
import com.sellanex.abclittlepreschool.controls.SchoolStuffDialog;
import com.sellanex.abclittlepreschool.databaseHandlers.DbHandler;
import com.sellanex.abclittlepreschool.dlogic.ChildData;
import com.sellanex.abclittlepreschool.dlogic.GalleryData;
import com.sellanex.abclittlepreschool.dlogic.ParentDashboardData;
import com.sellanex.abclittlepreschool.dlogic.ParentDetails;
import com.sellanex.abclittlepreschool.dlogic.ReportAttendanceBarData;
import com.sellanex.abclittlepreschool.dlogic.TimeTableData;
import com.sellanex.abclittlepreschool.ga.GoogleAnalytics;
import com.sellanex.abclittlepreschool.network.NetworkDetails;
import com.sellanex.abclittlepreschool.support.DateUtility;
import com.sellanex.abclittlepreschool.support.Helper;
import com.sellanex.abclittlepreschool.support.SchoolHelper;
import com.sellanex.abclittlepreschool.widgets.WidgetManager;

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
 * Registered with ForceUpdateChecker in onCreateView, so the checker calls onUpdateNeeded on this
 * fragment when it reports that an update is needed.
 */
public class Fragment_Parent extends Fragment implements ForceUpdateChecker.OnUpdateNeededListener{

    private TextView timetable_tv,syllabus_tv;
    private ViewPager viewPager;
    private ViewPagerAdapter adapter;
    private LinearLayout timetable_published,timetable_unpublished;
    private ImageView previous_img_btn;
    private ImageView next_img_btn;
    private LinearLayout timetable_lay;
    private TextView weekday_txt;
    private TextView current_lecture_time,next_lecture_time;
    private TextView current_lecture_subject,next_lecture_subject;
    private ImageView current_lecture,next_lecture;
    private TextView toolbar_title;
    /**
     * Today's lectures as read from the database by initTimeTable. This is null until the first
     * call, which is why both arrow handlers check it before paging.
     */
    private ArrayList<TimeTableData> timeTableClasses;
    /**
     * Position in timeTableClasses of the lecture shown as current. -1 means no lecture is
     * selected, either because today has no lectures or because the time matched none of them. 0
     * is also used before the first lecture starts.
     */
    private int first_lecture_index = -1;
    private DbHandler dbHandler;
    private LinearLayout toolbar_icons;
    private TextView exams_txt;
    private TextView quiz_txt;
    private TextView grp_txt;
    private TextView reports_txt;
    private LinearLayout fees_lay,syllabus_lay,polls_layout,homework_layout,ptc_lay,exam_layout,quiz_lay;
    private LinearLayout reports_layout;
    private TextView attendance_txt;
    private TextView ptconnect_txt;
    private LinearLayout attendance_lay,remarks_layout,grp_lay;
    private LinearLayout toolbar_fees;
    private TextView circulars_txt,remarks_txt;
    private TextView homework_txt;
    private LinearLayout notices_lay;
    /**
     * Captured once when the view is created. Every date string sent to the dashboard endpoint is
     * built from this instance, so it reflects view creation time rather than the moment of the
     * request.
     */
    Date date;
    private LinearLayout school_ends_lay;
    private TextView school_ends_tv;
    private SharedPreferences sPref;
    private Resources res;
    private Typeface text_font;
    private Button fees_icon,syllabus_icon,homework_icon,remark_icon,ptconnect_icon,polls_icon,attendance_icon,reports_icon;
    private Button circular_icon,exam_icon,grp_icon,quiz_icon;
    /**
     * Single editor reused for every preference write in this class; each batch is committed
     * synchronously with commit.
     */
    private SharedPreferences.Editor editor;
    /**
     * Holds the parsed counts, attendance, gallery and the current/next lecture pair.
     * loadDashboardData replaces it with a new instance, and refreshTimeTable always reads
     * whichever instance the field holds at that moment.
     */
    private ParentDashboardData parentDashboardData;
    private Dialog App_update_dialog;
    private TextView attendance_status_txt;
    ChildData childData;
    ArrayList<ChildData> childDataArrayList;
    private TextView timetable_txt;
    private TextView current_subj,next_subj,current_lec,next_lec;
    private TextView homework_tv;
    private TextView polls_tv;
    private LinearLayout next_lect_lay;
    private TextView fees_tv;
    TextView toolbar_name,standard;
    private TextView toolbar_filter;
    private TextView toolbar_logout;
    private TextView toolbar_notification;
    private TextView toolbar_down;
    private TextView toolbar_std;
    TextView timetable_unpublish;
    private TextView toolbar_edit;
    private ImageView send_btn;
    private TextView toolbar_done;
    private View view_pipe;
    /**
     * Set by loadAcademics from the last academic-year entry whose StatusId is 0.
     */
    int Academic_year_id;
    private TextView toolbar_date;
    private TextView school_name_txt;
    private TextView toolbar_refresh;
    /**
     * url is the dashboard endpoint and url_academics the academic-year endpoint. Both are joined
     * from the parent API base path and two string resources; each loader adds its own query
     * string later.
     */
    String url,url_academics;
    /**
     * Academic year sent with both the timetable and dashboard requests. It is re-read from
     * preferences (0 when nothing is stored) just before each loader starts, and the loader reads
     * it on its background thread.
     */
    int academic_yearid;
    String Academic_year_name;

    /**
     * Empty public constructor so the framework can recreate the fragment; all setup happens in
     * onCreateView.
     */
    public Fragment_Parent(){

    }

    /**
     * Builds the view and starts the first network load. findComponents must run before
     * initTimeTable because the timetable code writes to views that findComponents binds. Both
     * touch the activity's toolbar, so the hosting activity's layout must already be inflated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_parent, container, false);

        // Kept for loadDashboardData's updateChild call; loadTimeTable replaces it with a fresh
        // instance.
        dbHandler=new DbHandler(getContext());

        res = getResources();
        // The file name comes from a string resource. Student_Name, Standard_name, Division_name,
        // Academic_year_id and check_update are all read from and written to this one file across
        // the class.
        sPref = getActivity().getSharedPreferences(res.getString(R.string.spref_name),Context.MODE_PRIVATE);
        editor = sPref.edit();

        GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_parent_dashboard));


        this.parentDashboardData=new ParentDashboardData();

        text_font = Typeface.createFromAsset(getContext().getAssets(),"OpenSans-Regular.ttf");

        date = new Date();
        findComponents(view);
        resetdashboard();
        // Shows whatever timetable is already stored before any network response arrives.
        // loadDashboardData calls it again once the dashboard has been parsed.
        initTimeTable();
        SimpleDateFormat sdfDate= new SimpleDateFormat("yyyy-MM-dd");
        this.url_academics=SchoolHelper.parent_api_path+ getResources().getString(R.string.api_ptaccount)+ getResources().getString(R.string.account_get_academics);
        // Precondition: ParentDetails must hold a child at the selected index. This lookup sits
        // outside the try below, so an empty child list or an out-of-range index throws out of
        // onCreateView.
        int selected_child_index = ParentDetails.getSelected_child_index();
        String std_div_id = ParentDetails.getChildDatas().get(selected_child_index).getStd_div_id();
        // Dashboard endpoint without parameters; DashBoardLoader appends the date, the child's
        // roll-number id and the academic year.
        this.url=SchoolHelper.parent_api_path+ getResources().getString(R.string.api_ptaccount)+ getResources().getString(R.string.account_get_dashboard_with_academics);
        try {
            // Online branch. The timetable is downloaded only when the local store reports none;
            // otherwise the dashboard is requested directly. Either path ends in
            // loadDashboardData, which reloads the timetable panel.
            if(NetworkDetails.isNetworkAvailable(getContext())) {
                // Read before either loader is started, since both append it to their query
                // strings.
                this.academic_yearid=sPref.getInt("Academic_year_id",0);
                DbHandler db=new DbHandler(getContext());
                if(db.isTimeTableAvailable()) {

                    // getYear counts from 1900 and getMonth from 0. The two int additions run
                    // before the first string join, so an offset of 100 becomes the number 2000,
                    // not the text 1001900. Month and day get no zero padding: month index 2 and
                    // day 5 give the segments 3 and 5.
                    String cdate = date.getYear() + 1900 + "-" + (date.getMonth() + 1) + "-" + date.getDate();
                    // DashBoardLoader receives the endpoint and the date string as its two
                    // parameters; it adds the child and year itself.
                    new DashBoardLoader().execute(this.url, cdate);
                }
                else {
                    // Timetable master endpoint. TimeTableLoader appends the child's division id
                    // and academic year, and loadTimeTable stores the result and then starts the
                    // dashboard load.
                    String url = SchoolHelper.parent_api_path + getString(R.string.api_parent_timetable_url) + getString(R.string.get_timetable_master);

                    new TimeTableLoader().execute(url);
                }
            }
            else {
                // Thrown only to reach the catch below. When offline, no request is made, the user
                // is shown the no-internet message and the stack trace is printed.
                Toast.makeText(getContext(), getResources().getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
                throw new Exception(getResources().getString(R.string.no_working_internet_msg));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // check_update is kept as a string flag. Only an exact match with the bool_true resource
        // triggers the check; a missing key reads as an empty default and skips it.
        String update = sPref.getString("check_update","");
        SchoolStuff.log("update",update);
        if(update.toString().equals(getResources().getString(R.string.bool_true))) {
            // The flag is cleared and committed before the check starts, so each time the flag is
            // set the check runs for one dashboard creation only.
            editor.putString("check_update", getResources().getString(R.string.bool_false));
            editor.commit();
            SchoolStuffApp app = new SchoolStuffApp();
            app.onCreate();

            // with receives the activity and onUpdateNeeded(this) registers this fragment, so a
            // positive result comes back through onUpdateNeeded below.
            ForceUpdateChecker.with(getActivity()).onUpdateNeeded(this).check();
        }

        return view;
    }

    /**
     * Toolbar state used by the homework, remarks and PT Connect tiles. It removes the name,
     * class, pipe, down arrow, notification, logout, send and done controls from the layout, shows
     * the plain title, then sends the app-wide reload broadcast. Any exception is shown as a toast
     * with its message.
     */
    public void  disableActivityMenus(){

        try{

            toolbar_name.setVisibility(View.GONE);
            toolbar_title.setVisibility(View.VISIBLE);
            toolbar_std.setVisibility(View.GONE);
            view_pipe.setVisibility(View.GONE);
            toolbar_down.setVisibility(View.GONE);
            toolbar_notification.setVisibility(View.GONE);
            toolbar_logout.setVisibility(View.GONE);
            send_btn.setVisibility(View.GONE);
            toolbar_done.setVisibility(View.GONE);
            Intent intent = new Intent ("reload");
            getContext().sendBroadcast(intent);

        }catch (Exception things){
            Toast.makeText( getContext(), things.getMessage(), Toast.LENGTH_SHORT ).show();

        }
    }

    /**
     * Variant used by the attendance, notices and report tiles. Unlike disableActivityMenus,
     * notification and send become INVISIBLE, so they keep their space in the toolbar row, and the
     * edit control is hidden as well.
     */
    public void  disableActivitiesMenu(){
        try{

            toolbar_name.setVisibility(View.GONE);
            toolbar_title.setVisibility(View.VISIBLE);
            toolbar_std.setVisibility(View.GONE);
            view_pipe.setVisibility(View.GONE);
            toolbar_down.setVisibility(View.GONE);
            toolbar_notification.setVisibility(View.INVISIBLE);
            toolbar_logout.setVisibility(View.GONE);
            toolbar_edit.setVisibility(View.GONE);
            send_btn.setVisibility(View.INVISIBLE);
            toolbar_done.setVisibility(View.GONE);
            Intent intent = new Intent ("reload");
            getContext().sendBroadcast(intent);

        }catch (Exception things){
            Toast.makeText( getContext(), things.getMessage(), Toast.LENGTH_SHORT ).show();

        }
    }

    private void resetdashboard() {
    }


    /**
     * Binds views from two places. Tiles and timetable widgets come from the fragment's own view
     * v, while the toolbar controls, standard label and pager come from the hosting activity. The
     * activity views are shared with other screens, so the visibility settings here form the home
     * toolbar state that the click handlers later change.
     */
    private void findComponents(View v) {
        toolbar_icons = (LinearLayout)getActivity().findViewById(R.id.toolbar_icons);
        toolbar_fees=(LinearLayout)getActivity().findViewById(R.id.toolbar_fees_layout);
        attendance_status_txt= (TextView)v.findViewById(R.id.attendance_status);
        fees_icon=(Button)v.findViewById(R.id.fees_icon);
        syllabus_icon=(Button)v.findViewById(R.id.syllabus_icon);
        homework_icon=(Button)v.findViewById(R.id.hw_icon);
        remark_icon=(Button)v.findViewById(R.id.remark_icon);
        ptconnect_icon=(Button)v.findViewById(R.id.pt_icon);
        polls_icon=(Button)v.findViewById(R.id.polls_icon);
        attendance_icon=(Button)v.findViewById(R.id.attendance_icon);
        reports_icon =(Button)v.findViewById(R.id.reports_icon);
        exam_icon =(Button)v.findViewById(R.id.exams_icon);
        grp_icon=(Button)v.findViewById(R.id.grp_icon);
        circular_icon=(Button)v.findViewById(R.id.notice_icon);
        quiz_icon=(Button)v.findViewById(R.id.quiz_icon);

        standard=(TextView)getActivity().findViewById(R.id.standard_name_txt);
        toolbar_filter=(TextView)getActivity().findViewById(R.id.toolbar_filter);
        toolbar_name=(TextView)getActivity().findViewById(R.id.toolbar_title_name);
        toolbar_title =(TextView)getActivity().findViewById(R.id.toolbar_title);
        toolbar_notification=(TextView)getActivity().findViewById(R.id.toolbar_notification);
        toolbar_logout=(TextView)getActivity().findViewById(R.id.toolbar_logout);
        toolbar_down=(TextView)getActivity().findViewById(R.id.toolbar_down_arrow);
        toolbar_std=(TextView)getActivity().findViewById(R.id.toolbar_std);
        view_pipe=getActivity().findViewById(R.id.toolbar_pipe);
        toolbar_edit=(TextView)getActivity().findViewById(R.id.toolbar_edit);
        send_btn=(ImageView) getActivity().findViewById(R.id.send_btn);
        toolbar_done=(TextView)getActivity().findViewById(R.id.toolbar_done);

        timetable_unpublish=(TextView)v.findViewById(R.id.timetable_text);

        homework_layout=(LinearLayout)v.findViewById(R.id.homework_lay);
        polls_layout=(LinearLayout)v.findViewById(R.id.polls_lay);
        remarks_layout=(LinearLayout)v.findViewById(R.id.remark_lay);
        attendance_lay=(LinearLayout)v.findViewById(R.id.attendance);
        ptc_lay=(LinearLayout)v.findViewById(R.id.pt_lay);
        notices_lay=(LinearLayout)v.findViewById(R.id.notice_lay);
        exam_layout=(LinearLayout)v.findViewById(R.id.exams_lay);
        reports_layout=(LinearLayout)v.findViewById(R.id.reports_lay);

        syllabus_lay=(LinearLayout) v.findViewById(R.id.syllabus_layout);
        grp_lay=(LinearLayout)v.findViewById(R.id.grp_lay);
        quiz_lay=(LinearLayout)v.findViewById(R.id.quiz_layout);
        fees_lay=(LinearLayout)v.findViewById(R.id.fees_layout);
        timetable_unpublished=(LinearLayout)v.findViewById(R.id.timetable_not_published);
        timetable_lay=(LinearLayout)v.findViewById(R.id.timetable_day);
        timetable_published=(LinearLayout)v.findViewById(R.id.timetable_published);
        school_ends_lay=(LinearLayout)v.findViewById(R.id.school_ends_layout);
        school_ends_tv=(TextView)v.findViewById(R.id.school_ends_text);
        next_lect_lay=(LinearLayout)v.findViewById(R.id.next_lecture_ll);

        Typeface title_font= Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");
        toolbar_name.setVisibility(View.VISIBLE);
        toolbar_title.setVisibility(View.GONE);
        // The hidden title still names the page, so a child switch rebuilds the dashboard.
        toolbar_title.setText("Home");
        toolbar_name.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        toolbar_title.setTypeface(title_font);
        toolbar_title.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        toolbar_std.setTypeface(title_font);
        toolbar_logout.setVisibility(View.GONE);
        toolbar_notification.setVisibility(View.INVISIBLE);
        toolbar_filter.setVisibility(View.GONE);
        toolbar_std.setVisibility(View.VISIBLE);
        toolbar_edit.setVisibility(View.GONE);
        toolbar_down.setVisibility(View.INVISIBLE);
        view_pipe.setVisibility(View.VISIBLE);
        send_btn.setVisibility(View.GONE);
        toolbar_done.setVisibility(View.GONE);
        // The pager belongs to the activity. Each module tile replaces its adapter, which swaps
        // this dashboard out for the chosen module fragment.
        viewPager = (ViewPager) getActivity().findViewById(R.id.pager);
        // Initial adapter. Every click handler builds a new adapter instead of adding to this one,
        // so the pager holds exactly one page after any tile is opened.
        adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
        weekday_txt=(TextView)v.findViewById(R.id.weekday_tv);
        previous_img_btn=(ImageView)v.findViewById(R.id.previous_lec_img) ;
        next_img_btn=(ImageView)v.findViewById(R.id.next_lecture_img);
        next_lecture_subject=(TextView)v.findViewById(R.id.next_lecture_subject);
        next_lecture_time=(TextView)v.findViewById(R.id.next_lecture_time);
        current_lecture_subject=(TextView)v.findViewById(R.id.current_lecture_subject);
        current_lecture_time=(TextView)v.findViewById(R.id.current_lecture_time);
        timetable_tv=(TextView)v.findViewById(R.id.timetable_txt);
        timetable_tv.setText("TIMETABLE");
        timetable_tv.setTypeface(title_font);

        toolbar_icons.setVisibility(View.VISIBLE);
        toolbar_fees.setVisibility(View.GONE);
        // The child-switch arrow is shown only when the parent has more than one child. INVISIBLE
        // keeps its space in the toolbar for a single child.
        if(ParentDetails.getChildDatas().size()>1){
            toolbar_down.setVisibility(View.VISIBLE);
        }else{
            toolbar_down.setVisibility(View.INVISIBLE);
        }
        school_name_txt=(TextView)v.findViewById(R.id.school_name);
        // Outside any try, so SchoolHelper.school_name must be non-null here. toUpperCase uses the
        // default locale.
        school_name_txt.setText(SchoolHelper.school_name.toUpperCase());
        school_name_txt.setTypeface(title_font, Typeface.BOLD);

        // Opens About School. It applies the same toolbar reset as disableActivityMenus, plus edit
        // INVISIBLE and filter GONE, then gives the pager a fresh adapter holding only that
        // fragment.
        school_name_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Helper.setPri_title("About School");
                MainActivity_Parent.icon_no=0;
                toolbar_name.setVisibility(View.GONE);
                toolbar_title.setVisibility(View.VISIBLE);
                toolbar_std.setVisibility(View.GONE);
                view_pipe.setVisibility(View.GONE);
                toolbar_down.setVisibility(View.GONE);
                toolbar_edit.setVisibility(View.INVISIBLE);
                toolbar_filter.setVisibility(View.GONE);
                toolbar_notification.setVisibility(View.GONE);
                toolbar_logout.setVisibility(View.GONE);
                send_btn.setVisibility(View.GONE);
                toolbar_done.setVisibility(View.GONE);
                Intent intent = new Intent ("reload");
                getContext().sendBroadcast(intent);
                adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                // Register fragments
                adapter.addFragment(new Fragment_About_School_New(), "About School");
                viewPager.setAdapter(adapter);

            }
        });
        String student_name=ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStudent_name();
        String student_roll_id=   ParentDetails.getChildDatas().get((ParentDetails.getSelected_child_index())).getRoll_no();
        String class_div_name = ParentDetails.getChildDatas().get((ParentDetails.getSelected_child_index())).getStd_div_name();

        // Toolbar name and class come from preferences written by loadDashboardData. Until the
        // dashboard response arrives they show whatever was last stored under these keys, or blank
        // text; the leading space pads the name.
        toolbar_name.setText(" " + sPref.getString("Student_Name", ""));

        toolbar_name.setTypeface(title_font);
        view_pipe.setVisibility(View.VISIBLE);
        toolbar_std.setText(sPref.getString("Standard_name","")+" "+ sPref.getString("Division_name",""));
        toolbar_std.setTypeface(title_font);
        fees_tv=(TextView)v.findViewById(R.id.fees_txt);
        syllabus_tv=(TextView)v.findViewById(R.id.syllabus_txt);
        polls_tv=(TextView)v.findViewById(R.id.polls_tv);
        homework_txt = (TextView)v.findViewById(R.id.hw_tv);
        remarks_txt=(TextView)v.findViewById(R.id.remark_tv);
        attendance_txt=(TextView)v.findViewById(R.id.attendance_tv);
        grp_txt=(TextView)v.findViewById(R.id.grp_tv);
        ptconnect_txt=(TextView)v.findViewById(R.id.ptc_tv);
        circulars_txt=(TextView)v.findViewById(R.id.notice_tv);
        reports_txt=(TextView)v.findViewById(R.id.reports_tv);
        exams_txt=(TextView)v.findViewById(R.id.exams_tv);
        quiz_txt=(TextView)v.findViewById(R.id.quiz_txt);
        school_name_txt=(TextView)v.findViewById(R.id.school_name);
        timetable_txt=(TextView)v.findViewById(R.id.txt1);
        weekday_txt=(TextView)v.findViewById(R.id.weekday_tv);
        current_lec=(TextView)v.findViewById(R.id.current_lecture_time);
        next_lec=(TextView)v.findViewById(R.id.next_lecture_time);
        current_subj=(TextView)v.findViewById(R.id.current_lecture_subject);
        next_subj=(TextView)v.findViewById(R.id.next_lecture_subject);
        homework_tv=(TextView)v.findViewById(R.id.hw_tv);
        // The tile buttons' text is drawn as glyphs from this icon font, so changing the typeface
        // changes every tile icon at once.
        Typeface typeFace=Typeface.createFromAsset(getActivity().getAssets(),"fontawesome-webfont.ttf");
        fees_icon.setTypeface(typeFace);
        syllabus_icon.setTypeface(typeFace);
        homework_icon.setTypeface(typeFace);
        remark_icon.setTypeface(typeFace);
        ptconnect_icon.setTypeface(typeFace);
        polls_icon.setTypeface(typeFace);
        attendance_icon.setTypeface(typeFace);
        reports_icon.setTypeface(typeFace);
        circular_icon.setTypeface(typeFace);
        grp_icon.setTypeface(typeFace);
        exam_icon.setTypeface(typeFace);
        quiz_icon.setTypeface(typeFace);

        // The timetable card, its heading and the weekday label share one handler body.
        // initTimeTable disables clicks on all three when no lecture is stored for today. Unlike
        // the module tiles, these handlers leave the pager alone; they retitle the toolbar and
        // send the reload broadcast.
        timetable_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Helper.setPri_title("Timetable");
                MainActivity_Parent.icon_no=0;
                toolbar_name.setVisibility(View.GONE);
                toolbar_title.setVisibility(View.VISIBLE);
                toolbar_title.setText("Timetable");
                toolbar_std.setVisibility(View.GONE);
                view_pipe.setVisibility(View.INVISIBLE);
                toolbar_edit.setVisibility(View.INVISIBLE);
                toolbar_down.setVisibility(View.INVISIBLE);
                send_btn.setVisibility(View.GONE);
                toolbar_done.setVisibility(View.INVISIBLE);
                Intent intent = new Intent ("reload");
                getContext().sendBroadcast(intent);
            }
        });

        // Same body as the timetable card handler; keep all three copies in step when changing it.
        timetable_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Helper.setPri_title("Timetable");
                MainActivity_Parent.icon_no=0;
                toolbar_name.setVisibility(View.GONE);
                toolbar_title.setVisibility(View.VISIBLE);
                toolbar_title.setText("Timetable");
                toolbar_std.setVisibility(View.GONE);
                view_pipe.setVisibility(View.INVISIBLE);
                toolbar_edit.setVisibility(View.INVISIBLE);
                toolbar_down.setVisibility(View.INVISIBLE);
                send_btn.setVisibility(View.GONE);
                toolbar_done.setVisibility(View.INVISIBLE);
                Intent intent = new Intent ("reload");
                getContext().sendBroadcast(intent);
            }
        });

        weekday_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Helper.setPri_title("Timetable");
                MainActivity_Parent.icon_no=0;
                toolbar_name.setVisibility(View.GONE);
                toolbar_title.setVisibility(View.VISIBLE);
                toolbar_title.setText("Timetable");
                toolbar_std.setVisibility(View.GONE);
                view_pipe.setVisibility(View.INVISIBLE);
                toolbar_edit.setVisibility(View.INVISIBLE);
                toolbar_down.setVisibility(View.INVISIBLE);
                send_btn.setVisibility(View.GONE);
                toolbar_done.setVisibility(View.INVISIBLE);
                Intent intent = new Intent ("reload");
                getContext().sendBroadcast(intent);
            }
        });

        // Steps the panel back one lecture. Nothing moves at index 0 or -1, but the panel is still
        // redrawn. Example: index 2 becomes 1, and refreshTimeTable then shows lectures 1 and 2 as
        // current and next.
        previous_img_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    if(timeTableClasses != null) {
                        if (first_lecture_index != -1 && first_lecture_index > 0) {
                            first_lecture_index--;
                        }
                        refreshTimeTable();
                    }
                }catch (Exception s){
                    Toast.makeText( getContext(), s.getMessage(), Toast.LENGTH_SHORT ).show();
                }
            }
        });

        // Steps forward while another lecture follows. With 4 lectures, index 2 becomes 3; at 3
        // the test 3+1 >= 4 blocks the step, so the last lecture stays current with an empty next
        // slot.
        next_img_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    if(timeTableClasses != null) {
                        if (first_lecture_index != -1 && !(first_lecture_index + 1 >= timeTableClasses.size())) {
                            first_lecture_index++;
                        }
                        refreshTimeTable();
                    }
                }catch (Exception s){
                    Toast.makeText( getContext(), s.getMessage(), Toast.LENGTH_SHORT ).show();
                }
            }
        });
        // The fees, quiz, polls, syllabus and group tiles each have three click targets (layout,
        // icon, text) that only show the not-activated toast. Enabling one of these modules means
        // replacing all three of its handlers.
        fees_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    Toast.makeText( getContext(), "This module is not activated for your school", Toast.LENGTH_SHORT ).show();
                }catch (Exception things){
                    Toast.makeText( getContext(), things.getMessage(), Toast.LENGTH_SHORT ).show();

                }
            }
        });

        fees_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    Toast.makeText( getContext(), "This module is not activated for your school", Toast.LENGTH_SHORT ).show();
                }catch (Exception things){
                    Toast.makeText( getContext(), things.getMessage(), Toast.LENGTH_SHORT ).show();

                }
            }
        });

        fees_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    Toast.makeText( getContext(), "This module is not activated for your school", Toast.LENGTH_SHORT ).show();
                }catch (Exception things){
                    Toast.makeText( getContext(), things.getMessage(), Toast.LENGTH_SHORT ).show();

                }
            }
        });
        // Quiz targets: same toast-only body as fees, repeated for layout, icon and text.
        quiz_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Toast.makeText( getContext(), "This module is not activated for your school", Toast.LENGTH_SHORT ).show();

                }catch (Exception things){
                    Toast.makeText( getActivity(), things.getMessage(), Toast.LENGTH_SHORT ).show();
                }
            }
        });

        quiz_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Toast.makeText( getContext(), "This module is not activated for your school", Toast.LENGTH_SHORT ).show();

                }catch (Exception things){
                    Toast.makeText( getActivity(), things.getMessage(), Toast.LENGTH_SHORT ).show();
                }
            }
        });

        quiz_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Toast.makeText( getContext(), "This module is not activated for your school", Toast.LENGTH_SHORT ).show();
                }catch (Exception things){
                    Toast.makeText( getActivity(), things.getMessage(), Toast.LENGTH_SHORT ).show();
                }
            }
        });
        // Polls targets: toast-only, repeated for layout, text and icon.
        polls_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    Toast.makeText( getContext(), "This module is not activated for your school", Toast.LENGTH_SHORT ).show();
                }catch (Exception things){
                    Toast.makeText( getActivity(), things.getMessage(), Toast.LENGTH_SHORT ).show();
                }
            }
        });
        polls_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    Toast.makeText( getContext(), "This module is not activated for your school", Toast.LENGTH_SHORT ).show();
                }catch (Exception things){
                    Toast.makeText( getActivity(), things.getMessage(), Toast.LENGTH_SHORT ).show();
                }
            }
        });
        polls_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    Toast.makeText( getContext(), "This module is not activated for your school", Toast.LENGTH_SHORT ).show();
                }catch (Exception things){
                    Toast.makeText( getActivity(), things.getMessage(), Toast.LENGTH_SHORT ).show();
                }
            }
        });

        // Syllabus targets: toast-only, repeated for icon, text and layout.
        syllabus_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Toast.makeText( getContext(), "This module is not activated for your school", Toast.LENGTH_SHORT ).show();
                }catch (Exception things){
                    Toast.makeText( getActivity(), things.getMessage(), Toast.LENGTH_SHORT ).show();
                }
            }
        });
        syllabus_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Toast.makeText( getContext(), "This module is not activated for your school", Toast.LENGTH_SHORT ).show();
                }catch (Exception things){
                    Toast.makeText( getActivity(), things.getMessage(), Toast.LENGTH_SHORT ).show();
                }
            }
        });
        syllabus_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Toast.makeText( getContext(), "This module is not activated for your school", Toast.LENGTH_SHORT ).show();
                }catch (Exception things){
                    Toast.makeText( getActivity(), things.getMessage(), Toast.LENGTH_SHORT ).show();
                }
            }
        });
        // Group targets: toast-only, repeated for layout, text and icon.
        grp_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Toast.makeText( getContext(), "This module is not activated for your school", Toast.LENGTH_SHORT ).show();
                }catch (Exception things){
                    Toast.makeText( getActivity(), things.getMessage(), Toast.LENGTH_SHORT ).show();
                }
            }
        });
        grp_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Toast.makeText( getContext(), "This module is not activated for your school", Toast.LENGTH_SHORT ).show();
                }catch (Exception things){
                    Toast.makeText( getActivity(), things.getMessage(), Toast.LENGTH_SHORT ).show();
                }
            }
        });
        grp_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Toast.makeText( getContext(), "This module is not activated for your school", Toast.LENGTH_SHORT ).show();
                }catch (Exception things){
                    Toast.makeText( getActivity(), things.getMessage(), Toast.LENGTH_SHORT ).show();
                }
            }
        });
        // Homework, remarks and PT Connect each bind one body to icon, layout and text. The body
        // sets the shared title through Helper, resets MainActivity_Parent.icon_no to 0, applies
        // disableActivityMenus, then installs a new single-fragment adapter on the activity's
        // pager.
        homework_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Helper.setPri_title("My Homework");
                    MainActivity_Parent.icon_no=0;
                    disableActivityMenus();
                    adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_New_MyHomework(), "My Homework");
                    viewPager.setAdapter(adapter);
                }catch (Exception things){
                    Toast.makeText( getActivity(), things.getMessage(), Toast.LENGTH_SHORT ).show();
                }
            }
        });

        homework_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Helper.setPri_title("My Homework");
                    MainActivity_Parent.icon_no=0;
                    disableActivityMenus();
                    adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_New_MyHomework(), "My Homework");
                    viewPager.setAdapter(adapter);
                }catch (Exception things){
                    Toast.makeText( getActivity(), things.getMessage(), Toast.LENGTH_SHORT ).show();
                }
            }
        });
        homework_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Helper.setPri_title("My Homework");
                    MainActivity_Parent.icon_no=0;
                    disableActivityMenus();
                    adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_New_MyHomework(), "My Homework");
                    viewPager.setAdapter(adapter);
                }catch (Exception things){
                    Toast.makeText( getContext(), things.getMessage(), Toast.LENGTH_SHORT ).show();
                }
            }
        });

        // Remarks targets repeat the homework pattern with Fragment_New_MyRemarks.
        remark_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    Helper.setPri_title("My Remarks");
                    MainActivity_Parent.icon_no=0;
                    disableActivityMenus();
                    adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_New_MyRemarks(), "My Remarks");
                    viewPager.setAdapter(adapter);
                }catch (Exception things){
                    Toast.makeText( getContext(), things.getMessage(), Toast.LENGTH_SHORT ).show();
                }
            }
        });

        remarks_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    Helper.setPri_title("My Remarks");
                    MainActivity_Parent.icon_no=0;
                    disableActivityMenus();
                    adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_New_MyRemarks(), "My Remarks");
                    viewPager.setAdapter(adapter);
                }catch (Exception things){
                    Toast.makeText( getContext(), things.getMessage(), Toast.LENGTH_SHORT ).show();
                }
            }
        });
        remarks_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    Helper.setPri_title("My Remarks");
                    MainActivity_Parent.icon_no=0;
                    disableActivityMenus();
                    adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_New_MyRemarks(), "My Remarks");
                    viewPager.setAdapter(adapter);
                }catch (Exception things){
                    Toast.makeText( getContext(), things.getMessage(), Toast.LENGTH_SHORT ).show();
                }
            }
        });
        // PT Connect targets repeat the same pattern with Fragment_PTC_Message.
        ptconnect_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Helper.setPri_title("PT Connect");
                    MainActivity_Parent.icon_no=0;
                    disableActivityMenus();
                    adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_PTC_Message(), "PT Connect");
                    viewPager.setAdapter(adapter);
                }catch (Exception things){
                    Toast.makeText( getContext(), things.getMessage(), Toast.LENGTH_SHORT ).show();
                }
            }
        });
        ptc_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Helper.setPri_title("PT Connect");
                    MainActivity_Parent.icon_no=0;
                    disableActivityMenus();
                    adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_PTC_Message(), "PT Connect");
                    viewPager.setAdapter(adapter);
                }catch (Exception things){
                    Toast.makeText( getContext(), things.getMessage(), Toast.LENGTH_SHORT ).show();
                }
            }
        });
        ptconnect_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Helper.setPri_title("PT Connect");
                    MainActivity_Parent.icon_no=0;
                    disableActivityMenus();
                    adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_PTC_Message(), "PT Connect");
                    viewPager.setAdapter(adapter);
                }catch (Exception things){
                    Toast.makeText( getContext(), things.getMessage(), Toast.LENGTH_SHORT ).show();
                }
            }
        });

        // Attendance, notices/circulars and report tiles use disableActivitiesMenu instead, which
        // leaves notification and send invisible rather than gone and also hides edit.
        attendance_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Helper.setPri_title("My Attendance");
                    MainActivity_Parent.icon_no=0;
                    disableActivitiesMenu();
                    adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_New_MyAttendance(), "My Attendance");
                    viewPager.setAdapter(adapter);
                }catch (Exception things){
                    Toast.makeText( getContext(), things.getMessage(), Toast.LENGTH_SHORT ).show();
                }
            }
        });
        attendance_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Helper.setPri_title("My Attendance");
                    MainActivity_Parent.icon_no=0;
                    disableActivitiesMenu();
                    adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_New_MyAttendance(), "My Attendance");
                    viewPager.setAdapter(adapter);
                }catch (Exception things){
                    Toast.makeText( getContext(), things.getMessage(), Toast.LENGTH_SHORT ).show();
                }
            }
        });

        attendance_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Helper.setPri_title("My Attendance");
                    MainActivity_Parent.icon_no=0;
                    disableActivitiesMenu();
                    adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_New_MyAttendance(), "My Attendance");
                    viewPager.setAdapter(adapter);
                }catch (Exception things){
                    Toast.makeText( getContext(), things.getMessage(), Toast.LENGTH_SHORT ).show();
                }
            }
        });

        circular_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Helper.setPri_title("Notices / Circulars");
                    MainActivity_Parent.icon_no=0;
                    disableActivitiesMenu();
                    adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_Notices_Circulars(), "Notices / Circulars");
                    viewPager.setAdapter(adapter);
                }catch (Exception things){
                    Toast.makeText( getContext(), things.getMessage(), Toast.LENGTH_SHORT ).show();
                }
            }
        });

        notices_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Helper.setPri_title("Notices / Circulars");
                    MainActivity_Parent.icon_no=0;
                    disableActivitiesMenu();
                    adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_Notices_Circulars(), "Notices / Circulars");
                    viewPager.setAdapter(adapter);
                }catch (Exception things){
                    Toast.makeText( getContext(), things.getMessage(), Toast.LENGTH_SHORT ).show();
                }
            }
        });
        circulars_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Helper.setPri_title("Notices / Circulars");
                    MainActivity_Parent.icon_no=0;
                    disableActivitiesMenu();
                    adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_Notices_Circulars(), "Notices / Circulars");
                    viewPager.setAdapter(adapter);
                }catch (Exception things){
                    Toast.makeText( getContext(), things.getMessage(), Toast.LENGTH_SHORT ).show();
                }
            }
        });
        reports_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Helper.setPri_title("My Report");
                    MainActivity_Parent.icon_no=0;
                    disableActivitiesMenu();
                    adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_MyReport(), "My Report");
                    viewPager.setAdapter(adapter);
                }catch (Exception things){
                    Toast.makeText( getContext(), things.getMessage(), Toast.LENGTH_SHORT ).show();
                }
            }
        });
        reports_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Helper.setPri_title("My Report");
                    MainActivity_Parent.icon_no=0;
                    disableActivitiesMenu();
                    adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_MyReport(), "My Report");
                    viewPager.setAdapter(adapter);
                }catch (Exception things){
                    Toast.makeText( getContext(), things.getMessage(), Toast.LENGTH_SHORT ).show();
                }
            }
        });
        reports_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Helper.setPri_title("My Report");
                    MainActivity_Parent.icon_no=0;
                    disableActivitiesMenu();
                    adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_MyReport(), "My Report");
                    viewPager.setAdapter(adapter);
                }catch (Exception things){
                    Toast.makeText( getContext(), things.getMessage(), Toast.LENGTH_SHORT ).show();
                }
            }
        });

        // Exam tiles show their own message rather than the shared not-activated text; all three
        // targets carry it.
        exam_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    Toast.makeText( getContext(), "Exams is not enabled for your school", Toast.LENGTH_SHORT ).show();
                }catch (Exception things){
                    Toast.makeText( getContext(), things.getMessage(), Toast.LENGTH_SHORT ).show();
                }
            }
        });

        exam_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    Toast.makeText( getContext(), "Exams is not enabled for your school", Toast.LENGTH_SHORT ).show();
                }catch (Exception things){
                    Toast.makeText( getContext(), things.getMessage(), Toast.LENGTH_SHORT ).show();
                }
            }
        });

        exams_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    Toast.makeText( getContext(), "Exams is not enabled for your school", Toast.LENGTH_SHORT ).show();
                }catch (Exception things){
                    Toast.makeText( getContext(), things.getMessage(), Toast.LENGTH_SHORT ).show();
                }
            }
        });
    }

    /**
     * Parses the academic-year array. Each entry whose StatusId is 0 overwrites the stored id and
     * name, so the last such entry wins. optInt returns 0 for a missing StatusId, so entries
     * without that key also match. It then runs the same branch as onCreateView: the dashboard if
     * a timetable is stored, otherwise the timetable first.
     */
    private void loadAcademics(String response) {
        try {
            JSONArray ja=new JSONArray(response);
            JSONObject jo;
            int Status_Id;
            Log.e("Academic_Array", " " + ja);

            for(int i=0;i<ja.length();i++){
                jo=ja.getJSONObject(i);
                Status_Id=jo.optInt("StatusId");
                if(Status_Id==0) {
                    // getInt throws when Academic_YearId is missing or not numeric. That jumps to
                    // the catch, which skips both loaders.
                    Academic_year_id = jo.getInt("Academic_YearId");
                    Academic_year_name=jo.getString("Academic_YearName");

                    this.editor.putString("Academic_year_name",jo.optString("Academic_YearName"));
                    this.editor.putInt("Academic_year_id",Academic_year_id);
                    this.editor.commit();
                }

            }
            // Read back from preferences rather than from the loop, so when no entry matched, the
            // year stored earlier (or 0) is used.
            this.academic_yearid=sPref.getInt("Academic_year_id",0);
            DbHandler db=new DbHandler(getContext());
            if(db.isTimeTableAvailable()) {
                String cdate = date.getYear() + 1900 + "-" + (date.getMonth() + 1) + "-" + date.getDate();
                new DashBoardLoader().execute(this.url, cdate);
            }
            else {
                String url = SchoolHelper.parent_api_path + getString(R.string.api_parent_timetable_url) + getString(R.string.get_timetable_master);

                new TimeTableLoader().execute(url);
            }
        }
        catch (Exception e){
            // Any failure shows the no-internet message, including a response that is not a JSON
            // array, as when the request failed.
            Toast.makeText(getContext(), getResources().getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Parses the dashboard object into a new ParentDashboardData. It saves the attendance status
     * and the child's names to preferences, updates the stored child record and toolbar, and
     * finally rebuilds the timetable panel from the database. getJSONArray throws on a missing
     * MonthlyAttendance, Gallery, ChildVm or Add array, which aborts the rest; anything already
     * committed to preferences stays.
     */
    private void loadDashboardData(String response) {

        try {
            JSONObject jo = new JSONObject( response );
            this.childDataArrayList=new ArrayList<>();
            // The lecture pair set on the previous instance is dropped here. initTimeTable at the
            // end fills it again when a lecture is selected.
            this.parentDashboardData=new ParentDashboardData();
            // optString returns an empty string for a missing key, so absent counts are stored as
            // empty text instead of failing.
            this.parentDashboardData.setHwCount(jo.optString("HomeworkCount"));
            this.parentDashboardData.setRemarksCount(jo.optString("RemarkCount"));
            this.parentDashboardData.setMessageCount(jo.optString("PrincipalMessage"));
            // isNull is true both when Attendance is absent and when it is JSON null. In that case
            // the dashboard object gets the text null while preferences get Not Marked.
            if(!jo.isNull("Attendance")) {
                this.parentDashboardData.setAttendanceStatus(jo.optJSONObject("Attendance").optString("Status"));
                this.editor.putString("attendance_status",jo.optJSONObject("Attendance").optString("Status"));
            }
            else {
                this.parentDashboardData.setAttendanceStatus("null");
                this.editor.putString("attendance_status", "Not Marked");
            }
            this.editor.commit();
            Log.e("attendance_status"," "+jo.optString("Attendance"));
            // One ReportAttendanceBarData is refilled for every month and set again each time, so
            // after the loop it carries the last month's figures.
            ReportAttendanceBarData  reportAttendanceBarData = new ReportAttendanceBarData();
            JSONArray ja = jo.getJSONArray("MonthlyAttendance");
            Log.e("MONTHLY ARRAY"," \n "+ja);
            JSONObject jb;
            for (int i = 0; i < ja.length(); i++) {
                jb = ja.getJSONObject(i);
                Log.e("MONTHLY OBJECT"," "+i+" \n  "+jb);
                reportAttendanceBarData.setTotal_days(jb.optString("NoOfDays"));
                // A month with NoOfDays of "0" gets zero percentages for all four categories
                // instead of the server's values.
                if(!(reportAttendanceBarData.getTotal_days().equalsIgnoreCase("0"))) {
                    reportAttendanceBarData.setPresent(jb.optString("P_Percent"));
                    reportAttendanceBarData.setAbsent(jb.optString("A_Percent"));
                    reportAttendanceBarData.setLate(jb.optString("L_Percent"));
                    reportAttendanceBarData.setHalfday(jb.optString("HD_Percent"));
                }
                else{
                    reportAttendanceBarData.setPresent("0");
                    reportAttendanceBarData.setAbsent("0");
                    reportAttendanceBarData.setLate("0");
                    reportAttendanceBarData.setHalfday("0");
                }

                this.parentDashboardData.setReportAttendanceBarData(reportAttendanceBarData);
            }

            // Each gallery entry gets its own image list. The whole list is set on the dashboard
            // data only after every entry has been read.
            ja = jo.getJSONArray("Gallery");
            GalleryData galleryData;
            ArrayList<GalleryData> galleryDatas=new ArrayList<>();
            for(int i=0;i<ja.length();i++)
            {
                galleryData=new GalleryData();
                jb = ja.getJSONObject(i);
                galleryData.setTitle(jb.optString("Title"));
                galleryData.setDate(jb.optString("Date"));
                JSONArray jimg = jb.getJSONArray("Image");
                ArrayList<String> imageList=new ArrayList<>();
                String img_src;
                for(int j=0;j<jimg.length();j++)
                {
                    img_src=jimg.getJSONObject(j).optString("ImageName");
                    // Spaces become %20 so the name can sit in a URL; for example, class photo.jpg
                    // becomes class%20photo.jpg. Other characters are left as they are.
                    img_src=img_src.replace(" ","%20");
                    imageList.add(img_src);
                }

                galleryData.setImage_list(imageList);
                galleryDatas.add(galleryData);
            }
            this.parentDashboardData.setGalleryDatas(galleryDatas);
            // Every child writes to the same preference keys. After the loop, Student_Name,
            // Standard_name, Division_name, first_name, parent_cell and standardid hold the last
            // child's values.
            ja = jo.getJSONArray("ChildVm");
            for (int i = 0; i < ja.length(); i++) {
                jb = ja.getJSONObject(i);
                Log.e("CHILD OBJECTS"," "+i+"\n  "+jb);
                childData = new ChildData();
                childData.setStd_div_roll_id(jb.optString("StandardDivisionRollNoId"));
                childData.setStd_div_id(jb.optString("StandardDivId"));
                childData.setStd_id(jb.optString("StandardId"));
                childData.setStd_div_name(jb.optString("StandardName")+" "+jb.optString("DivisionName"));
                childData.setRoll_no(jb.optString("RollNo"));
                childData.setStudent_name(jb.optString("Name"));
                childData.setProfile_pic_path(jb.optString("ProfilePicPath"));
                childData.setProfile_pic(jb.optString("ProfilePic"));
                childData.setStudent_id(jb.optString("StudentId"));
                childData.setFather_name(jb.optString("FatherName"));
                childData.setMother_name(jb.optString("MotherName"));
                childData.setGender(jb.optString("Gender"));
                childData.setDob(jb.optString("DOB"));
                childData.setMobile_no(jb.optString("MobileNo"));

                editor.putString("first_name",jb.optString("FirstName"));
                editor.putString("parent_cell",jb.optString("MobileNo"));
                editor.putString("standardid",childData.getStd_id());
                // Only one cleanup applies. A name containing a hyphen has its hyphens replaced by
                // spaces (first-last becomes first last) and keeps any literal null text;
                // otherwise each null substring is replaced by a space.
                if (jb.optString("Name").contains("-")) {
                    String name = jb.optString("Name");
                    name = name.replaceAll("-", " ");

                    editor.putString("Student_Name", name);
                } else if (jb.optString("Name").contains("null")) {
                    String name = jb.optString("Name");
                    name = name.replaceAll("null", " ");

                    editor.putString("Student_Name", name);
                } else {
                    editor.putString("Student_Name", jb.optString("Name"));
                }

                editor.putString("Standard_name",jb.optString("StandardName"));
                editor.putString("Division_name",jb.optString("DivisionName"));

                editor.commit();



                childData.setBlood_group(jb.optString("BloodGroup"));
                // Add is required for every child. A missing array throws, which skips updateChild
                // and the toolbar updates below.
                JSONArray ja_address = jb.getJSONArray("Add");
                Log.e("ADDRESS ARRAY","\n "+ja_address);
                JSONObject jc;
                // Only the last address entry survives, since each entry overwrites the same
                // fields.
                for (int j = 0; j < ja_address.length(); j++) {
                    jc=ja_address.getJSONObject(j);
                    Log.e("ADDRESS DATA "," "+j+" \n  "+jc);
                    childData.setResidential_address(jc.optString("ResidentialAddress"));
                    childData.setCity_name(jc.optString("CityName"));
                    childData.setState_name(jc.optString("StateName"));
                    childData.setCountry_name(jc.optString("CountryName"));
                    childData.setNationality(jc.optString("Nationality"));
                }
                childDataArrayList.add(childData);
            }
            // Runs once after the loop with the last parsed child. If ChildVm is empty, childData
            // still refers to whatever the field held before.
            this.dbHandler.updateChild(childData);
            toolbar_std.setText(sPref.getString("Standard_name","")+" "+ sPref.getString("Division_name",""));
            toolbar_name.setText(" " + sPref.getString("Student_Name", ""));
            // standard_name_tv is a static view on the activity. It gets the same class text as
            // this fragment's toolbar_std.
            MainActivity_Parent.standard_name_tv.setText(sPref.getString("Standard_name","")+" "+ sPref.getString("Division_name",""));
            MainActivity_Parent.standard_name_tv.setTypeface(text_font, Typeface.BOLD);
            // Re-reads today's lectures, because loadTimeTable may have rewritten the stored
            // timetable just before this response.
            initTimeTable();
        }
        catch (JSONException e)
        {
            // Both catch blocks show the same message, so a malformed response and a UI failure
            // look alike to the user.
            Toast.makeText(getContext(), getResources().getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        }
        catch (Exception ex)
        {
            Toast.makeText(getContext(), getResources().getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Puts the selected child's name in the title and class/division in toolbar_std, taken from
     * ParentDetails rather than preferences. Failures such as an out-of-range child index appear
     * as a toast.
     */
    private void initDashboard() {
        try{
            String student_name=ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStudent_name();
            String student_roll_id=   ParentDetails.getChildDatas().get((ParentDetails.getSelected_child_index())).getRoll_no();
            String class_div_name = ParentDetails.getChildDatas().get((ParentDetails.getSelected_child_index())).getStd_div_name();
            toolbar_title.setText(student_name);
            toolbar_title.setTypeface(text_font);
            view_pipe.setVisibility(View.VISIBLE);
            toolbar_std.setText(class_div_name);
            toolbar_std.setTypeface(text_font);
        }
        catch (Exception ex)
        {
            Toast.makeText(getContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Builds a borderless dialog from update_dialog. Touches outside it are ignored, but the back
     * key can still close it because cancelable keeps its default. The no button only dismisses;
     * the update button opens the URL and leaves the dialog showing.
     */
    @Override
    public void onUpdateNeeded(final String updateUrl) {
        App_update_dialog = new Dialog(getActivity());

        App_update_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        App_update_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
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
     * Opens updateUrl in whichever app handles ACTION_VIEW for it, in its own task. If no app can
     * handle the URI, startActivity throws ActivityNotFoundException.
     */
    private void redirectStore(String updateUrl) {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(updateUrl));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }


    /**
     * Reloads today's lectures from the database by weekday name and picks the one shown as
     * current. Example with lectures 09:00-09:40, 09:40-10:20 and 10:20-11:00: at 08:30 the first
     * check breaks with index 0, at 09:50 the second lecture matches, and at 11:30 the last pass
     * sets -1. A time in a gap between lectures after the first matches nothing and also ends at
     * -1.
     */
    private void initTimeTable() {
        try{
            Typeface text_font= Typeface.createFromAsset(getContext().getAssets(), "OpenSans-Regular.ttf");
            // Reset before anything can throw, so a failure leaves no stale selection for the
            // arrow handlers.
            this.first_lecture_index=-1;
            // EEEE gives the full weekday name in the default locale. The same string is used to
            // query the database, so stored weekday names must match it.
            SimpleDateFormat sdf = new SimpleDateFormat("EEEE");
            String weekday_name = sdf.format(new Date());
            weekday_txt.setText(weekday_name);
            weekday_txt.setTypeface(text_font, Typeface.BOLD);

            this.timeTableClasses = new DbHandler(getContext()).getTimeTableOfDay(weekday_name);
            // An empty list takes the else branch, leaving first_lecture_index at -1 and never
            // calling refreshTimeTable.
            if(timeTableClasses.size() > 0){

                timetable_lay.setClickable(true);
                weekday_txt.setClickable(true);
                timetable_tv.setClickable(true);
                timetable_published.setVisibility(View.VISIBLE);
                timetable_unpublished.setVisibility(View.GONE);
                // Default before the scan. It is kept when the loop breaks on the first lecture
                // because school has not started yet.
                this.first_lecture_index = 0;
                Date date_time = new Date();
                Date start_time,end_time;
                for (int i = 0; i < timeTableClasses.size(); i++) {

                    // Both bounds combine the date for this weekday with the stored start or end
                    // time, so the comparison is between full timestamps.
                    start_time = DateUtility.getDateFromString(DateUtility.getDateStringMMDDYYYY(DateUtility.getDateFromWeekdayName(weekday_name)), "/", timeTableClasses.get(i).getStartTime());
                    end_time = DateUtility.getDateFromString(DateUtility.getDateStringMMDDYYYY(DateUtility.getDateFromWeekdayName(weekday_name)),"/",timeTableClasses.get(i).getEndTime());
                    // The not-started break applies to the first lecture only; a later lecture
                    // that has not begun simply falls through to the next pass.
                    if(date_time.getTime() < start_time.getTime() && i == 0){

                        break;
                    }
                    else if(date_time.getTime() >= start_time.getTime() && date_time.getTime() < end_time.getTime()){
                        this.first_lecture_index=i;
                        break;
                    }
                    else if(i == timeTableClasses.size() - 1){
                        this.first_lecture_index = -1;
                    }
                }
                this.refreshTimeTable();
            }
            else{
                // With no lectures stored for today, the card shows TimeTable not Published and
                // its three click targets stop responding.
                timetable_published.setVisibility(View.GONE);
                timetable_unpublished.setVisibility(View.VISIBLE);
                timetable_unpublish.setText("TimeTable not Published");
                timetable_unpublish.setTypeface(text_font, Typeface.BOLD);
                timetable_lay.setClickable(false);
                weekday_txt.setClickable(false);
                timetable_tv.setClickable(false);
            }
        }catch (Exception s){
            Toast.makeText( getContext(), s.getMessage(), Toast.LENGTH_SHORT ).show();
        }
    }

    /**
     * Draws the current and next lecture from first_lecture_index. When the index is -1 the pair
     * on parentDashboardData is left as it was, and if today has lectures both timetable blocks
     * are hidden behind School Day Ends. The next slot is cleared when the current lecture is the
     * last one.
     */
    private void refreshTimeTable() {
        Typeface text_font= Typeface.createFromAsset(getContext().getAssets(), "OpenSans-Regular.ttf");
        if(this.first_lecture_index != -1) {
            timetable_published.setVisibility(View.VISIBLE);
            parentDashboardData.setCurrentLecture(timeTableClasses.get(first_lecture_index));
            // Example: with 3 lectures and index 2, 3 < 3 is false, so next is null and its text
            // fields are blanked below.
            if (first_lecture_index + 1 < timeTableClasses.size()) {
                parentDashboardData.setNextLecture(timeTableClasses.get(first_lecture_index + 1));
            } else {
                parentDashboardData.setNextLecture(null);
            }
        }

        if(parentDashboardData.getCurrentLecture()!=null)
        {
            current_lecture_time.setText(parentDashboardData.getCurrentLecture().getStartTime()+"\n"+parentDashboardData.getCurrentLecture().getEndTime());
            current_lecture_time.setTypeface(text_font);
            // A subject stored as NOT ASSIGNED, in any letter case, is shown as a dash.
            if(parentDashboardData.getCurrentLecture().getSubjectName().equalsIgnoreCase("NOT ASSIGNED")) {
                current_lecture_subject.setText("-");
                current_lecture_subject.setTypeface(text_font, Typeface.BOLD);
            }
            else {
                current_lecture_subject.setText(parentDashboardData.getCurrentLecture().getSubjectName());
                current_lecture_subject.setTypeface(text_font, Typeface.BOLD);

            }
        }
        else {
            current_lecture_time.setText("");
            current_lecture_subject.setText("");
        }

        if(parentDashboardData.getNextLecture()!=null) {
            next_lecture_time.setText(parentDashboardData.getNextLecture().getStartTime()+"\n"+parentDashboardData.getNextLecture().getEndTime());
            next_lecture_time.setTypeface(text_font);
            if(parentDashboardData.getNextLecture().getSubjectName().equalsIgnoreCase("NOT ASSIGNED")) {
                next_lecture_subject.setText("-");
                next_lecture_subject.setTypeface(text_font, Typeface.BOLD);
            }
            else {
                next_lecture_subject.setText(parentDashboardData.getNextLecture().getSubjectName());
                next_lecture_subject.setTypeface(text_font, Typeface.BOLD);
            }
        }
        else {
            next_lecture_time.setText("");
            next_lecture_subject.setText("");
        }

        // Runs after the text update so the arrows reflect the same index as the panel.
        this.toggleNextPrevButtons();

        // This is the only place school_ends_lay is made visible, and nothing in this class hides
        // it again.
        if(this.first_lecture_index ==-1 && timeTableClasses.size() > 0){
            timetable_unpublished.setVisibility(View.GONE);
            timetable_published.setVisibility(View.GONE);
            school_ends_lay.setVisibility(View.VISIBLE);
            school_ends_tv.setText("School Day Ends");
            school_ends_tv.setTypeface(text_font,Typeface.BOLD);

        }
    }

    /**
     * The previous arrow shows only when the index is above 0. The next arrow shows whenever
     * index+1 falls inside the list, which includes -1 with any lectures stored; its handler then
     * does nothing because it will not move from -1. A null list throws and is reported as a
     * toast.
     */
    private void toggleNextPrevButtons() {
        try{
            if(this.first_lecture_index >0) {
                this.previous_img_btn.setVisibility(View.VISIBLE);
            } else {
                this.previous_img_btn.setVisibility(View.INVISIBLE);
            }

            if(this.first_lecture_index + 1 < this.timeTableClasses.size()) {
                this.next_img_btn.setVisibility(View.VISIBLE);
            } else {
                this.next_img_btn.setVisibility(View.INVISIBLE);
            }
        }
        catch (Exception ex)
        {
            Toast.makeText(getContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Replaces the stored timetable with the downloaded one, refreshes the widgets and starts the
     * dashboard load. The response is parsed as an array before deleteTimeTables, so a response
     * that is not an array leaves the stored rows untouched and starts no dashboard load.
     */
    private void loadTimeTable(String response) {
        try{
            JSONObject objM;
            JSONArray jsonArray = new JSONArray(response);
            this.dbHandler = new DbHandler(getContext());
            this.dbHandler.deleteTimeTables();
            final String[] tabBarStrings = getResources().getStringArray(R.array.tab_bar);
            // A single TimeTableData instance is refilled for every lecture and passed to
            // addTimeTable after each fill.
            TimeTableData timeTableData=new TimeTableData();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject json_object = jsonArray.getJSONObject(i);
                // each day entry is stored once
                if (json_object.length() > 0) {
                    // getJSONObject throws when Weekday is missing. That ends the load in the
                    // JSONException branch after earlier days' rows were already added.
                    objM = json_object.getJSONObject("Weekday");
                    Log.e("week_day_object"," "+objM.length());
                    String weekday=objM.optString("WEEK_DAYSNAME").toString();
                    timeTableData.setWeekdayName(weekday);
                    JSONArray Lecture_array=json_object.getJSONArray("Lectures");
                    // Lecture numbers count only non-recess rows and restart at 1 for each
                    // weekday. For example, Maths, recess and English get 1, null and 2.
                    int Lecture_no=1;
                    for(int k=0;k<Lecture_array.length();k++) {
                        Log.e("Lecture_array_count", " " + Lecture_array.length() + "week _obj  " + objM.length());
                        JSONObject lecture_object=Lecture_array.getJSONObject(k);
                        timeTableData.setSubjectName(lecture_object.optString("Subject").toString());
                        timeTableData.setSubjectId(lecture_object.optString("SubjectId").toString());
                        if(lecture_object.optString("IsRecess").equalsIgnoreCase("1")){
                            timeTableData.setLecture_no("null");
                        }
                        else{
                            timeTableData.setLecture_no(String.valueOf(Lecture_no));
                            Lecture_no++;
                        }
                        timeTableData.setStandardName("null");
                        timeTableData.setTeacherId(lecture_object.optString("Teacher_RegistrationId").toString());
                        timeTableData.setStartTime(lecture_object.optString("STARTTIME").toString());
                        timeTableData.setEndTime(lecture_object.optString("ENDTIME").toString());
                        timeTableData.setIsRecess(lecture_object.optString("IsRecess"));
                        dbHandler.addTimeTable(timeTableData);
                    }
                }
            }
            // Widgets are refreshed only after every row has been written.
            WidgetManager.updateWidget(getContext());

            // Same unpadded date format as in onCreateView, built from the date captured there.
            String cdate=date.getYear()+1900+"-"+(date.getMonth()+1)+"-"+date.getDate();
            // Re-read so the chained dashboard request uses the year stored at this moment.
            this.academic_yearid=sPref.getInt("Academic_year_id",0);
            new DashBoardLoader().execute(this.url,cdate);
            GoogleAnalytics.sendEvent(getResources().getString(R.string.cat_timetable),getResources().getString(R.string.eve_timetable_refreshed));

        }
        catch (JSONException e)
        {
            Toast.makeText(getContext(), getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        }
        catch (Exception ex)
        {
            Toast.makeText(getContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Downloads the timetable for the selected child's division on a background thread and passes
     * the raw text to loadTimeTable on the main thread. Dismissing the progress dialog early
     * cancels the task, and a cancelled AsyncTask skips onPostExecute, so nothing is parsed or
     * deleted.
     */
    private class TimeTableLoader extends AsyncTask<String, Void, String> {
        /**
         * Created together with the task object, so the fragment must be attached with a context
         * at that point.
         */
        final Dialog dialog = new SchoolStuffDialog(getContext());

        @Override
        protected void onPreExecute() {
            this.dialog.show();
            this.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    TimeTableLoader.this.cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... urls) {
            StringBuffer response = new StringBuffer("");

            try {
                HttpClient client = new DefaultHttpClient();
                HttpGet request = new HttpGet();
                // Parameters are read from ParentDetails and academic_yearid when the request
                // runs, not when the task was created.
                urls[0]=urls[0]+"?StandardMappingDivisionId="+ ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_id()+ "&AcademicYearId="+academic_yearid;

                request.setURI(new URI(urls[0]));
                Log.e("Timetable"," "+ urls[0]);
                HttpResponse post = client.execute(request);
                // Lines are joined with their line breaks dropped.
                BufferedReader in = new BufferedReader(new InputStreamReader(post.getEntity().getContent()));
                String line = "";
                try {
                    while ((line = in.readLine()) != null) {
                        response.append(line);
                    }
                } finally {
                    in.close();
                }

            } catch (Exception ex) {
                Log.e("Timetable", " " + ex.getMessage(), ex);
            } finally {

                // Returning from finally means any exception, including one from readLine, yields
                // whatever text was collected so far, often none, and the caller's parser then
                // reports it.
                return response.toString();
            }
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // Dismissing fires the cancel listener, but onPostExecute is already running, so
            // loadTimeTable still runs.
            this.dialog.dismiss();
            loadTimeTable(response);

        }
    }

    /**
     * Fetches the academic-year list from the URL it is given, without adding parameters, and
     * feeds the text to loadAcademics.
     */
    private class GetAcademicYear extends AsyncTask<String, Void, String> {
        private Dialog dialog;

        /**
         * The dialog is built in the constructor from getContext, so the task must be constructed
         * while the fragment is attached.
         */
        public GetAcademicYear(){
            this.dialog = new SchoolStuffDialog(getContext());
        }

        @Override
        protected void onPreExecute() {
            this.dialog.show();
            this.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    GetAcademicYear.this.cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... urls) {
            StringBuffer response = new StringBuffer("");

            try {
                HttpClient client = new DefaultHttpClient();
                HttpGet request = new HttpGet();

                SchoolStuff.log("academics"," "+urls[0]);
                Log.e("academics"," "+urls[0]);
                request.setURI(new URI(urls[0]));
                HttpResponse post = client.execute(request);
                BufferedReader in = new BufferedReader(new InputStreamReader(post.getEntity().getContent()));
                String line = "";
                try {
                    while ((line = in.readLine()) != null) {
                        response.append(line);
                    }
                } finally {
                    in.close();
                }
            } catch (Exception ex) {
                Log.e("academics", " " + ex.getMessage(), ex);
            } finally {

                return response.toString();
            }
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            this.dialog.dismiss();
            loadAcademics(response);

        }
    }
    /**
     * Expects the endpoint and the date string as its two parameters. It adds the selected child's
     * roll-number id and the academic year, then passes the response to loadDashboardData.
     */
    private class DashBoardLoader extends AsyncTask<String, Void, String> {
        private Dialog dialog;

        /**
         * A dismiss listener is set here and again in onPreExecute. A Dialog keeps only one
         * dismiss listener, so the later one replaces this equivalent one.
         */
        public DashBoardLoader(){
            this.dialog = new SchoolStuffDialog(getContext());
            this.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    DashBoardLoader.this.cancel(true);
                }
            });
        }

        @Override
        protected void onPreExecute() {
            this.dialog.show();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    DashBoardLoader.this.cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... urls) {
            StringBuffer response = new StringBuffer("");

            try {
                HttpClient client = new DefaultHttpClient();
                HttpGet request = new HttpGet();
                // urls[1] is the unpadded date string. The child is looked up when the background
                // request runs, so a child switch before this point changes which child is
                // requested.
                urls[0]= urls[0]+"?Date="+ urls[1]+"&stadDivRollNoId="+
                        ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_roll_id()+
                        "&academic_yearid="+academic_yearid;
                SchoolStuff.log("testdate"," "+urls[0]);
                Log.e("dashboard"," "+urls[0]);
                request.setURI(new URI(urls[0]));
                HttpResponse post = client.execute(request);
                BufferedReader in = new BufferedReader(new InputStreamReader(post.getEntity().getContent()));
                String line = "";
                try {
                    while ((line = in.readLine()) != null) {
                        response.append(line);
                    }
                } finally {
                    in.close();
                }
            } catch (Exception ex) {
                Log.e("dashboard", " " + ex.getMessage(), ex);
            } finally {

                // As in the other loaders, failures return partial or no text instead of throwing.
                return response.toString();
            }
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            this.dialog.dismiss();
            // Parsing runs on the main thread, including the database update and timetable reload
            // inside loadDashboardData.
            loadDashboardData(response);
            AnimationUtils.loadAnimation(getActivity(),
                    R.anim.grow_middle_profile);

        }
    }
}
