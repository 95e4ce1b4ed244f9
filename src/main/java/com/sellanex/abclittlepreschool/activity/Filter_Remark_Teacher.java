/*
 * Month filter for remarks. The title shows the value saved under "standard" in shared
 * preferences, and the user can open a month picker. Done, the back button and the back key all
 * store the month and close the screen. Opening the picker hides the toolbar, the selection row
 * and both buttons, and relabels the filter heading. The month name and number come from static
 * fields behind static accessors. onCreate reads them only when the launching intent carries
 * extras. The static views are released in onDestroy while they still belong to this instance.
 */
package com.sellanex.abclittlepreschool.activity;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.dlogic.Selection;
import com.sellanex.abclittlepreschool.fragments.Select_MonthRemark;

public class Filter_Remark_Teacher extends AppCompatActivity {
    private Toolbar toolbar;
    private SharedPreferences sPref;
    private SharedPreferences.Editor editor;
    Selection selection;
    private TextView filter_tv;
    private  TextView toolbar_title;
    private  TextView toolbar_back;
    String subj,month;
    int number;
    String subject_name_txt,std_details_txt;
    private TextView done_click;
    /**
     * Static so code outside this instance can reach these views; onDestroy nulls each one still
     * holding this activity's view.
     */
    public static TextView txtSelectMonth;
    public static TextView txtmonth_click;
    private static LinearLayout linearLayout;
    private static FrameLayout frameLayout;
    private TextView toolbar_new_title;


    /**
     * Static backing fields shared by every instance for the life of the process; nothing in this
     * class calls their setters.
     */
    private static int MonthNumber;
    private static String Month;
    private static String Subject;

    public static int selectedMonth = -1;

    public static String selectMonthName;
    public static String getMonth() {

        return Month;
    }

    public static void setMonth(String month) {
        Month = month;
    }

    public static String getSubject() {
        return Subject;
    }

    public static void setSubject(String subject) {
        Subject = subject;
    }

    public static int getMonthNumber() {
        return MonthNumber;
    }

    public static void setMonthNumber(int monthNumber) {
        MonthNumber = monthNumber;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filter_remark_month);
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar_title = (TextView) findViewById(R.id.subject_class_name);
        toolbar_back = (TextView) findViewById(R.id.back_btn);
        done_click = (TextView) findViewById(R.id.done_btn);
        filter_tv=(TextView)findViewById(R.id.filter_txt);

        txtSelectMonth = (TextView) findViewById(R.id.select_month);
        txtmonth_click=(TextView)findViewById(R.id.select_month_click);
        linearLayout=(LinearLayout)findViewById(R.id.selection);
        frameLayout = (FrameLayout) findViewById(R.id.frame);

        linearLayout.setVisibility(View.VISIBLE);
        toolbar_back.setVisibility(View.VISIBLE);
        done_click.setVisibility(View.VISIBLE);
        toolbar.setVisibility(View.VISIBLE);

        // The first asset font goes on the back button and the month icon label; the second goes
        // on the title, the Done label and the filter heading.
        Typeface font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
        Typeface text_font = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
        // Mode 0 is private mode; this is the same preference file the other filter screens write,
        // and finishapp writes through this editor.
        sPref = getSharedPreferences(getString(R.string.spref_name), 0);
        editor = sPref.edit();

        // The title is the string stored under "standard", or empty text when that key is absent.
        toolbar_title.setText(sPref.getString("standard",""));
        toolbar_title.setGravity(Gravity.CENTER);
        toolbar_title.setTypeface(text_font);

        toolbar_back.setTypeface(font);


        toolbar.setVisibility(View.VISIBLE);
        done_click.setText("Done");
        done_click.setTypeface(text_font);
        filter_tv.setText("Filter");
        filter_tv.setTypeface(text_font);
        txtmonth_click.setTypeface(font);

        toolbar_back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finishapp();

            }
        });

        done_click.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finishapp();
            }
        });

        // Only the presence of extras is checked. An empty or null static month shows "Selected
        // Month : Select Month", and number takes the static month number.
        if(getIntent().getExtras() != null){
            toolbar_new_title = (TextView) findViewById(R.id.subject_class_name);
            month = getMonth();
            number = getMonthNumber();

            month = TextUtils.isEmpty(getMonth()) ? "Select Month" : getMonth();
            txtSelectMonth.setText("Selected Month : "+ month);

        }else{
            txtSelectMonth.setText("Select Month");
        }

        // Hides the row, buttons and toolbar, sets the title to std_details_txt and the heading to
        // "Select Month", then shows the picker. Only onCreate makes these views visible again.
        txtSelectMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linearLayout.setVisibility(View.GONE);
                toolbar_back.setVisibility(View.INVISIBLE);
                toolbar_title.setText(std_details_txt);
                toolbar_title.setGravity(Gravity.CENTER);
                toolbar_title.setTypeface(text_font);
                filter_tv.setText("Select Month");
                filter_tv.setTypeface(text_font);
                done_click.setVisibility(View.INVISIBLE);
                toolbar.setVisibility(View.GONE);

                switchFragment(new Select_MonthRemark());

            }
        });

        // The icon label repeats the row-text steps and opens the same picker.
        txtmonth_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linearLayout.setVisibility(View.GONE);
                toolbar_back.setVisibility(View.INVISIBLE);
                toolbar_title.setText(std_details_txt);
                toolbar_title.setGravity(Gravity.CENTER);
                toolbar_title.setTypeface(text_font);
                toolbar_back.setVisibility(View.INVISIBLE);
                filter_tv.setText("Select Month");
                filter_tv.setTypeface(text_font);
                done_click.setVisibility(View.INVISIBLE);
                toolbar.setVisibility(View.GONE);
                switchFragment(new Select_MonthRemark());
            }
        });

    }
    /**
     * Stores month_name and month_number as strings with a synchronous commit, so they are saved
     * before finish runs 400 ms later on the main thread's looper. The values are those read in
     * onCreate.
     */
    public void finishapp()
    {
        editor.putString("month_name", month);
        editor.putString("month_number",String.valueOf(number));

        editor.commit();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 400);
    }
    /**
     * Replaces the frame's content under the tag "FragmentName" without adding to the back stack.
     */
    public void switchFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.frame, fragment, "FragmentName").commit();
    }
    /**
     * No super call, so the back key always saves and closes, even while the picker is showing.
     */
    @Override
    public void onBackPressed()
    {
        finishapp();
    }

    /**
     * Each static field is nulled only if it still holds this instance's view, so a newer instance
     * that already replaced it keeps its own.
     */
    @Override
    protected void onDestroy()
    {
        if (txtSelectMonth == findViewById(R.id.select_month)) txtSelectMonth = null;
        if (txtmonth_click == findViewById(R.id.select_month_click)) txtmonth_click = null;
        if (linearLayout == findViewById(R.id.selection)) linearLayout = null;
        if (frameLayout == findViewById(R.id.frame)) frameLayout = null;
        super.onDestroy();
    }

}
