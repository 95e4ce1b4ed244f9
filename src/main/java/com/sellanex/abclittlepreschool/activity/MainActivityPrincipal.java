/*
 * Hosts the principal's main screen. onCreate copies the school paths from DbHandler, and the
 * school and principal fields from shared preferences, into the static SchoolHelper and
 * PrincipalData holders, then wires up the toolbar, the bottom tab bar and the navigation drawer.
 * Every page change, whether from a tab, a drawer item, the toolbar refresh or the options menu,
 * works the same way: a new one-fragment ViewPagerAdapter replaces the pager's adapter, while
 * Helper's stored title and the static icon_no record the current page and tab. A "reload"
 * receiver, registered in onResume and removed in onPause, re-reads that title to refresh the tab
 * highlight. Tapping the header photo leads through selectImage, onActivityResult and a square
 * crop to ProfilePicUploader, which uploads the file and then updates PrincipalData and
 * preferences.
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
import android.content.res.Resources;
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
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.abclittlepreschool.controls.GPSDialog;
import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.adapter.ViewPagerAdapter;
import com.sellanex.abclittlepreschool.controls.SchoolStuffDialog;
import com.sellanex.abclittlepreschool.databaseHandlers.DbHandler;
import com.sellanex.abclittlepreschool.dlogic.PrincipalData;
import com.sellanex.abclittlepreschool.fcm.DeRegistrationIntentService;
import com.sellanex.abclittlepreschool.fileManager.FileManager;
import com.sellanex.abclittlepreschool.fragments.Fragment_About_School_New;
import com.sellanex.abclittlepreschool.fragments.Fragment_Bugs_Suggesstion;
import com.sellanex.abclittlepreschool.fragments.Fragment_Class_Student_ResultReport;
import com.sellanex.abclittlepreschool.fragments.Fragment_Events;
import com.sellanex.abclittlepreschool.fragments.Fragment_InstantNotice;
import com.sellanex.abclittlepreschool.fragments.Fragment_My_School;
import com.sellanex.abclittlepreschool.fragments.Fragment_New_Change_Password;
import com.sellanex.abclittlepreschool.fragments.Fragment_Notications;
import com.sellanex.abclittlepreschool.fragments.Fragment_Notices_Circulars;
import com.sellanex.abclittlepreschool.fragments.Fragment_PTC_Principal;
import com.sellanex.abclittlepreschool.fragments.Fragment_PrincipalDashboard;
import com.sellanex.abclittlepreschool.fragments.Fragment_PrincipalProfile;
import com.sellanex.abclittlepreschool.fragments.Fragment_Principal_ResultReport;
import com.sellanex.abclittlepreschool.ga.GoogleAnalytics;
import com.sellanex.abclittlepreschool.network.FileUploader;
import com.sellanex.abclittlepreschool.network.NetworkDetails;
import com.sellanex.abclittlepreschool.support.Helper;
import com.sellanex.abclittlepreschool.support.SchoolHelper;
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

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

/**
 * Registers itself with the NavigationView in onCreate, so drawer item taps arrive in
 * onNavigationItemSelected below.
 */
public class MainActivityPrincipal extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {


    /**
     * Preferences file named by the spref_name resource, opened in onCreate before
     * initializePrincipal reads principal fields from it.
     */
    private SharedPreferences sPref;
    /**
     * One editor created in onCreate and shared by the logout handler and by ProfilePicUploader,
     * which commits through it from its worker thread.
     */
    private SharedPreferences.Editor editor;
    private NavigationView navigationView;
    private Resources res;
    private TextView username_tv;
    private Button profile_icon, notification_icon, home_icon, gallery_icon;
    private FileUploader fileUploader;

    /**
     * Selects which bottom-tab indicator refreshIcons highlights. Because it is static, the value
     * outlives this instance; drawer selections set it to 0 so no tab is marked.
     */
    public static int icon_no;
    private ImageView imageView_round;
    private Button schoolstore_icon;
    private TextView home_tv;
    private TextView profile_tv;
    private TextView notification_tv;
    private TextView gallery_tv;

    private View view1;
    private View view2;
    private View view3;
    private View view4;
    private View view5;
    private TextView toolbar_date;
    private TextView toolbar_done;
    private TextView toolbar_filter;
    private TextView toolbar_edit;
    private TextView toolbar_refresh;
    private ImageView send_btn;
    /**
     * Captured in onCreateOptionsMenu and null until then, which is why disableOptionMenu and
     * enableOptionMenu check it before use.
     */
    private Menu menu;
    /**
     * elapsedRealtime of the last accepted tap on the toolbar refresh, used to debounce that
     * button.
     */
    private long mLastClickTimeToolbar = 0;
    /**
     * Replaced wholesale on every page change; each instance holds exactly one fragment.
     */
    private ViewPagerAdapter adapter;
    /**
     * Built after the try block, so it is created even when setup inside the try throws.
     */
    GPSDialog gpsDialog;

