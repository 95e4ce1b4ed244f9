/*
 * Lets a teacher pick students from a list passed in the launching intent and returns the picks as
 * an activity result. onCreate binds the list to Select_Students_Adapter. The adapter's static
 * remarkStudentDatalist is what the select-all toggle, onResume and Done all read and write. Each
 * student's status string holds "Y" when selected and "N" when not. Done copies that list and,
 * after a short delay, hands it back under the "data" extra with RESULT_OK.
 */
package com.sellanex.abclittlepreschool.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.adapter.Select_Students_Adapter;
import com.sellanex.abclittlepreschool.dlogic.RemarkStudentData;

import java.util.ArrayList;

public class Select_Students_Activity extends Activity {

    private TextView subject_class,back_button,done_click,select_all_txt,select_student;
    private RecyclerView select_student_rv;

    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Tracks whether the select-all label currently shows the check glyph; the toggle branches on
     * it and onResume recomputes it from the students' statuses.
     */
    boolean select_all = false;
    ArrayList<RemarkStudentData> remarkStudentDatalist;

    String standard_details,std_div_id,div_name;

    Select_Students_Adapter select_adapter;
    ArrayList<RemarkStudentData> new_student_data;
    RemarkStudentData remarkStudentDatanew;

    private TextView a_name,a_count,a_name1,a_count1,a_name2,a_count2,a_name3,a_count3,seen,seen1;

    boolean is_selected_all = false;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_students_layout);



        Bundle bundle = getIntent().getExtras();
        standard_details = bundle.getString("standard_name");
        div_name = bundle.getString("div_name");
        std_div_id = bundle.getString("std_div_id");

        // The list arrives as a serializable extra under "student_list" and is cast unchecked; an
        // absent extra leaves it null, which the select-all handler checks before acting.
        remarkStudentDatalist = (ArrayList<RemarkStudentData>) bundle.get("student_list");


        // setting typeface
        Typeface font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
        Typeface text_font = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");

        select_student = (TextView) findViewById(R.id.select_student);
        subject_class = (TextView) findViewById(R.id.class_name);
        back_button = (TextView) findViewById(R.id.back_btn);
        done_click = (TextView) findViewById(R.id.done_btn);
        select_all_txt = (TextView) findViewById(R.id.select_all_tv);
        select_student_rv = (RecyclerView) findViewById(R.id.select_student_rcv);

        new_student_data = new ArrayList<>();
        remarkStudentDatanew = new RemarkStudentData();


        String s_id = bundle.getString("standard_name");
        String s_div =bundle.getString("std_div_id");


        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        subject_class.setTypeface(text_font);
        subject_class.setText("Class - "+standard_details);


        done_click.setText("Done");
        done_click.setTypeface(text_font);
        done_click.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // Copies the adapter's current list element by element, so the result holds the
                // same student objects with whatever statuses the rows and the select-all toggle
                // set.
                final ArrayList<RemarkStudentData> remark_stdnt_arraylist = new ArrayList<>();
                for (int i =0; i<Select_Students_Adapter.remarkStudentDatalist.size();i++)
                {
                    RemarkStudentData remarkstudent_new =Select_Students_Adapter.remarkStudentDatalist.get(i);
                    remark_stdnt_arraylist.add(remarkstudent_new);
                }
                // Waits 600 ms before setting the result and finishing; the result goes back to
                // the activity that started this one for a result, and the AssignPTCMessage class
                // named in the intent does not change where it is delivered.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(Select_Students_Activity.this,AssignPTCMessage.class);
                        intent.putExtra("data",remark_stdnt_arraylist);
                        setResult(RESULT_OK,intent);
                        finish();
                    }
                },600);
            }
        });

        back_button.setTypeface(font);
        select_student.setText("Select Students");
        select_student.setTypeface(text_font, Typeface.BOLD);


        select_all_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The passed list may be null when the extra was absent, and adapter is only
                // assigned at the end of onCreate, so the toggle does nothing unless both are set.
                if(remarkStudentDatalist !=null && adapter !=null){
                    // When not yet checked, every student is marked "Y" and the label shows the
                    // check glyph from the icon font; the else branch marks every student "N" and
                    // clears the label. Either way the adapter then rebinds all rows so their own
                    // check states follow.
                    if(!select_all){

                        if(Select_Students_Adapter.remarkStudentDatalist !=null)
                        {
                            for (int i = 0; i < Select_Students_Adapter.remarkStudentDatalist.size(); i++) {


                                Select_Students_Adapter.remarkStudentDatalist.get(i).setStatus("Y");
                            }
                        }
                        select_all = true;

                        select_all_txt.setTextSize(20);
                        select_all_txt.setTextColor(getResources().getColor(R.color.colorPrimary));
                        select_all_txt.setText(R.string.fa_check);

                        Typeface font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
                        select_all_txt.setTypeface(font);
                    }
                    else if(select_all){
                        if(Select_Students_Adapter.remarkStudentDatalist !=null) {
                            for (int i = 0; i < Select_Students_Adapter.remarkStudentDatalist.size(); i++) {
                                Select_Students_Adapter.remarkStudentDatalist.get(i).setStatus("N");
                            }
                        }
                        select_all = false;

                        select_all_txt.setTextSize(20);
                        select_all_txt.setTextColor(getResources().getColor(R.color.colorPrimary));
                        select_all_txt.setText("");

                        Typeface font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
                        select_all_txt.setTypeface(font);
                    }
                    adapter.notifyDataSetChanged();
                }

            }
        });

        // The RecyclerView's size does not depend on its contents, so adapter changes such as
        // notifyDataSetChanged redraw rows without re-measuring the RecyclerView itself.
        select_student_rv.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false);
        select_student_rv.setLayoutManager(layoutManager);
        adapter = new Select_Students_Adapter(Select_Students_Activity.this, remarkStudentDatalist);
        select_student_rv.setAdapter(adapter);

            }

    @Override
    protected void onResume() {
        super.onResume();
        Typeface font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
        // Rebuilds the select-all state from the statuses, for example after rows were toggled one
        // by one. Each "Y" shows the check and sets select_all, and the first "N" clears the label
        // and stops. So [Y, N, Y] ends unchecked at index 1, while [Y, Y] ends checked. An empty
        // list, or statuses containing neither letter, leave the label and flag as they were.
        if(Select_Students_Adapter.remarkStudentDatalist !=null)
        {
            for(int i =0; i<Select_Students_Adapter.remarkStudentDatalist.size();i++)
            {
                if(Select_Students_Adapter.remarkStudentDatalist.get(i).getStatus().contains("Y"))
                {
                    select_all_txt.setTextSize(20);
                    select_all_txt.setTextColor(getResources().getColor(R.color.colorPrimary));
                    select_all_txt.setText(R.string.fa_check);
                    select_all_txt.setTypeface(font);
                    select_all = true;
                }
                else if(Select_Students_Adapter.remarkStudentDatalist.get(i).getStatus().contains("N"))
                {
                    select_all_txt.setText("");
                    select_all = false;
                    return;
                }
            }
        }
    }
}
