/*
 * Shows a list of exam-result records as rows of roll number and name, each passed through
 * TextDecorator with the adapter's search key. The boolean given to the constructor sets one mode
 * for all rows. When false, the percentage views are hidden and a tap opens TeacherProfileNew.
 * When true, a profile percentage is shown in green or red, and a tap opens StudentProfileNew with
 * the row's ids, its roll number and the class label held in Helper. Binding and listener setup
 * happen together in onBindViewHolder, inside one try whose failures surface as a toast.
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
import com.sellanex.abclittlepreschool.support.TextDecorator;

import java.util.ArrayList;

public class ClassTeacherMyClassAdapter extends RecyclerView.Adapter<ClassTeacherMyClassAdapter.ViewHolder>
{
    /**
     * Each adapter keeps its own list, activity and flag, used by its rows and click listeners.
     */
    public ArrayList<ExamResultsData> examResultsDatas;
    public Activity activity;
    public boolean flag;
    String standard_name;
    /**
     * Passed unchanged to TextDecorator for both roll number and name; nothing in this class
     * changes it after construction.
     */
    private String search_key;
    public ClassTeacherMyClassAdapter(Activity activity, ArrayList<ExamResultsData> data, boolean flag, String search_key)
    {
        this.examResultsDatas = data;
        this.activity = activity;
        this.flag = flag;
        this.search_key = search_key;
    }

    /**
     * Looks up the four text views once per inflated row, so each bind only sets their contents.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        public TextView roll_no_tv;
        public TextView studName_tv;
        public TextView profile_percent;
        public TextView profile_indication;

        public ViewHolder(View itemView) {
            super(itemView);
            roll_no_tv = (TextView) itemView.findViewById(R.id.roll_no_tv);
            studName_tv = (TextView) itemView.findViewById(R.id.studName_tv);
            profile_percent = (TextView) itemView.findViewById(R.id.profile_percent);
            profile_indication = (TextView) itemView.findViewById(R.id.profile_indication);

        }


    }
    /**
     * viewType is ignored: every row inflates class_teacher_myclass_item.
     */
    @Override
    public ClassTeacherMyClassAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Inflate the custom layout
        View view  = LayoutInflater.from(parent.getContext()).inflate(R.layout.class_teacher_myclass_item, parent, false);


        // Return a new holder instance
        ClassTeacherMyClassAdapter.ViewHolder viewHolder = new ClassTeacherMyClassAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ClassTeacherMyClassAdapter.ViewHolder holder, final int position) {
        try

        {
            final Typeface text_font = Typeface.createFromAsset(activity.getAssets(), "OpenSans-Regular.ttf");

            holder.roll_no_tv.setText(TextDecorator.getHighlightedText(activity, examResultsDatas.get(position).getRollNo(), search_key));
            holder.roll_no_tv.setTypeface(text_font);
            holder.studName_tv.setText(TextDecorator.getHighlightedText(activity, examResultsDatas.get(position).getStudName(), search_key));
            holder.studName_tv.setTypeface(text_font);

            // flag is per adapter, so every row shares one mode. Nothing in the else branch sets these
            // views back to VISIBLE.
            if(!flag)
            {
                holder.profile_percent.setVisibility(View.GONE);
                holder.profile_indication.setVisibility(View.GONE);
            }
            else
            {
                holder.profile_percent.setText(examResultsDatas.get(position).getProfilePercentage() + " %");
                holder.profile_percent.setTypeface(text_font);

                // Compares the text just shown, so only a value whose text is exactly 100 matches:
                // 100 gives "100 %" and turns green, while 99 gives "99 %" and turns red.
                if(holder.profile_percent.getText().equals("100 %"))
                {
                    holder.profile_percent.setTextColor(Color.parseColor("#FF669900"));
                }
                else
                {
                    holder.profile_percent.setTextColor(Color.RED);
                }
            }

            // A new listener replaces the old one on each bind; it captures the position given to
            // this bind and reads the list when tapped.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    // flag is read when the row is tapped, so it follows this adapter's
                    // mode.
                    if (!flag)
                    {
                        Intent i = new Intent(activity, TeacherProfileNew.class);
                        // In this mode the student getters supply the id and name sent under the
                        // teacher keys.
                        i.putExtra("teacher_id", examResultsDatas.get(position).getStd_div_roll_id());
                        i.putExtra("teacher_name", examResultsDatas.get(position).getStudName());
                        activity.startActivity(i);
                    }
                    else
                    {
                        Intent i = new Intent(activity, StudentProfileNew.class);
                        i.putExtra("student_reg_id", examResultsDatas.get(position).getStd_div_roll_id());
                        i.putExtra("student_name", examResultsDatas.get(position).getStudName());
                        i.putExtra("StadDivRollNoId", examResultsDatas.get(position).getStadDivRollNoId());
                        i.putExtra("Roll_No", examResultsDatas.get(position).getRollNo());
                        // The class label comes from the value stored in Helper, which
                        // Class_Division_Details_Adapter sets when a class row is tapped, not from
                        // this row.
                        i.putExtra("standard_name", Helper.getMy_Class());
                        activity.startActivity(i);
                    }

                }
            });
        }
        catch(Exception e)
        {
            // Any exception stops the bind where it occurred, so later views of a recycled holder
            // keep what they showed for an earlier row, and the exception message appears as a
            // toast.
            Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public int getItemCount() {
        return examResultsDatas.size();
    }
}
