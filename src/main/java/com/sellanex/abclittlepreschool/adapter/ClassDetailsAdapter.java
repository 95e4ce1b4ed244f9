/*
 * Lists the people of a class, each row showing a roll number and a name, and opens a profile
 * screen when a row is tapped. The boolean passed to the constructor sets the mode for the whole
 * adapter. When it is true the rows are students: they also show a profile completion percentage,
 * coloured by whether it reads "100 %", and a tap opens the student profile with ids, the name,
 * the roll number and the current class. When it is false the rows are teachers: the percentage
 * views are hidden and a tap opens the teacher profile. Exceptions raised while binding appear as
 * a toast.
 */
package com.sellanex.abclittlepreschool.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.activity.StudentProfileNew;
import com.sellanex.abclittlepreschool.activity.TeacherProfileNew;
import com.sellanex.abclittlepreschool.dlogic.ExamResultsData;
import com.sellanex.abclittlepreschool.support.Helper;

import java.util.ArrayList;

public class ClassDetailsAdapter extends RecyclerView.Adapter<ClassDetailsAdapter.ViewHolder> {

    public Activity activity;
    /**
     * Indexed by adapter position both when binding and when a row is tapped.
     */
    public ArrayList<ExamResultsData> examResultsDatas;
    /**
     * flag is static and holds the value from the latest constructor; each instance binds and
     * opens its rows with its own showStudents.
     */
    public static boolean flag;
    /**
     * Fixed for each instance. Both the binding and the click listener read it, so every row of
     * one adapter uses the same mode.
     */
    private final boolean showStudents;


    public ClassDetailsAdapter(Activity activity, ArrayList<ExamResultsData> examResultsDatas,boolean flag){
        this.activity= activity;
        this.examResultsDatas= examResultsDatas;
        this.flag = flag;
        this.showStudents = flag;
    }

    static public class ViewHolder extends RecyclerView.ViewHolder{

        public TextView roll_no_tv,studName_tv,profile_percent,profile_indication;

        public ViewHolder(View v){
            super(v);

            roll_no_tv = (TextView) v.findViewById(R.id.roll_no_tv);
            studName_tv = (TextView) v.findViewById(R.id.studName_tv);
            profile_percent = (TextView) v.findViewById(R.id.profile_percent);
            profile_indication = (TextView) v.findViewById(R.id.profile_indication);

        }


    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_class_details_view,parent,false);
        ClassDetailsAdapter.ViewHolder viewHolder = new ClassDetailsAdapter.ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        try{

            // The font is loaded from assets again on every bind.
            Typeface text_font = Typeface.createFromAsset(activity.getAssets(), "OpenSans-Regular.ttf");


            holder.roll_no_tv.setText(examResultsDatas.get(position).getRollNo());
            holder.roll_no_tv.setTypeface(text_font);
            holder.studName_tv.setText(examResultsDatas.get(position).getStudName());
            holder.studName_tv.setTypeface(text_font);

            // teachers have no profile completion to show
            if (!showStudents){
                holder.profile_percent.setVisibility(View.GONE);
                holder.profile_indication.setVisibility(View.GONE);
            }

            else{
                // Every row in this adapter takes the same branch, so views hidden in teacher mode
                // never need to be made visible again here. The text is the percentage value
                // followed by " %".
                holder.profile_percent.setText(examResultsDatas.get(position).getProfilePercentage()+" %");
                holder.profile_percent.setTypeface(text_font);


                // The comparison is made on the displayed text, so only a value that prints
                // exactly as "100" turns the text to the fixed ARGB colour. Any other value, for
                // example "99 %", turns it red.
                if (holder.profile_percent.getText().equals("100 %")){
                    holder.profile_percent.setTextColor(Color.parseColor("#FF669900"));
                }
                else{
                    holder.profile_percent.setTextColor(Color.RED);
                }
            }

            // The listener captures the position at bind time and reads the entry when the tap
            // happens.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (!showStudents){
                        Intent i = new Intent(activity, TeacherProfileNew.class);
                        // For teachers, getStd_div_roll_id is sent as the teacher id.
                        i.putExtra("teacher_id",examResultsDatas.get(position).getStd_div_roll_id());
                        i.putExtra("teacher_name",examResultsDatas.get(position).getStudName());
                        activity.startActivity(i);
                    }
                    else {
                        Intent i = new Intent(activity, StudentProfileNew.class);
                        // The same getter gives the student registration id, while
                        // getStadDivRollNoId is sent separately under its own key.
                        i.putExtra("student_reg_id",examResultsDatas.get(position).getStd_div_roll_id());
                        i.putExtra("student_name",examResultsDatas.get(position).getStudName());
                        i.putExtra("StadDivRollNoId",examResultsDatas.get(position).getStadDivRollNoId());
                        i.putExtra("Roll_No",examResultsDatas.get(position).getRollNo());
                        // The class name comes from the shared Helper value, not from the row's
                        // entry.
                        i.putExtra("standard_name", Helper.getMy_Class());
                        activity.startActivity(i);
                    }

                }
            });


        }
        catch (Exception e){
            // Exceptions thrown later inside onClick are not caught by this block.
            Toast.makeText(activity,e.getMessage(),Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public int getItemCount() {
        return examResultsDatas.size();
    }
}
