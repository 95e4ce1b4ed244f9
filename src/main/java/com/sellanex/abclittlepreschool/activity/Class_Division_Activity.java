package com.sellanex.abclittlepreschool.activity;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.adapter.New_Class_Division_Details_Adapter;
import com.sellanex.abclittlepreschool.dlogic.SchoolDivisonData;

import java.util.ArrayList;

/**
 * The divisions of one standard, from ClassMySchoolAdpater's extras "class_name" (the standard's
 * name) and "divisions". A division opens ClassDetail.
 */
public class Class_Division_Activity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_division);
        try {
            Typeface font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
            Typeface text_font = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
            TextView back_btn = (TextView) findViewById(R.id.back_btn);
            back_btn.setTypeface(font);
            back_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            Bundle b = getIntent().getExtras();
            String class_name = b.getString("class_name");
            ArrayList<SchoolDivisonData> divisions = (ArrayList<SchoolDivisonData>) b.getSerializable("divisions");

            TextView toolbar_title = (TextView) findViewById(R.id.toolbar_title);
            toolbar_title.setText(class_name);
            toolbar_title.setTypeface(text_font);

            RecyclerView division_rcv = (RecyclerView) findViewById(R.id.division_rcv);
            division_rcv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            division_rcv.setAdapter(new New_Class_Division_Details_Adapter(this, divisions, class_name));
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
