/*
 * Lists exam types from the given list, one row each. Each row's click listener builds an Intent
 * for ExamResultsDetail with two extras: the roll id of the child selected in ParentDetails and
 * the row's exam type id. The child is looked up when the row is tapped, not when it is bound, so
 * a change of selected child before the tap is picked up.
 */
package com.sellanex.abclittlepreschool.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.activity.ExamResultsDetail;
import com.sellanex.abclittlepreschool.dlogic.ExamTypesData;
import com.sellanex.abclittlepreschool.dlogic.ParentDetails;

import java.util.ArrayList;

/**
 * The exam types of Fragment_Exam_Results, one row each. A tap opens the selected child's
 * subjects and marks of that exam (ExamResultsDetail).
 */
public class ParentExamResultAdapter extends RecyclerView.Adapter<ParentExamResultAdapter.ViewHolder> {

    private Activity activity;
    private ArrayList<ExamTypesData> examTypesDatas;

    public ParentExamResultAdapter(Activity activity, ArrayList<ExamTypesData> examTypesDatas) {
        this.activity = activity;
        this.examTypesDatas = examTypesDatas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.parent_exam_result_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        Typeface text_font = Typeface.createFromAsset(activity.getAssets(), "OpenSans-Regular.ttf");
        holder.exam_type_name.setText(examTypesDatas.get(position).getExamType());
        holder.exam_type_name.setTypeface(text_font);
        // The whole row takes the tap, not just its text.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(activity, ExamResultsDetail.class);
                // When a row is tapped, ParentDetails' selected child index must be a valid index
                // into its child list.
                i.putExtra("std_div_roll_id", ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_roll_id());
                // The receiving activity can read these values only under these exact keys.
                i.putExtra("exam_type_id", examTypesDatas.get(position).getExamTypeId());
                activity.startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return examTypesDatas.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView exam_type_name;

        public ViewHolder(View itemView) {
            super(itemView);
            exam_type_name = (TextView) itemView.findViewById(R.id.exam_type_name);
        }
    }
}
