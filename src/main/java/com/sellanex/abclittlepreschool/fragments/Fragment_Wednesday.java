/*
 * Fills a fixed Wednesday timetable layout with hard-coded period numbers, class names, subjects
 * and time slots. Every cell it sets uses the OpenSans-Regular font loaded from the app's assets.
 * Nothing is fetched or changed after the view is created.
 */
package com.sellanex.abclittlepreschool.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellanex.abclittlepreschool.R;

public class Fragment_Wednesday extends Fragment {
    /**
     * Columns for up to eight rows: period number, subject, class name and time. Only the first
     * seven of each group are looked up in onCreateView.
     */
    private TextView lno1,lno2,lno3,lno4,lno5,lno6,lno7,lno8;
    private TextView subj1,subj2,subj3,subj4,subj5,subj6,subj7,subj8;
    private TextView cln1,cln2,cln3,cln4,cln5,cln6,cln7,cln8;
    private TextView time1,time2,time3,time4,time5,time6,time7,time8;

    View view1,view2,view3,view4,view5,view6,view7,view8;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wednesday, container, false);

        // The asset name must match a font file packaged in the assets folder. The one Typeface is
        // shared by all the cells set below.
        Typeface text_font = Typeface.createFromAsset(getContext().getAssets(), "OpenSans-Regular.ttf");

        // Ids follow a numbered pattern per column (sr_no, subject_name, class_name and time),
        // with the suffix 1 to 7 giving the row.
        lno1 = (TextView) view.findViewById(R.id.sr_no1);
        lno2 = (TextView) view.findViewById(R.id.sr_no2);
        lno3 = (TextView) view.findViewById(R.id.sr_no3);
        lno4 = (TextView) view.findViewById(R.id.sr_no4);
        lno5 = (TextView) view.findViewById(R.id.sr_no5);
        lno6 = (TextView) view.findViewById(R.id.sr_no6);
        lno7 = (TextView) view.findViewById(R.id.sr_no7);

        subj1 = (TextView) view.findViewById(R.id.subject_name1);
        subj2 = (TextView) view.findViewById(R.id.subject_name2);
        subj3 = (TextView) view.findViewById(R.id.subject_name3);
        subj4 = (TextView) view.findViewById(R.id.subject_name4);
        subj5 = (TextView) view.findViewById(R.id.subject_name5);
        subj6 = (TextView) view.findViewById(R.id.subject_name6);
        subj7 = (TextView) view.findViewById(R.id.subject_name7);

        cln1 = (TextView) view.findViewById(R.id.class_name1);
        cln2 = (TextView) view.findViewById(R.id.class_name2);
        cln3 = (TextView) view.findViewById(R.id.class_name3);
        cln4 = (TextView) view.findViewById(R.id.class_name4);
        cln5 = (TextView) view.findViewById(R.id.class_name5);
        cln6 = (TextView) view.findViewById(R.id.class_name6);
        cln7 = (TextView) view.findViewById(R.id.class_name7);


        time1 = (TextView) view.findViewById(R.id.time1);
        time2 = (TextView) view.findViewById(R.id.time2);
        time3 = (TextView) view.findViewById(R.id.time3);
        time4 = (TextView) view.findViewById(R.id.time4);
        time5 = (TextView) view.findViewById(R.id.time5);
        time6 = (TextView) view.findViewById(R.id.time6);
        time7 = (TextView) view.findViewById(R.id.time7);



        // Period numbers are fixed strings from 1 to 7, matching each row's suffix.
        lno1.setText("1");lno1.setTypeface(text_font);
        lno2.setText("2");lno2.setTypeface(text_font);
        lno3.setText("3");lno3.setTypeface(text_font);
        lno4.setText("4");lno4.setTypeface(text_font);
        lno5.setText("5");lno5.setTypeface(text_font);
        lno6.setText("6");lno6.setTypeface(text_font);
        lno7.setText("7");lno7.setTypeface(text_font);

        // Every class cell gets the same label; row four, which holds Recess, keeps whatever text
        // the layout gives it.
        cln1.setText("1 A");cln1.setTypeface(text_font);
        cln2.setText("1 A");cln2.setTypeface(text_font);
        cln3.setText("1 A");cln3.setTypeface(text_font);
        cln5.setText("1 A");cln5.setTypeface(text_font);
        cln6.setText("1 A");cln6.setTypeface(text_font);
        cln7.setText("1 A");cln7.setTypeface(text_font);

        // Subjects are listed in period order, with period four as the recess slot.
        subj1.setText("Social Science");subj1.setTypeface(text_font);
        subj2.setText("English");subj2.setTypeface(text_font);
        subj3.setText("Maths");subj3.setTypeface(text_font);
        subj4.setText("Recess");subj4.setTypeface(text_font);
        subj5.setText("Marathi");subj5.setTypeface(text_font);
        subj6.setText("History");subj6.setTypeface(text_font);
        subj7.setText("Drawing");subj7.setTypeface(text_font);

        // One-hour slots running from 10:00 AM to 05:00 PM, so the seven rows cover seven hours
        // back to back.
        time1.setText("10:00 AM to 11:00 AM");time1.setTypeface(text_font);
        time2.setText("11:00 AM to 12:00 PM");time2.setTypeface(text_font);
        time3.setText("12:00 PM to 01:00 PM");time3.setTypeface(text_font);
        time4.setText("01:00 PM to 02:00 PM");time4.setTypeface(text_font);
        time5.setText("02:00 PM to 03:00 PM");time5.setTypeface(text_font);
        time6.setText("03:00 PM to 04:00 PM");time6.setTypeface(text_font);
        time7.setText("04:00 PM to 05:00 PM");time7.setTypeface(text_font);



        return view;
    }
}
