/*
 * Builds a fixed seven-period Monday timetable in which every row shows a period number, class,
 * subject and time range, all set in the OpenSans asset font. Only the second subject row reacts
 * to taps: it opens a dialog with homework, remarks and reminder choices drawn with FontAwesome
 * glyphs. Of those choices only homework is wired up; it stores "My Homeworks" as the shared title
 * in Helper and starts ViewPasthomeworkPage for the currently selected child. All views are looked
 * up and filled in onCreateView, so the fields hold nothing until the view is created.
 */
package com.sellanex.abclittlepreschool.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.activity.ViewPasthomeworkPage;
import com.sellanex.abclittlepreschool.dlogic.ParentDetails;
import com.sellanex.abclittlepreschool.support.Helper;

public class Fragment_Monday extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // The layout is inflated with attachToRoot false because the fragment manager adds the
        // returned view to the container itself.
        View view=inflater.inflate(R.layout.fragment_monday, container, false);

        // One typeface instance is loaded from assets here and shared by every text row; the
        // dialog below loads its own copies on each tap.
        Typeface text_font=Typeface.createFromAsset(getContext().getAssets(), "OpenSans-Regular.ttf");

        // Each row has four TextViews whose ids end in the row number, so row n uses sr_non,
        // subject_namen, class_namen and timen.
        lno1=(TextView)view.findViewById(R.id.sr_no1);
        lno2=(TextView)view.findViewById(R.id.sr_no2);
        lno3=(TextView)view.findViewById(R.id.sr_no3);
        lno4=(TextView)view.findViewById(R.id.sr_no4);
        lno5=(TextView)view.findViewById(R.id.sr_no5);
        lno6=(TextView)view.findViewById(R.id.sr_no6);
        lno7=(TextView)view.findViewById(R.id.sr_no7);

        subj1=(TextView)view.findViewById(R.id.subject_name1);
        subj2=(TextView)view.findViewById(R.id.subject_name2);
        subj3=(TextView)view.findViewById(R.id.subject_name3);
        subj4=(TextView)view.findViewById(R.id.subject_name4);
        subj5=(TextView)view.findViewById(R.id.subject_name5);
        subj6=(TextView)view.findViewById(R.id.subject_name6);
        subj7=(TextView)view.findViewById(R.id.subject_name7);

        cln1=(TextView)view.findViewById(R.id.class_name1);
        cln2=(TextView)view.findViewById(R.id.class_name2);
        cln3=(TextView)view.findViewById(R.id.class_name3);
        cln4=(TextView)view.findViewById(R.id.class_name4);
        cln5=(TextView)view.findViewById(R.id.class_name5);
        cln6=(TextView)view.findViewById(R.id.class_name6);
        cln7=(TextView)view.findViewById(R.id.class_name7);

        time1=(TextView)view.findViewById(R.id.time1);
        time2=(TextView)view.findViewById(R.id.time2);
        time3=(TextView)view.findViewById(R.id.time3);
        time4=(TextView)view.findViewById(R.id.time4);
        time5=(TextView)view.findViewById(R.id.time5);
        time6=(TextView)view.findViewById(R.id.time6);
        time7=(TextView)view.findViewById(R.id.time7);

        // Period numbers run 1 to 7 and match the row position in the layout.
        lno1.setText("1");
        lno1.setTypeface(text_font);
        lno2.setText("2");
        lno2.setTypeface(text_font);
        lno3.setText("3");
        lno3.setTypeface(text_font);
        lno4.setText("4");
        lno4.setTypeface(text_font);
        lno5.setText("5");
        lno5.setTypeface(text_font);
        lno6.setText("6");
        lno6.setTypeface(text_font);
        lno7.setText("7");
        lno7.setTypeface(text_font);

        // Class cells are filled for rows 1 to 3 and 5 to 7; row 4 keeps whatever text the layout
        // gives it, and that row's subject is Recess.
        cln1.setText("1 A");
        cln1.setTypeface(text_font);
        cln2.setText("1 A");
        cln2.setTypeface(text_font);
        cln3.setText("1 A");
        cln3.setTypeface(text_font);
        cln5.setText("1 A");
        cln5.setTypeface(text_font);
        cln6.setText("1 A");
        cln6.setTypeface(text_font);
        cln7.setText("1 A");
        cln7.setTypeface(text_font);

        // Subjects and times are fixed strings, so the timetable does not change with the selected
        // child or the server data.
        subj1.setText("Social Science");
        subj1.setTypeface(text_font);
        subj2.setText("English");
        subj2.setTypeface(text_font);
        subj3.setText("Maths");
        subj3.setTypeface(text_font);
        subj4.setText("Recess");
        subj4.setTypeface(text_font);
        subj5.setText("Marathi");
        subj5.setTypeface(text_font);
        subj6.setText("History");
        subj6.setTypeface(text_font);
        subj7.setText("Drawing");
        subj7.setTypeface(text_font);

        // Periods are back-to-back one-hour slots from 10:00 AM to 05:00 PM, so row n starts at 9
        // + n o'clock, for example row 4 at 01:00 PM.
        time1.setText("10:00 AM to 11:00 AM");
        time1.setTypeface(text_font);
        time2.setText("11:00 AM to 12:00 PM");
        time2.setTypeface(text_font);
        time3.setText("12:00 PM to 01:00 PM");
        time3.setTypeface(text_font);
        time4.setText("01:00 PM to 02:00 PM");
        time4.setTypeface(text_font);
        time5.setText("02:00 PM to 03:00 PM");
        time5.setTypeface(text_font);
        time6.setText("03:00 PM to 04:00 PM");
        time6.setTypeface(text_font);
        time7.setText("04:00 PM to 05:00 PM");
        time7.setTypeface(text_font);



        // Only subj2, the English row, gets a click listener; tapping any other subject does
        // nothing.
        subj2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new dialog is built on every tap and is cancelable, so the back key or a touch
                // outside closes it without any action.
                final Dialog d=new Dialog(getActivity());
                d.requestWindowFeature(Window.FEATURE_NO_TITLE);
                d.setCancelable(true);
                d.setContentView(R.layout.parent_time_table_dialog);

                TextView homework_icon=(TextView)d.findViewById(R.id.homework_icon);
                TextView remark_icon=(TextView)d.findViewById(R.id.remarks_icon);
                TextView reminder_icon=(TextView)d.findViewById(R.id.reminder_icon);

                // fontawesome-webfont renders the icon TextViews as glyphs, while the labels below
                // use OpenSans like the timetable.
                Typeface font=Typeface.createFromAsset(getActivity().getAssets(), "fontawesome-webfont.ttf");
                Typeface text_font=Typeface.createFromAsset(getContext().getAssets(), "OpenSans-Regular.ttf");
                homework_icon.setTypeface(font);
                remark_icon.setTypeface(font);
                reminder_icon.setTypeface(font);



                // Only the homework layout gets a listener; the remarks and reminder layouts are
                // looked up or shown but stay inert.
                LinearLayout homework=(LinearLayout)d.findViewById(R.id.ll_assign_hw);
                LinearLayout layout=(LinearLayout)d.findViewById(R.id.ll_assign_remark);
                d.show();
                LinearLayout layout1=(LinearLayout)d.findViewById(R.id.ll_reminder);
                TextView homework_tv=(TextView)d.findViewById(R.id.homework_tv);
                TextView remarks_tv=(TextView)d.findViewById(R.id.remarks_tv);
                TextView reminder_tv=(TextView)d.findViewById(R.id.reminder_tv);
                homework_tv.setTypeface(text_font);
                remarks_tv.setTypeface(text_font);
                reminder_tv.setTypeface(text_font);

                homework.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Setting the title in Helper changes shared state; Fragment_MyClass reads
                        // the same value through getPri_title to pick its endpoint.
                        Helper.setPri_title("My Homeworks");
                        Intent i =new Intent(getActivity(),ViewPasthomeworkPage.class);
                        // The child is looked up by the selected index when the tap happens, so a
                        // change of selected child after the view was built is still respected.
                        i.putExtra("std_div_id",ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_id());
                        // This row always passes subject id "1", as text like the other
                        // starters, because ViewPasthomeworkPage reads it with getString.
                        i.putExtra("subject_id","1");
                        startActivity(i);
                        // The dialog is dismissed after startActivity so it is not still showing
                        // when the user returns to this screen.
                        d.dismiss();
                    }
                });

            }
        });


        return view;
    }
    /**
     * Eighth entries and the view1 to view8 fields are declared but never assigned here, so they
     * stay null.
     */
    private TextView subj1,subj2,subj3,subj4,subj5,subj6,subj7,subj8;
    private TextView lno1,lno2,lno3,lno4,lno5,lno6,lno7,lno8;
    private TextView time1,time2,time3,time4,time5,time6,time7,time8;
    private TextView cln1,cln2,cln3,cln4,cln5,cln6,cln7,cln8;
    View view1,view2,view3,view4,view5,view6,view7,view8;
}
