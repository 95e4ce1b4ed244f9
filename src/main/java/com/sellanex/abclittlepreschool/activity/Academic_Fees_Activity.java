/*
 * Lists a child's twelve monthly fee schedules in a RecyclerView and lets the parent select all of
 * them or none before opening the fee details screen. onCreate reads the child's name from
 * ParentDetails using the selected child index. It then builds the twelve Temp_Fees items in
 * memory and hands them to Custom_AcademicFee_Adapter. The select-all toggle writes statuses
 * through the adapter's static tempFeesArrayList and then calls notifyDataSetChanged so the rows
 * redraw. GET FEE starts Academic_Fee_Details with no extras.
 */
package com.sellanex.abclittlepreschool.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.adapter.Custom_AcademicFee_Adapter;
import com.sellanex.abclittlepreschool.dlogic.ParentDetails;
import com.sellanex.abclittlepreschool.dlogic.Temp_Fees;

import java.util.ArrayList;

public class Academic_Fees_Activity extends Activity {

    private TextView student_name_txt,academic_fee_txt,back_button,sr_no,schedule_txt;
    private Button get_fee_btn;
    private TextView check_txt;
    private RecyclerView academic_fee_rcv;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Toggle state: false means the next tap selects every row, and true means it clears them. It
     * starts false, which matches the all-"N" items built in onCreate.
     */
    boolean select_all =false;
    /**
     * The months shown, December first through November, in the order they are added; the adapter
     * receives this list at the end of onCreate.
     */
    ArrayList<Temp_Fees> tempFeesArrayList;
    Temp_Fees temp_fees1;
    Temp_Fees temp_fees2;
    Temp_Fees temp_fees3;
    Temp_Fees temp_fees4;
    Temp_Fees temp_fees5;
    Temp_Fees temp_fees6;
    Temp_Fees temp_fees7;
    Temp_Fees temp_fees8;
    Temp_Fees temp_fees9;
    Temp_Fees temp_fees10;
    Temp_Fees temp_fees11;
    Temp_Fees temp_fees12;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.academic_activity);
        Typeface text_font = Typeface.createFromAsset(getAssets(),"OpenSans-Regular.ttf");
        Typeface font = Typeface.createFromAsset( getAssets(), "fontawesome-webfont.ttf" );

        student_name_txt = (TextView) findViewById(R.id.past_month);
        academic_fee_txt = (TextView) findViewById(R.id.toolbar_title_new);
        back_button = (TextView) findViewById(R.id.back_btn);
        sr_no = (TextView) findViewById(R.id.numbers);
        schedule_txt = (TextView) findViewById(R.id.select_student);

        get_fee_btn = (Button) findViewById(R.id.get_fee);

        academic_fee_rcv = (RecyclerView) findViewById(R.id.select_student_rcv);
        check_txt = (TextView) findViewById(R.id.select_all_tv);
        back_button.setTypeface(font);

        // Needs ParentDetails to hold a child at the selected index, otherwise get throws.
        // Concatenating with an empty string makes a null name show as the text "null".
        student_name_txt.setText(""+ ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStudent_name());
        student_name_txt.setTypeface(text_font);
        academic_fee_txt.setText("ACADEMIC FEE");
        academic_fee_txt.setTypeface(text_font);
        sr_no.setText("#");
        sr_no.setTypeface(text_font);

        schedule_txt.setText("ScheduleName");
        schedule_txt.setTypeface(text_font);

        get_fee_btn.setText("GET FEE");
        get_fee_btn.setTypeface(text_font);
        get_fee_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent carries no extras, and the details screen shows fixed figures, so
                // which months are checked does not change what it displays.
                Intent intent = new Intent(Academic_Fees_Activity.this,Academic_Fee_Details.class);
                startActivity(intent);
            }
        });

        // Fixed size lets the RecyclerView skip re-measuring itself when item contents change, as
        // they do on every select-all tap.
        academic_fee_rcv.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        academic_fee_rcv.setLayoutManager(layoutManager);

        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        check_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are assigned near the end of onCreate, so this guard only matters
                // for a tap arriving before that point; without an adapter there is nothing to
                // notify.
                if(tempFeesArrayList!= null && adapter!=null){
                    //if its false then it want to check all the checkboxes
                    if(!select_all){
                        // Statuses go to the list held statically by Custom_AcademicFee_Adapter
                        // rather than to tempFeesArrayList. The null check skips the loop if that
                        // static list was never set.
                        if(Custom_AcademicFee_Adapter.tempFeesArrayList!=null){
                            for(int i=0;i<Custom_AcademicFee_Adapter.tempFeesArrayList.size();i++){
                                Custom_AcademicFee_Adapter.tempFeesArrayList.get(i).setStatus("Y");
                            }
                        }
                        //now make it true
                        select_all = true;
                        // While everything is selected, the toggle shows an icon-font check mark
                        // in the primary colour. The face is loaded from assets again on each tap.
                        check_txt.setTextSize(20);
                        check_txt.setTextColor(getResources().getColor(R.color.colorPrimary));
                        check_txt.setText(R.string.fa_check);
                        Typeface font = Typeface.createFromAsset( getAssets(), "fontawesome-webfont.ttf" );
                        check_txt.setTypeface(font);
                    }else if(select_all){
                        //now it want to uncheck all the checkboxes
                        if(Custom_AcademicFee_Adapter.tempFeesArrayList!=null){
                            for(int i=0;i<Custom_AcademicFee_Adapter.tempFeesArrayList.size();i++){
                                Custom_AcademicFee_Adapter.tempFeesArrayList.get(i).setStatus("N");
                            }
                        }
                        //now make it false
                        select_all = false;
                        check_txt.setTextSize(20);
                        check_txt.setTextColor(getResources().getColor(R.color.colorPrimary));
                        // Clearing the text removes the check mark, so the toggle shows nothing
                        // while no rows are selected.
                        check_txt.setText("");
                        Typeface font = Typeface.createFromAsset( getAssets(), "fontawesome-webfont.ttf" );
                        check_txt.setTypeface(font);
                    }
                    //notify adapter to check or uncheck the checkboxes
                    adapter.notifyDataSetChanged();
                }
            }
        });

        // Twelve fixed entries with serial numbers 1 to 12, all starting unselected ("N"). The
        // first four (December to March) are marked paid and the other eight unpaid.
        tempFeesArrayList = new ArrayList<>();
        temp_fees1 = new Temp_Fees();
        temp_fees2 = new Temp_Fees();
        temp_fees3 = new Temp_Fees();
        temp_fees4 = new Temp_Fees();
        temp_fees5 = new Temp_Fees();
        temp_fees6 = new Temp_Fees();
        temp_fees7 = new Temp_Fees();
        temp_fees8 = new Temp_Fees();
        temp_fees9 = new Temp_Fees();
        temp_fees10 = new Temp_Fees();
        temp_fees11 = new Temp_Fees();
        temp_fees12 = new Temp_Fees();

        temp_fees1.setMonth_name("December");
        temp_fees1.setStatus("N");
        temp_fees1.setSr_no("1");
        temp_fees1.setPaid(true);
        tempFeesArrayList.add(temp_fees1);

        temp_fees2.setMonth_name("January");
        temp_fees2.setStatus("N");
        temp_fees2.setSr_no("2");
        temp_fees2.setPaid(true);
        tempFeesArrayList.add(temp_fees2);

        temp_fees3.setMonth_name("February");
        temp_fees3.setStatus("N");
        temp_fees3.setSr_no("3");
        temp_fees3.setPaid(true);
        tempFeesArrayList.add(temp_fees3);

        temp_fees4.setMonth_name("March");
        temp_fees4.setStatus("N");
        temp_fees4.setSr_no("4");
        temp_fees4.setPaid(true);
        tempFeesArrayList.add(temp_fees4);

        temp_fees5.setMonth_name("April");
        temp_fees5.setStatus("N");
        temp_fees5.setSr_no("5");
        temp_fees5.setPaid(false);
        tempFeesArrayList.add(temp_fees5);

        temp_fees6.setMonth_name("May");
        temp_fees6.setStatus("N");
        temp_fees6.setSr_no("6");
        temp_fees6.setPaid(false);
        tempFeesArrayList.add(temp_fees6);

        temp_fees7.setMonth_name("June");
        temp_fees7.setStatus("N");
        temp_fees7.setSr_no("7");
        temp_fees7.setPaid(false);
        tempFeesArrayList.add(temp_fees7);

        temp_fees8.setMonth_name("July");
        temp_fees8.setStatus("N");
        temp_fees8.setSr_no("8");
        temp_fees8.setPaid(false);
        tempFeesArrayList.add(temp_fees8);

        temp_fees9.setMonth_name("August");
        temp_fees9.setStatus("N");
        temp_fees9.setSr_no("9");
        temp_fees9.setPaid(false);
        tempFeesArrayList.add(temp_fees9);

        temp_fees10.setMonth_name("September");
        temp_fees10.setStatus("N");
        temp_fees10.setSr_no("10");
        temp_fees10.setPaid(false);
        tempFeesArrayList.add(temp_fees10);

        temp_fees11.setMonth_name("October");
        temp_fees11.setStatus("N");
        temp_fees11.setSr_no("11");
        temp_fees11.setPaid(false);
        tempFeesArrayList.add(temp_fees11);

        temp_fees12.setMonth_name("November");
        temp_fees12.setStatus("N");
        temp_fees12.setSr_no("12");
        temp_fees12.setPaid(false);
        tempFeesArrayList.add(temp_fees12);


        // Creating the adapter here is what makes the select-all listener's guard pass. The
        // listener was registered earlier but reads these fields only when tapped.
        adapter = new Custom_AcademicFee_Adapter(this,tempFeesArrayList);
        academic_fee_rcv.setAdapter(adapter);



    }
}
