/*
 * Lets the user pick a month and a subject to filter remarks, then saves the choice to shared
 * preferences and closes. The current choice is held in static fields with static accessors, so it
 * outlasts any one instance of this screen for as long as the process lives. onCreate copies those
 * values into the labels only when the launching intent carries extras. Tapping a month or subject
 * label, or its icon, hides the filter panel and toolbar and puts a picker fragment in the frame.
 * Done, the back arrow and the system back key all go through finishapp, which stores the month
 * number and subject before finishing.
 */
package com.sellanex.abclittlepreschool.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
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
import com.sellanex.abclittlepreschool.fragments.Select_Remark_Fragment;
import com.sellanex.abclittlepreschool.fragments.Select_Remark_Month_Fragment;

public class Filter_Remarks extends AppCompatActivity {

    /**
     * Static, so these views can be reached from other code without an activity reference;
     * onDestroy sets them back to null.
     */
    public static TextView txtsubject_click, txtmonth_click, txtSelectSubject, txtSelectMonth;
    public static String selectMonthName, selectSubjectName;
    private static LinearLayout linearLayout;
    private static FrameLayout frameLayout;
    /**
     * Month name, subject name, month number and subject id, shared through the static getters and
     * setters; they keep their values after the activity closes.
     */
    private static String Month, Subject;
    private static int MonthNumber, Subject_id;
    public static int selectedMonth = -1, selectedSubject = -1;
    Selection selection;
    String month, subject, Month_name, Subject_name, month_name, subject_name;
    int subject_no, number;
    private TextView toolbar_title, toolbar_back, toolbar_done;
    private Toolbar toolbar;
    private SharedPreferences sPref;
    private SharedPreferences.Editor editor;

    public static String getMonth() {
        return Month;
    }

    public static void setMonth(String Month) {
        Filter_Remarks.Month = Month;
    }

    public static String getSubject() {
        return Subject;
    }

    public static void setSubject(String Sub) {
        Filter_Remarks.Subject = Sub;
    }

    public static int getMonthNumber() {
        return MonthNumber;
    }

    public static void setMonthNumber(int no) {
        Filter_Remarks.MonthNumber = no;
    }

    public static int getSubject_id() {
        return Subject_id;
    }

    public static void setSubject_id(int sub_no) {
        Filter_Remarks.Subject_id = sub_no;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filter_homework);
        toolbar_title = findViewById(R.id.toolbar_title_new);
        toolbar_back = findViewById(R.id.back_btn);
        toolbar_done = findViewById(R.id.done_btn);

        txtSelectMonth = findViewById(R.id.select_month);
        txtSelectSubject = findViewById(R.id.select_subject);
        txtmonth_click = findViewById(R.id.select_month_click);
        txtsubject_click = findViewById(R.id.select_subject_click);

        toolbar = findViewById(R.id.toolbar);
        linearLayout = findViewById(R.id.selection);
        frameLayout = findViewById(R.id.frame);
        toolbar.setVisibility(View.VISIBLE);
        linearLayout.setVisibility(View.VISIBLE);

        toolbar_back.setVisibility(View.VISIBLE);
        toolbar_done.setVisibility(View.VISIBLE);

        Typeface font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
        Typeface text_font = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
        toolbar_title.setText("Filter");
        toolbar_title.setGravity(Gravity.CENTER);
        toolbar_title.setTypeface(text_font);
        txtsubject_click.setTypeface(font);
        toolbar_back.setTypeface(font);
        txtmonth_click.setTypeface(font);


        sPref = getSharedPreferences(getString(R.string.spref_name), Context.MODE_PRIVATE);

        editor = sPref.edit();

        selection = new Selection();
        // Only whether extras exist is checked, and none of their values are read. The labels and
        // the number and subject_no fields come from the static selection instead. A null or empty
        // name falls back to the placeholder text, since TextUtils.isEmpty treats null as empty.
        if (getIntent().getExtras() != null) {
            number = getMonthNumber();
            subject_no = getSubject_id();
            month = TextUtils.isEmpty(getMonth()) ? "Select Month" : getMonth();
            subject = TextUtils.isEmpty(getSubject()) ? "Select Subject" : getSubject();

            txtSelectMonth.setText(month);
            txtSelectSubject.setText(subject);

        } else {

            // On this path number and subject_no keep their default 0 and subject stays null, and
            // those are the values finishapp later writes.
            txtSelectSubject.setText("Select Subject");
            txtSelectMonth.setText("Select Month");
        }


        toolbar_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishapp();

            }
        });

        toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finishapp();
            }
        });
        // The month label and the month icon below both open the month picker, and the subject
        // label and subject icon both open the subject picker. All four listeners hide the panel
        // and toolbar the same way.
        txtSelectMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                linearLayout.setVisibility(View.GONE);
                toolbar.setVisibility(View.GONE);

                toolbar_back.setVisibility(View.INVISIBLE);
                toolbar_title.setVisibility(View.INVISIBLE);
                toolbar_done.setVisibility(View.INVISIBLE);
                Select_Remark_Month_Fragment fragment = new Select_Remark_Month_Fragment();
                switchFragment(fragment);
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

                Select_Remark_Fragment fragment = new Select_Remark_Fragment();
                switchFragment(fragment);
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
                Select_Remark_Month_Fragment fragment = new Select_Remark_Month_Fragment();
                switchFragment(fragment);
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

                Select_Remark_Fragment fragment = new Select_Remark_Fragment();
                switchFragment(fragment);
            }
        });


    }


    /**
     * Writes the selection as strings, so month number 3 is stored as "3" under month_number.
     * commit writes synchronously and returns only after the values are persisted, which happens
     * before finish is even scheduled.
     */
    public void finishapp() {

        month = month;
        subject = subject;

        editor.putString("month_number", String.valueOf(number));
        editor.putString("subject", subject);
        editor.putString("subject_no", String.valueOf(subject_no));
        editor.commit();


        // The no-argument Handler posts to the calling thread's looper. Every caller here runs on
        // the UI thread, so finish runs there 400 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 400);

    }

    /**
     * Replaces whatever the frame holds with the given fragment, tagged "FragmentName". The
     * transaction is not added to the back stack, and onBackPressed does not call super. As a
     * result, pressing back while a picker is open closes the activity instead of returning to the
     * filter panel.
     */
    public void switchFragment(Fragment fragment) {

        FragmentManager fragmentmgr = getSupportFragmentManager();
        FragmentTransaction fragmenttransaction = fragmentmgr.beginTransaction();

        fragmenttransaction.replace(R.id.frame, fragment, "FragmentName");

        fragmenttransaction.commit();

    }

    @Override
    public void onBackPressed() {
        // Sends the system back key through finishapp, so leaving this way also saves the
        // selection.
        finishapp();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static references are cleared only while they still point at this instance's own
        // panel. If another instance of this activity has already stored its views there, the
        // comparison fails and that instance's references are kept.
        if (linearLayout != null && linearLayout == findViewById(R.id.selection)) {
            txtsubject_click = null;
            txtmonth_click = null;
            txtSelectSubject = null;
            txtSelectMonth = null;
            linearLayout = null;
            frameLayout = null;
        }
    }
}
