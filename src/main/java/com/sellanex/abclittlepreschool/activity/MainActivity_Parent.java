/*
 * Runs the parent's main screen: one ViewPager whose adapter is replaced by a new one-fragment
 * adapter each time the section changes, whether from the bottom bar, the navigation drawer or an
 * incoming notification intent. The same pager can instead show a weekday-tabbed timetable.
 * onCreate loads school paths and the parent's children into the static SchoolHelper and
 * ParentDetails holders, and later steps read the current child through ParentDetails' selected
 * index. Per-child "last seen" dates live in DbHandler stats rows: displayStats counts new items
 * and keeps pending dates, and opening the matching section writes them back. AsyncTask inner
 * classes fetch timetable, stats and academic-year data and upload a cropped profile photo.
 */
package com.sellanex.abclittlepreschool.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.abclittlepreschool.controls.GPSDialog;
import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.SchoolStuff;
import com.sellanex.abclittlepreschool.adapter.SelectChildAdapter;
import com.sellanex.abclittlepreschool.adapter.ViewPagerAdapter;
import com.sellanex.abclittlepreschool.controls.SchoolStuffDialog;
import com.sellanex.abclittlepreschool.databaseHandlers.DbHandler;
import com.sellanex.abclittlepreschool.dlogic.ChildData;
import com.sellanex.abclittlepreschool.dlogic.NotificationData;
import com.sellanex.abclittlepreschool.dlogic.ParentDetails;
import com.sellanex.abclittlepreschool.dlogic.StatsData;
import com.sellanex.abclittlepreschool.dlogic.TimeTableData;
import com.sellanex.abclittlepreschool.fcm.DeRegistrationIntentService;
import com.sellanex.abclittlepreschool.fileManager.FileManager;
import com.sellanex.abclittlepreschool.fragments.FragmentTimeTable;
import com.sellanex.abclittlepreschool.fragments.Fragment_About_School_New;
import com.sellanex.abclittlepreschool.fragments.Fragment_Bugs_Suggesstion;
import com.sellanex.abclittlepreschool.fragments.Fragment_Events;
import com.sellanex.abclittlepreschool.fragments.Fragment_Exam_Results;
import com.sellanex.abclittlepreschool.fragments.Fragment_Gallery;
import com.sellanex.abclittlepreschool.fragments.Fragment_LeaveApplication;
import com.sellanex.abclittlepreschool.fragments.Fragment_MyReport;
import com.sellanex.abclittlepreschool.fragments.Fragment_My_Subjects;
import com.sellanex.abclittlepreschool.fragments.Fragment_New_Calendar;
import com.sellanex.abclittlepreschool.fragments.Fragment_New_Change_Password;
import com.sellanex.abclittlepreschool.fragments.Fragment_New_Holidays;
import com.sellanex.abclittlepreschool.fragments.Fragment_New_MyAttendance;
import com.sellanex.abclittlepreschool.fragments.Fragment_New_MyHomework;
import com.sellanex.abclittlepreschool.fragments.Fragment_New_MyRemarks;
import com.sellanex.abclittlepreschool.fragments.Fragment_New_MyReminders;
import com.sellanex.abclittlepreschool.fragments.Fragment_Notications;
import com.sellanex.abclittlepreschool.fragments.Fragment_Notices_Circulars;
import com.sellanex.abclittlepreschool.fragments.Fragment_PTC_Message;
import com.sellanex.abclittlepreschool.fragments.Fragment_Parent;
import com.sellanex.abclittlepreschool.fragments.Fragment_Student_Profile_New;
import com.sellanex.abclittlepreschool.ga.GoogleAnalytics;
import com.sellanex.abclittlepreschool.network.FileUploader;
import com.sellanex.abclittlepreschool.network.NetworkDetails;
import com.sellanex.abclittlepreschool.support.BadgeBackgroundSpan;
import com.sellanex.abclittlepreschool.support.DateUtility;
import com.sellanex.abclittlepreschool.support.Helper;
import com.sellanex.abclittlepreschool.support.SchoolHelper;
import com.sellanex.abclittlepreschool.widgets.WidgetManager;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the drawer's item listener so onNavigationItemSelected receives drawer taps.
 * Bottom-bar taps arrive at PriMenuClickNew, which tells the buttons apart by their View tags.
 */
