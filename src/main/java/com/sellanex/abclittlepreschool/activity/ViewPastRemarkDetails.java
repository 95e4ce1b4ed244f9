/*
 * Shows one past remark for a class. The header carries the class details passed in and the title
 * shows the remark text. The date line reads "Today" in green when the remark falls on the current
 * day, or shows the raw date in grey otherwise, and a counter reports how many students saw the
 * remark. All data arrives through the launching intent's extras, read once in onCreate. Tapping
 * the eye icon or the counter opens ViewedByStudentsRemarks with the same subject and class
 * strings plus the remark's student list, and the back label finishes the activity.
 */
package com.sellanex.abclittlepreschool.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.dlogic.PastRemarkData;
import com.sellanex.abclittlepreschool.dlogic.RemarkStudentData;
import com.sellanex.abclittlepreschool.support.DateUtility;

import java.util.ArrayList;
import java.util.Date;

public class ViewPastRemarkDetails extends Activity {
    private TextView remark_tv, class_name, back_btn, remark_subject, remark_date, view_text;
    private ImageView seen_img;
    PastRemarkData pastRemarkData;
    ArrayList<RemarkStudentData> remarkStudentDataArrayList;
    RemarkStudentData remarkStudentData;
    String subject_name, std_details;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_pastremark_details);
        remark_tv = (TextView) findViewById(R.id.remark_details_txt);
        class_name = (TextView) findViewById(R.id.class_name_subject);
        back_btn = (TextView) findViewById(R.id.back_btn);
        remark_subject = (TextView) findViewById(R.id.remark_title);
        remark_date = (TextView) findViewById(R.id.day_name);
        view_text= (TextView) findViewById(R.id.views_tv);
        seen_img= (ImageView) findViewById(R.id.seen);
        // The back label uses the icon font so its text renders as a glyph, while the other labels
        // get the regular text font.
        Typeface font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
        Typeface text_font = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
        // These reads sit outside the try block, so an intent without extras, or a past_remarks
        // extra of another type, ends the activity with an exception here instead of showing a
        // toast.
        Bundle bundle = getIntent().getExtras();
         subject_name = bundle.getString("subject_name");
         std_details = bundle.getString("std_details");
        pastRemarkData = (PastRemarkData) bundle.get("past_remarks");
        remark_tv.setText("Remark Details");
        remark_tv.setTypeface(text_font);
        class_name.setText(std_details);
        class_name.setTypeface(text_font);
        back_btn.setTypeface(font);

        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        try {
            remark_subject.setText(pastRemarkData.getRemark());
            remark_subject.setTypeface(text_font);

            // Both the stored date and the current time go through the same MMDDYYYY formatter, so
            // the time of day is dropped and only the calendar day decides whether "Today" is
            // shown.
            if (DateUtility.getDateStringMMDDYYYY(DateUtility.getDateFromString(pastRemarkData.getRemark_date(), "-")).
                    equalsIgnoreCase((DateUtility.getDateStringMMDDYYYY(new Date())))) {
                remark_date.setText("Today");
                remark_date.setTypeface(text_font, Typeface.ITALIC);
                remark_date.setTextColor(Color.parseColor("#3f863f"));

            } else {
                remark_date.setText(pastRemarkData.getRemark_date());
                remark_date.setTypeface(text_font);

                remark_date.setTextColor(Color.parseColor("#A9A9A9"));
            }
            // The count comes from the static helper on PastRemarkData applied to the remark's
            // student list, and a leading space separates it from the icon.
            view_text.setText(" "+PastRemarkData.getSeenCount(pastRemarkData.getRemarkStudentDatas())+" views");

            remarkStudentDataArrayList = new ArrayList<RemarkStudentData>();
             remarkStudentData = new RemarkStudentData();
             remarkStudentDataArrayList=pastRemarkData.getRemarkStudentDatas();
            seen_img.setVisibility(View.VISIBLE);
            final ArrayList<RemarkStudentData> remarkStudentData = new ArrayList<RemarkStudentData>();
            final ArrayList<RemarkStudentData> remarkstudent_new = pastRemarkData.getRemarkStudentDatas();
            // Copies the roll number, name and seen flag of each student marked seen into the
            // local list; a null student list skips the loop.
            if(remarkStudentDataArrayList!=null) {
                for (int i = 0; i < remarkStudentDataArrayList.size(); i++) {
                    if (remarkStudentDataArrayList.get(i).isSeen()) {
                        RemarkStudentData remarkStudentData1 = new RemarkStudentData();
                        remarkStudentData1.setRollNo(remarkStudentDataArrayList.get(i).getRollNo());
                        remarkStudentData1.setStudName(remarkStudentDataArrayList.get(i).getStudName());
                        remarkStudentData1.setSeen(remarkStudentDataArrayList.get(i).isSeen());
                        remarkStudentData.add(remarkStudentData1);
                    }

                }
            }
            // The icon and the counter start the same screen with identical extras; past_remarks
            // here carries the student list returned by getRemarkStudentDatas rather than the
            // PastRemarkData object that was received.
            seen_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(ViewPastRemarkDetails.this,ViewedByStudentsRemarks.class);
                    intent.putExtra("subject_name",subject_name);
                    intent.putExtra("std_details",std_details);
                    intent.putExtra("past_remarks",remarkstudent_new);
                    startActivity(intent);

                }
            });
            view_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(ViewPastRemarkDetails.this,ViewedByStudentsRemarks.class);
                    intent.putExtra("subject_name",subject_name);
                    intent.putExtra("std_details",std_details);
                    intent.putExtra("past_remarks",remarkstudent_new);
                    startActivity(intent);

                }
            });


        } catch (Exception e) {
            // Any exception while filling the remark views shows its message as a short toast, and
            // views set before the failure keep their values.
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }
}
