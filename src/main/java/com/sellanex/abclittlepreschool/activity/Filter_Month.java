/*
 * Lets the user pick a month, saves it to the app's shared preferences, and closes. Tapping the
 * month label or its icon hides the toolbar and the selection row and swaps a month picker
 * fragment into the frame. Both toolbar buttons and the back key run finishapp. The month name and
 * number live in static fields behind static accessors. onCreate reads them back only when the
 * launching intent carries extras. The two labels and the row and frame layouts are static and are
 * released in onDestroy while they still belong to this instance.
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
import com.sellanex.abclittlepreschool.fragments.Select_Month_Fragment;

public class Filter_Month extends AppCompatActivity {
    private Toolbar toolbar;
    private SharedPreferences sPref;
    private SharedPreferences.Editor editor;
    Selection selection;
    private  TextView toolbar_done;
    private  TextView toolbar_back;
    private  TextView toolbar_title;
    String month_name;
    String Subject_name,Month_name,subject_name,month;
    /**
     * Static so code outside this instance can reach these views; onDestroy nulls each one that
     * still holds this activity's view.
     */
    public static TextView txtSelectMonth;
    public static TextView txtmonth_click;
    private static LinearLayout linearLayout;
    private static FrameLayout frameLayout;
    int number;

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



    /**
     * Binds the views, forces the toolbar, row and buttons visible, applies the fonts, fills the
     * month label and wires the clicks; these views are made visible only here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filter_month);
        toolbar_title = (TextView) findViewById(R.id.toolbar_title_new);
        toolbar_back = (TextView) findViewById(R.id.back_btn);
        toolbar_done = (TextView) findViewById(R.id.done_btn);
        txtSelectMonth = (TextView) findViewById(R.id.select_month);
        txtmonth_click=(TextView)findViewById(R.id.select_month_click);
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        linearLayout=(LinearLayout)findViewById(R.id.selection);
        frameLayout = (FrameLayout) findViewById(R.id.frame);



        toolbar.setVisibility(View.VISIBLE);
        linearLayout.setVisibility(View.VISIBLE);
        toolbar_back.setVisibility(View.VISIBLE);
        toolbar_done.setVisibility(View.VISIBLE);


        // The first asset font styles the back button and the month icon label, the second the
        // title; a missing asset makes createFromAsset throw.
        Typeface font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
        Typeface text_font = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
        toolbar_title.setText("Filter");
        toolbar_title.setGravity(Gravity.CENTER);
        toolbar_title.setTypeface(text_font);
        toolbar_back.setTypeface(font);
        txtmonth_click.setTypeface(font);

        // Mode 0 is private mode; this is the same preference file the other filter screens write.
        sPref = getSharedPreferences(getString(R.string.spref_name), 0);
        editor = sPref.edit();

        selection=new Selection();
        // With extras, the month is shown with a prefix. An empty or null static month gives
        // "Selected Month : Select Month", and number takes the static month number.
        if(getIntent().getExtras() != null){
            month = getMonth();
             number = getMonthNumber();
            month = TextUtils.isEmpty(getMonth()) ? "Select Month" : getMonth();
            txtSelectMonth.setText("Selected Month : "+ month);
        }else{
            txtSelectMonth.setText("Select Month");
        }

        toolbar_done.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finishapp();
            }
        });
        toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishapp();
            }
        });

        // Hides the row, toolbar and buttons, then shows the picker; the icon label below runs the
        // same steps.
        txtSelectMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linearLayout.setVisibility(View.GONE);
                toolbar.setVisibility(View.GONE);
                toolbar_back.setVisibility(View.INVISIBLE);
                toolbar_title.setVisibility(View.INVISIBLE);
                toolbar_done.setVisibility(View.INVISIBLE);

                switchFragment(new Select_Month_Fragment());

            }
        });

        txtmonth_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linearLayout.setVisibility(View.GONE);
                toolbar.setVisibility(View.GONE);
                toolbar_back.setVisibility(View.INVISIBLE);
                toolbar_title.setVisibility(View.INVISIBLE);
                toolbar_done.setVisibility(View.INVISIBLE);
                switchFragment(new Select_Month_Fragment());
            }
        });

    }
    /**
     * Stores month_name and month_number as strings with a synchronous commit, then finishes 400
     * ms later on the main thread's looper. The values are those set in onCreate; the static month
     * is not read again here.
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
     * Replaces the frame's content under the tag "FragmentName" without using the back stack.
     */
    public void switchFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.frame, fragment, "FragmentName").commit();
    }
    /**
     * No super call, so the back key always saves and closes, even with the picker showing.
     */
    @Override
    public void onBackPressed()
    {

        finishapp();
    }

    /**
     * Each static field is cleared only if it still holds this instance's view, so a newer
     * instance that has already replaced it keeps its own. Each field is compared separately.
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
