/*
 * Lets the user pick a homework month and subject, saves the picks to the app's shared
 * preferences, and closes. Tapping either selection label, or its icon label, hides the toolbar
 * and the selection row and swaps a picker fragment into the frame. Both toolbar buttons and the
 * back key go through finishapp. The picks live in static fields behind static getters and
 * setters, so they outlive any one instance. onCreate reads them back only when the launching
 * intent carries extras. The four label views are static too and are released in onDestroy.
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
import com.sellanex.abclittlepreschool.fragments.Select_Month_Homework_Fragment;
import com.sellanex.abclittlepreschool.fragments.Select_Subject_Homework;

import java.util.Date;

public class Filter_Homework extends AppCompatActivity {

    private Toolbar toolbar;

    private SharedPreferences.Editor editor;
    private SharedPreferences sPref;

    Selection selection;

    private  TextView toolbar_done;
    private  TextView toolbar_back;
    private  TextView toolbar_title;

    String  month_name;
    int month_no;

    /**
     * Static so code outside this instance can reach the labels; they hold this activity's views,
     * and onDestroy nulls them so a destroyed activity's views are not kept.
     */
    public static TextView txtSelectMonth, txtSelectSubject ;
    public static TextView txtmonth_click,txtsubject_click ;

    String subject_name, Month_name, Subject_name, subject, month;
    private LinearLayout linearLayout;
    private FrameLayout frameLayout;

    int number;
    int subject_no;

    /**
     * Static backing fields for the current picks, shared by every instance for the life of the
     * process; onCreate reads them only through the getters.
     */
    private static int MonthNumber;
    private static int subject_id;


    public static int selectedMonth = -1;
    public static int selectedSubject = -1;
    public static String selectMonthName;
    public static String selectSubjectName;
    /**
     * Nothing in this class calls these setters, so any non-empty value read back in onCreate was
     * stored from outside this class.
     */
    public static String getMonth() {

        return Month;
    }

    public static void setMonth(String month) {
        Month = month;
    }

    private static String Month;

    public static String getSubject() {
        return Subject;
    }

    public static void setSubject(String subject) {
        Subject = subject;
    }

    private static String Subject;

    public static int getMonthNumber() {
        return MonthNumber;
    }

    public static void setMonthNumber(int monthNumber) {
        MonthNumber = monthNumber;
    }

    public static int getSubject_id() {
        return subject_id;
    }

    public static void setSubject_id(int subject_id) {
        Filter_Homework.subject_id = subject_id;
    }
    /**
     * Binds the views, forces the toolbar and selection row visible, applies the fonts, fills the
     * two labels and wires every click handler; this is the only place those views are made
     * visible.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filter_homework);

        toolbar_title = (TextView) findViewById(R.id.toolbar_title_new);
        toolbar_back = (TextView) findViewById(R.id.back_btn);
        txtSelectMonth = (TextView) findViewById(R.id.select_month);
        txtSelectSubject=(TextView)findViewById(R.id.select_subject);
        txtmonth_click=(TextView)findViewById(R.id.select_month_click);
        txtsubject_click=(TextView)findViewById(R.id.select_subject_click);
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar_done = (TextView) findViewById(R.id.done_btn);
        linearLayout=(LinearLayout)findViewById(R.id.selection);
        frameLayout = (FrameLayout) findViewById(R.id.frame);

        toolbar.setVisibility(View.VISIBLE);
        linearLayout.setVisibility(View.VISIBLE);
        toolbar_back.setVisibility(View.VISIBLE);
        toolbar_done.setVisibility(View.VISIBLE);

        // The first asset font goes on the back button and the two icon labels, the second on the
        // title; createFromAsset throws if an asset file is absent from the APK.
        Typeface font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
        Typeface text_font = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
        toolbar_title.setText("Filter");
        toolbar_title.setGravity(Gravity.CENTER);
        toolbar_title.setTypeface(text_font);
        txtsubject_click.setTypeface(font);
        toolbar_back.setTypeface(font);
        txtmonth_click.setTypeface(font);

        //-------Find current Month--------------
        Date currentTime = new Date();
        // Date.getMonth() is zero-based, so adding 1 gives 1 to 12: in March it returns 2 and
        // month_no becomes 3.
        month_no = currentTime.getMonth()+1 ;

        // Mode 0 is private mode; all three filter screens open the same preference file through
        // R.string.spref_name, and finishapp writes through this editor.
        sPref = getSharedPreferences(getString(R.string.spref_name), 0);
        editor = sPref.edit();
        selection=new Selection();

        // Only the presence of extras is checked, not their contents. An empty or null static
        // month or subject falls back to placeholder text: getMonth() returning "" shows "Select
        // Month".
        if(getIntent().getExtras() != null){

            number = getMonthNumber();

            subject_no = getSubject_id();
            month = TextUtils.isEmpty(getMonth()) ? "Select Month" : getMonth();

            subject =  TextUtils.isEmpty(getSubject()) ? "Select Subject" : getSubject();
            txtSelectMonth.setText(month);
            txtSelectSubject.setText(subject);
        }else{
            txtSelectSubject.setText("Select Subject");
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

        // Hides the selection row and toolbar before showing the month picker; onCreate is the
        // only place that makes them visible again.
        txtSelectMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linearLayout.setVisibility(View.GONE);
                toolbar.setVisibility(View.GONE);
                toolbar_back.setVisibility(View.INVISIBLE);
                toolbar_title.setVisibility(View.INVISIBLE);
                toolbar_done.setVisibility(View.INVISIBLE);
                switchFragment(new Select_Month_Homework_Fragment());
            }
        });
        txtSelectSubject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linearLayout.setVisibility(View.GONE);
                toolbar.setVisibility(View.GONE);
                toolbar_back.setVisibility(View.INVISIBLE);
                toolbar_title.setVisibility(View.INVISIBLE);
                toolbar_done.setVisibility(View.INVISIBLE);
                switchFragment(new Select_Subject_Homework());
            }
        });

        // The icon labels open the same pickers as the row text, with identical hiding steps.
        txtmonth_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linearLayout.setVisibility(View.GONE);
                toolbar.setVisibility(View.GONE);
                toolbar_back.setVisibility(View.INVISIBLE);
                toolbar_title.setVisibility(View.INVISIBLE);
                toolbar_done.setVisibility(View.INVISIBLE);
                switchFragment(new Select_Month_Homework_Fragment());
            }
        });
        txtsubject_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linearLayout.setVisibility(View.GONE);
                toolbar.setVisibility(View.GONE);
                toolbar_back.setVisibility(View.INVISIBLE);
                toolbar_title.setVisibility(View.INVISIBLE);
                toolbar_done.setVisibility(View.INVISIBLE);
                switchFragment(new Select_Subject_Homework());
            }
        });
    }
    /**
     * Stores the subject text, subject number and month number as strings, then closes 400 ms
     * later. commit() writes synchronously, so the values are saved before the delayed finish.
     * number and subject_no are the values read in onCreate, not the current statics. subject can
     * be the "Select Subject" placeholder.
     */
    public void finishapp() {
        getMonthNumber();

        editor.putString("subject", subject);
        editor.putString("subject_no", String.valueOf(subject_no));
        editor.putString("month_number",String.valueOf(number));
        editor.commit();


        // new Handler() binds to the calling thread's looper, the main thread here, so finish()
        // runs on the UI thread; a second tap inside the 400 ms writes again and schedules another
        // finish.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 400);

    }
    /**
     * Replaces whatever occupies the frame, under the tag "FragmentName", without adding to the
     * back stack.
     */
    public void switchFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.frame, fragment, "FragmentName").commit();
    }


    /**
     * No super call, so the back key always saves and closes, even while a picker fragment is
     * showing.
     */
    @Override
    public void onBackPressed() {
        finishapp();
    }

    /**
     * A newer instance may already have put its own views in these static fields; comparing
     * against this instance's own month view keeps those. All four fields are cleared on that
     * single check.
     */
    @Override
    protected void onDestroy() {
        // Clear the shared views only if they still belong to this instance.
        if (txtSelectMonth != null && txtSelectMonth == findViewById(R.id.select_month)) {
            txtSelectMonth = null;
            txtSelectSubject = null;
            txtmonth_click = null;
            txtsubject_click = null;
        }
        super.onDestroy();
    }
}
