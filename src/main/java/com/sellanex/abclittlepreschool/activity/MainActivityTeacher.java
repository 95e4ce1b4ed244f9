/*
 * Hosts every teacher page in one ViewPager and changes page by giving the pager a new adapter:
 * showDashboard, showPage and setTimeTableFragment each build one, and the drawer, bottom bar,
 * refresh glyph and "reload" broadcast choose which to call. Before any page is made, onCreate
 * copies school settings and teacher fields from SharedPreferences and DbHandler into the static
 * SchoolHelper and Teacher holders the pages read. The static icon_no and Helper's page title are
 * state shared with the pages, and refreshIcons redraws the bottom bar from icon_no. Tapping the
 * header picture runs selectImage, then onActivityResult (camera or gallery, then crop), then
 * ProfilePicUploader, which uploads the file, posts its name and reloads the header.
 */
package com.sellanex.abclittlepreschool.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.adapter.ViewPagerAdapter;
import com.sellanex.abclittlepreschool.controls.SchoolStuffDialog;
import com.sellanex.abclittlepreschool.databaseHandlers.DbHandler;
import com.sellanex.abclittlepreschool.dlogic.Teacher;
import com.sellanex.abclittlepreschool.fcm.DeRegistrationIntentService;
import com.sellanex.abclittlepreschool.fileManager.FileManager;
import com.sellanex.abclittlepreschool.fragments.FragmentTimeTable;
import com.sellanex.abclittlepreschool.fragments.Fragment_About_School_New;
import com.sellanex.abclittlepreschool.fragments.Fragment_Events;
import com.sellanex.abclittlepreschool.fragments.Fragment_Gallery;
import com.sellanex.abclittlepreschool.fragments.Fragment_MyClass;
import com.sellanex.abclittlepreschool.fragments.Fragment_New_Calendar;
import com.sellanex.abclittlepreschool.fragments.Fragment_New_Change_Password;
import com.sellanex.abclittlepreschool.fragments.Fragment_New_Holidays;
import com.sellanex.abclittlepreschool.fragments.Fragment_New_MyReminders;
import com.sellanex.abclittlepreschool.fragments.Fragment_Notications;
import com.sellanex.abclittlepreschool.fragments.Fragment_TeacherDashboard;
import com.sellanex.abclittlepreschool.fragments.Fragment_Teacher_Profile_New;
import com.sellanex.abclittlepreschool.ga.GoogleAnalytics;
import com.sellanex.abclittlepreschool.network.FileUploader;
import com.sellanex.abclittlepreschool.network.NetworkDetails;
import com.sellanex.abclittlepreschool.support.DateUtility;
import com.sellanex.abclittlepreschool.support.Helper;
import com.sellanex.abclittlepreschool.support.SchoolHelper;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

/**
 * Teacher home screen, the teacher's twin of MainActivityPrincipal and MainActivity_Parent. A
 * one-page ViewPager whose fragment is swapped by the drawer, the bottom bar and the dashboard
 * tiles; the weekday tabs show the timetable; the header picture starts the profile picture
 * update. Extra reminder_flag (bool_true / bool_false, absent counts as false): bool_true opens
 * My Reminders instead of the dashboard.
 */
