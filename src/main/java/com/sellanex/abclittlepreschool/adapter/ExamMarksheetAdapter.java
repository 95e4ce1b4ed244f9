/*
 * Lists exam marksheet rows with roll number, student name and total marks. The total is coloured
 * to show a failed or passed result. Tapping a row opens ExamResultsDetail for that student,
 * passing the row's std_div_roll_id.
 */
package com.sellanex.abclittlepreschool.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.activity.ExamResultsDetail;
import com.sellanex.abclittlepreschool.dlogic.ExamMarksheetData;

import java.util.ArrayList;

public class ExamMarksheetAdapter extends RecyclerView.Adapter<ExamMarksheetAdapter.ViewHolder> {

    /**
     * Each adapter instance keeps its own list and activity, so every instance shows and counts
     * only the data it was built with.
     */
    public ArrayList<ExamMarksheetData> examMarksheetDatas;
    /**
     * Used for colour resources and Toasts, and as the starting context for ExamResultsDetail.
     */
    public Activity activity;

    public ExamMarksheetAdapter(Activity activity, ArrayList<ExamMarksheetData> examMarksheetDatas) {
        this.examMarksheetDatas = examMarksheetDatas;
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.exam_marksheet_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        try {

            holder.roll_no.setText(examMarksheetDatas.get(position).getRollNo());
            holder.stud_name.setText(examMarksheetDatas.get(position).getStudName());
            holder.total_marks.setText(examMarksheetDatas.get(position).getTotal_marks());

            // A status of "F", ignoring case, colours the total with color_failed, and any other
            // value uses colorAccent. Both branches are needed since holders are recycled.
            if (examMarksheetDatas.get(position).getResult_status().equalsIgnoreCase("F")) {
                holder.total_marks.setTextColor(activity.getResources().getColor(R.color.color_failed));
            }else {
                holder.total_marks.setTextColor(activity.getResources().getColor(R.color.colorAccent));
            }

            // The position captured at bind time picks which row's id goes under the
            // "std_div_roll_id" extra.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(activity, ExamResultsDetail.class);
                    i.putExtra("std_div_roll_id",examMarksheetDatas.get(position).getStd_div_roll_id());
                    activity.startActivity(i);
                }
            });
        }
        catch (Exception e) {
            // A null field in the row, for example the result status, throws during the bind and
            // is reported here as a Toast.
            Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        return examMarksheetDatas.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView roll_no,stud_name,total_marks;

        public ViewHolder(View itemView) {
            super(itemView);
            roll_no = (TextView) itemView.findViewById(R.id.roll_no);
            stud_name = (TextView) itemView.findViewById(R.id.stud_name);
            total_marks = (TextView) itemView.findViewById(R.id.total_marks);
        }
    }
}
