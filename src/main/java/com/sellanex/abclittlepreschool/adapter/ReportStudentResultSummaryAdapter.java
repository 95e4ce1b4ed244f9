/*
 * Binds per-subject result entries to rows that show subject name, marks, grade and percentage.
 * Marks are written as obtained over maximum. Unlike the grade summary adapter, the percentage is
 * printed as stored, without rounding. The list reference passed to the constructor is used
 * directly for both binding and counting.
 */
package com.sellanex.abclittlepreschool.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.dlogic.StudentResultReportData;

import java.util.ArrayList;

public class ReportStudentResultSummaryAdapter extends RecyclerView.Adapter<ReportStudentResultSummaryAdapter.ViewHolder> {


    Context context;
    ArrayList<StudentResultReportData> studentResultReportDatas;

    public ReportStudentResultSummaryAdapter(Context context, ArrayList<StudentResultReportData> studentResultReportDatas) {
        this.studentResultReportDatas = studentResultReportDatas;
        this.context = context;
    }

    @Override
    public ReportStudentResultSummaryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.report_student_result_summary_item, parent, false);
        ReportStudentResultSummaryAdapter.ViewHolder viewHolder = new ReportStudentResultSummaryAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ReportStudentResultSummaryAdapter.ViewHolder holder, int position) {
        try {
            // Concatenating with "" makes the value a String before it reaches setText.
            holder.subject.setText("" + studentResultReportDatas.get(position).getSubject_name());
            // The two mark values are joined with a slash, so 45 obtained out of 50 shows as
            // "45/50".
            holder.marks.setText(studentResultReportDatas.get(position).getMarks_obtained() + "/" + studentResultReportDatas.get(position).getMax_marks());
            holder.grade.setText("" + studentResultReportDatas.get(position).getGrade());
            // The percentage is printed as stored, so any fractional part appears in full.
            holder.per.setText("" + studentResultReportDatas.get(position).getPer());
        } catch (Exception ex) {
            // A binding failure for one row shows its message as a toast, and the remaining rows
            // still bind.
            Toast.makeText(context, ex.getMessage(), Toast.LENGTH_SHORT).show();

        }
    }

    @Override
    public int getItemCount() {
        // Returns the size of the list given to the constructor, so rows added to it later count
        // only after the caller notifies the adapter.
        return studentResultReportDatas.size();
    }


    // Provide a reference to the view which will appear in recycler view
    public static class ViewHolder extends RecyclerView.ViewHolder {


        public TextView subject;
        public TextView marks;
        public TextView grade;
        public TextView per;


        public ViewHolder(View itemView) {
            super(itemView);

            subject = (TextView) itemView.findViewById(R.id.subject);
            marks = (TextView) itemView.findViewById(R.id.marks);

            grade = (TextView) itemView.findViewById(R.id.grade);
            per = (TextView) itemView.findViewById(R.id.per);

        }
    }
}