public class MainActivityTeacher extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Selected bottom tab, shared with the pages that set it: 1 profile, 2 notifications, 3 home,
     * 4 gallery, 5 only the fifth bar, 0 none.
     */
    public static int icon_no;
    /** Header name; Fragment_TeacherDashboard writes the teacher's name into it. */
    public static TextView username_tv;

    /**
     * The app's private preference file named by spref_name; the editor is reused for the logout
     * flags and the new picture name.
     */
    private SharedPreferences sPref;
    private SharedPreferences.Editor editor;
    private NavigationView navigationView;
    private ImageView imageView_round;
    private Button profile_icon, notification_icon, home_icon, gallery_icon, schoolstore_icon;
    private TextView home_tv, profile_tv, notification_tv, gallery_tv;
    /**
     * Colours captured at creation so refreshIcons can put every tab back to its uncoloured state
     * before highlighting one.
     */
    private ColorStateList defaultTabTextColors, defaultIconColors;
    /**
     * Indicator strips under the five bottom-bar slots; view5 belongs to the fifth slot, which has
     * no label or icon to recolour.
     */
    private View view1, view2, view3, view4, view5;
    private TextView toolbar_title, toolbar_name, toolbar_date, toolbar_done, toolbar_filter, toolbar_edit, toolbar_refresh;
    private ImageView send_btn;
    private LinearLayout toolbar_icons, toolbar_assign_layout;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ViewPagerAdapter adapter;
    /**
     * Built late in onCreate; it stays null if onCreate failed before that point, which is why
     * onResume checks it.
     */
    private BroadcastReceiver mMessageReceiver;
    /**
     * Created in onActivityResult just before ProfilePicUploader starts, and read by that task in
     * the background.
     */
    private FileUploader fileUploader;
    /**
     * elapsedRealtime of the last accepted refresh tap; the starting 0 lets the first tap through.
     */
    private long mLastClickTimeToolbar = 0;

    /**
     * Request codes for requestPermissions, matched again in onRequestPermissionsResult.
     */
    private final int CAMERA_PERMISSION = 1;
    private final int ATTACH_FILE_PERMISSION = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The principal's host layout carries every id the teacher pages look up on the activity;
        // the drawer menu is swapped for the teacher's below.
        setContentView(R.layout.activity_main_principal);
        // All setup after super sits in one try: an exception is shown as a toast and the
        // remaining steps are skipped.
        try {
            GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_home_teacher));
            // Must be set before initializeSchoolDetails and initializeTeacher, which read from
            // it.
            sPref = getSharedPreferences(getResources().getString(R.string.spref_name), MODE_PRIVATE);
            editor = sPref.edit();

            // Before any page is made: the dashboard reads SchoolHelper and Teacher at once.
            initializeSchoolDetails();
            initializeTeacher();

            // Applied below to the refresh glyph and the five bottom-bar buttons.
            Typeface font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");

            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            viewPager = (ViewPager) findViewById(R.id.pager);
            tabLayout = (TabLayout) findViewById(R.id.tab_layout);
            toolbar_icons = (LinearLayout) findViewById(R.id.toolbar_icons);
            toolbar_assign_layout = (LinearLayout) findViewById(R.id.toolbar_assign_layout);
            toolbar_title = (TextView) findViewById(R.id.toolbar_title);
            toolbar_name = (TextView) findViewById(R.id.toolbar_title_name);
            toolbar_date = (TextView) findViewById(R.id.toolbar_date);
            toolbar_done = (TextView) findViewById(R.id.toolbar_done);
            toolbar_filter = (TextView) findViewById(R.id.toolbar_filter);
            toolbar_edit = (TextView) findViewById(R.id.toolbar_edit);
            send_btn = (ImageView) findViewById(R.id.send_btn);
            // The notification and logout glyphs belong to the parent's toolbar.
            findViewById(R.id.toolbar_notification).setVisibility(View.GONE);
            findViewById(R.id.toolbar_logout).setVisibility(View.GONE);

            toolbar_refresh = (TextView) findViewById(R.id.toolbar_refresh);
            toolbar_refresh.setTypeface(font);
            toolbar_refresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps less than 1000 ms apart are ignored, so a double tap does not load the
                    // dashboard twice.
                    if (SystemClock.elapsedRealtime() - mLastClickTimeToolbar < 1000) {
                        return;
                    }
                    mLastClickTimeToolbar = SystemClock.elapsedRealtime();
                    showDashboard();
                }
            });

            profile_icon = (Button) findViewById(R.id.profile_icon);
            notification_icon = (Button) findViewById(R.id.notification_icon);
            home_icon = (Button) findViewById(R.id.home_icon);
            gallery_icon = (Button) findViewById(R.id.gallery_icon);
            schoolstore_icon = (Button) findViewById(R.id.schoolstore_icon);
            home_tv = (TextView) findViewById(R.id.home_tv);
            profile_tv = (TextView) findViewById(R.id.profile_tv);
            notification_tv = (TextView) findViewById(R.id.notification_tv);
            gallery_tv = (TextView) findViewById(R.id.gallery_tv);
            // Read before any refreshIcons call recolours these views, so they hold the layout's
            // own colours.
            defaultTabTextColors = profile_tv.getTextColors();
            defaultIconColors = schoolstore_icon.getTextColors();
            profile_icon.setTypeface(font);
            notification_icon.setTypeface(font);
            home_icon.setTypeface(font);
            gallery_icon.setTypeface(font);
            schoolstore_icon.setTypeface(font);
            view1 = findViewById(R.id.view1);
            view2 = findViewById(R.id.view2);
            view3 = findViewById(R.id.view3);
            view4 = findViewById(R.id.view4);
            view5 = findViewById(R.id.view5);

            // One tab per weekday; today's is selected. The pages come with setTimeTableFragment.
            String[] tabArray = getResources().getStringArray(R.array.tab_bar);
            // Compared with each tab index, so a value outside the array leaves no tab selected
            // here.
            int today = DateUtility.getDayNo(new Date());
            for (int i = 0; i < tabArray.length; i++)
                tabLayout.addTab(tabLayout.newTab().setText(tabArray[i]), i == today);
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
            // Hidden until a timetable is shown; every other page hides it again.
            tabLayout.setVisibility(View.GONE);
            // Together with the tab listener below, this links both ways: swiping moves the tab
            // selection and tapping a tab moves the pager.
            viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    viewPager.setCurrentItem(tab.getPosition());
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            });

            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                    this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            drawer.addDrawerListener(toggle);
            toggle.syncState();

            navigationView = (NavigationView) findViewById(R.id.nav_view);
            // The shared layout's drawer menu is cleared before the teacher menu is inflated, so
            // no items from the layout's own menu remain.
            navigationView.getMenu().clear();
            navigationView.inflateMenu(R.menu.activity_main_teacher_drawer);
            navigationView.setNavigationItemSelectedListener(this);

            // Assigned here as a static, so pages that write the name rely on this activity having
            // been created.
            username_tv = (TextView) navigationView.getHeaderView(0).findViewById(R.id.username_tv);
            username_tv.setText(Teacher.getTeacher_name());
            imageView_round = (ImageView) navigationView.getHeaderView(0).findViewById(R.id.imageView_round);
            imageView_round.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectImage();
                }
            });
            // Runs after initializeTeacher, because the URL is built from Teacher's image path.
            loadHeaderPicture();

            // equalsIgnoreCase returns false for a null argument, so a missing extra falls through
            // to the dashboard.
            String flag = getIntent().getStringExtra("reminder_flag");
            if (getResources().getString(R.string.bool_true).equalsIgnoreCase(flag)) {
                showPage(new Fragment_New_MyReminders(), "My Reminders");
                // My Reminders has no bottom-bar slot, so 0 clears every highlight.
                icon_no = 0;
                refreshIcons();
            } else {
                showDashboard();
            }

            // "reload" is sent by the dashboard tiles after they set the page title: the timetable
            // tiles leave the page switch to this receiver.
            mMessageReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    refreshIcons();
                    if ("Timetable".equalsIgnoreCase(Helper.getPri_title()))
                        setTimeTableFragment();
                    else
                        tabLayout.setVisibility(View.GONE);
                }
            };
        } catch (Exception e) {
            Toast.makeText(MainActivityTeacher.this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause, so the receiver only hears "reload" while
        // the screen is in front.
        if (mMessageReceiver != null)
            registerReceiver(mMessageReceiver, new IntentFilter("reload"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // unregisterReceiver throws when the receiver was never registered, as after a failed
            // onCreate; that exception is swallowed.
            unregisterReceiver(mMessageReceiver);
        } catch (Exception ignored) {
        }
    }

    /**
     * API roots come from the local database and the school's details from preferences, each
     * detail defaulting to an empty string.
     */
    private void initializeSchoolDetails() {
        DbHandler dbHandler = new DbHandler(getApplicationContext());
        SchoolHelper.backend_path = dbHandler.getSchoolBackendPath();
        SchoolHelper.teacher_api_path = dbHandler.getTeacherApiPath();
        SchoolHelper.parent_api_path = dbHandler.getParentApiPath();
        SchoolHelper.principal_api_path = dbHandler.getPrincipalApiPath();
        SchoolHelper.ftp_prefix = SchoolHelper.backend_path.replace("https://", "");

        SchoolHelper.school_logo = sPref.getString("school_logo", "");
        SchoolHelper.school_name = sPref.getString("school_name", "");
        SchoolHelper.principal_name = sPref.getString("principal_name", "");
        SchoolHelper.email_id = sPref.getString("emailid", "");
        SchoolHelper.phone_no = sPref.getString("phone_no", "");
        SchoolHelper.address = sPref.getString("address", "");
        SchoolHelper.website = sPref.getString("website", "");
    }

    /** Teacher fields from the keys Login and the dashboard write; classes from the local DB. */
    private void initializeTeacher() {
        Teacher.setTeacher_id(sPref.getString("teacher_id", ""));
        // "Teacher_Name" wins when non-empty; for example "" there and "Asha" under "teacher_name"
        // gives "Asha".
        String name = sPref.getString("Teacher_Name", "");
        Teacher.setTeacher_name(name.equals("") ? sPref.getString("teacher_name", "") : name);
        Teacher.setImage_path(sPref.getString("image_path", ""));
        String count = sPref.getString("class_teacher_count", "0");
        // Only digit strings are parsed: "3" gives 3, while "", "-1" or "null" give 0. A digit
        // string past Integer.MAX_VALUE still makes parseInt throw, and onCreate's catch turns
        // that into a toast.
        Teacher.setClass_teacher_count(count.matches("\\d+") ? Integer.parseInt(count) : 0);
        Teacher.setClassTeacherClassDatas(new DbHandler(getApplicationContext()).getMyClasses());
    }

    private void loadHeaderPicture() {
        // Backend root, picture folder and file name are joined, and spaces become %20, so "my
        // pic.jpg" is requested as "my%20pic.jpg"; the user drawable shows while it loads.
        String path = (SchoolHelper.backend_path + getResources().getString(R.string.profilepic_path) + Teacher.getImage_path()).replace(" ", "%20");
        Picasso.with(getApplicationContext()).load(path).placeholder(R.drawable.user).into(imageView_round);
    }

    /** The home page; the dashboard sets the toolbar's name and class itself. */
    private void showDashboard() {
        // Helper's title is what the "reload" receiver checks, so it is reset here along with the
        // page.
        Helper.setPri_title("Dashboard");
        tabLayout.setVisibility(View.GONE);
        toolbar_refresh.setVisibility(View.VISIBLE);
        // A new adapter replaces the pager's pages outright; with one fragment the pager sits at
        // index 0.
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new Fragment_TeacherDashboard(), "Dashboard");
        viewPager.setAdapter(adapter);
        icon_no = 3;
        refreshIcons();
    }

    /** Any other page: its title in the toolbar, the page's own toolbar buttons hidden. */
    private void showPage(Fragment fragment, String title) {
        // icon_no is left alone here: bottom-bar callers set it afterwards, and the drawer has
        // already set it to 0.
        showTitle(title);
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(fragment, title);
        viewPager.setAdapter(adapter);
    }

    /**
     * Resets the toolbar to a plain centred title by hiding every per-page control; a page that
     * needs one turns it back on afterwards, as Change Password does with toolbar_done.
     */
    private void showTitle(String title) {
        Helper.setPri_title(title);
        tabLayout.setVisibility(View.GONE);
        toolbar_icons.setVisibility(View.VISIBLE);
        toolbar_assign_layout.setVisibility(View.GONE);
        toolbar_name.setVisibility(View.GONE);
        toolbar_title.setVisibility(View.VISIBLE);
        toolbar_title.setText(title);
        toolbar_title.setGravity(Gravity.CENTER);
        findViewById(R.id.toolbar_std).setVisibility(View.GONE);
        findViewById(R.id.toolbar_pipe).setVisibility(View.GONE);
        findViewById(R.id.toolbar_down_arrow).setVisibility(View.GONE);
        // INVISIBLE rather than GONE keeps the refresh glyph's space in the toolbar.
        toolbar_refresh.setVisibility(View.INVISIBLE);
        toolbar_date.setVisibility(View.GONE);
        toolbar_done.setVisibility(View.GONE);
        toolbar_edit.setVisibility(View.GONE);
        toolbar_filter.setVisibility(View.GONE);
        send_btn.setVisibility(View.GONE);
    }

    /** The weekday tabs over the timetable pages, today's first. */
    public void setTimeTableFragment() {
        // Reuses Helper's current title, so callers set it first, as the drawer does with
        // "Timetable".
        showTitle(Helper.getPri_title());
        toolbar_title.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        tabLayout.setVisibility(View.VISIBLE);
        String[] tabArray = getResources().getStringArray(R.array.tab_bar);
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // One page per tab_bar entry, in the same order as the tabs, so tab i and page i show the
        // same weekday.
        for (String day : tabArray)
            adapter.addFragment(FragmentTimeTable.newInstance(day), day);
        viewPager.setAdapter(adapter);
        int today = DateUtility.getDayNo(new Date());
        // Selecting the tab moves the pager through onTabSelected, but re-selecting an already
        // selected tab does not fire that, so the pager is also moved directly.
        tabLayout.getTabAt(today).select();
        viewPager.setCurrentItem(today);
    }

    /**
     * Bottom bar handler, chosen by the view's tag text.
     */
    public void PriMenuClickNew(View v) {
        // The tag must be one of these exact strings; any other tag does nothing. Home sets
        // icon_no through showDashboard.
        if (v.getTag().equals("Home")) {
            showDashboard();
        } else if (v.getTag().equals("Profile")) {
            // The profile page titles itself from Helper.
            showPage(new Fragment_Teacher_Profile_New(), "My Profile");
            icon_no = 1;
            refreshIcons();
        } else if (v.getTag().equals("Notification")) {
            showPage(new Fragment_Notications(), "Notifications");
            icon_no = 2;
            refreshIcons();
        } else if (v.getTag().equals("Gallery")) {
            showPage(new Fragment_Gallery(), "Gallery");
            icon_no = 4;
            refreshIcons();
        } else if (v.getTag().equals("SchoolStore")) {
            // Opens an external store page and leaves the current page and icon_no unchanged.
            Intent i = new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.sellanex.schoolstore&hl=en"));
            startActivity(i);
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // icon_no is cleared first so drawer pages show no bottom-bar highlight; the home item
        // then sets it back to 3 through showDashboard.
        item.setChecked(true);
        icon_no = 0;
        refreshIcons();
        int id = item.getItemId();

        if (id == R.id.home) {
            showDashboard();
        } else if (id == R.id.timetable) {
            // Set before the call because setTimeTableFragment takes its title from Helper.
            Helper.setPri_title("Timetable");
            setTimeTableFragment();
        } else if (id == R.id.my_reminders) {
            showPage(new Fragment_New_MyReminders(), "My Reminders");
        } else if (id == R.id.student_leaves) {
            // Fragment_MyClass lists the classes by its title; "Student Leaves" opens their leaves.
            showPage(new Fragment_MyClass(), "Student Leaves");
        } else if (id == R.id.calendar) {
            showPage(new Fragment_New_Calendar(), "Calendar");
        } else if (id == R.id.holidays) {
            showPage(new Fragment_New_Holidays(), "Holidays");
        } else if (id == R.id.events) {
            showPage(new Fragment_Events(), "Events");
        } else if (id == R.id.about) {
            showPage(new Fragment_About_School_New(), "About School");
        } else if (id == R.id.change_password) {
            showPage(new Fragment_New_Change_Password(), "Change Password");
            // The check glyph submits the form.
            toolbar_done.setVisibility(View.VISIBLE);
        } else if (id == R.id.logout) {
            // The drawer closes at the end of this method while the dialog stays open.
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(MainActivityTeacher.this);
            alertDialog.setTitle("Confirm Logout");
            alertDialog.setIcon(R.drawable.logout);
            alertDialog.setMessage("Are you sure you want to Logout?");
            alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        // Deregistration needs a connection; without one the logout stops here.
                        if (sPref.getBoolean("sentTokenToServer", false)) {
                            if (!NetworkDetails.isNetworkAvailable(getApplicationContext())) {
                                throw new Exception(getResources().getString(R.string.no_working_internet_msg));
                            }
                            // Logout continues without waiting for the deregistration service to
                            // finish.
                            startService(new Intent(MainActivityTeacher.this, DeRegistrationIntentService.class));
                        }
                        // commit writes synchronously, so Login sees the logged-out flags as soon
                        // as it starts.
                        editor.putString("isLogin", getResources().getString(R.string.bool_false));
                        editor.putString("folder_created", getResources().getString(R.string.bool_false));
                        editor.putString("logout", getResources().getString(R.string.bool_true));
                        editor.remove("Academic_year_id");
                        editor.commit();

                        // finish only ends this activity after the current callback, so the
                        // startActivity call below still runs.
                        finish();
                        startActivity(new Intent(MainActivityTeacher.this, Login.class));
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
            alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    // Declining leaves the dashboard showing, whatever page was open before.
                    showDashboard();
                }
            });
            alertDialog.show();
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Runs for every item, including logout, whose dialog stays on screen.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back never steps between pages, because pages are adapter swaps rather than back-stack
        // entries; it closes the drawer or asks to exit.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivityTeacher.this);
            alertDialogBuilder.setTitle(" " + getResources().getString(R.string.app_name));
            alertDialogBuilder.setIcon(R.drawable.exit);
            alertDialogBuilder
                    .setMessage("Are you sure want you to exit.")
                    .setCancelable(true)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            finish();
                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            alertDialogBuilder.create().show();
        }
    }

    /** Hides the five indicators and uncolours the tabs, then colours and shows the one for icon_no. */
    public void refreshIcons() {
        profile_tv.setTextColor(defaultTabTextColors);
        notification_tv.setTextColor(defaultTabTextColors);
        home_tv.setTextColor(defaultTabTextColors);
        gallery_tv.setTextColor(defaultTabTextColors);
        profile_icon.setTextColor(defaultIconColors);
        notification_icon.setTextColor(defaultIconColors);
        home_icon.setTextColor(defaultIconColors);
        gallery_icon.setTextColor(defaultIconColors);
        view1.setVisibility(View.INVISIBLE);
        view2.setVisibility(View.INVISIBLE);
        view3.setVisibility(View.INVISIBLE);
        view4.setVisibility(View.INVISIBLE);
        view5.setVisibility(View.INVISIBLE);

        // 0 or any unlisted value leaves everything reset; 5 only shows view5, because the fifth
        // slot has nothing else to colour.
        if (icon_no == 1) {
            profile_tv.setTextColor(getResources().getColor(R.color.pi_attendance));
            profile_icon.setTextColor(getResources().getColor(R.color.pi_attendance));
            view1.setVisibility(View.VISIBLE);
            view1.setBackgroundColor(getResources().getColor(R.color.pi_attendance));
        } else if (icon_no == 2) {
            notification_tv.setTextColor(getResources().getColor(R.color.colorPrimary));
            notification_icon.setTextColor(getResources().getColor(R.color.colorPrimary));
            view2.setVisibility(View.VISIBLE);
            view2.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        } else if (icon_no == 3) {
            home_tv.setTextColor(getResources().getColor(R.color.pi_home));
            home_icon.setTextColor(getResources().getColor(R.color.pi_home));
            view3.setVisibility(View.VISIBLE);
            view3.setBackgroundColor(getResources().getColor(R.color.pi_home));
        } else if (icon_no == 4) {
            gallery_tv.setTextColor(getResources().getColor(R.color.pi_events));
            gallery_icon.setTextColor(getResources().getColor(R.color.pi_events));
            view4.setVisibility(View.VISIBLE);
            view4.setBackgroundColor(getResources().getColor(R.color.pi_events));
        } else if (icon_no == 5) {
            view5.setVisibility(View.VISIBLE);
            view5.setBackgroundColor(getResources().getColor(R.color.pi_remarks));
        }
    }

    private void selectImage() {
        // Choices are matched by their label text below, so a renamed label must be renamed in
        // those comparisons too.
        final CharSequence[] items = {"Take Photo", "Choose from Library", "Cancel"};

        TextView title = new TextView(this);
        title.setText("Update Profile Photo !");
        title.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        title.setPadding(10, 20, 20, 10);
        title.setGravity(Gravity.CENTER);
        title.setTextColor(0xFFFFFFFF);
        title.setTextSize(20);

        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivityTeacher.this);
        builder.setCustomTitle(title);
        builder.setCancelable(true);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Take Photo")) {
                    // On API 23 and up a missing permission is requested instead, and the choice
                    // resumes in onRequestPermissionsResult; below that, permissions come with
                    // installation.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                            && (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                            || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                        // Storage write is needed because onActivityResult saves the camera
                        // thumbnail to external storage.
                        ActivityCompat.requestPermissions(MainActivityTeacher.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, CAMERA_PERMISSION);
                    } else {
                        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 0);
                    }
                } else if (items[item].equals("Choose from Library")) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                            && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(MainActivityTeacher.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, ATTACH_FILE_PERMISSION);
                    } else {
                        // Request code 1 marks the gallery pick in onActivityResult, as 0 marks
                        // the camera.
                        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
                    }
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * 0 camera and 1 gallery (the header picture) go to the crop screen; the crop result comes
     * under CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, also for the crop that
     * Fragment_Teacher_Profile_New starts on this activity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        try {
            if (requestCode == 0 && resultCode == RESULT_OK) {
                // The camera hands back a thumbnail in "data"; the cropper needs a file Uri.
                Bitmap thumbnail = (Bitmap) imageReturnedIntent.getExtras().get("data");
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // The thumbnail is JPEG-encoded at quality 100 and saved as "<current millis>.jpg"
                // in the external storage root.
                thumbnail.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                File destination = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
                FileOutputStream fo = new FileOutputStream(destination);
                try {
                    fo.write(bytes.toByteArray());
                } finally {
                    fo.close();
                }
                // Square crop with the file name as the screen title; the cropped result returns
                // under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
                CropImage.activity(Uri.fromFile(destination))
                        .setFixAspectRatio(true)
                        .setAspectRatio(1, 1)
                        .setActivityTitle(destination.getName())
                        .setGuidelines(CropImageView.Guidelines.OFF)
                        .start(this);
            } else if (requestCode == 1 && resultCode == RESULT_OK) {
                // The picked Uri goes to the cropper as it is; FileManager.getPath is used only to
                // get a file name for the title.
                Uri selectedImage = imageReturnedIntent.getData();
                CropImage.activity(selectedImage)
                        .setFixAspectRatio(true)
                        .setAspectRatio(1, 1)
                        .setActivityTitle(new File(FileManager.getPath(getApplicationContext(), selectedImage)).getName())
                        .setGuidelines(CropImageView.Guidelines.OFF)
                        .start(this);
            } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE && resultCode == RESULT_OK) {
                CropImage.ActivityResult result = CropImage.getActivityResult(imageReturnedIntent);
                // Checked before any upload work; without a network the catch shows the message
                // and the header stays unchanged.
                if (!NetworkDetails.isNetworkAvailable(getApplicationContext())) {
                    throw new Exception(getResources().getString(R.string.no_working_internet_msg));
                }
                // Must exist before the task starts, because doInBackground uses it for both the
                // upload and the old-picture delete.
                fileUploader = new FileUploader(this);
                // The header shows the local crop at once; onPostExecute reloads it from the
                // server only on success.
                imageView_round.setImageURI(result.getUri());
                new ProfilePicUploader().execute(FileManager.getPath(this, result.getUri()));
            } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE && resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                // The crop's error is thrown into the catch below, so it appears as a toast.
                throw CropImage.getActivityResult(imageReturnedIntent).getError();
            }
        } catch (Exception e) {
            Toast.makeText(MainActivityTeacher.this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /** The answers to the permission requests of selectImage and of the profile page. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Camera needs both grants, at indexes 0 and 1 in the order they were requested; a partial
        // grant does nothing.
        if (requestCode == CAMERA_PERMISSION && grantResults.length > 1
                && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 0);
        } else if (requestCode == ATTACH_FILE_PERMISSION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
        }
    }

    /**
     * Uploads the cropped file to the file host, then tells the teacher API the new file name;
     * on "Success" the old picture is removed, the new name stored, and "reload_profile" sent.
     */
    private class ProfilePicUploader extends AsyncTask<String, Void, String> {

        /**
         * Created with the task and shown non-cancelable in onPreExecute, so the user waits until
         * onPostExecute dismisses it.
         */
        private Dialog dialog = new SchoolStuffDialog(MainActivityTeacher.this);

        @Override
        protected void onPreExecute() {
            dialog.show();
            dialog.setCancelable(false);
        }

        @Override
        protected String doInBackground(String... urls) {
            String msg;
            try {
                // The argument is a local file path from FileManager, not a URL.
                File profile = new File(urls[0]);
                fileUploader.uploadProfilePic(profile);
                // uploadProfilePic reports failure through this flag; its message becomes the
                // result string.
                if (!fileUploader.flag)
                    throw new Exception("Error in uploading profile picture");

                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_account) + getResources().getString(R.string.account_change_profile_pic));
                JSONObject data = new JSONObject();
                // Both id fields carry the teacher id, and Path holds only the file name, not its
                // folder.
                data.put("TeacherId", Teacher.getTeacher_id());
                data.put("Teacher_RegistrationId", Teacher.getTeacher_id());
                data.put("Path", profile.getName());
                httppost.setEntity(new StringEntity(data.toString()));
                httppost.addHeader("content-type", "application/json");
                httppost.setHeader("accept", "application/json");
                HttpResponse response = httpclient.execute(httppost);
                BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                try {
                    // Only the first line of the reply is read.
                    msg = in.readLine();
                } finally {
                    in.close();
                    // The client is shut down here too, after the reply has been read.
                    httpclient.getConnectionManager().shutdown();
                }
                // A quoted "Success" is the answer.
                msg = msg.substring(1, msg.length() - 1);
                if (msg.equals("Success")) {
                    String previous_profile = Teacher.getImage_path();
                    // The old file is deleted only when it has a different name and was not stored
                    // as the text "null".
                    if (!previous_profile.equalsIgnoreCase(profile.getName()) && !previous_profile.equalsIgnoreCase("null"))
                        fileUploader.deleteProfilePic(previous_profile);
                    Teacher.setImage_path(profile.getName());
                    // Stored so initializeTeacher restores the new name the next time the activity
                    // is created.
                    editor.putString("image_path", profile.getName()).commit();
                }
            } catch (Exception e) {
                msg = e.getMessage();
            }
            return msg;
        }

        @Override
        protected void onPostExecute(String msg) {
            super.onPostExecute(msg);
            dialog.dismiss();
            // Only an exact "Success" counts; any other result, including upload errors and other
            // replies, shows the no-internet message.
            if ("Success".equals(msg)) {
                loadHeaderPicture();
                // The "reload_profile" broadcast lets an open profile page refresh its own
                // picture.
                sendBroadcast(new Intent("reload_profile"));
                Toast.makeText(MainActivityTeacher.this, "Profile picture updated successfully", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(MainActivityTeacher.this, getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
