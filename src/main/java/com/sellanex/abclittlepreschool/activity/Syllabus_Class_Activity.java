/*
 * Shows one class entry in a vertical list, under a header that gives the class name and a "Term"
 * label. onCreate reads a subject name, a class name and a TempMyClass object from the intent
 * extras. It wraps that single object in a list and hands it to Syllabus_Class_Adapter; the back
 * button finishes the activity.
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
import com.sellanex.abclittlepreschool.adapter.Syllabus_Class_Adapter;
import com.sellanex.abclittlepreschool.dlogic.TempMyClass;

import java.util.ArrayList;

public class Syllabus_Class_Activity extends Activity {
    private String class_name_txt;
    private TextView cls_tv;
    private String subject_name;
    private String subject_id;
    private TextView back_btn;
    private TextView term_name_tv;
    TempMyClass tempMyClass;
    private RecyclerView syllabus_rcv;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.Adapter adapter;
    ArrayList<TempMyClass> tempMyClasses;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.syllabus_class_activity);

        //Retrieving data
        Bundle bundle=getIntent().getExtras();
        subject_name=bundle.getString("subject_name");
        class_name_txt=bundle.getString("class_name");
        // bundle.get returns Object; the cast throws ClassCastException if "data" holds any other
        // type.
        tempMyClass=(TempMyClass)bundle.get("data");

        //Font Implementation
        Typeface font= Typeface.createFromAsset(getAssets(),"fontawesome-webfont.ttf");
        Typeface text_font= Typeface.createFromAsset(getAssets(),"OpenSans-Regular.ttf");

        //Assigning work to variables
        cls_tv=(TextView)findViewById(R.id.class_name);
        back_btn=(TextView)findViewById(R.id.back_btn);
        term_name_tv=(TextView)findViewById(R.id.select_student);

        syllabus_rcv=(RecyclerView)findViewById(R.id.class_rcv);
        syllabus_rcv.setHasFixedSize(true);
        layoutManager=new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        syllabus_rcv.setLayoutManager(layoutManager);

        //Displaying Data on Screen
        cls_tv.setText(""+ class_name_txt);
        cls_tv.setTypeface(text_font);
        term_name_tv.setText("Term");
        term_name_tv.setTypeface(text_font, Typeface.BOLD);
        back_btn.setTypeface(font);
        tempMyClasses=new ArrayList<>();
        // The adapter always receives exactly one item.
        tempMyClasses.add(tempMyClass);
        //Setting onClickListener
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Syllabus_Class_Activity.this.finish();
            }
        });

        adapter=new Syllabus_Class_Adapter(this,tempMyClasses);
        syllabus_rcv.setAdapter(adapter);
    }
}