    private ViewPager viewPager;
    /**
     * Built in onCreate; registration and removal happen in onResume and onPause.
     */
    private BroadcastReceiver mMessageReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, or every lookup returns null.
        setContentView(R.layout.activity_main_principal);
        try {
            // Any exception in the setup below is shown as a toast with its message, and every
            // field assigned after the failing line stays null.
            GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_home_principal));

            res = getResources();
            // sPref must be assigned here, because initializePrincipal two lines down reads from
            // it.
            sPref = getSharedPreferences(res.getString(R.string.spref_name), MODE_PRIVATE);
            editor = sPref.edit();

            // Fills SchoolHelper.backend_path, which the profile picture URL further down is built
            // from, so it has to run before that line.
            initializeSchoolDetails();
            initializePrincipal();

            // Icon font from the assets; the refresh button and the five tab buttons draw their
            // glyphs from it.
            final Typeface font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");

            toolbar_refresh = (TextView) findViewById(R.id.toolbar_refresh);
            toolbar_refresh.setTypeface(font);
            toolbar_refresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Taps within 1000 ms of the last accepted one are dropped. For example,
                        // accepted at 5000 ms, a tap at 5600 is ignored (600 < 1000) and a tap at
                        // 6100 is accepted and becomes the new reference.
                        if (SystemClock.elapsedRealtime() - mLastClickTimeToolbar < 1000) {
                            return;
                        }
                        mLastClickTimeToolbar = SystemClock.elapsedRealtime();
                        Helper.setPri_title("Dashboard");

                        // Refresh builds a new adapter with a fresh dashboard fragment rather than
                        // reloading the current one, so setAdapter discards the old page and its
                        // state.
                        adapter = new ViewPagerAdapter(getSupportFragmentManager());
                        adapter.addFragment(new Fragment_PrincipalDashboard(), "Dashboard");
                        viewPager.setAdapter(adapter);

                    } catch (Exception e) {
                        Toast.makeText(MainActivityPrincipal.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
            toolbar_date = (TextView) findViewById(R.id.toolbar_date);
            toolbar_date.setVisibility(View.GONE);


            // The pager is assigned only here, after the refresh listener is set; the listener
            // reads it only when clicked, so the order is harmless.
            viewPager = (ViewPager) findViewById(R.id.pager);

            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);

            final Typeface font1 = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");

            profile_icon = (Button) findViewById(R.id.profile_icon);
            notification_icon = (Button) findViewById(R.id.notification_icon);
            home_icon = (Button) findViewById(R.id.home_icon);
            gallery_icon = (Button) findViewById(R.id.gallery_icon);
            schoolstore_icon = (Button) findViewById(R.id.schoolstore_icon);
            home_tv = (TextView) findViewById(R.id.home_tv);
            profile_tv = (TextView) findViewById(R.id.profile_tv);
            notification_tv = (TextView) findViewById(R.id.notification_tv);
            gallery_tv = (TextView) findViewById(R.id.gallery_tv);
            send_btn = (ImageView) findViewById(R.id.send_btn);
            toolbar_done = (TextView) findViewById(R.id.toolbar_done);

            toolbar_filter = (TextView) findViewById(R.id.toolbar_filter);
            toolbar_edit = (TextView) findViewById(R.id.toolbar_edit);


            profile_icon.setTypeface(font);
            notification_icon.setTypeface(font);
            home_icon.setTypeface(font);
            gallery_icon.setTypeface(font);
            schoolstore_icon.setTypeface(font);

            // refreshIcons touches all five indicator views, so they must be found before its
            // first call two lines down.
            view1 = (View) findViewById(R.id.view1);
            view2 = (View) findViewById(R.id.view2);
            view3 = (View) findViewById(R.id.view3);
            view4 = (View) findViewById(R.id.view4);
            view5 = (View) findViewById(R.id.view5);
            // At this point icon_no still holds its static value: 0 on first load, or whatever an
            // earlier instance left. The call at 244 then sets the home highlight.
            refreshIcons();
            startAnimation();
            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            // The toggle connects the toolbar's drawer icon to the DrawerLayout, and syncState
            // draws the icon in the drawer's current open or closed state.
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                    this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            drawer.setDrawerListener(toggle);
            toggle.syncState();

            navigationView = (NavigationView) findViewById(R.id.nav_view);
            navigationView.setNavigationItemSelectedListener(this);
            // Marks the first drawer entry as checked to match the dashboard page that opens by
            // default.
            navigationView.getMenu().getItem(0).setChecked(true);
            imageView_round = (ImageView) (navigationView.getHeaderView(0)).findViewById(R.id.imageView_round);
            // The round header photo is the entry point to the profile-photo flow: selectImage,
            // then onActivityResult, then crop, then upload.
            imageView_round.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {

                        selectImage();

                    } catch (Exception e) {

                        Toast.makeText(MainActivityPrincipal.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            });

            username_tv = (TextView) (navigationView.getHeaderView(0)).findViewById(R.id.username_tv);
            username_tv.setText(PrincipalData.getPrincipal_name());

            // The URL is built from the backend path, the profilepic_path resource and the stored
            // file name, and only spaces are encoded. For example, a stored name "my pic.jpg"
            // becomes "my%20pic.jpg".
            String path = (SchoolHelper.backend_path + getResources().getString(R.string.profilepic_path) + PrincipalData.getProfile_path()).replace(" ", "%20");
            // Picasso shows the user drawable until the remote image loads, and also keeps it
            // showing if the load fails.
            Picasso.with(getApplicationContext()).load(path).placeholder(R.drawable.user).into(imageView_round);

            // Code for switching to default page.
            Helper.setPri_title("Dashboard");
            adapter = new ViewPagerAdapter(getSupportFragmentManager());
            adapter.addFragment(new Fragment_PrincipalDashboard(), "Dashboard");
            viewPager.setAdapter(adapter);


            // Marks Home as the current tab, which refreshIcons shows with view3 and the pi_home
            // color.
            icon_no = 3;
            refreshIcons();

            // Fires for the "reload" action. It re-applies the tab highlight from icon_no and,
            // when Helper's title is "Student Report", hides the two result-report options.
            mMessageReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {

                    // Helper's title is set by every page switch in this class, so it names the
                    // page last opened here.
                    String title = Helper.getPri_title();//this fetches title of current fragment

                    refreshIcons();

                    if (title.equalsIgnoreCase("PT Connect")) {
                    }
                    if (title.equalsIgnoreCase("Student Report")) {
                        // The options pages opened from onOptionsItemSelected are titled "Result
                        // Report", so a reload broadcast on them leaves the menu visible.
                        disableOptionMenu();
                    }
                    if (title.equalsIgnoreCase("Timetable")) {
                    }


                }
            };

            // The receiver is registered in onResume, which always follows onCreate.

        } catch (Exception e) {
            Toast.makeText(MainActivityPrincipal.this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }

        gpsDialog  = new GPSDialog(MainActivityPrincipal.this);
    }


    /**
     * Dispatches on the clicked view's tag string, compared case-sensitively. A view with no tag
     * makes getTag() return null, and the first equals call then throws.
     */
    public void PriMenuClickNew(View v) {

        if (v.getTag().equals("Home")) {

            // Home swaps in a new dashboard page. Unlike the Notification branch, it leaves
            // Helper's title as it was.
            icon_no = 3;
            refreshIcons();

            adapter = new ViewPagerAdapter(getSupportFragmentManager());
            adapter.addFragment(new Fragment_PrincipalDashboard(), "Home");
            viewPager.setAdapter(adapter);
            view3.setVisibility(View.VISIBLE);
            view1.setVisibility(View.INVISIBLE);
            view2.setVisibility(View.INVISIBLE);
            view4.setVisibility(View.INVISIBLE);
            view5.setVisibility(View.INVISIBLE);
        } else if (v.getTag().equals("Profile")) {
            // Profile highlights view1 and shows the profile fragment, hiding the done, date and
            // refresh toolbar items.
            icon_no = 1;
            refreshIcons();
            adapter = new ViewPagerAdapter(getSupportFragmentManager());
            adapter.addFragment(new Fragment_PrincipalProfile(), "Profile");
            viewPager.setAdapter(adapter);
            toolbar_done.setVisibility(View.GONE);
            toolbar_date.setVisibility(View.GONE);
            toolbar_refresh.setVisibility(View.GONE);
        } else if (v.getTag().equals("Notification")) {
            icon_no = 2;
            refreshIcons();
            // Setting the title to "Notifications" lets the reload receiver see which page is
            // open.
            Helper.setPri_title("Notifications");
            adapter = new ViewPagerAdapter(getSupportFragmentManager());
            adapter.addFragment(new Fragment_Notications(), "Notifications");
            viewPager.setAdapter(adapter);
            toolbar_done.setVisibility(View.GONE);
            toolbar_date.setVisibility(View.GONE);
            toolbar_refresh.setVisibility(View.GONE);
            toolbar_edit.setVisibility(View.INVISIBLE);
            toolbar_filter.setVisibility(View.GONE);
        } else if (v.getTag().equals("Gallery")) {
            // The Gallery tab only moves the highlight; the current page stays.
            icon_no = 4;
            refreshIcons();
        }

        else if (v.getTag().equals("SchoolStore")) {
            // The store tab opens an external listing through ACTION_VIEW and changes neither the
            // page nor the highlight.
            Intent i = new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.sellanex.schoolstore&hl=en"));
            startActivity(i);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Paired with registerReceiver in onResume. The catch absorbs the
            // IllegalArgumentException that unregisterReceiver raises for a receiver that is not
            // registered.
            unregisterReceiver(mMessageReceiver);
        } catch (Exception ignored) {

        }


    }


    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // An open drawer is closed first. Only when it is already closed does Back ask for
        // confirmation, and finish runs only on "Yes".
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivityPrincipal.this);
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

            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_main_teacher_context_menu, menu);
        // The menu is kept so that later page switches can show or hide its items. Both
        // result-report items start hidden.
        this.menu = menu;
        disableOptionMenu();
        return true;
    }

    /**
     * Every drawer pick first hides the refresh and date items and sets icon_no to 0, so no bottom
     * tab stays highlighted. Each branch stores a title in Helper for the reload receiver and
     * installs a one-fragment adapter.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        item.setChecked(true);
        toolbar_refresh.setVisibility(View.INVISIBLE);
        toolbar_date.setVisibility(View.GONE);
        icon_no = 0;
        refreshIcons();
        int id = item.getItemId();

        if (id == R.id.home) {
            Helper.setPri_title("Dashboard");
            adapter = new ViewPagerAdapter(getSupportFragmentManager());
            adapter.addFragment(new Fragment_PrincipalDashboard(), "Dashboard");
            viewPager.setAdapter(adapter);
            disableOptionMenu();

        } else if (id == R.id.my_school) {
            Helper.setPri_title("My School");
            adapter = new ViewPagerAdapter(getSupportFragmentManager());
            adapter.addFragment(new Fragment_My_School(), "My School");
            viewPager.setAdapter(adapter);


            toolbar_done.setVisibility(View.GONE);
            toolbar_date.setVisibility(View.GONE);
            toolbar_refresh.setVisibility(View.INVISIBLE);
            toolbar_edit.setVisibility(View.INVISIBLE);

            disableOptionMenu();

        } else if (id == R.id.ptconnect) {
            Helper.setPri_title("PT Connect");
            adapter = new ViewPagerAdapter(getSupportFragmentManager());
            adapter.addFragment(new Fragment_PTC_Principal(), "PT Connect");
            viewPager.setAdapter(adapter);

            toolbar_done.setVisibility(View.GONE);
            disableOptionMenu();

        } else if (id == R.id.notice) {
            Helper.setPri_title("Notices / Circulars");
            adapter = new ViewPagerAdapter(getSupportFragmentManager());
            adapter.addFragment(new Fragment_Notices_Circulars(), "Notices / Circulars");
            viewPager.setAdapter(adapter);
            disableOptionMenu();

        } else if (id == R.id.events) {

            Helper.setPri_title("Events");
            adapter = new ViewPagerAdapter(getSupportFragmentManager());
            adapter.addFragment(new Fragment_Events(), "Events");
            viewPager.setAdapter(adapter);
            toolbar_done.setVisibility(View.GONE);
            toolbar_filter.setVisibility(View.GONE);

            toolbar_edit.setVisibility(View.GONE);
            toolbar_date.setVisibility(View.GONE);
            toolbar_refresh.setVisibility(View.INVISIBLE);
            disableOptionMenu();

        } else if (id == R.id.instant_notice) {
            Helper.setPri_title("Instant Notice");
            adapter = new ViewPagerAdapter(getSupportFragmentManager());
            adapter.addFragment(new Fragment_InstantNotice(), "Instant Notice");
            viewPager.setAdapter(adapter);
            disableOptionMenu();

        }

        else if (id == R.id.result_report){
            // The drawer's result report opens the same fragment as the "students" option but
            // under the title "Student Report", which the reload receiver checks.
            Helper.setPri_title("Student Report");
            adapter = new ViewPagerAdapter(getSupportFragmentManager());
            adapter.addFragment(new Fragment_Class_Student_ResultReport(), "Student Report");
            viewPager.setAdapter(adapter);
            toolbar_done.setVisibility(View.GONE);
            disableOptionMenu();
        } else if (id == R.id.about) {
            Helper.setPri_title("About School");
            adapter = new ViewPagerAdapter(getSupportFragmentManager());
            adapter.addFragment(new Fragment_About_School_New(), "About School");
            viewPager.setAdapter(adapter);


            toolbar_done.setVisibility(View.GONE);
            toolbar_filter.setVisibility(View.GONE);
            toolbar_edit.setVisibility(View.GONE);
            toolbar_date.setVisibility(View.GONE);
            toolbar_refresh.setVisibility(View.INVISIBLE);
            disableOptionMenu();

        } else if (id == R.id.change_password) {

            Helper.setPri_title("Change Password");
            adapter = new ViewPagerAdapter(getSupportFragmentManager());
            adapter.addFragment(new Fragment_New_Change_Password(), "Change Password");
            viewPager.setAdapter(adapter);
            toolbar_filter.setVisibility(View.GONE);
            toolbar_edit.setVisibility(View.GONE);
            send_btn.setVisibility(View.GONE);
            // Change Password is the one page here that shows the toolbar's done item, and it
            // hides the send button.
            toolbar_done.setVisibility(View.VISIBLE);
            disableOptionMenu();

        }  else if (id == R.id.bugs) {
            Helper.setPri_title("Bugs / Suggestions");
            adapter = new ViewPagerAdapter(getSupportFragmentManager());
            adapter.addFragment(new Fragment_Bugs_Suggesstion(), "Bugs / Suggestions");
            viewPager.setAdapter(adapter);
            toolbar_done.setVisibility(View.GONE);
            toolbar_edit.setVisibility(View.GONE);
            disableOptionMenu();
        } else if (id == R.id.logout) {
            // Logout opens a confirmation dialog. The drawer below still closes for this item
            // while the dialog stays up.
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(MainActivityPrincipal.this);

            // Setting Dialog Title
            alertDialog.setTitle("Confirm Logout");
            alertDialog.setIcon(R.drawable.logout);

            // Setting Dialog Message
            alertDialog.setMessage("Are you sure you want to Logout?");

            // Setting Positive "Yes" Button
            alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        // A local copy that shadows the sPref field but opens the same preferences
                        // file.
                        SharedPreferences sPref = getSharedPreferences(getResources().getString(R.string.spref_name), MODE_PRIVATE);

                        boolean is_token_register = sPref.getBoolean("sentTokenToServer", false);
                        // Only when the push token was recorded as sent does logout require
                        // network and start DeRegistrationIntentService. Without network the
                        // exception skips the writes below, so the login flags stay as they were
                        // and the toast shows the message.
                        if (is_token_register) {
                            if (!NetworkDetails.isNetworkAvailable(getApplicationContext())) {
                                throw new Exception(getResources().getString(R.string.no_working_internet_msg));
                            }
                            Intent intent = new Intent(MainActivityPrincipal.this, DeRegistrationIntentService.class);
                            startService(intent);
                        }

                        // The flags are written as the string resources bool_false and bool_true,
                        // not booleans. commit writes them synchronously before finish and the
                        // Login screen start.
                        editor.putString("isLogin", getResources().getString(R.string.bool_false)); // storing is_login values in shared pref
                        editor.putString("folder_created", getResources().getString(R.string.bool_false));

                        editor.putString("logout", getResources().getString(R.string.bool_true));
                        editor.remove("Academic_year_id");
                        editor.commit();

                        finish();
                        Intent i = new Intent(MainActivityPrincipal.this, Login.class);
                        startActivity(i);
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // Setting Negative "NO" Button
            alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    // Declining logout returns to a new dashboard page and resets the toolbar
                    // items.
                    dialog.cancel();
                    toolbar_refresh.setVisibility(View.INVISIBLE);
                    Helper.setPri_title("Dashboard");
                    adapter = new ViewPagerAdapter(getSupportFragmentManager());
                    adapter.addFragment(new Fragment_PrincipalDashboard(), "Dashboard");
                    viewPager.setAdapter(adapter);

                    toolbar_date.setVisibility(View.INVISIBLE);
                    toolbar_filter.setVisibility(View.GONE);
                    toolbar_edit.setVisibility(View.GONE);
                }
            });
            alertDialog.show();
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Runs after every branch, so the drawer closes for any selection.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both options show a result-report page titled "Result Report" and keep the two options
        // visible so the user can switch between them.
        switch (item.getItemId()) {

            case R.id.my_class:
                Helper.setPri_title("Result Report");
                adapter = new ViewPagerAdapter(getSupportFragmentManager());
                adapter.addFragment(new Fragment_Principal_ResultReport(), "Result Report");
                viewPager.setAdapter(adapter);
                enableOptionMenu();
                break;
            case R.id.students:
                Helper.setPri_title("Result Report");
                adapter = new ViewPagerAdapter(getSupportFragmentManager());
                adapter.addFragment(new Fragment_Class_Student_ResultReport(), "Result Report");
                viewPager.setAdapter(adapter);
                enableOptionMenu();
                break;

        }
        // Handled items still fall through to the superclass, whose return value is passed back.
        return super.onOptionsItemSelected(item);
    }

    private void disableOptionMenu() {
        // A no-op before onCreateOptionsMenu has run. findItem relies on both ids being present in
        // the inflated context menu.
        if (menu != null) {
            menu.findItem(R.id.students).setVisible(false);
            menu.findItem(R.id.my_class).setVisible(false);
        }


    }

    private void enableOptionMenu() {
        if (menu != null) {
            menu.findItem(R.id.students).setVisible(true);
            menu.findItem(R.id.my_class).setVisible(true);
        }
    }

    /**
     * Copies the school's server paths from DbHandler and the school's contact fields from
     * preferences into the static SchoolHelper, which other code reads them from.
     */
    private void initializeSchoolDetails() {

        // Each path comes from its own DbHandler instance.
        SchoolHelper.backend_path = new DbHandler(getApplicationContext()).getSchoolBackendPath();
        SchoolHelper.teacher_api_path = new DbHandler(getApplicationContext()).getTeacherApiPath();
        SchoolHelper.parent_api_path = new DbHandler(getApplicationContext()).getParentApiPath();
        SchoolHelper.principal_api_path = new DbHandler(getApplicationContext()).getPrincipalApiPath();
        SchoolHelper.ftp_prefix = SchoolHelper.backend_path.replace("https://", "");

        SharedPreferences sPref = getSharedPreferences(getResources().getString(R.string.spref_name), MODE_PRIVATE);

        // Missing keys default to "", so absent values become empty strings rather than null.
        SchoolHelper.school_logo = sPref.getString("school_logo", "");
        SchoolHelper.school_name = sPref.getString("school_name", "");
        SchoolHelper.principal_name = sPref.getString("principal_name", "");
        SchoolHelper.email_id = sPref.getString("emailid", "");
        SchoolHelper.phone_no = sPref.getString("phone_no", "");
        SchoolHelper.address = sPref.getString("address", "");
        SchoolHelper.website = sPref.getString("website", "");
    }

    /**
     * Requires sPref to be set. The principal's fields are read from keys named teacher_id,
     * teacher_name, image_path and user_name, with "" for any key that is absent.
     */
    public void initializePrincipal() {
        // this method is used to initialize the principal data from shared preference
        PrincipalData.setPrincipal_id(sPref.getString("teacher_id",""));
        PrincipalData.setPrincipal_name(sPref.getString("teacher_name",""));
        PrincipalData.setProfile_path(sPref.getString("image_path", ""));
        PrincipalData.setPrincipal_username(sPref.getString("user_name", ""));
    }

    private void startAnimation() {

        // One Animation instance is loaded and started on all five tab buttons, so they rotate
        // together.
        Animation rotate_animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_effect);
        profile_icon.startAnimation(rotate_animation);
        notification_icon.startAnimation(rotate_animation);
        home_icon.startAnimation(rotate_animation);
        gallery_icon.startAnimation(rotate_animation);
        schoolstore_icon.startAnimation(rotate_animation);
    }

    @Override
    protected void onResume() {

        super.onResume();
        // Registered again on each resume after onPause removed it, so the receiver runs only
        // while this screen is in the foreground.
        registerReceiver(mMessageReceiver, new IntentFilter("reload"));
    }

    /**
     * Offers camera, gallery or cancel. On API 23 and up, the camera needs CAMERA and
     * WRITE_EXTERNAL_STORAGE and the gallery needs READ_EXTERNAL_STORAGE. If they are missing, a
     * request is made and onRequestPermissionsResult repeats the action once they are granted.
     */
    private void selectImage() {
        final CharSequence[] items = {"Take Photo", "Choose from Library", "Cancel"};

        TextView title = new TextView(this);
        title.setText("Update Profile Photo !");
        title.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        title.setPadding(10, 20, 20, 10);
        title.setGravity(Gravity.CENTER);
        // Opaque white in ARGB.
        title.setTextColor(0xFFFFFFFF);
        title.setTextSize(20);

        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivityPrincipal.this);
        builder.setCustomTitle(title);
        builder.setCancelable(true);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Take Photo")) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                        if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            Intent takePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // Request code 0 sends the camera result to case 0 of
                            // onActivityResult.
                            startActivityForResult(takePicture, 0);
                        } else
                            ActivityCompat.requestPermissions(MainActivityPrincipal.this, new String[]{android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, CAMERA_PERMISSION);
                    }else {
                        Intent takePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        startActivityForResult(takePicture, 0);
                    }

                } else if (items[item].equals("Choose from Library")) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                        if (MainActivityPrincipal.this.checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            Intent pickPhoto = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            // Request code 1 sends the picked image to case 1 of onActivityResult.
                            startActivityForResult(pickPhoto, 1);
                        } else
                            ActivityCompat.requestPermissions(MainActivityPrincipal.this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, ATTACH_FILE_PERMISSION);
                    }else {
                        Intent pickPhoto = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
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
     * Three stages run through here. Codes 0 and 1 turn a camera or gallery image into a crop
     * request, and the crop library's code leads to the upload.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

        switch (requestCode) {
            case 0:
                try {
                    if (resultCode == RESULT_OK) {
                        Uri selectedImage = imageReturnedIntent.getData();

                        // Without an output URI, ACTION_IMAGE_CAPTURE returns only a small bitmap
                        // in the "data" extra, which is re-encoded as JPEG at quality 100.
                        Bitmap thumbnail = (Bitmap) imageReturnedIntent.getExtras().get("data");
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        thumbnail.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                        String file_path = "";

                        // create file in external storage, copy the image there
                        // and use its path for cropping
                        with:
                        {
                            // The copy is named after the current time in milliseconds, so
                            // captures made at different times get distinct names in the external
                            // storage root.
                            File destination = new File(Environment.getExternalStorageDirectory(),
                                    System.currentTimeMillis() + ".jpg");

                            file_path = destination.getPath();

                            FileOutputStream fo;
                            try {
                                destination.createNewFile();
                                fo = new FileOutputStream(destination);
                                try {
                                    fo.write(bytes.toByteArray());
                                } finally {
                                    fo.close();
                                }
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                                // A missing destination is passed on to the outer catch, so no
                                // crop starts on it.
                                throw e;
                            } catch (IOException e) {
                                e.printStackTrace();
                                // A failed write is passed on to the outer catch, so no crop is
                                // started and the message shows as a toast.
                                throw e;
                            }
                        }

                        // The crop is fixed to a 1:1 square, titled with the file name and shown
                        // without guidelines. Its result comes back under
                        // CROP_IMAGE_ACTIVITY_REQUEST_CODE.
                        CropImage.activity(Uri.fromFile(new File(file_path)))
                                .setFixAspectRatio(true)
                                .setAspectRatio(1, 1)
                                .setActivityTitle(new File(file_path).getName())
                                .setGuidelines(CropImageView.Guidelines.OFF)
                                .start(this);

                    }
                    break;
                } catch (Exception e) {
                    Toast.makeText(MainActivityPrincipal.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    break;
                }

            case 1:
                try {
                    if (resultCode == RESULT_OK) {
                        Uri selectedImage = imageReturnedIntent.getData();
                        // Gallery picks are cropped straight from their content URI.
                        // FileManager.getPath resolves that URI to a file path only to get the
                        // name used as the crop title.
                        CropImage.activity(selectedImage)
                                .setFixAspectRatio(true)
                                .setAspectRatio(1, 1)
                                .setActivityTitle(new File(FileManager.getPath(getApplicationContext(), selectedImage)).getName())
                                .setGuidelines(CropImageView.Guidelines.OFF)
                                .start(this);
                    }
                    break;

                } catch (Exception e) {
                    Toast.makeText(MainActivityPrincipal.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    break;
                }


            case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                try {
                    CropImage.ActivityResult result = CropImage.getActivityResult(imageReturnedIntent);
                    if (resultCode == RESULT_OK) {
                        // A new uploader is created for each crop result. ProfilePicUploader reads
                        // this field from its worker thread, so it must be set before execute.
                        fileUploader = new FileUploader(this);
                        Uri resultUri = result.getUri();
                        // Network is checked before the preview changes, so without a connection
                        // neither the preview nor the upload happens.
                        if (!NetworkDetails.isNetworkAvailable(getApplicationContext())) {
                            throw new Exception(getResources().getString(R.string.no_working_internet_msg));
                        }
                        imageView_round.setImageURI(resultUri);

                        // The cropped file's path is the single argument that doInBackground
                        // receives as urls[0].
                        String file_path = FileManager.getPath(this, resultUri);

                        new ProfilePicUploader().execute(file_path);


                    } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                        Exception error = result.getError();
                        Toast.makeText(MainActivityPrincipal.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    break;
                } catch (Exception e) {
                    Toast.makeText(MainActivityPrincipal.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
        }
    }

    /**
     * Permission request codes are matched in onRequestPermissionsResult and are separate from the
     * activity request codes 0 and 1.
     */
    private final int CAMERA_PERMISSION = 1;
    private final int ATTACH_FILE_PERMISSION = 2;

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {

            case CAMERA_PERMISSION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {

                    Intent takePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(takePicture, 0);
                }

                return;
            }

            case ATTACH_FILE_PERMISSION: {
                // Repeats the gallery pick once read permission is granted.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    Intent pickPhoto = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(pickPhoto, 1);

                }
                return;
            }
        }

    }

    /**
     * Takes a file path, shows a blocking dialog, uploads the file through FileUploader and then
     * posts the new file name to the principal API. All user feedback is given from doInBackground
     * via runOnUiThread.
     */
    private class ProfilePicUploader extends AsyncTask<String, Void, String> {

        private Dialog dialog;

        public ProfilePicUploader() {
            // The dialog is built when the task is constructed, which happens on the UI thread in
            // onActivityResult.
            dialog = new SchoolStuffDialog(MainActivityPrincipal.this);

        }

        @Override
        protected void onPreExecute() {
            dialog.show();
            // The user cannot dismiss the dialog. Dismissing it cancels this task with
            // interruption, and doInBackground dismisses it on each of its outcomes.
            dialog.setCancelable(false);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    ProfilePicUploader.this.cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... urls) {
            String msg = "";
            try {

                File profile = new File(urls[0]);
                // uploadProfilePic reports success through fileUploader.flag. When the flag is
                // false, the exception below supplies the toast text and the server record is not
                // changed.
                fileUploader.uploadProfilePic(profile);
                if (fileUploader.flag) {

                    // updating path in db

                    HttpClient httpclient = new DefaultHttpClient();
                    // The endpoint joins the principal API path with two path segments taken from
                    // resources.
                    HttpPost httppost = new HttpPost(SchoolHelper.principal_api_path + getResources().getString(R.string.api_pr_dashboard) + getResources().getString(R.string.account_change_profile_pic));


                    JSONObject data = new JSONObject();
                    // The principal's id is sent under two keys, and the new picture is identified
                    // by its file name alone.
                    data.put("NonTeachingStaffId", PrincipalData.getPrincipal_id());
                    data.put("School_NonTeaching_StaffId", PrincipalData.getPrincipal_id());
                    data.put("Path", profile.getName());

                    StringEntity entity = new StringEntity(data.toString());
                    httppost.setEntity(entity);
                    httppost.addHeader("content-type", "application/json");
                    httppost.setHeader("accept", "application/json");
                    HttpResponse response = httpclient.execute(httppost);
                    BufferedReader in = new BufferedReader(
                            new InputStreamReader(response.getEntity().getContent()));
                    try {
                        // Only the first line of the reply is read. The finally block closes the
                        // reader and shuts down the client's connections whether or not the read
                        // succeeds.
                        msg = in.readLine();
                    } finally {
                        in.close();
                        httpclient.getConnectionManager().shutdown();
                    }
                    // Drops the first and last characters, which removes the quotes around a JSON
                    // string reply. For example, "\"Success\"" becomes Success.
                    msg = msg.substring(1, msg.length() - 1);

                    if (msg.equals("Success")) {

                        dialog.dismiss();
                        String previous_profile = PrincipalData.getProfile_path();

                        // The old picture is deleted only when its name differs from the new one
                        // and is not the literal "null". For example, old "a.jpg" and new "b.jpg"
                        // deletes a.jpg, while a matching name keeps the file just uploaded.
                        if (!previous_profile.equalsIgnoreCase(profile.getName()) && !previous_profile.equalsIgnoreCase("null"))
                            fileUploader.deleteProfilePic(previous_profile);

                        PrincipalData.setProfile_path(profile.getName());
                        // Stored under image_path so that initializePrincipal loads the new
                        // picture on the next launch.
                        editor.putString("image_path", profile.getName()).commit();
                        // Announces the new picture under the "reload_profile" action. This
                        // activity's own receiver listens only for "reload".
                        sendBroadcast(new Intent("reload_profile"));
                        // doInBackground runs off the UI thread, so toasts are posted through
                        // runOnUiThread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(MainActivityPrincipal.this, "Profile picture updated successfully", Toast.LENGTH_SHORT).show();
                            }
                        });

                    } else {
                        // Any reply other than Success is reported with the no-internet message.
                        dialog.dismiss();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(MainActivityPrincipal.this, getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } else {
                    throw new Exception("Error in uploading profile picture");
                }
            } catch (Exception e) {

                dialog.dismiss();
                // The exception text becomes the task's result and is also shown as a toast.
                msg = e.getMessage();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MainActivityPrincipal.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
            return msg;
        }

        @Override
        protected void onPostExecute(String s) {
            // Nothing further happens here, because doInBackground has already dismissed the
            // dialog and shown its result.
            super.onPostExecute(s);


        }
    }

    /**
     * Hides all five indicators, then colors and shows the one for icon_no: 1 profile, 2
     * notifications, 3 home, 4 gallery, 5 only the fifth bar. Any other value leaves all hidden.
     * Text colors of the four tabs are reset to the layout's pi_def_color first.
     */
    public void refreshIcons() {

        int selected = getResources().getColor(R.color.pi_def_color);
        int default_color = getResources().getColor(R.color.colorPrimaryDark);

        // Requires view1 to view5 and the four tab labels and buttons from onCreate. The first
        // call there comes only after all of them have been found.
        view1.setVisibility(View.INVISIBLE);
        view2.setVisibility(View.INVISIBLE);
        view3.setVisibility(View.INVISIBLE);
        view4.setVisibility(View.INVISIBLE);
        view5.setVisibility(View.INVISIBLE);

        profile_tv.setTextColor(selected);
        profile_icon.setTextColor(selected);
        notification_tv.setTextColor(selected);
        notification_icon.setTextColor(selected);
        home_tv.setTextColor(selected);
        home_icon.setTextColor(selected);
        gallery_tv.setTextColor(selected);
        gallery_icon.setTextColor(selected);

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
}
