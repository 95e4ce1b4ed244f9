/*
 * Shows the subject list for one class. The class name and a TempMyClass object arrive as intent
 * extras, the header is filled and styled, and a vertical RecyclerView gets a
 * Syllabus_Subject_Adapter over a list holding that one object. No network request is made;
 * everything shown comes from the extras.
 */
package com.sellanex.abclittlepreschool.activity;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.adapter.Syllabus_Subject_Adapter;
import com.sellanex.abclittlepreschool.dlogic.TempMyClass;

import java.util.ArrayList;

public class Syllabus_Subject_Activity extends Activity {

    private RecyclerView syllabus_rcv;
    private TextView cls_tv, term_name_tv, back_btn;

    private String class_name_text;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.Adapter adapter;
    ArrayList<TempMyClass> tempMyClasses;
    TempMyClass tempMyClass;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.syllabus_class_activity);

        Typeface font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
        Typeface text_font = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");

        Bundle bundle = getIntent().getExtras();
        class_name_text = bundle.getString("class_name");
        // bundle.get returns an Object, so a value of any other type under "class_data" throws
        // ClassCastException here.
        tempMyClass = (TempMyClass) bundle.get("class_data");

        cls_tv = (TextView) findViewById(R.id.class_name);
        back_btn = (TextView) findViewById(R.id.back_btn);
        term_name_tv = (TextView) findViewById(R.id.select_student);
        syllabus_rcv = (RecyclerView) findViewById(R.id.class_rcv);
        // Tells RecyclerView that changes to its items never change its own size, so it can skip
        // laying itself out again.
        syllabus_rcv.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        syllabus_rcv.setLayoutManager(layoutManager);

        // Concatenating with "" turns a missing class name into the text "null" instead of
        // failing.
        cls_tv.setText(class_name_text + "");
        cls_tv.setTypeface(text_font);
        term_name_tv.setText("Subject");
        term_name_tv.setTypeface(text_font, Typeface.BOLD);


        back_btn.setTypeface(font);

        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });



       // The list always holds exactly one element, the class passed in.
       tempMyClasses = new ArrayList<>();
        tempMyClasses.add(tempMyClass);
        adapter = new Syllabus_Subject_Adapter(this, tempMyClasses);
        syllabus_rcv.setAdapter(adapter);
    }
}