public class MainActivity_Parent extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * The one pager that shows every section. Switching sections swaps its adapter rather than
     * adding pages, so at any time it holds either one section fragment or the weekday timetable
     * pages.
     */
    private ViewPager viewPager;
    /**
     * Adapter for the current non-timetable section. Each section switch builds a new
     * ViewPagerAdapter holding exactly one fragment, so no earlier section's fragment stays in the
     * pager.
     */
    private ViewPagerAdapter adapter;

    //FOR TIME TABLE
    private TabLayout tabLayout;
    /**
     * Built once in onCreate with one FragmentTimeTable per tab_bar entry. setTimeTableFragment
     * reattaches this same adapter, so returning to the timetable does not rebuild its day pages.
     */
    private ViewPagerAdapter timeTableAdapter;

    private NavigationView navigationView;
    /**
     * Preferences file named by the spref_name resource. It holds login state, school details, the
     * last selected child index and the academic year. Writes go through editor and commit(),
     * which writes synchronously.
     */
    private SharedPreferences sPref;
    private SharedPreferences.Editor editor;
    private Resources res;
    private DbHandler dbHandler;
    private ImageView imageView_round;
    private ImageView send_btn;
    private FileUploader fileUploader;
    private ImageView imageView_schoollogo;
    private BroadcastReceiver mMessageReceiver;
    /**
     * Static so classes outside this activity can reach the drawer header's class/division label.
     * It points at the view of the most recently created instance.
     */
    public static TextView standard_name_tv;
    private TextView user_name_txt,toolbar_signout,toolbar_date;
    private TextView home_tv, profile_tv, notification_tv, gallery_tv;
    private View stnd_pipe,view_pipe;
    private TextView toolbar_stnd,toolbar_down_arrow,toolbar_notification,toolbar_done;
    private MenuItem events;
    private TextView notification_badge, ptc_badge, homework_badge, remark_badge;
    private Button home_icon,profile_icon,notification_icon,gallery_icon,schoolstore_icon;

    /**
     * Static code read by refreshIcons: 1 profile, 2 notifications, 3 home, 4 gallery, 5 only the
     * fifth underline. 0, or any other value, leaves every bottom tab unhighlighted, which drawer
     * sections and notification screens use.
     */
    public static int icon_no;

    /**
     * type and message come from the starting intent's extras and may be null. Only type drives
     * navigation; message is stored with the notification record.
     */
    String message;
    String type;


    /**
     * Request codes for runtime permission prompts, matched in onRequestPermissionsResult. The
     * camera and gallery activity results use the separate literal codes 0 and 1 in
     * onActivityResult.
     */
    private final int CAMERA_PERMISSION = 1;
    private final int ATTACH_FILE_PERMISSION = 2;
    private final int WRITE_REQUEST_CODE = 3;

    /**
     * Newest date per category from the latest stats response, taken from the last element of each
     * array in displayStats. When that category's screen opens, the date is written into the
     * selected child's stats row so those items stop counting as new.
     */
    private String last_event_date, last_hw_date, last_notice_date, last_remark_date, last_ptc_date;
    /**
     * Each flag turns true only when displayStats counted at least one new item in its category.
     * They gate every write-back, so opening a screen with nothing new leaves the stored date
     * alone. Only resetStats sets them back to false.
     */
    private boolean update_last_event = false, update_last_notice = false, update_last_homework = false, update_last_remark = false, update_last_ptc = false;

    private TextView toolbar_title,toolbar_refresh,toolbar_edit,toolbar_filter;

    SimpleDateFormat sdf;

    /**
     * Copies of the type and message extras of an intent delivered to this running instance
     * through onNewIntent. They are kept apart from type and message, which hold the launch
     * intent's values.
     */
    String message_data;
    String type_data;
    /**
     * Drawer menu entries whose titles can carry a count badge. displayStats sets a spanned title,
     * and resetting the title to plain text removes the badge.
     */
    private MenuItem drawer_events,drawer_notice;
    /**
     * Underline strips under the five bottom-bar slots. refreshIcons hides all of them and then
     * shows the one that matches icon_no.
     */
    private View view1,view2,view3,view4,view5;
    Date current_date;
    String Academic_year_name;
    int Academic_year_id;
    private LinearLayout toolbar_icons,toolbar_fees;
    Bundle bundle = new Bundle();

    int academic_yearid;
    NotificationData notificationData;

    GPSDialog gpsDialog;

    String url_academics;
    TextView toolbar_name;

    /**
     * elapsedRealtime of the last bottom-bar tap that was accepted. PriMenuClickNew compares new
     * taps against it to drop rapid repeats.
     */
    private long mLastClickTime = 0;
    private long mLastClickTimeToolbar = 0;


    /**
     * Order matters here. Prefs and DbHandler must be set up before initializeSchoolPaths and
     * initializeParent read them, and those two must run before any ParentDetails.getChildDatas()
     * call below. The starting intent is expected to carry an extras bundle; the type, message and
     * reminder_flag entries inside it may be absent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_parent);

        // Uses the application context so this handler is not tied to the activity's lifetime. It
        // is replaced at several later points by new DbHandler instances.
        dbHandler = new DbHandler(getApplicationContext());
        viewPager = (ViewPager) findViewById(R.id.pager);
        res = getResources();
        sPref = getSharedPreferences(res.getString(R.string.spref_name), Context.MODE_PRIVATE);
        editor =sPref.edit();

        // Fills the static SchoolHelper fields. The profile-picture URL at 397 and every API URL
        // built later read them.
        initializeSchoolPaths();
        // Restores the parent's children and the selected child index saved as last_child_index.
        // Everything below indexes getChildDatas() with that index, so at least one child row must
        // exist in the database.
        initializeParent();

        // Kept in type_data so this value and a later onNewIntent value share one field.
        type_data = getIntent().getStringExtra("type");

        // Clears every child's stored last-seen dates at each launch. With an empty stored date,
        // displayStats counts every returned item as new, so badges start fresh for each session.
        // Example: two children means two stats rows are rewritten with empty dates.
        for (int i =0;i<ParentDetails.getChildDatas().size();i++){
            StatsData statsData = new StatsData();
            statsData.setLast_homework_date("");
            statsData.setLast_notice_date("");
            statsData.setLast_leave_date("");
            statsData.setLast_event_date("");
            statsData.setLast_ptc_date("");
            statsData.setLast_remark_date("");
            statsData.setStd_div_roll_id(ParentDetails.getChildDatas().get(i).getStd_div_roll_id());
            dbHandler.updateStatsForStudent(statsData);
        }

        /************************** TOOLBAR ******************************/

        final Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        // The toolbar must be the support action bar before the ActionBarDrawerToggle below is
        // attached to it.
        setSupportActionBar(toolbar);

        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        // Tabs are shown only by setTimeTableFragment. Every other section hides them again.
        tabLayout.setVisibility(View.GONE);

        res = getResources();
        sPref = getSharedPreferences(res.getString(R.string.spref_name), Context.MODE_PRIVATE);
        editor =sPref.edit();

        toolbar_icons = (LinearLayout) findViewById(R.id.toolbar_icons);
        toolbar_fees = (LinearLayout) findViewById(R.id.toolbar_fees_layout);

        // The icon buttons and toolbar controls show glyphs from this bundled icon font rather
        // than images, so their text values are glyph characters.
        Typeface font = Typeface.createFromAsset( getAssets(), "fontawesome-webfont.ttf" );
        Typeface text_font = Typeface.createFromAsset(getAssets(),"OpenSans-Regular.ttf");

        profile_icon = (Button) findViewById(R.id.profile_icon);
        notification_icon = (Button) findViewById(R.id.notification_icon);
        home_icon = (Button) findViewById(R.id.home_icon);
        gallery_icon = (Button) findViewById(R.id.gallery_icon);
        schoolstore_icon = (Button) findViewById(R.id.schoolstore_icon);

        home_tv = (TextView) findViewById(R.id.home_tv);
        profile_tv = (TextView) findViewById(R.id.profile_tv);
        notification_tv = (TextView) findViewById(R.id.notification_tv);
        gallery_tv = (TextView) findViewById(R.id.gallery_tv);
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        toolbar_name = (TextView) findViewById(R.id.toolbar_title_name);
        toolbar_down_arrow = (TextView) findViewById(R.id.toolbar_down_arrow);
        toolbar_done = (TextView) findViewById(R.id.toolbar_done);
        view_pipe = (View) findViewById(R.id.toolbar_pipe);
        toolbar_stnd = (TextView) findViewById(R.id.toolbar_std);
        toolbar_notification = (TextView) findViewById(R.id.toolbar_notification);
        toolbar_signout = (TextView) findViewById(R.id.toolbar_logout);
        toolbar_filter = (TextView) findViewById(R.id.toolbar_filter);
        toolbar_edit = (TextView) findViewById(R.id.toolbar_edit);
        toolbar_refresh = (TextView) findViewById(R.id.toolbar_refresh);
        send_btn = (ImageView) findViewById(R.id.send_btn);
        // The send button starts hidden. Only some sections later make it invisible-but-spaced
        // rather than gone.
        send_btn.setVisibility(View.GONE);

        toolbar_done.setVisibility(View.GONE);

        //FOR TIME TABLE
        String[] tabArray = res.getStringArray(R.array.tab_bar);
        // DateUtility.getDayNo picks which tab is added as selected. The tabs come from the
        // tab_bar string array in order, so tab position i is day label tabArray[i].
        int tab_index = DateUtility.getDayNo(new Date());
        for(int i=0;i<tabArray.length;i++)
        {
            // Only the tab whose position equals tab_index is added selected. For example, with
            // tab_index 2 the third label is selected and every other tab is added unselected.
            if(tab_index == i)
                tabLayout.addTab(tabLayout.newTab().setText(tabArray[i]),true);
            else
                tabLayout.addTab(tabLayout.newTab().setText(tabArray[i]),false);
        }

        // GRAVITY_FILL spreads the weekday tabs across the full width instead of packing them to
        // one side.
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        viewPager = (ViewPager) findViewById(R.id.pager);

        // One FragmentTimeTable per tab label, added in the same order as the tabs, so tab
        // position and page position match one to one.
        timeTableAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        for(int i=0;i<tabArray.length;i++)
            timeTableAdapter.addFragment(FragmentTimeTable.newInstance(tabArray[i]), tabArray[i]);
        // Sets up the timetable toolbar state and attaches the timetable pages. The reminder or
        // home branch below then swaps in its own adapter and hides the tabs, so one of those
        // screens is what shows first.
        setTimeTableFragment();

        // Paging the ViewPager moves the tab indicator, and the listener below moves the pager
        // when a tab is tapped. Together they keep the two in step in both directions.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener()
        {
            @Override
            public void onTabSelected(TabLayout.Tab tab)
            {
                // Works only because timeTableAdapter was filled in tab order, so a tab position
                // is a valid page index.
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {}

            @Override
            public void onTabReselected(TabLayout.Tab tab) {}
        });

        profile_icon.setTypeface(font);
        notification_icon.setTypeface(font);
        home_icon.setTypeface(font);
        gallery_icon.setTypeface(font);
        schoolstore_icon.setTypeface(font);
        toolbar_signout.setTypeface(font);
        toolbar_notification.setTypeface(font);
        toolbar_down_arrow.setTypeface(font);

        // INVISIBLE keeps the separator's space in the toolbar, so the title and class label keep
        // their positions when it reappears.
        view_pipe.setVisibility(View.INVISIBLE);
        // STARTING ROTATE ANIMATION FOR ICONS
        startAnimation();

        view1 = (View) findViewById(R.id.view1);
        view2 = (View) findViewById(R.id.view2);
        view3 = (View) findViewById(R.id.view3);
        view4 = (View) findViewById(R.id.view4);
        view5 = (View) findViewById(R.id.view5);

        // The toolbar bell opens the separate notification list screen. It does not change the
        // pager section.
        toolbar_notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(MainActivity_Parent.this,Notification_list_view.class);
                startActivity(intent);
            }
        });

        // Highlights Home on the bottom bar before the intent-driven branches below may change the
        // highlight.
        icon_no = 3; // Setting Home Icons Color
        refreshIcons();

        // getExtras() must be non-null here. Either string may be null; type is checked for null
        // before it is used.
        type=getIntent().getExtras().getString("type");
        message=getIntent().getExtras().getString("message");
        view3.setVisibility(View.VISIBLE);
        view1.setVisibility(View.INVISIBLE);
        view2.setVisibility(View.INVISIBLE);
        view4.setVisibility(View.INVISIBLE);
        view5.setVisibility(View.INVISIBLE);

        /********************************* GET REMINDER SETTING ********************************/
        String flag = getIntent().getExtras().getString("reminder_flag",getResources().getString(R.string.bool_false));
        // The flag is compared with the bool_true string resource, ignoring case. When the extra
        // is missing, the bool_false resource is the default, so Home opens.
        if(flag.equalsIgnoreCase(getResources().getString(R.string.bool_true)))
        {
            // Helper's title records the current section. The broadcast receiver and
            // setTimeTableFragment read it later, so every section switch sets it before showing
            // the fragment.
            Helper.setPri_title("My Reminders");
            adapter = new ViewPagerAdapter(getSupportFragmentManager());
            adapter.addFragment(new Fragment_New_MyReminders(), "My Reminders");
            viewPager.setAdapter(adapter);
            tabLayout.setVisibility(View.GONE);

            toolbar_name.setVisibility(View.GONE);
            toolbar_title.setVisibility(View.VISIBLE);
            toolbar_stnd.setVisibility(View.INVISIBLE);
            view_pipe.setVisibility(View.GONE);
            toolbar_down_arrow.setVisibility(View.GONE);
            toolbar_notification.setVisibility(View.GONE);
            toolbar_signout.setVisibility(View.GONE);
            toolbar_done.setVisibility(View.GONE);
            send_btn.setVisibility(View.GONE);

            // Reminders is not a bottom-bar tab, so 0 clears every highlight.
            icon_no = 0;
            refreshIcons();
        }
        else
        {
            Helper.setPri_title("Home");
            adapter = new ViewPagerAdapter(getSupportFragmentManager());
            adapter.addFragment(new Fragment_Parent(),"Home");
            viewPager.setAdapter(adapter);
            tabLayout.setVisibility(View.GONE);
            toolbar_icons.setVisibility(View.VISIBLE);
            toolbar_fees.setVisibility(View.GONE);
            toolbar_name.setVisibility(View.VISIBLE);
            toolbar_title.setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the bell's slot, so the toolbar layout does not
            // shift on the Home screen.
            toolbar_notification.setVisibility(View.INVISIBLE);
            icon_no = 3; // Setting Home Icons Color
            refreshIcons();
        }


        /********************************** NAVIGATION DRAWER ********************************/
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle ties the hamburger icon to the drawer's open state. syncState makes the icon
        // match that state right away.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this,drawer,toolbar,R.string.navigation_drawer_open,R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        navigationView = (NavigationView) findViewById(R.id.nav_view);
        // Drawer item taps go to onNavigationItemSelected, implemented by this class.
        navigationView.setNavigationItemSelectedListener(this);

        // Reference our user name , student name and roll number from layout
        user_name_txt = (TextView) navigationView.getHeaderView(0).findViewById(R.id.username_tv);
        // Both header views are looked up in the first header view of the NavigationView.
        // refreshChild later rewrites them when the child changes.
        standard_name_tv = (TextView) navigationView.getHeaderView(0).findViewById(R.id.standard_name_txt);
        stnd_pipe = (View) navigationView.getHeaderView(0).findViewById(R.id.standard_pipe);
        // All three values come from the same selected child. The index must lie within the list
        // restored by initializeParent.
        String stud_name= ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStudent_name();
        String roll_no=ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getRoll_no();
        String classdiv_name= ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_name();

        user_name_txt.setText(stud_name);
        user_name_txt.setTypeface(text_font, Typeface.BOLD);

        standard_name_tv.setTypeface(text_font,Typeface.BOLD);
        stnd_pipe.setVisibility(View.VISIBLE);

        drawer_events = navigationView.getMenu().findItem(R.id.events);
        imageView_round = (ImageView) navigationView.getHeaderView(0).findViewById(R.id.imageView_round);

        // Joins backend path, the profile-picture folder resource and the file name, then replaces
        // spaces with %20 so the URL stays valid. For example, a file named "my pic.jpg" becomes
        // "my%20pic.jpg" at the end of the URL.
        String path = (SchoolHelper.backend_path + getResources().getString(R.string.profilepic_path) + ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getProfile_pic()).replace(" ","%20");
        // Picasso shows the bundled logo while the remote picture loads into the round header
        // image.
        Picasso.with(getApplicationContext()).load(path).placeholder(R.drawable.logo_ss).into(imageView_round);

        /****************************** BROADCAST STARTS HERE *********************************/
        mMessageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Helper's title is set in both onCreate branches before onResume registers this
                // receiver, so it is set whenever a broadcast can arrive.
                String title=Helper.getPri_title();
                refreshIcons();
                // Each category needs three things: a matching section title, a network
                // connection, and its update flag from displayStats. Without the network check,
                // the pending date would be recorded while offline.
                if (title.equalsIgnoreCase("My Homework") && NetworkDetails.isNetworkAvailable(getApplicationContext()) && update_last_homework) {
                    dbHandler=new DbHandler(getApplicationContext());
                    StatsData statsData=dbHandler.getStatsForStudent(ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_roll_id());
                    statsData.setLast_homework_date(last_hw_date);
                    dbHandler.updateStatsForStudent(statsData);
                    toolbar_notification.setVisibility(View.GONE);
                }
                // Remarks is matched by the toolbar_title_my_remarks string resource, while
                // homework and PT Connect are matched by literal titles.
                if(title.equalsIgnoreCase(getResources().getString(R.string.toolbar_title_my_remarks)) && NetworkDetails.isNetworkAvailable(getApplicationContext()) && update_last_remark)
                {
                    dbHandler=new DbHandler(getApplicationContext());
                    StatsData statsData=dbHandler.getStatsForStudent(ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_roll_id());
                    statsData.setLast_remark_date(last_remark_date);
                    dbHandler.updateStatsForStudent(statsData);
                    toolbar_notification.setVisibility(View.GONE);
                }
                if (title.equalsIgnoreCase("PT Connect") && NetworkDetails.isNetworkAvailable(getApplicationContext()) && update_last_ptc) {
                    dbHandler=new DbHandler(getApplicationContext());
                    StatsData statsData=dbHandler.getStatsForStudent(ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_roll_id());
                    statsData.setLast_ptc_date(last_ptc_date);
                    dbHandler.updateStatsForStudent(statsData);
                    toolbar_notification.setVisibility(View.GONE);
                }

                // On the timetable section, a reload reattaches the timetable adapter and moves to
                // today's page again.
                if(title.equalsIgnoreCase("Timetable"))
                    setTimeTableFragment();
            }
        };


        /******************************* SELECT CHILD STARTS HERE *****************************/
        if(ParentDetails.getChildDatas().size()>1)
        {
            // The name and arrow open the child picker only when there is more than one child.
            // With a single child, the arrow is hidden and no click handlers are set.
            toolbar_down_arrow.setVisibility(View.VISIBLE);
            toolbar_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    displaySelectChildDialog();
                }
            });

            toolbar_down_arrow.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view) {
                    displaySelectChildDialog();
                }
            });
        }
        else
        {
            toolbar_down_arrow.setVisibility(View.GONE);
        }

        /******************************* REGISTER RECEIVER AND UPDATE STATS *********************/
        // The receiver is registered in onResume, which always follows onCreate.

        if(getIntent().getExtras().getString("type") !=null) {

            // Default title is the stored school name. A type value that matches no switch case
            // keeps this title.
            String type_title  = getSharedPreferences(getResources().getString(R.string.spref_name),Context.MODE_PRIVATE).getString("school_name","");


            // Lowercasing lets the all-lowercase switch cases match whatever case the sender used.
            // For example, "Homework" becomes "homework" and is titled "Homework".
            type = type.toLowerCase();
            SchoolStuff.log("type",""+type);

            // Maps the payload type to the title stored with the notification record. "ptconnect"
            // has no case here, so it is stored under the school name, but the branch chain below
            // still opens PT Connect for it.
            switch (type) {
                case "abclittlepreschool":
                    type_title = "SchoolStuff";
                    break;
                case "school":
                    type_title  = getSharedPreferences(getResources().getString(R.string.spref_name),Context.MODE_PRIVATE).getString("school_name","");
                    break;
                case "attendance":
                    type_title = "Attendance";
                    break;
                case "homework":
                    type_title = "Homework";
                    break;
                case "remark":
                    type_title = "Remark";
                    break;
                case "notice":
                    type_title = "Notice";
                    break;
                case "emergency_notice":
                    type_title = "Urgent Notice";
                    break;
                case "events":
                    type_title = "Event";
                    break;
                case "exam_time_table":
                    type_title = "Exam Time Table";
                    break;
                case "result":
                    type_title = "Result";
                    break;
                case "ptc":
                    type_title = "PT Connect";
                    break;
                case "assessment":
                    type_title = "Assessment";
                    break;
            }

            Log.e("Type_upd", " " + type_title);
            Log.e("Message_Upd", " " + message);

            // Every launch intent that carries a type adds one notification record before any
            // navigation. A null message is passed through as is.
            dbHandler = new DbHandler(getApplicationContext());
            notificationData = new NotificationData();
            notificationData.setTitle(type_title);
            notificationData.setMessage(message);
            dbHandler.addNotification(notificationData);

            // The comparisons are case-insensitive, so they match the lowercased type. Each
            // matching branch replaces the Home fragment chosen above.
            if (type.equalsIgnoreCase("Remark")) {

                icon_no = 0; // Setting Nil icons Color
                refreshIcons();

                tabLayout.setVisibility(View.GONE);
                Helper.setPri_title(getResources().getString(R.string.toolbar_title_my_remarks));
                adapter = new ViewPagerAdapter(getSupportFragmentManager());
                adapter.addFragment(new Fragment_New_MyRemarks(), "My Remarks");
                viewPager.setAdapter(adapter);

                toolbar_name.setVisibility(View.GONE);
                toolbar_title.setVisibility(View.VISIBLE);
                toolbar_stnd.setVisibility(View.INVISIBLE);
                view_pipe.setVisibility(View.INVISIBLE);
                toolbar_down_arrow.setVisibility(View.INVISIBLE);
                toolbar_notification.setVisibility(View.GONE);
                toolbar_edit.setVisibility(View.GONE);
                toolbar_signout.setVisibility(View.GONE);
                send_btn.setVisibility(View.GONE);
                toolbar_done.setVisibility(View.GONE);

                // The remark date is written only when online and only when displayStats found new
                // remarks. The flags start false, so nothing is written until stats have been
                // processed.
                if(NetworkDetails.isNetworkAvailable(getApplicationContext()) && update_last_remark)
                {
                    dbHandler=new DbHandler(getApplicationContext());
                    StatsData statsData=dbHandler.getStatsForStudent(ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_roll_id());
                    statsData.setLast_remark_date(last_remark_date);
                    dbHandler.updateStatsForStudent(statsData);
                    toolbar_notification.setVisibility(View.GONE);
                }
            }
            else if (type.equalsIgnoreCase("Homework"))
            {
                icon_no = 0; // Setting Nil Icons Color
                refreshIcons();

                tabLayout.setVisibility(View.GONE);
                Helper.setPri_title(getResources().getString(R.string.toolbar_title_my_homework));
                adapter = new ViewPagerAdapter(getSupportFragmentManager());
                adapter.addFragment(new Fragment_New_MyHomework(), "My Homework");
                viewPager.setAdapter(adapter);

                toolbar_name.setVisibility(View.GONE);
                toolbar_title.setVisibility(View.VISIBLE);
                toolbar_stnd.setVisibility(View.INVISIBLE);
                view_pipe.setVisibility(View.INVISIBLE);
                toolbar_down_arrow.setVisibility(View.INVISIBLE);
                toolbar_notification.setVisibility(View.GONE);
                toolbar_edit.setVisibility(View.GONE);
                toolbar_signout.setVisibility(View.GONE);
                send_btn.setVisibility(View.GONE);
                toolbar_done.setVisibility(View.GONE);

                if(NetworkDetails.isNetworkAvailable(getApplicationContext()) && update_last_homework) {
                    dbHandler=new DbHandler(getApplicationContext());
                    StatsData statsData=dbHandler.getStatsForStudent(ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_roll_id());
                    statsData.setLast_homework_date(last_hw_date);
                    dbHandler.updateStatsForStudent(statsData);
                    toolbar_notification.setVisibility(View.GONE);
                }
            } else if (type.equalsIgnoreCase("Ptconnect") || type.equalsIgnoreCase("ptc")) {

                // Both "ptconnect" and "ptc" open PT Connect, so either spelling in the payload
                // reaches the same screen.
                icon_no = 0; // Setting Nil Icons Color
                refreshIcons();

                tabLayout.setVisibility(View.GONE);
                Helper.setPri_title("PT Connect");

                toolbar_name.setVisibility(View.GONE);
                toolbar_title.setVisibility(View.VISIBLE);

                adapter = new ViewPagerAdapter(getSupportFragmentManager());
                adapter.addFragment(new Fragment_PTC_Message(), "PT Connect");
                viewPager.setAdapter(adapter);

                toolbar_name.setVisibility(View.GONE);
                toolbar_title.setVisibility(View.VISIBLE);
                toolbar_stnd.setVisibility(View.INVISIBLE);
                view_pipe.setVisibility(View.INVISIBLE);
                toolbar_down_arrow.setVisibility(View.INVISIBLE);
                toolbar_notification.setVisibility(View.GONE);
                toolbar_edit.setVisibility(View.GONE);
                toolbar_signout.setVisibility(View.GONE);
                send_btn.setVisibility(View.GONE);
                toolbar_done.setVisibility(View.GONE);

                if (NetworkDetails.isNetworkAvailable(getApplicationContext()) && update_last_ptc) {
                    dbHandler = new DbHandler(getApplicationContext());
                    StatsData statsData = dbHandler.getStatsForStudent(ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_roll_id());
                    statsData.setLast_ptc_date(last_ptc_date);
                    dbHandler.updateStatsForStudent(statsData);
                    toolbar_notification.setVisibility(View.GONE);
                }
            } else if (type.equalsIgnoreCase("Attendance")) {

                icon_no = 0; // Setting Nil Icons Color
                refreshIcons();

                Helper.setPri_title("My Attendance");
                adapter = new ViewPagerAdapter(getSupportFragmentManager());
                adapter.addFragment(new Fragment_New_MyAttendance(),"My Attendance");
                viewPager.setAdapter(adapter);
                tabLayout.setVisibility(View.GONE);

                toolbar_name.setVisibility(View.GONE);
                toolbar_title.setVisibility(View.VISIBLE);
                toolbar_stnd.setVisibility(View.INVISIBLE);
                view_pipe.setVisibility(View.INVISIBLE);
                toolbar_down_arrow.setVisibility(View.INVISIBLE);
                toolbar_notification.setVisibility(View.GONE);
                toolbar_edit.setVisibility(View.GONE);
                toolbar_signout.setVisibility(View.GONE);
                send_btn.setVisibility(View.GONE);
                toolbar_done.setVisibility(View.GONE);

            } else if (type.equalsIgnoreCase("Notice")) {
                // The notice branch leaves icon_no as set above, so the bottom bar keeps its Home
                // highlight.
                Helper.setPri_title("Notices / Circulars");
                adapter = new ViewPagerAdapter(getSupportFragmentManager());
                adapter.addFragment(new Fragment_Notices_Circulars(),"Notices / Circulars");
                viewPager.setAdapter(adapter);
                tabLayout.setVisibility(View.GONE);

                toolbar_name.setVisibility(View.GONE);
                toolbar_title.setVisibility(View.VISIBLE);
                toolbar_stnd.setVisibility(View.INVISIBLE);
                view_pipe.setVisibility(View.INVISIBLE);
                toolbar_down_arrow.setVisibility(View.INVISIBLE);
                toolbar_notification.setVisibility(View.GONE);
                toolbar_edit.setVisibility(View.GONE);
                toolbar_signout.setVisibility(View.GONE);
                send_btn.setVisibility(View.GONE);
                toolbar_done.setVisibility(View.GONE);

                if(NetworkDetails.isNetworkAvailable(getApplicationContext()) && update_last_notice)
                {
                    dbHandler=new DbHandler(getApplicationContext());
                    StatsData statsData=dbHandler.getStatsForStudent(ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_roll_id());
                    statsData.setLast_notice_date(last_notice_date);
                    dbHandler.updateStatsForStudent(statsData);
                    drawer_notice.setTitle("Notices / Circulars");
                    toolbar_notification.setVisibility(View.GONE);
                }

            } else if (type.equalsIgnoreCase("Event") || type.equalsIgnoreCase("events")) {
                // Matches "event" or "events", while the title switch above only knows "events". A
                // payload of "event" therefore opens Events but is stored under the school name.
                Helper.setPri_title(getResources().getString(R.string.toolbar_title_events));
                tabLayout.setVisibility(View.GONE);
                adapter = new ViewPagerAdapter(getSupportFragmentManager());
                adapter.addFragment(new Fragment_Events(),"Events");
                viewPager.setAdapter(adapter);

                toolbar_name.setVisibility(View.GONE);
                toolbar_title.setVisibility(View.VISIBLE);
                toolbar_stnd.setVisibility(View.INVISIBLE);
                view_pipe.setVisibility(View.INVISIBLE);
                toolbar_down_arrow.setVisibility(View.INVISIBLE);
                toolbar_notification.setVisibility(View.GONE);
                toolbar_edit.setVisibility(View.GONE);
                toolbar_signout.setVisibility(View.GONE);
                send_btn.setVisibility(View.GONE);
                toolbar_done.setVisibility(View.GONE);
                toolbar_done.setVisibility(View.GONE);

                if(NetworkDetails.isNetworkAvailable(getApplicationContext()) && update_last_event) {
                    dbHandler=new DbHandler(getApplicationContext());
                    StatsData statsData=dbHandler.getStatsForStudent(ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_roll_id());
                    statsData.setLast_event_date(last_event_date);
                    dbHandler.updateStatsForStudent(statsData);

                    drawer_events.setTitle("Events");
                    toolbar_notification.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * The first Back closes an open drawer. Otherwise it asks before leaving, and confirming saves
     * the selected child index so the next initializeParent restores the same child.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else
        {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            // set title
            alertDialogBuilder.setTitle(" "+getResources().getString(R.string.app_name));
            // set dialog icon
            alertDialogBuilder.setIcon(R.drawable.exit);
            // set dialog message
            alertDialogBuilder.setMessage("Are you sure want you to exit.").setCancelable(true).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    // commit() writes synchronously, so the index is on disk before finish() tears
                    // the activity down.
                    editor.putInt("last_child_index", ParentDetails.getSelected_child_index());
                    editor.commit();
                    finish();
                }
            }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }
    }

    /**
     * Shows the child list in a dialog. The done button records whether the choice changed, and
     * the dismiss listener applies the change. Keeping the apply step in the dismiss listener puts
     * it after the dialog has closed.
     */
    private void displaySelectChildDialog()
    {
        SelectChildAdapter.selectedPosition = ParentDetails.getSelected_child_index();
        final SelectChildAdapter childAdapter = new SelectChildAdapter(this,ParentDetails.getChildDatas());
        final Dialog d = new Dialog(this);
        d.requestWindowFeature (Window.FEATURE_NO_TITLE);
        d.setContentView (R.layout.select_child_dialog);

        final ListView select_child_lst = (ListView) d.findViewById(R.id.select_child_lst);
        final Button button = (Button)d.findViewById(R.id.done_btn);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Tags the done button "clicked" only when the chosen position differs from the
                // current child. For example, current 0 and chosen 1 gives "clicked", while
                // choosing 0 again gives "notclicked" and nothing reloads.
                if(ParentDetails.getSelected_child_index() != SelectChildAdapter.selectedPosition)
                {
                    button.setTag("clicked");
                }
                else
                {
                    button.setTag("notclicked");
                }
                // Dismissing here fires the listener at 755. An open drawer is also closed so the
                // reloaded section is visible.
                d.dismiss();
                DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
                if(drawer.isDrawerOpen(GravityCompat.START))
                {
                    drawer.closeDrawer(GravityCompat.START);
                }
            }
        });

        d.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog)
            {
                if(button.getTag().toString().equalsIgnoreCase("clicked"))
                {
                    // Stored timetable rows belong to the previous child's division, so they are
                    // removed before the selected index changes. refreshChild then reads the new
                    // index.
                    dbHandler.deleteTimeTables();
                    ParentDetails.setSelected_child_index(SelectChildAdapter.selectedPosition);
                    // The tag is reset so a later dismissal of this same dialog does not apply the
                    // switch twice.
                    button.setTag("notclicked");
                    refreshChild();

                }
            }
        });
        select_child_lst.setAdapter(childAdapter);
        d.setCancelable(true);
        d.show();
    }

    /**
     * Handles bottom-bar taps and tells the buttons apart by their View tags. A tap within 500 ms
     * of the last accepted one is ignored. For example, with the last accepted tap at 1000 ms,
     * taps at 1050 or 1300 do nothing and a tap at 1600 is handled.
     */
    public void PriMenuClickNew(View v) {
        // Taps under 100 ms fail this test and fall through without effect. Taps from 100 to 499
        // ms return at 777. Only taps from 500 ms onward reach the handler.
        if (SystemClock.elapsedRealtime() - mLastClickTime >= 100) {
            if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
                return;
            }
            // Only accepted taps move the reference time, so a run of ignored taps does not extend
            // the lockout.
            mLastClickTime = SystemClock.elapsedRealtime();

            // The tag must be one of Home, Profile, Notification, Gallery or SchoolStore. Any
            // other tag updates the tap time but changes nothing.
            if (v.getTag().equals("Home")) {
                icon_no = 3;
                refreshIcons();
                adapter = new ViewPagerAdapter(getSupportFragmentManager());
                adapter.addFragment(new Fragment_Parent(), "Home");
                viewPager.setAdapter(adapter);

                toolbar_name.setVisibility(View.VISIBLE);
                toolbar_title.setVisibility(View.GONE);

                view3.setVisibility(View.VISIBLE);
                view1.setVisibility(View.INVISIBLE);
                view2.setVisibility(View.INVISIBLE);
                view4.setVisibility(View.INVISIBLE);
                view5.setVisibility(View.INVISIBLE);
                tabLayout.setVisibility(View.GONE);
            } else if (v.getTag().equals("Profile")) {
                icon_no = 1;
                refreshIcons();
                tabLayout.setVisibility(View.GONE);
                adapter = new ViewPagerAdapter(getSupportFragmentManager());
                adapter.addFragment(new Fragment_Student_Profile_New(), "Profile");
                viewPager.setAdapter(adapter);
                toolbar_name.setVisibility(View.GONE);
                toolbar_title.setVisibility(View.VISIBLE);
                toolbar_notification.setVisibility(View.GONE);
                toolbar_signout.setVisibility(View.GONE);
                toolbar_down_arrow.setVisibility(View.GONE);
                toolbar_stnd.setVisibility(View.GONE);
                toolbar_notification.setVisibility(View.GONE);
                toolbar_filter.setVisibility(View.GONE);
                view_pipe.setVisibility(View.INVISIBLE);
                toolbar_done.setVisibility(View.GONE);
                send_btn.setVisibility(View.GONE);
            } else if (v.getTag().equals("Notification")) {
                icon_no = 2;
                refreshIcons();
                tabLayout.setVisibility(View.GONE);
                Helper.setPri_title("Notifications");
                adapter = new ViewPagerAdapter(getSupportFragmentManager());
                adapter.addFragment(new Fragment_Notications(), "Notifications");
                viewPager.setAdapter(adapter);
                toolbar_name.setVisibility(View.GONE);
                toolbar_title.setVisibility(View.VISIBLE);

                tabLayout.setVisibility(View.GONE);
                toolbar_notification.setVisibility(View.INVISIBLE);
                view_pipe.setVisibility(View.GONE);
                toolbar_stnd.setVisibility(View.GONE);
                toolbar_down_arrow.setVisibility(View.INVISIBLE);
                toolbar_edit.setVisibility(View.GONE);
                toolbar_filter.setVisibility(View.GONE);
                send_btn.setVisibility(View.GONE);
                toolbar_done.setVisibility(View.GONE);
            } else if (v.getTag().equals("Gallery")) {
                icon_no = 4;
                refreshIcons();
                tabLayout.setVisibility(View.GONE);
                Helper.setPri_title("Gallery");
                adapter = new ViewPagerAdapter(getSupportFragmentManager());
                adapter.addFragment(new Fragment_Gallery(), "Gallery");
                viewPager.setAdapter(adapter);
                tabLayout.setVisibility(View.GONE);
                toolbar_name.setVisibility(View.GONE);
                toolbar_title.setVisibility(View.VISIBLE);
                toolbar_stnd.setVisibility(View.GONE);
                view_pipe.setVisibility(View.INVISIBLE);
                toolbar_down_arrow.setVisibility(View.GONE);
                toolbar_notification.setVisibility(View.INVISIBLE);
                toolbar_signout.setVisibility(View.GONE);
                toolbar_filter.setVisibility(View.GONE);
                toolbar_edit.setVisibility(View.GONE);
                send_btn.setVisibility(View.INVISIBLE);
                toolbar_done.setVisibility(View.GONE);
            } else if (v.getTag().equals("SchoolStore")) {
                // SchoolStore leaves this screen for an external store listing through
                // ACTION_VIEW. icon_no and the current section stay unchanged.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.sellanex.schoolstore&hl=en"));
                startActivity(intent);
            }
        }
    }

    /**
     * Every drawer item first clears the bottom highlight and hides the tabs, then the matching
     * branch sets Helper's title and installs that section's fragment and toolbar state. The
     * drawer is closed and true is returned for all items.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Drawer sections are not bottom-bar tabs, so 0 clears every highlight. This also happens
        // for logout and for items that open nothing.
        icon_no = 0; // SETTING NIL ICONS COLOR
        refreshIcons();
        tabLayout.setVisibility(View.GONE);
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        if (id == R.id.timetable) {

            toolbar_refresh.setVisibility(View.GONE);
            // The title must be set first because setTimeTableFragment copies
            // Helper.getPri_title() into toolbar_title.
            Helper.setPri_title("Timetable");
            setTimeTableFragment();
            toolbar_notification.setVisibility(View.GONE);
            toolbar_done.setVisibility(View.GONE);
        } else if (id == R.id.profile) {
            Helper.setPri_title("My Profile");
            adapter = new ViewPagerAdapter(getSupportFragmentManager());
            adapter.addFragment(new Fragment_Student_Profile_New(),"My Profile");
            viewPager.setAdapter(adapter);
            tabLayout.setVisibility(View.GONE);
            toolbar_notification.setVisibility(View.GONE);
        } else if (id == R.id.my_reminders) {
            Helper.setPri_title("My Reminders");
            adapter = new ViewPagerAdapter(getSupportFragmentManager());
            adapter.addFragment(new Fragment_New_MyReminders(),"My Reminders");
            viewPager.setAdapter(adapter);
            tabLayout.setVisibility(View.GONE);

            toolbar_name.setVisibility(View.GONE);
            toolbar_title.setVisibility(View.VISIBLE);
            toolbar_stnd.setVisibility(View.INVISIBLE);
            view_pipe.setVisibility(View.GONE);
            toolbar_down_arrow.setVisibility(View.GONE);
            toolbar_notification.setVisibility(View.GONE);
            toolbar_signout.setVisibility(View.GONE);
            toolbar_done.setVisibility(View.GONE);
            send_btn.setVisibility(View.GONE);
        } else if (id == R.id.my_leave) {
            Helper.setPri_title("Apply for leave");
            adapter = new ViewPagerAdapter(getSupportFragmentManager());
            adapter.addFragment(new Fragment_LeaveApplication(), "Apply for leave");
            viewPager.setAdapter(adapter);
            tabLayout.setVisibility(View.GONE);
            toolbar_notification.setVisibility(View.GONE);
        } else if (id == R.id.my_attendance) {
            Helper.setPri_title("My Attendance");
            adapter = new ViewPagerAdapter(getSupportFragmentManager());
            adapter.addFragment(new Fragment_New_MyAttendance(),"My Attendance");
            viewPager.setAdapter(adapter);
            tabLayout.setVisibility(View.GONE);
            toolbar_stnd.setVisibility(View.GONE);
            view_pipe.setVisibility(View.GONE);
            toolbar_down_arrow.setVisibility(View.GONE);
            toolbar_notification.setVisibility(View.INVISIBLE);
            toolbar_signout.setVisibility(View.GONE);
            toolbar_done.setVisibility(View.GONE);
            send_btn.setVisibility(View.GONE);
        } else if (id == R.id.my_subjects) {
            Helper.setPri_title("My Subjects");
            adapter = new ViewPagerAdapter(getSupportFragmentManager());
            adapter.addFragment(new Fragment_My_Subjects(),"My Subjects");
            viewPager.setAdapter(adapter);
            tabLayout.setVisibility(View.GONE);
            toolbar_stnd.setVisibility(View.GONE);
            view_pipe.setVisibility(View.GONE);
            toolbar_down_arrow.setVisibility(View.GONE);
            toolbar_notification.setVisibility(View.INVISIBLE);
            toolbar_signout.setVisibility(View.GONE);
            toolbar_done.setVisibility(View.GONE);
            send_btn.setVisibility(View.GONE);
        } else if (id == R.id.ptconnect) {
            Helper.setPri_title("PT Connect");
            adapter = new ViewPagerAdapter(getSupportFragmentManager());
            adapter.addFragment(new Fragment_PTC_Message(),"PT Connect");
            viewPager.setAdapter(adapter);
            tabLayout.setVisibility(View.GONE);
            toolbar_notification.setVisibility(View.GONE);
            toolbar_done.setVisibility(View.GONE);
        } else if (id == R.id.exam) {
            Helper.setPri_title("Exams and Results");
            adapter = new ViewPagerAdapter(getSupportFragmentManager());
            adapter.addFragment(new Fragment_Exam_Results(), "Exams and Results");
            viewPager.setAdapter(adapter);
            tabLayout.setVisibility(View.GONE);

            toolbar_name.setVisibility(View.GONE);
            toolbar_title.setVisibility(View.VISIBLE);
            toolbar_notification.setVisibility(View.GONE);
            view_pipe.setVisibility(View.GONE);
            toolbar_stnd.setVisibility(View.GONE);

            toolbar_edit.setVisibility(View.GONE);
            toolbar_filter.setVisibility(View.INVISIBLE);
            toolbar_done.setVisibility(View.GONE);
            send_btn.setVisibility(View.GONE);

        } else if (id == R.id.calendar) {
            Helper.setPri_title("Calendar");
            adapter = new ViewPagerAdapter(getSupportFragmentManager());
            adapter.addFragment(new Fragment_New_Calendar(),"Calendar");
            viewPager.setAdapter(adapter);

            toolbar_name.setVisibility(View.GONE);
            toolbar_title.setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.GONE);
            toolbar_stnd.setVisibility(View.INVISIBLE);
            view_pipe.setVisibility(View.GONE);
            toolbar_down_arrow.setVisibility(View.INVISIBLE);
            toolbar_notification.setVisibility(View.INVISIBLE);
            toolbar_signout.setVisibility(View.GONE);
            toolbar_done.setVisibility(View.GONE);
            send_btn.setVisibility(View.GONE);
        } else if (id == R.id.holidays) {

            Helper.setPri_title("Holidays");
            adapter = new ViewPagerAdapter(getSupportFragmentManager());
            adapter.addFragment(new Fragment_New_Holidays(),"Holidays");
            viewPager.setAdapter(adapter);
            tabLayout.setVisibility(View.GONE);

            toolbar_name.setVisibility(View.GONE);
            toolbar_title.setVisibility(View.VISIBLE);
            toolbar_stnd.setVisibility(View.INVISIBLE);
            view_pipe.setVisibility(View.GONE);
            toolbar_down_arrow.setVisibility(View.GONE);
            toolbar_notification.setVisibility(View.GONE);
            toolbar_signout.setVisibility(View.GONE);
            send_btn.setVisibility(View.GONE);
            toolbar_done.setVisibility(View.GONE);

        } else if (id == R.id.events) {

            Helper.setPri_title(getResources().getString(R.string.toolbar_title_events));
            tabLayout.setVisibility(View.GONE);
            adapter = new ViewPagerAdapter(getSupportFragmentManager());
            adapter.addFragment(new Fragment_Events(),"Events");
            viewPager.setAdapter(adapter);

            toolbar_notification.setVisibility(View.GONE);
            toolbar_name.setVisibility(View.GONE);
            toolbar_title.setVisibility(View.VISIBLE);
            view_pipe.setVisibility(View.INVISIBLE);
            toolbar_stnd.setVisibility(View.GONE);

            toolbar_edit.setVisibility(View.GONE);
            toolbar_down_arrow.setVisibility(View.GONE);
            toolbar_filter.setVisibility(View.INVISIBLE);

            send_btn.setVisibility(View.GONE);
            toolbar_done.setVisibility(View.GONE);

        } else if (id == R.id.notice) {
            Helper.setPri_title("Notices / Circulars");
            adapter = new ViewPagerAdapter(getSupportFragmentManager());
            adapter.addFragment(new Fragment_Notices_Circulars(),"Notices / Circulars");
            viewPager.setAdapter(adapter);
            tabLayout.setVisibility(View.GONE);

            toolbar_name.setVisibility(View.GONE);
            toolbar_title.setVisibility(View.VISIBLE);
            toolbar_notification.setVisibility(View.GONE);
            view_pipe.setVisibility(View.GONE);
            toolbar_stnd.setVisibility(View.GONE);
            toolbar_edit.setVisibility(View.GONE);
            toolbar_filter.setVisibility(View.INVISIBLE);

            send_btn.setVisibility(View.GONE);
            toolbar_done.setVisibility(View.GONE);
        }
        else if(id == R.id.gps){
            // GPS item opens nothing here

        } else if (id == R.id.fee) {
            // Fee item opens nothing here

        } else if (id == R.id.report) {
            Helper.setPri_title("My Report");
            adapter = new ViewPagerAdapter(getSupportFragmentManager());
            adapter.addFragment(new Fragment_MyReport(),"My Report");
            viewPager.setAdapter(adapter);
            tabLayout.setVisibility(View.GONE);

            toolbar_name.setVisibility(View.GONE);
            toolbar_title.setVisibility(View.VISIBLE);

            toolbar_stnd.setVisibility(View.GONE);
            view_pipe.setVisibility(View.INVISIBLE);
            toolbar_down_arrow.setVisibility(View.GONE);
            toolbar_notification.setVisibility(View.GONE);
            toolbar_signout.setVisibility(View.GONE);
            send_btn.setVisibility(View.INVISIBLE);
            toolbar_done.setVisibility(View.GONE);

        } else if (id == R.id.gallery) {

            Helper.setPri_title("Gallery");
            adapter = new ViewPagerAdapter(getSupportFragmentManager());
            adapter.addFragment(new Fragment_Gallery(),"Gallery");
            viewPager.setAdapter(adapter);
            tabLayout.setVisibility(View.GONE);

            toolbar_stnd.setVisibility(View.GONE);
            view_pipe.setVisibility(View.INVISIBLE);
            toolbar_down_arrow.setVisibility(View.GONE);
            toolbar_notification.setVisibility(View.GONE);
            toolbar_signout.setVisibility(View.GONE);
            send_btn.setVisibility(View.INVISIBLE);
            toolbar_done.setVisibility(View.GONE);

        } else if (id == R.id.about) {
            Helper.setPri_title("About School");
            adapter = new ViewPagerAdapter(getSupportFragmentManager());
            adapter.addFragment(new Fragment_About_School_New(),"About School");
            viewPager.setAdapter(adapter);

            toolbar_name.setVisibility(View.GONE);
            toolbar_title.setVisibility(View.VISIBLE);

            toolbar_notification.setVisibility(View.GONE);
            toolbar_signout.setVisibility(View.GONE);
            toolbar_down_arrow.setVisibility(View.GONE);
            toolbar_stnd.setVisibility(View.GONE);
            toolbar_notification.setVisibility(View.GONE);
            toolbar_edit.setVisibility(View.GONE);
            view_pipe.setVisibility(View.INVISIBLE);
            toolbar_filter.setVisibility(View.INVISIBLE);

            send_btn.setVisibility(View.GONE);
            toolbar_done.setVisibility(View.GONE);

        } else if (id == R.id.change_password) {
            Helper.setPri_title("Change Password");
            toolbar_name.setVisibility(View.GONE);
            toolbar_title.setVisibility(View.VISIBLE);
            adapter = new ViewPagerAdapter(getSupportFragmentManager());
            adapter.addFragment(new Fragment_New_Change_Password(),"Change Password");
            viewPager.setAdapter(adapter);
            tabLayout.setVisibility(View.GONE);

            toolbar_stnd.setVisibility(View.GONE);
            view_pipe.setVisibility(View.GONE);
            toolbar_down_arrow.setVisibility(View.GONE);
            toolbar_notification.setVisibility(View.INVISIBLE);
            toolbar_signout.setVisibility(View.GONE);
            toolbar_filter.setVisibility(View.GONE);

            send_btn.setVisibility(View.GONE);
            // Change Password is the only drawer section that makes the toolbar's done control
            // visible.
            toolbar_done.setVisibility(View.VISIBLE);

        } else if (id == R.id.bugs) {
            Helper.setPri_title("Bugs / Suggestions");
            adapter = new ViewPagerAdapter(getSupportFragmentManager());
            adapter.addFragment(new Fragment_Bugs_Suggesstion(),"Bugs / Suggestions");
            viewPager.setAdapter(adapter);
            toolbar_name.setVisibility(View.GONE);
            toolbar_title.setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.GONE);
            toolbar_stnd.setVisibility(View.GONE);
            view_pipe.setVisibility(View.GONE);
            toolbar_down_arrow.setVisibility(View.GONE);
            toolbar_notification.setVisibility(View.GONE);
            toolbar_signout.setVisibility(View.GONE);
            toolbar_done.setVisibility(View.GONE);

        } else if (id == R.id.logout) {

            // Logout asks for confirmation first. Yes clears the session and opens Login. No
            // rebuilds the Home screen, because the drawer tap has already cleared the bottom
            // highlight.
            android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(this);
            alertDialog.setTitle("Confirm Logout");
            alertDialog.setIcon(R.drawable.logout);
            alertDialog.setMessage("Are you sure you want to Logout?");

            alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which)
                {
                    try {
                        SharedPreferences sPref = getSharedPreferences(getResources().getString(R.string.spref_name), Context.MODE_PRIVATE);
                        // When a push token was registered with the server, the device must be
                        // online so DeRegistrationIntentService can run.
                        boolean sentToken = sPref.getBoolean("sentTokenToServer", false);

                        if(sentToken)
                        {
                            if(NetworkDetails.isNetworkAvailable(getApplicationContext()))
                            {
                                Intent intent = new Intent(getApplicationContext(), DeRegistrationIntentService.class);
                                startService(intent);
                            }
                            else
                            {
                                // Throwing here skips every clearing step below. The catch shows
                                // the no-internet message and the user stays logged in.
                                throw new Exception(getResources().getString(R.string.no_working_internet_msg));
                            }
                        }

                        // Marks the session logged out and resets the saved child index to 0, so
                        // the next login starts with the first child.
                        editor.putString("folder_created", res.getString(R.string.bool_false));
                        editor.putString("isLogin", res.getString(R.string.bool_false));
                        editor.putString("logout", res.getString(R.string.bool_true));
                        editor.putInt("last_child_index", 0);
                        // The academic year id is copied into the field before its key is removed.
                        academic_yearid = sPref.getInt("Academic_year_id",0);
                        editor.remove("Academic_year_id");
                        // commit() is synchronous, so any read after this line, including by
                        // WidgetManager, sees the cleared values.
                        editor.commit();
                        WidgetManager.updateWidget(getApplicationContext());
                        // Removes timetable rows and stored notifications so the next account does
                        // not see this account's data.
                        dbHandler.deleteTimeTables();
                        dbHandler.clearNotification();
                        // finish() ends this screen, and then Login is started from the
                        // application context.
                        finish();
                        Intent i = new Intent(getApplicationContext(), Login.class);
                        startActivity(i);
                    }
                    catch (Exception e)
                    {
                        Toast.makeText(MainActivity_Parent.this,e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            });

            alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    // Declining logout restores the Home section and its highlight, because the
                    // drawer tap cleared it at 865.
                    dialog.cancel();
                    icon_no = 3;
                    refreshIcons();
                    adapter = new ViewPagerAdapter(getSupportFragmentManager());
                    adapter.addFragment(new Fragment_Parent(), "");
                    viewPager.setAdapter(adapter);
                    toolbar_name.setVisibility(View.VISIBLE);

                    toolbar_title.setVisibility(View.GONE);
                    toolbar_notification.setVisibility(View.INVISIBLE);
                }
            });
            alertDialog.show();
        }

        // Closing the drawer here covers every branch, including logout, whose dialog stays on
        // screen. Returning true tells NavigationView to show the item as selected.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Resets every underline and bottom-bar colour, then highlights only the slot for icon_no. For
     * example, icon_no 4 colours the gallery text and icon with pi_events and shows view4. icon_no
     * 0 leaves everything in the default colour.
     */
    public void refreshIcons() {

        // pi_def is the shared default colour for all four labelled tabs. pi_gr is read but not
        // used in this method.
        int pi_def = getResources().getColor(R.color.pi_def_color);
        int pi_gr = getResources().getColor(R.color.colorPrimaryDark);
        // All five underlines are hidden and all four tabs uncoloured first. Then the one for
        // icon_no is shown and coloured, together with its icon and label.
        view1.setVisibility(View.INVISIBLE);
        view2.setVisibility(View.INVISIBLE);
        view3.setVisibility(View.INVISIBLE);
        view4.setVisibility(View.INVISIBLE);
        view5.setVisibility(View.INVISIBLE);
        profile_tv.setTextColor(pi_def);
        profile_icon.setTextColor(pi_def);
        notification_tv.setTextColor(pi_def);
        notification_icon.setTextColor(pi_def);
        home_tv.setTextColor(pi_def);
        home_icon.setTextColor(pi_def);
        gallery_tv.setTextColor(pi_def);
        gallery_icon.setTextColor(pi_def);

        // Each labelled tab has its own highlight colour resource, applied to text, icon and
        // underline together.
        if(icon_no == 1)
        {
            profile_tv.setTextColor(getResources().getColor(R.color.pi_attendance));
            profile_icon.setTextColor(getResources().getColor(R.color.pi_attendance));
            view1.setVisibility(View.VISIBLE);
            view1.setBackgroundColor(getResources().getColor(R.color.pi_attendance));
        } else if (icon_no == 2)
        {
            notification_tv.setTextColor(getResources().getColor(R.color.colorPrimary));
            notification_icon.setTextColor(getResources().getColor(R.color.colorPrimary));
            view2.setVisibility(View.VISIBLE);
            view2.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        } else if (icon_no == 3)
        {
            home_tv.setTextColor(getResources().getColor(R.color.pi_home));
            home_icon.setTextColor(getResources().getColor(R.color.pi_home));
            view3.setVisibility(View.VISIBLE);
            view3.setBackgroundColor(getResources().getColor(R.color.pi_home));

        } else if (icon_no == 4)
        {
            gallery_tv.setTextColor(getResources().getColor(R.color.pi_events));
            gallery_icon.setTextColor(getResources().getColor(R.color.pi_events));
            view4.setVisibility(View.VISIBLE);
            view4.setBackgroundColor(getResources().getColor(R.color.pi_events));
        } else if (icon_no == 5)
        {
            // Slot 5 has no label or icon here, so only its underline is coloured.
            view5.setVisibility(View.VISIBLE);
            view5.setBackgroundColor(getResources().getColor(R.color.pi_remarks));
        }
    }

    /**
     * Rewrites the drawer header and toolbar labels for the newly selected child, then rebuilds
     * the current section through reloadFragmentsOnChildSwitch.
     */
    private void refreshChild()
    {
        String path = (SchoolHelper.backend_path + getResources().getString(R.string.profilepic_path) + ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getProfile_pic()).replace(" ","%20");
        Typeface text_font = Typeface.createFromAsset(getAssets(),"OpenSans-Regular.ttf");
        String stud_name = ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStudent_name();
        String classdiv_name = ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_name();

        // The label updates sit inside the package lookup's try block, so they run only after
        // getPackageInfo returns normally.
        try
        {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String versionName = pInfo.versionName;
            toolbar_name.setVisibility(View.VISIBLE);
            toolbar_title.setVisibility(View.GONE);
            user_name_txt.setText(stud_name);
            user_name_txt.setTypeface(text_font, Typeface.BOLD);

            toolbar_name.setText(stud_name);
            toolbar_name.setTypeface(text_font);

            standard_name_tv.setText(classdiv_name);
            standard_name_tv.setTypeface(text_font, Typeface.BOLD);

            toolbar_stnd.setText(classdiv_name);
            toolbar_stnd.setTypeface(text_font);

            stnd_pipe.setVisibility(View.VISIBLE);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }

        // Runs after the labels change, so the rebuilt section appears under the new child's name.
        reloadFragmentsOnChildSwitch();
    }

    /**
     * Called from onResume and refreshFragment. Because the body is empty, neither caller triggers
     * a stats request.
     */
    private void loadStats()
    {
        // Stats loading is disabled; StatsLoader is never started.
    }

    /**
     * Expects a JSON object with five date arrays. For each category it counts new items against
     * the child's stored date, keeps the last element's date as pending, and raises the update
     * flag when the count is above zero. Events also gets a count badge in the drawer. Any parse
     * failure ends the method silently, keeping whatever was set before it.
     */
    private void displayStats(String response)
    {
        try
        {
            // A missing array key throws at its getJSONArray call, before any field is changed.
            JSONObject jsonObject = new JSONObject(response);
            JSONArray notice_array = jsonObject.getJSONArray("NoticekDates");
            JSONArray events_array = jsonObject.getJSONArray("EventDates");
            JSONArray hw_array = jsonObject.getJSONArray("HomeworkDates");
            JSONArray remarks_array = jsonObject.getJSONArray("RemarkDates");
            JSONArray ptc_array = jsonObject.getJSONArray("PTDates");

            // Reads the selected child's stored last-seen dates, which onCreate reset to empty
            // strings at launch.
            StatsData statsData = new DbHandler(getApplicationContext()).getStatsForStudent(ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_roll_id());

            // Counters start at 0. Categories with an empty array stay at 0 and do not raise their
            // flag.
            int new_hw_count =0,new_event_count =0,new_notice_count =0,new_remark_count =0,new_ptc_count =0;

            // An empty stored date means nothing has been seen, so every item counts. For example,
            // stored "" with 4 homework entries gives new_hw_count 4.
            if(statsData.getLast_homework_date().equalsIgnoreCase(""))
            {
                new_hw_count = hw_array.length();
            }
            else
            {
                // Otherwise an item counts only when DateUtility.shouldIncrement returns true for
                // the stored date and the item's HomeWorkCreate value.
                for(int i =0; i < hw_array.length(); i++)
                {
                    // getString throws when an entry lacks HomeWorkCreate, which ends the whole
                    // method. The event, remark and PT entries use optString, which yields ""
                    // instead.
                    if(DateUtility.shouldIncrement(statsData.getLast_homework_date(),hw_array.getJSONObject(i).getString("HomeWorkCreate").toString()))
                    {
                        new_hw_count = new_hw_count + 1;
                    }
                }
            }
            // The last element's date becomes the pending value. An empty array leaves it "".
            if(hw_array.length() == 0)
                last_hw_date = "";
            else
                last_hw_date = hw_array.getJSONObject(hw_array.length() - 1).getString("HomeWorkCreate").toString();

            // The flag is only ever raised here, never lowered, so a category found new once stays
            // flagged until resetStats.
            if(new_hw_count != 0)
            {
                update_last_homework = true;
            }

            if(statsData.getLast_notice_date().equalsIgnoreCase(""))
            {
                new_notice_count = notice_array.length();
            }
            else
            {
                for(int i =0; i < notice_array.length(); i++) {
                    if(DateUtility.shouldIncrement(statsData.getLast_notice_date(),notice_array.getJSONObject(i).getString("NoticeCreate").toString()))
                    {
                        new_notice_count = new_notice_count + 1;
                    }
                }
            }

            // Notices count the same way. An entry missing NoticeCreate throws in the counting
            // loop at 1336, but only yields "" when the last date is read.
            if(notice_array.length() == 0)
                last_notice_date = "";
            else
                last_notice_date = notice_array.getJSONObject(notice_array.length() - 1).optString("NoticeCreate").toString();

            if(new_notice_count != 0)
            {
                update_last_notice = true;
            }

            if(statsData.getLast_event_date().equalsIgnoreCase(""))
            {
                new_event_count = events_array.length();
            }
            else
            {
                for(int i =0; i < events_array.length(); i++) {

                    if(DateUtility.shouldIncrement(statsData.getLast_event_date(),events_array.getJSONObject(i).optString("EventCreate").toString()))
                    {
                        new_event_count = new_event_count + 1;
                    }
                }
            }
            if(events_array.length() == 0)
                last_event_date = "";
            else
                last_event_date = events_array.getJSONObject(events_array.length() - 1).optString("EventCreate").toString();

            // Resets the title to plain "Events" before appending, so repeated calls do not stack
            // badges.
            if(new_event_count != 0)
            {
                drawer_events.setTitle("Events");
                SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
                stringBuilder.append(drawer_events.getTitle() + "     " + new_event_count + " ");
                // The badge span starts 4 characters past the title. For example, "Events" (6
                // characters) plus "     3 " gives a 13-character string, and the span covers
                // index 10 to 13, the text " 3 ".
                stringBuilder.setSpan(new BadgeBackgroundSpan(this ), drawer_events.getTitle().toString().length() + 4, stringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                drawer_events.setTitle(stringBuilder);
                update_last_event = true;
            }

            if(statsData.getLast_remark_date().equalsIgnoreCase(""))
            {
                new_remark_count = remarks_array.length();
            }
            else
            {
                for(int i =0; i < remarks_array.length(); i++) {

                    if(DateUtility.shouldIncrement(statsData.getLast_remark_date(),remarks_array.getJSONObject(i).optString("RemarkCreate").toString()))
                    {
                        new_remark_count = new_remark_count + 1;
                    }
                }
            }

            if(remarks_array.length() == 0)
                last_remark_date = "";
            else
                last_remark_date = remarks_array.getJSONObject(remarks_array.length() - 1).optString("RemarkCreate").toString();

            if(new_remark_count != 0)
            {
                update_last_remark = true;
            }


            if(statsData.getLast_ptc_date().equalsIgnoreCase(""))
            {
                new_ptc_count = ptc_array.length();
            }
            else
            {
                for(int i =0; i < ptc_array.length(); i++) {
                    if(DateUtility.shouldIncrement(statsData.getLast_ptc_date(),ptc_array.getJSONObject(i).optString("PTCreate").toString()))
                    {
                        new_ptc_count = new_ptc_count + 1;
                    }
                }
            }

            if(ptc_array.length() == 0)
                last_ptc_date = "";
            else
                last_ptc_date = ptc_array.getJSONObject(ptc_array.length() - 1).optString("PTCreate").toString();

            if(new_ptc_count != 0)
            {
                update_last_ptc = true;
            }

            // After the counts are computed, the section already open gets its pending date
            // written back immediately.
            updateStatsOnChildSwitch();
        }
        catch(JSONException e)
        {
        }
        catch(Exception e)
        {
        }
    }

    /**
     * Clears every update flag and pending date. A later visit to any section then writes nothing
     * until displayStats runs again.
     */
    private void resetStats()
    {
        try
        {
            update_last_event = false;
            update_last_notice = false;
            update_last_homework = false;
            update_last_remark = false;
            update_last_ptc = false;

            last_event_date = "";
            last_hw_date = "";
            last_notice_date = "";
            last_remark_date = "";
            last_ptc_date = "";
        }
        catch (Exception e)
        {
            Toast.makeText(this,e.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Picks the category from the text in toolbar_title, not from Helper's title. If the device is
     * online and the category has new items, it writes the pending date to the selected child's
     * stats row. The Events case also removes the drawer badge.
     */
    private void updateStatsOnChildSwitch()
    {
        try {
            // The text is whatever setTimeTableFragment or another writer last put into
            // toolbar_title, so a section that never sets it matches none of the branches.
            String current_page = toolbar_title.getText().toString();
            if (current_page.equalsIgnoreCase("Notices / Circulars")) {
                if (NetworkDetails.isNetworkAvailable(getApplicationContext()) && update_last_notice) {
                    dbHandler = new DbHandler(getApplicationContext());
                    StatsData statsData = dbHandler.getStatsForStudent(ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_roll_id());
                    statsData.setLast_notice_date(last_notice_date);
                    dbHandler.updateStatsForStudent(statsData);
                }
            } else if (current_page.equalsIgnoreCase(getResources().getString(R.string.toolbar_title_events))) {
                if (NetworkDetails.isNetworkAvailable(getApplicationContext()) && update_last_event) {
                    dbHandler = new DbHandler(getApplicationContext());
                    StatsData statsData = dbHandler.getStatsForStudent(ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_roll_id());
                    statsData.setLast_event_date(last_event_date);
                    dbHandler.updateStatsForStudent(statsData);
                    // Resetting the plain title removes the badge span set by displayStats.
                    drawer_events.setTitle("Events");
                }
            } else if (current_page.equalsIgnoreCase(getResources().getString(R.string.toolbar_title_my_homework))) {
                if (NetworkDetails.isNetworkAvailable(getApplicationContext()) && update_last_homework) {
                    dbHandler = new DbHandler(getApplicationContext());
                    StatsData statsData = dbHandler.getStatsForStudent(ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_roll_id());
                    statsData.setLast_homework_date(last_hw_date);
                    dbHandler.updateStatsForStudent(statsData);
                }
            } else if (current_page.equalsIgnoreCase(getResources().getString(R.string.toolbar_title_my_remarks))) {
                if (NetworkDetails.isNetworkAvailable(getApplicationContext()) && update_last_remark) {
                    dbHandler = new DbHandler(getApplicationContext());
                    StatsData statsData = dbHandler.getStatsForStudent(ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_roll_id());
                    statsData.setLast_remark_date(last_remark_date);
                    dbHandler.updateStatsForStudent(statsData);
                }
            } else if (current_page.equalsIgnoreCase("PT Connect")) {
                if (NetworkDetails.isNetworkAvailable(getApplicationContext()) && update_last_ptc) {
                    dbHandler = new DbHandler(getApplicationContext());
                    StatsData statsData = dbHandler.getStatsForStudent(ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_roll_id());
                    statsData.setLast_ptc_date(last_ptc_date);
                    dbHandler.updateStatsForStudent(statsData);
                }
            }
        }
        catch (Exception e)
        {
            Toast.makeText(this,e.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches academic years with a plain GET. onPostExecute runs on the main thread and passes
     * the body to loadAcademics.
     */
    private class GetAcademicYear extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... urls) {
            // Lines are appended without separators, so a multi-line body becomes one string. That
            // is enough for the JSON parse that follows.
            StringBuffer sb = new StringBuffer("");
            try {
                HttpClient client = new DefaultHttpClient();
                HttpGet request = new HttpGet();
                SchoolStuff.log("academics"," "+urls[0]);
                Log.e("academics", " " + urls[0]);
                request.setURI(new URI(urls[0]));
                HttpResponse response = client.execute(request);

                // The response stream is closed in the inner finally even when readLine throws.
                BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                String line = "";
                try {
                    while ((line = in.readLine()) != null) {
                        sb.append(line);
                    }
                } finally {
                    in.close();
                }
            } catch(Exception e)
            {
                Log.e("academics", " " + e.getMessage(), e);
            }
            finally
            {
                // Returning from finally discards any exception, so a failed request hands
                // loadAcademics an empty or partial body.
                return sb.toString();
            }
        }

        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);
            // A body that is not a JSON array fails in loadAcademics and shows the no-internet
            // toast.
            loadAcademics(result);
        }
    }

    /**
     * Stores the id and name of each entry whose StatusId is 0. If several match, the last one
     * wins. For example, [{StatusId:1,...},{StatusId:0,Academic_YearId:7,...}] stores 7.
     */
    private void loadAcademics(String response)
    {
        try{
            JSONArray jsonArray = new JSONArray(response);
            Log.e("Academic_Array"," "+jsonArray);
            for(int i = 0;i<jsonArray.length();i++)
            {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // optInt returns 0 when StatusId is missing, so an entry without that key also
                // counts as a match.
                int Status_Id = jsonObject.optInt("StatusId");
                if(Status_Id == 0)
                {
                    // getInt throws when Academic_YearId is missing, which ends the loop with the
                    // toast. Entries already committed stay saved.
                    Academic_year_id = jsonObject.getInt("Academic_YearId");
                    Academic_year_name = jsonObject.getString("Academic_YearName");
                    editor.putString("Academic_year_name",jsonObject.optString("Academic_YearName"));
                    editor.putInt("Academic_year_id",Academic_year_id);
                    editor.commit();
                }
            }
        }catch(Exception e)
        {
            Toast.makeText(this,getResources().getString(R.string.no_working_internet_msg),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Requests the stats for the selected child. onPostExecute hands the body to displayStats on
     * the main thread.
     */
    private class StatsLoader extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... urls) {
            StringBuffer sb = new StringBuffer("");
            try {

                HttpClient client = new DefaultHttpClient();
                HttpGet request = new HttpGet();
                // Expects four arguments: base URL, user name, division id and academic year id.
                // The roll id is read from ParentDetails at execution time. For example,
                // {base,"u","12","3"} with roll id 40 gives
                // base?UserName=u&stadDivId=12&academic_yearid=3&stadDivRollNoId=40.
                urls[0] = urls[0] + "?UserName=" + urls[1] + "&stadDivId=" + urls[2] + "&academic_yearid=" + urls[3] + "&stadDivRollNoId=" + ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_roll_id();
                Log.e("stats", " " + urls[0]);
                request.setURI(new URI(urls[0]));
                HttpResponse response = client.execute(request);

                BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                String line = "";
                try {
                    while ((line = in.readLine()) != null) {
                        sb.append(line);
                    }
                    System.out.println(sb.toString());
                } finally {
                    in.close();
                }
            } catch(Exception e)
            {
                System.out.println(e.getCause());
            }
            finally
            {
                // Returning from finally hands displayStats the empty or partial body after any
                // failure. displayStats then fails its parse and changes nothing.
                return sb.toString();
            }
        }

        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);
            displayStats(result);
        }
    }

    /**
     * Reloads the timetable only when the toolbar title is exactly "TimeTable", since equals is
     * case-sensitive. Otherwise, when Home is highlighted, it rebuilds the Home fragment.
     * loadStats runs in both cases.
     */
    private void refreshFragment()
    {
        if(toolbar_title.getText().toString().equals("TimeTable"))
        {
            initializeTimeTable();
        }
        else if(icon_no == 3)
        {
            adapter = new ViewPagerAdapter(getSupportFragmentManager());
            adapter.addFragment(new Fragment_Parent(),"Home");
            viewPager.setAdapter(adapter);

            toolbar_name.setVisibility(View.VISIBLE);
            toolbar_title.setVisibility(View.GONE);

            view3.setVisibility(View.VISIBLE);
            view1.setVisibility(View.INVISIBLE);
            view2.setVisibility(View.INVISIBLE);
            view4.setVisibility(View.INVISIBLE);
            view5.setVisibility(View.INVISIBLE);
            tabLayout.setVisibility(View.GONE);
        }
        // Called after either branch, and also when neither branch matched.
        loadStats();
    }

    /**
     * Rebuilds the section named by the toolbar title with a new fragment instance for the newly
     * selected child. Home is tested on its own before the chain. The timetable case fetches from
     * the network again. Any exception shows its message as a toast.
     */
    private void reloadFragmentsOnChildSwitch()
    {
        try
        {
            // The comparisons below mix literal titles with string resources, so a title that
            // matches none of them leaves the pager untouched.
            String current_page = toolbar_title.getText().toString();
            // On a Home match, icon_no is also set back to 3 so the bottom highlight matches the
            // rebuilt screen.
            if(current_page.equalsIgnoreCase("Home"))
            {
                adapter = new ViewPagerAdapter(getSupportFragmentManager());
                adapter.addFragment(new Fragment_Parent(),"Home");
                viewPager.setAdapter(adapter);

                toolbar_name.setVisibility(View.VISIBLE);
                toolbar_title.setVisibility(View.GONE);

                view3.setVisibility(View.VISIBLE);
                view1.setVisibility(View.INVISIBLE);
                view2.setVisibility(View.INVISIBLE);
                view4.setVisibility(View.INVISIBLE);
                view5.setVisibility(View.INVISIBLE);
                tabLayout.setVisibility(View.GONE);
                icon_no = 3;
                refreshIcons();
            }

            // The timetable must be fetched again because displaySelectChildDialog deleted the
            // stored rows before switching children.
            if(current_page.equalsIgnoreCase(getString(R.string.toolbar_title_timetable)))
            {
                initializeTimeTable();
            }
            else if(current_page.equalsIgnoreCase("Profile"))
            {
                adapter = new ViewPagerAdapter(getSupportFragmentManager());
                adapter.addFragment(new Fragment_Student_Profile_New(),"My Profile");
                viewPager.setAdapter(adapter);
                tabLayout.setVisibility(View.GONE);
            }
            else if(current_page.equalsIgnoreCase("My Attendance"))
            {
                adapter = new ViewPagerAdapter(getSupportFragmentManager());
                adapter.addFragment(new Fragment_New_MyAttendance(),"My Attendance");
                viewPager.setAdapter(adapter);

                toolbar_name.setVisibility(View.GONE);
                toolbar_title.setVisibility(View.VISIBLE);
                tabLayout.setVisibility(View.GONE);
            }
            else if(current_page.equalsIgnoreCase("My Subjects"))
            {
                adapter = new ViewPagerAdapter(getSupportFragmentManager());
                adapter.addFragment(new Fragment_My_Subjects(),"My Subjects");
                viewPager.setAdapter(adapter);
                tabLayout.setVisibility(View.GONE);
            }

            else if(current_page.equalsIgnoreCase("Exams and Results"))
            {
                adapter = new ViewPagerAdapter(getSupportFragmentManager());
                adapter.addFragment(new Fragment_Exam_Results(), "Exams and Results");
                viewPager.setAdapter(adapter);
                tabLayout.setVisibility(View.GONE);
            }
            else if(current_page.equalsIgnoreCase("Calendar"))
            {
                adapter = new ViewPagerAdapter(getSupportFragmentManager());
                adapter.addFragment(new Fragment_New_Calendar(),"Calendar");
                viewPager.setAdapter(adapter);

                toolbar_name.setVisibility(View.GONE);
                toolbar_title.setVisibility(View.VISIBLE);
                tabLayout.setVisibility(View.GONE);
            }
            else if(current_page.equalsIgnoreCase("Notices / Circulars"))
            {
                adapter = new ViewPagerAdapter(getSupportFragmentManager());
                adapter.addFragment(new Fragment_Notices_Circulars(),"Notices / Circulars");
                viewPager.setAdapter(adapter);

                toolbar_name.setVisibility(View.GONE);
                toolbar_title.setVisibility(View.VISIBLE);
                tabLayout.setVisibility(View.GONE);
            }
            else if(current_page.equalsIgnoreCase("My Report"))
            {
                adapter = new ViewPagerAdapter(getSupportFragmentManager());
                adapter.addFragment(new Fragment_MyReport(),"My Report");
                viewPager.setAdapter(adapter);

                toolbar_name.setVisibility(View.GONE);
                toolbar_title.setVisibility(View.VISIBLE);
                tabLayout.setVisibility(View.GONE);
            }
            else if(current_page.equalsIgnoreCase(getResources().getString(R.string.toolbar_title_events)))
            {
                adapter = new ViewPagerAdapter(getSupportFragmentManager());
                adapter.addFragment(new Fragment_Events(),"Events");
                viewPager.setAdapter(adapter);

                toolbar_name.setVisibility(View.GONE);
                toolbar_title.setVisibility(View.VISIBLE);
                tabLayout.setVisibility(View.GONE);
            }
            else if(current_page.equalsIgnoreCase(getResources().getString(R.string.toolbar_title_my_homework)))
            {
                Helper.setPri_title(getResources().getString(R.string.toolbar_title_my_homework));
                adapter = new ViewPagerAdapter(getSupportFragmentManager());
                adapter.addFragment(new Fragment_New_MyHomework(), "Homework");
                viewPager.setAdapter(adapter);

                toolbar_name.setVisibility(View.GONE);
                toolbar_title.setVisibility(View.VISIBLE);
                tabLayout.setVisibility(View.GONE);
            }

            else if(current_page.equalsIgnoreCase("PT Connect"))
            {
                Helper.setPri_title("PT Connect");
                adapter = new ViewPagerAdapter(getSupportFragmentManager());
                adapter.addFragment(new Fragment_PTC_Message(), "PT Connect");
                viewPager.setAdapter(adapter);

                toolbar_name.setVisibility(View.GONE);
                toolbar_title.setVisibility(View.VISIBLE);
                tabLayout.setVisibility(View.GONE);
            }
            else if (current_page.equalsIgnoreCase("Gallery"))
            {
                Helper.setPri_title("Gallery");
                adapter = new ViewPagerAdapter(getSupportFragmentManager());
                adapter.addFragment(new Fragment_Gallery(), "Gallery");
                viewPager.setAdapter(adapter);

                toolbar_name.setVisibility(View.GONE);
                toolbar_title.setVisibility(View.VISIBLE);
                tabLayout.setVisibility(View.GONE);
            }
            else if(current_page.equalsIgnoreCase("Holidays"))
            {
                Helper.setPri_title("Holidays");
                adapter = new ViewPagerAdapter(getSupportFragmentManager());
                adapter.addFragment(new Fragment_New_Holidays(),"Holidays");
                viewPager.setAdapter(adapter);

                toolbar_name.setVisibility(View.GONE);
                toolbar_title.setVisibility(View.VISIBLE);
                tabLayout.setVisibility(View.GONE);
            }else if(current_page.equalsIgnoreCase("My Remarks"))
            {
                Helper.setPri_title("My Remarks");
                adapter = new ViewPagerAdapter(getSupportFragmentManager());
                adapter.addFragment(new Fragment_New_MyRemarks(), "My Remarks");
                viewPager.setAdapter(adapter);

                toolbar_name.setVisibility(View.GONE);
                toolbar_title.setVisibility(View.VISIBLE);
                tabLayout.setVisibility(View.GONE);
            }
        }
        catch (Exception e)
        {
            Toast.makeText(this,e.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * One Animation instance drives all five buttons, so they rotate in step.
     */
    private void startAnimation()
    {
        // The rotate_effect resource defines the motion. Loading it with the application context
        // avoids holding the activity.
        Animation rotate_animation = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.rotate_effect);

        profile_icon.startAnimation(rotate_animation);
        notification_icon.startAnimation(rotate_animation);
        home_icon.startAnimation(rotate_animation);
        gallery_icon.startAnimation(rotate_animation);
        schoolstore_icon.startAnimation(rotate_animation);
    }

    /**
     * Copies the database's API paths and the preference-stored school details into static
     * SchoolHelper fields. It needs dbHandler and sPref, which onCreate creates first.
     */
    private void initializeSchoolPaths()
    {
        SchoolHelper.backend_path = dbHandler.getSchoolBackendPath();
        SchoolHelper.teacher_api_path = dbHandler.getTeacherApiPath();
        SchoolHelper.parent_api_path = dbHandler.getParentApiPath();
        SchoolHelper.principal_api_path = dbHandler.getPrincipalApiPath();

        SchoolHelper.ftp_prefix = SchoolHelper.backend_path.replace("https://","");

        // Missing preference keys default to "", so these fields are never null after this call.
        SchoolHelper.school_logo = sPref.getString("school_logo","");
        SchoolHelper.school_name = sPref.getString("school_name","");
        SchoolHelper.principal_name = sPref.getString("principal_name","");
        SchoolHelper.email_id = sPref.getString("emailid","");
        SchoolHelper.phone_no = sPref.getString("phone_no","");
        SchoolHelper.address = sPref.getString("address","");
        SchoolHelper.website = sPref.getString("website","");
    }

    /**
     * Loads the parent's identity and children into the static ParentDetails holder. The saved
     * index defaults to 0 when no child was ever chosen.
     */
    public void initializeParent()
    {
        ParentDetails.setParent_reg_id(sPref.getString("parent_reg_id",""));
        ParentDetails.setParent_name(sPref.getString("parent_name",""));
        ParentDetails.setSelected_child_index(sPref.getInt("last_child_index",0));
        // This handler, built on the activity context, replaces the one created at 191.
        dbHandler = new DbHandler(this);
        ArrayList<ChildData> myChilds = dbHandler.getMyChildrens();
        ParentDetails.setChildDatas(myChilds);
    }

    /**
     * Removes the receiver registered in onResume, so reload broadcasts are ignored while paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try
        {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered. The empty catch absorbs that case.
            unregisterReceiver(mMessageReceiver);
        }catch (Exception e){}
    }

    /**
     * Runs when a new intent reaches this existing instance. It stores a notification record the
     * same way onCreate does, then hands navigation to the Notification_* helpers.
     */
    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // setIntent makes later getIntent() calls return the new intent instead of the launch one.
        setIntent(intent);

        // The new intent must carry an extras bundle. The type and message inside it may be null.
        type_data= getIntent().getExtras().getString("type");
        message_data = getIntent().getExtras().getString("message");

        // Intents without a type store nothing and do not change the section.
        if(type_data !=null){

            String type_title  = getSharedPreferences(getResources().getString(R.string.spref_name),Context.MODE_PRIVATE).getString("school_name","");


            // Same mapping as in onCreate. Values that match no case keep the school-name title.
            type_data = type_data.toLowerCase();
            SchoolStuff.log("type", "" + type);

            switch (type_data) {
                case "abclittlepreschool":
                    type_title = "SchoolStuff";
                    break;
                case "school":
                    type_title  = getSharedPreferences(getResources().getString(R.string.spref_name),Context.MODE_PRIVATE).getString("school_name","");
                    break;
                case "attendance":
                    type_title = "Attendance";
                    break;
                case "homework":
                    type_title = "Homework";
                    break;
                case "remark":
                    type_title = "Remark";
                    break;
                case "notice":
                    type_title = "Notice";
                    break;
                case "emergency_notice":
                    type_title = "Urgent Notice";
                    break;
                case "events":
                    type_title = "Event";
                    break;
                case "exam_time_table":
                    type_title = "Exam Time Table";
                    break;
                case "result":
                    type_title = "Result";
                    break;
                case "ptc":
                    type_title = "PT Connect";
                    break;
                case "assessment":
                    type_title = "Assessment";
                    break;
            }

            Log.e("Type_NewIntent", " " + type_title);
            Log.e("Message_NewIntent", " " + message_data);

            // Records the notification before switching screens, just as onCreate does for the
            // launch intent.
            dbHandler = new DbHandler(getApplicationContext());
            notificationData = new NotificationData();
            notificationData.setTitle(type_title);
            notificationData.setMessage(message_data);
            dbHandler.addNotification(notificationData);

            // Each matching type reuses the same helper that builds that section's fragment and
            // toolbar state.
            if (type_data.equalsIgnoreCase("Remark")) {

                Notification_Remarks();
            } else if (type_data.equalsIgnoreCase("Homework")) {

                Notification_Homework();
            } else if (type_data.equalsIgnoreCase("Ptconnect") || type_data.equalsIgnoreCase("ptc"))
            {

                Notification_PTConnect();
            } else if (type_data.equalsIgnoreCase("Attendance")) {

                Notification_Attendance();
            } else if (type_data.equalsIgnoreCase("Notice")) {

                Notification_Notice();
            } else if (type_data.equalsIgnoreCase("Event") || type_data.equalsIgnoreCase("events")) {
                Notification_Events();
            }
        }
    }

    /**
     * Removes the month, subject and month_number preference keys, which this file never writes,
     * before the activity is destroyed.
     */
    @Override
    protected void onDestroy()
    {
        editor.remove("month");
        editor.remove("subject");
        editor.remove("month_number");
        editor.commit();
        super.onDestroy();
    }

    /**
     * Registering here and unregistering in onPause means the receiver only runs while the
     * activity is in the foreground.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        // Only broadcasts with the "reload" action reach mMessageReceiver.
        registerReceiver(mMessageReceiver, new IntentFilter("reload"));
        loadStats();
    }

    /**
     * Offers camera, gallery or cancel. The chosen label decides which intent starts. On API 23
     * and later the needed permissions are checked first; when one is missing, a prompt is shown
     * and onRequestPermissionsResult relaunches the same intent once it is granted.
     */
    private void selectImage()
    {
        // The labels are compared by text in the click handler, so renaming one here means
        // changing its comparison too.
        final CharSequence[] items = { "Take Photo", "Choose from Library", "Cancel" };
        TextView title = new TextView(this);

        title.setText("Update Profile Photo !");
        title.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        title.setPadding(10, 20, 20, 10);
        title.setGravity(Gravity.CENTER);
        title.setTextColor(Color.WHITE);
        title.setTextSize(20);

        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity_Parent.this);
        builder.setCustomTitle(title);
        builder.setCancelable(true);

        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Take Photo")) {

                    // Before API 23, permissions are granted at install, so the camera starts
                    // directly.
                    if (Build.VERSION.SDK_INT >= 23)
                    {
                        // Both CAMERA and WRITE_EXTERNAL_STORAGE are required, because
                        // onActivityResult writes the captured bitmap to external storage before
                        // cropping.
                        if (checkSelfPermission(android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                        {
                            Intent takePicture = new Intent(
                                    android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                            // Request code 0 routes the result to the camera case in
                            // onActivityResult.
                            startActivityForResult(takePicture, 0);
                        } else {
                            // The permission order matters: onRequestPermissionsResult reads
                            // CAMERA from grantResults[0] and storage from grantResults[1].
                            ActivityCompat.requestPermissions(MainActivity_Parent.this, new String[]{android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, CAMERA_PERMISSION);
                        }
                    }
                    else
                    {
                        Intent takePicture = new Intent(
                                android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                        startActivityForResult(takePicture, 0);
                    }
                } else if (items[item].equals("Choose from Library")) {

                    if (Build.VERSION.SDK_INT >= 23)
                    {
                        // The gallery path needs only READ_EXTERNAL_STORAGE. Request code 1 below
                        // routes its result to the gallery case.
                        if (checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                        {
                            Intent pickPhoto = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            startActivityForResult(pickPhoto, 1);
                        } else {
                            // ATTACH_FILE_PERMISSION routes the answer to the gallery case in
                            // onRequestPermissionsResult.
                            ActivityCompat.requestPermissions(MainActivity_Parent.this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, ATTACH_FILE_PERMISSION);
                        }
                    }
                    else
                    {
                        Intent pickPhoto = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(pickPhoto, 1);
                    }

                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Runs in three stages: a camera or gallery result opens the cropper, and the crop result
     * starts the upload. A failure at any stage shows its message as a toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent)
    {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

        // The request codes are 0 for the camera, 1 for the gallery, and
        // CROP_IMAGE_ACTIVITY_REQUEST_CODE for the crop result.
        switch (requestCode)
        {
            case 0:

                try {
                    // A cancelled camera or gallery result skips the block with no message.
                    if (resultCode == RESULT_OK)
                    {
                        Uri selectedImage = imageReturnedIntent.getData();
                        // With no output URI given, ACTION_IMAGE_CAPTURE returns a small bitmap in
                        // the "data" extra, and that bitmap is what gets saved and cropped.
                        Bitmap thumbnail = (Bitmap) imageReturnedIntent.getExtras().get("data");

                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        // JPEG quality 100 keeps the captured thumbnail as close to the original
                        // as JPEG allows before cropping.
                        thumbnail.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                        // The file goes in the external storage root, named after the current
                        // millisecond count plus ".jpg", so repeated captures get distinct names.
                        File destination = new File(Environment.getExternalStorageDirectory(),System.currentTimeMillis() + ".jpg");

                        String file_path = destination.getPath();
                        FileOutputStream fo;
                        try
                        {
                            destination.createNewFile();
                            fo = new FileOutputStream(destination);
                            try {
                                fo.write(bytes.toByteArray());
                            } finally {
                                fo.close();
                            }
                        }
                        catch (FileNotFoundException e)
                        {
                            e.printStackTrace();
                            // Rethrowing sends the failure to the outer catch, which shows it as a
                            // toast, so the cropper never opens on a missing file.
                            throw e;
                        }
                        catch (IOException e)
                        {
                            e.printStackTrace();
                            throw e;
                        }
                        // The cropper is locked to a 1:1 square with guidelines off and the file
                        // name as its title. Its result returns under
                        // CROP_IMAGE_ACTIVITY_REQUEST_CODE.
                        CropImage.activity(Uri.fromFile(new File(file_path))).setFixAspectRatio(true).setAspectRatio(1, 1).setActivityTitle(new File(file_path).getName()).setGuidelines(CropImageView.Guidelines.OFF).start(this);
                    }
                }
                catch (Exception e) {
                    Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;

            case 1:

                try {
                    if (resultCode == RESULT_OK)
                    {
                        Uri selectedImage = imageReturnedIntent.getData();
                        // FileManager.getPath turns the gallery URI into a file path so its name
                        // can title the cropper. The URI itself is what gets cropped.
                        CropImage.activity(selectedImage).setFixAspectRatio(true).setAspectRatio(1, 1).setActivityTitle(new File(FileManager.getPath(getApplicationContext(),selectedImage)).getName()).setGuidelines(CropImageView.Guidelines.OFF).start(this);
                    }
                }
                catch (Exception e) {
                    Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }

                break;

            case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                try {
                    // getActivityResult is called before the result code is checked, so both the
                    // success and error branches can use it.
                    CropImage.ActivityResult result = CropImage.getActivityResult(imageReturnedIntent);
                    if (resultCode == RESULT_OK)
                    {
                        // ProfilePicUploader uses this field in doInBackground, so it must be set
                        // before execute.
                        fileUploader = new FileUploader(this);
                        Uri resultUri = result.getUri();

                        if(NetworkDetails.isNetworkAvailable(getApplicationContext()))
                        {

                            // The cropped file's path is passed as the uploader's single argument.
                            String file_path = FileManager.getPath(this,resultUri);
                            new ProfilePicUploader().execute(file_path);
                        }
                        else
                        {
                            // Throwing while offline sends the no-internet message to the toast in
                            // the catch below.
                            throw new Exception(getResources().getString(R.string.no_working_internet_msg));
                        }

                    }
                    else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE)
                    {
                        // The cropper reports its own failure as an Exception, whose message is
                        // shown to the user.
                        Exception error = result.getError();
                        Toast.makeText(this, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
                catch (Exception e)
                {
                    Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Relaunches the camera or gallery when the prompt was granted. The write-storage code only
     * logs the outcome, and any unknown code shows "Permission Denied".
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        switch (requestCode)
        {
            case CAMERA_PERMISSION:
                // Both entries must be granted, in the order requested in selectImage: CAMERA at
                // index 0 and WRITE_EXTERNAL_STORAGE at index 1.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED)
                {
                    Intent takePicture = new Intent(
                            android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(takePicture, 0);
                } else {
                    Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();
                }
                break;

            case ATTACH_FILE_PERMISSION:
                // A denied gallery permission does nothing here; the camera case is the one that
                // shows a denial toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    Intent pickPhoto = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(pickPhoto, 1);
                }
                break;

            case WRITE_REQUEST_CODE:
                if (requestCode == WRITE_REQUEST_CODE)
                {
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        Log.e("value", "Permission Granted, Now you can use local drive .");
                    } else {
                        Log.e("value", "Permission Denied, You cannot use local drive .");
                    }
                }
                break;


            // Any request code this class did not issue reaches the default and shows the denial
            // toast.
            default:
                Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();
        }
    }
    /**********************************************************************************
     **************************NOTIFICATION VIEW STARTS HERE*********************
     **********************************************************************************/
    public void Notification_Remarks() {
        // Opens My Remarks for a remark notification. The steps match the remark branch in
        // onCreate, so the screen looks the same whether the app was launched or resumed.
        icon_no = 0; // Setting Nil icons Color
        refreshIcons();

        tabLayout.setVisibility(View.GONE);
        Helper.setPri_title(getResources().getString(R.string.toolbar_title_my_remarks));
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new Fragment_New_MyRemarks(), "My Remarks");
        viewPager.setAdapter(adapter);

        toolbar_name.setVisibility(View.GONE);
        toolbar_title.setVisibility(View.VISIBLE);
        toolbar_stnd.setVisibility(View.INVISIBLE);
        view_pipe.setVisibility(View.INVISIBLE);
        toolbar_down_arrow.setVisibility(View.INVISIBLE);
        toolbar_notification.setVisibility(View.GONE);
        toolbar_edit.setVisibility(View.GONE);
        toolbar_signout.setVisibility(View.GONE);
        send_btn.setVisibility(View.GONE);
        toolbar_done.setVisibility(View.GONE);

        if (NetworkDetails.isNetworkAvailable(getApplicationContext()) && update_last_remark)
        {
            dbHandler = new DbHandler(getApplicationContext());
            StatsData statsData = dbHandler.getStatsForStudent(ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_roll_id());
            statsData.setLast_remark_date(last_remark_date);
            dbHandler.updateStatsForStudent(statsData);
        }
    }

    /**
     * Opens My Attendance. No stats category exists for attendance, so nothing is written back.
     */
    public void Notification_Attendance() {
        icon_no = 0; // Setting Nil icons Color
        refreshIcons();

        Helper.setPri_title("My Attendance");
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new Fragment_New_MyAttendance(), "My Attendance");
        viewPager.setAdapter(adapter);

        toolbar_name.setVisibility(View.GONE);
        toolbar_title.setVisibility(View.VISIBLE);
        toolbar_stnd.setVisibility(View.INVISIBLE);
        view_pipe.setVisibility(View.INVISIBLE);
        toolbar_down_arrow.setVisibility(View.INVISIBLE);
        toolbar_notification.setVisibility(View.GONE);
        toolbar_edit.setVisibility(View.GONE);
        toolbar_signout.setVisibility(View.GONE);
        send_btn.setVisibility(View.GONE);
        toolbar_done.setVisibility(View.GONE);
    }

    /**
     * Opens My Homework. If new homework is pending and the device is online, the newest homework
     * date is saved for the selected child.
     */
    public void Notification_Homework()
    {
        icon_no = 0; // Setting Nil Icons Color
        refreshIcons();

        tabLayout.setVisibility(View.GONE);
        Helper.setPri_title(getResources().getString(R.string.toolbar_title_my_homework));
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new Fragment_New_MyHomework(), "My Homework");
        viewPager.setAdapter(adapter);

        toolbar_name.setVisibility(View.GONE);
        toolbar_title.setVisibility(View.VISIBLE);
        toolbar_stnd.setVisibility(View.INVISIBLE);
        view_pipe.setVisibility(View.INVISIBLE);
        toolbar_down_arrow.setVisibility(View.INVISIBLE);
        toolbar_notification.setVisibility(View.GONE);
        toolbar_edit.setVisibility(View.GONE);
        toolbar_signout.setVisibility(View.GONE);
        send_btn.setVisibility(View.GONE);
        toolbar_done.setVisibility(View.GONE);

        if (NetworkDetails.isNetworkAvailable(getApplicationContext()) && update_last_homework)
        {
            dbHandler = new DbHandler(getApplicationContext());
            StatsData statsData = dbHandler.getStatsForStudent(ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_roll_id());
            statsData.setLast_homework_date(last_hw_date);
            dbHandler.updateStatsForStudent(statsData);
            toolbar_notification.setVisibility(View.GONE);
        }
    }

    /**
     * Opens PT Connect and writes the PT date back under the same online and flag conditions as
     * the other categories.
     */
    public void Notification_PTConnect() {
        icon_no = 0; // Setting Nil Icons Color
        refreshIcons();

        tabLayout.setVisibility(View.GONE);
        Helper.setPri_title("PT Connect");
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new Fragment_PTC_Message(), "PT Connect");
        viewPager.setAdapter(adapter);

        toolbar_name.setVisibility(View.GONE);
        toolbar_title.setVisibility(View.VISIBLE);
        toolbar_stnd.setVisibility(View.INVISIBLE);
        view_pipe.setVisibility(View.INVISIBLE);
        toolbar_down_arrow.setVisibility(View.INVISIBLE);
        toolbar_notification.setVisibility(View.GONE);
        toolbar_edit.setVisibility(View.GONE);
        toolbar_signout.setVisibility(View.GONE);
        send_btn.setVisibility(View.GONE);
        toolbar_done.setVisibility(View.GONE);

        if (NetworkDetails.isNetworkAvailable(getApplicationContext()) && update_last_ptc)
        {
            dbHandler = new DbHandler(getApplicationContext());
            StatsData statsData = dbHandler.getStatsForStudent(ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_roll_id());
            statsData.setLast_ptc_date(last_ptc_date);
            dbHandler.updateStatsForStudent(statsData);
            toolbar_notification.setVisibility(View.GONE);
        }
    }

    /**
     * Opens Notices / Circulars. It does not touch icon_no, so the bottom highlight stays as it
     * was.
     */
    public void Notification_Notice()
    {
        Helper.setPri_title("Notices / Circulars");
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new Fragment_Notices_Circulars(),"Notices / Circulars");
        viewPager.setAdapter(adapter);
        tabLayout.setVisibility(View.GONE);

        toolbar_name.setVisibility(View.GONE);
        toolbar_title.setVisibility(View.VISIBLE);
        toolbar_stnd.setVisibility(View.INVISIBLE);
        view_pipe.setVisibility(View.INVISIBLE);
        toolbar_down_arrow.setVisibility(View.INVISIBLE);
        toolbar_notification.setVisibility(View.GONE);
        toolbar_edit.setVisibility(View.GONE);
        toolbar_signout.setVisibility(View.GONE);
        send_btn.setVisibility(View.GONE);
        toolbar_done.setVisibility(View.GONE);

        if (NetworkDetails.isNetworkAvailable(getApplicationContext()) && update_last_notice)
        {
            dbHandler = new DbHandler(getApplicationContext());
            StatsData statsData = dbHandler.getStatsForStudent(ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_roll_id());
            statsData.setLast_notice_date(last_notice_date);
            dbHandler.updateStatsForStudent(statsData);

            drawer_notice.setTitle("Notices / Circulars");
            toolbar_notification.setVisibility(View.GONE);
        }
    }

    /**
     * Opens Events. When new events were pending, it saves their date and resets the drawer title,
     * which removes the count badge.
     */
    public void Notification_Events()
    {
        Helper.setPri_title(getResources().getString(R.string.toolbar_title_events));
        tabLayout.setVisibility(View.GONE);
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new Fragment_Events(),"Events");
        viewPager.setAdapter(adapter);

        toolbar_name.setVisibility(View.GONE);
        toolbar_title.setVisibility(View.VISIBLE);
        toolbar_stnd.setVisibility(View.INVISIBLE);
        view_pipe.setVisibility(View.INVISIBLE);
        toolbar_down_arrow.setVisibility(View.INVISIBLE);
        toolbar_notification.setVisibility(View.GONE);
        toolbar_edit.setVisibility(View.GONE);
        toolbar_signout.setVisibility(View.GONE);
        send_btn.setVisibility(View.GONE);
        toolbar_done.setVisibility(View.GONE);

        if(NetworkDetails.isNetworkAvailable(getApplicationContext()) && update_last_event) {
            dbHandler=new DbHandler(getApplicationContext());
            StatsData statsData=dbHandler.getStatsForStudent(ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_roll_id());
            statsData.setLast_event_date(last_event_date);
            dbHandler.updateStatsForStudent(statsData);

            drawer_events.setTitle("Events");
            toolbar_notification.setVisibility(View.GONE);
        }
    }

    /**
     * Attaches the weekday pages and turns the page for today. Callers must set Helper's title
     * first, because it is copied into toolbar_title and later compared by refreshFragment and
     * reloadFragmentsOnChildSwitch.
     */
    public void setTimeTableFragment()
    {
        toolbar_icons.setVisibility(View.VISIBLE);
        toolbar_fees.setVisibility(View.GONE);
        toolbar_name.setVisibility(View.GONE);
        toolbar_title.setVisibility(View.VISIBLE);
        // This is the line that writes toolbar_title's text; the child-switch and stats code later
        // reads that text.
        toolbar_title.setText(Helper.getPri_title());
        toolbar_title.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        tabLayout.setVisibility(View.VISIBLE);

        toolbar_stnd.setVisibility(View.GONE);
        view_pipe.setVisibility(View.GONE);
        toolbar_edit.setVisibility(View.INVISIBLE);
        toolbar_down_arrow.setVisibility(View.INVISIBLE);
        toolbar_notification.setVisibility(View.GONE);

        // Reuses the adapter built in onCreate, so day pages are not rebuilt.
        viewPager.setAdapter(timeTableAdapter);

        // Calendar.DAY_OF_WEEK runs from Sunday=1 to Saturday=7.
        Calendar cal = Calendar.getInstance();
        // Subtracting 2 makes Monday page 0. For example, Wednesday (4) gives page 2 and Saturday
        // (7) gives page 5. Sunday gives -1, which ViewPager clamps to the first page.
        int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK) - 2;
        viewPager.setCurrentItem(dayOfWeek);
    }

    /********************TIME TABLE *********************/

    private void initializeTimeTable()
    {
        // Reads the academic year id into the field first, because TimeTableLoader's background
        // thread builds its URL from that field. When offline, it throws so the catch shows the
        // no-internet toast and nothing is fetched.
        try
        {
            academic_yearid = sPref.getInt("Academic_year_id",0);
            String s = (new Date().getYear()+1900) + "-" + (new Date().getMonth() + 1)  + "-" +  new Date().getDate();
            // The base URL is the parent API path plus two string resources. The division and year
            // query is appended in TimeTableLoader.
            String url = SchoolHelper.parent_api_path + getString(R.string.api_parent_timetable_url) + getString(R.string.get_timetable_master);

            if(NetworkDetails.isNetworkAvailable(getApplicationContext()))
                new TimeTableLoader().execute(url);
            else
                throw new Exception(getResources().getString(R.string.no_working_internet_msg));
        }
        catch (Exception e)
        {
            Toast.makeText(this,e.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Parses the timetable response into database rows, then refreshes the widget, shows the
     * timetable and logs an analytics event. A body that is not a JSON array throws before
     * deleteTimeTables runs, so the stored timetable stays.
     */
    private void loadTimeTable(String response)
    {
        try
        {
            // Parsing comes before the delete, so a failed or empty response cannot wipe the saved
            // rows.
            JSONArray jsonArray = new JSONArray(response);
            DbHandler dbHandler = new DbHandler(this);
            // Old rows are cleared first, so after a successful load the table holds only this
            // response.
            dbHandler.deleteTimeTables();
            String[] tabArray = res.getStringArray(R.array.tab_bar);
            // One object is refilled for every lecture before each addTimeTable call. The weekday
            // name set per day carries over to all of that day's lectures.
            TimeTableData timeTableData = new TimeTableData();

            for(int i=0;i<jsonArray.length();i++)
            {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                Log.e("Objects_count"," "+jsonObject.length());

                // each day entry is stored once
                if(jsonObject.length() > 0)
                {
                    // Each day entry must contain a Weekday object and a Lectures array; a missing
                    // one throws and ends the load with the no-internet toast.
                    JSONObject weekdayobj = jsonObject.getJSONObject("Weekday");
                    Log.e("week_day_object"," "+weekdayobj.length());
                    Log.e("weekday_object"," "+weekdayobj.toString());
                    String weekday = weekdayobj.optString("WEEK_DAYSNAME").toString();
                    timeTableData.setWeekdayName(weekday);

                    JSONArray lecturearray = jsonObject.getJSONArray("Lectures");
                    // The counter restarts at 1 for each day, so lecture numbers are per day.
                    int lecture_no = 1;

                    for(int k=0;k<lecturearray.length();k++)
                    {
                        Log.e("Lecture_array"," "+lecturearray.toString());
                        Log.e("Lecture_array_count"," "+lecturearray.length() + "week _obj  " + weekdayobj.length());
                        JSONObject lecture_object = lecturearray.getJSONObject(k);

                        timeTableData.setSubjectName(lecture_object.optString("Subject").toString());
                        timeTableData.setSubjectId(lecture_object.optString("SubjectId").toString());

                        // A recess gets the text "null" as its lecture number and does not advance
                        // the counter. For example, normal, normal, recess, normal gives "1", "2",
                        // "null", "3".
                        if(lecture_object.optString("IsRecess").equalsIgnoreCase("1"))
                            timeTableData.setLecture_no("null");
                        else
                        {
                            timeTableData.setLecture_no(String.valueOf(lecture_no));
                            lecture_no++;
                        }

                        timeTableData.setTeacherId(lecture_object.optString("Teacher_RegistrationId").toString());
                        timeTableData.setStartTime(lecture_object.optString("STARTTIME").toString());
                        timeTableData.setEndTime(lecture_object.optString("ENDTIME").toString());
                        timeTableData.setIsRecess(lecture_object.optString("IsRecess"));
                        dbHandler.addTimeTable(timeTableData);
                    }
                }
            }

            // The widget refresh and timetable display run only after every row is stored.
            WidgetManager.updateWidget(getApplicationContext());
            setTimeTableFragment();
            // The analytics event is sent only after a fully successful refresh.
            GoogleAnalytics.sendEvent(getResources().getString(R.string.cat_timetable),getResources().getString(R.string.eve_timetable_refreshed));
        }
        catch(JSONException e)
        {
            Toast.makeText(this,getString(R.string.no_working_internet_msg),Toast.LENGTH_SHORT).show();
        }
        catch(Exception e)
        {
            Toast.makeText(this,e.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows a progress dialog while the timetable downloads. Dismissing that dialog cancels the
     * task, so onPostExecute, and with it loadTimeTable, does not run after a user dismissal.
     */
    private class TimeTableLoader extends AsyncTask<String, Void, String> {

        /**
         * The dialog is created with the task object, so each execute needs a new TimeTableLoader.
         */
        final Dialog dialog = new SchoolStuffDialog(MainActivity_Parent.this);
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
                // Builds the query from the selected child's division id and the academic year
                // field. For example, division 12 and year 3 give
                // ?StandardMappingDivisionId=12&AcademicYearId=3.
                urls[0] = urls[0] + "?StandardMappingDivisionId=" + ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_id() + "&AcademicYearId=" + academic_yearid;
                request.setURI(new URI(urls[0]));
                Log.e("Timetable", " " + urls[0]);
                HttpResponse response = client.execute(request);

                in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                String line = "";
                while ((line = in.readLine()) != null) {
                    sb.append(line);
                }
                in.close();
            }catch(Exception e)
            {
            }
            finally
            {
                if (in != null) {
                    try { in.close(); } catch (IOException ignored) {}
                }
            }
            // Whatever text was read is returned, even after an exception.
            // loadTimeTable then receives an empty or partial body.
            return sb.toString();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dialog.dismiss();
            // The dialog is dismissed before parsing, so parse toasts are not hidden behind it.
            loadTimeTable(result);
        }
    }

    /*********************** UPDATE PROFILE BROADCAST ***********************/

    private class ProfilePicUploader extends AsyncTask<String, Void, String>
    {
        /**
         * Blocking progress dialog for the upload. setCancelable(false) below stops Back from
         * closing it, so only the explicit dismiss calls in doInBackground end it.
         */
        private Dialog dialog = new SchoolStuffDialog(MainActivity_Parent.this);
        @Override
        protected void onPreExecute()
        {
            // The dialog is shown on the main thread before doInBackground starts the upload.
            dialog.show();
            dialog.setCancelable(false);

            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... urls)
        {
            String msg = "";
            try
            {
                // The single argument is the cropped file's path from onActivityResult.
                File profile = new File(urls[0]);

                /*****************UPLOAD PROFILE*********************/
                fileUploader.uploadProfilePic(profile);
                // uploadProfilePic reports success through fileUploader.flag. Only after a
                // successful upload does the server get the new file name.
                if(fileUploader.flag)
                {
                    HttpClient httpclient = new DefaultHttpClient();
                    HttpPost httppost = new HttpPost(SchoolHelper.parent_api_path + getResources().getString(R.string.api_ptaccount)+ getResources().getString(R.string.account_change_profile_pic));
                    JSONObject data = new JSONObject();
                    data.put("StudentRegId",ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStudent_id());
                    data.put("Path",profile.getName());
                    StringEntity entity = new StringEntity(data.toString());
                    httppost.setEntity(entity);
                    httppost.addHeader("content-type", "application/json");
                    httppost.setHeader("accept", "application/json");
                    HttpResponse response = httpclient.execute(httppost);
                    BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                    try {
                        // Only the first line of the response is read. The client's connection
                        // manager is shut down right after.
                        msg = in.readLine();
                    } finally {
                        in.close();
                        httpclient.getConnectionManager().shutdown();
                    }
                    // Drops the first and last characters, which removes the quotes of a JSON
                    // string. For example, "\"Success\"" becomes "Success".
                    msg = msg.substring(1,msg.length() - 1);
                    if(msg.equals("Success"))
                    {
                        dialog.dismiss();
                        String previous_profile = ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getProfile_pic();
                        // The old picture is deleted from the server only when it has a different
                        // name and is not the literal "null", which marks a child with no picture.
                        if(!previous_profile.equalsIgnoreCase(profile.getName()) && !previous_profile.equalsIgnoreCase("null"))
                        {
                            fileUploader.deleteProfilePic(previous_profile);
                        }

                        // The in-memory child and its database row get the new name, so later
                        // profile URLs point to the new picture.
                        ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).setProfile_pic(profile.getName());
                        dbHandler.updateProfilePic(ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStudent_id(),profile.getName());
                        // The "reload_profile" broadcast is sent through the application context
                        // so listeners outside this activity can refresh the shown picture.
                        Intent intent = new Intent("reload_profile");
                        getApplicationContext().sendBroadcast(intent);

                        // doInBackground runs on a worker thread, so each toast is posted to the
                        // UI thread.
                        runOnUiThread(() -> Toast.makeText(MainActivity_Parent.this,"Profile picture updated successfully",Toast.LENGTH_SHORT).show());
                    }
                    else
                    {
                        dialog.dismiss();
                        runOnUiThread(() -> Toast.makeText(MainActivity_Parent.this,getString(R.string.no_working_internet_msg),Toast.LENGTH_SHORT).show());
                    }
                }
                else
                {
                    // A failed upload becomes an exception so the catch below shows one message
                    // and closes the dialog.
                    throw new Exception("Error in uploading profile picture");
                }
            }
            catch (Exception e)
            {
                runOnUiThread(() -> Toast.makeText(MainActivity_Parent.this,e.getMessage(),Toast.LENGTH_SHORT).show());
                dialog.dismiss();
                // The returned text is the error message, but onPostExecute only calls super and
                // does nothing with it.
                msg = e.getMessage();
            }
            return msg;
        }

        @Override
        protected void onPostExecute(String s)
        {
            super.onPostExecute(s);
        }
    }

}
