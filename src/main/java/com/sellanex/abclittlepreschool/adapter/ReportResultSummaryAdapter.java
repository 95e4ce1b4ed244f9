/*
 * Binds a list of grade entries to rows that each show a count, a grade and a rounded percentage.
 * The list and context come from the constructor. The adapter keeps the caller's list reference
 * without copying it.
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
import com.sellanex.abclittlepreschool.dlogic.GradeData;

import java.util.ArrayList;

public class ReportResultSummaryAdapter extends RecyclerView.Adapter<ReportResultSummaryAdapter.ViewHolder> {


    Context context;
    ArrayList<GradeData> gradeDatas;

    public ReportResultSummaryAdapter(Context context, ArrayList<GradeData> gradeDatas){
        this.gradeDatas = gradeDatas;
        this.context = context;
    }

    @Override
    public ReportResultSummaryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
       View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.report_result_summary_item, parent, false);
        ReportResultSummaryAdapter.ViewHolder viewHolder = new ReportResultSummaryAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ReportResultSummaryAdapter.ViewHolder holder, int position) {
        try {
            // Each value is concatenated with "" so setText receives a String rather than an int
            // resource id.
            holder.count_tv.setText(""+gradeDatas.get(position).getCount());
            holder.grade_tv.setText(""+gradeDatas.get(position).getGrade());
            // The percentage is shown as a whole number using Math.round, which rounds halves up:
            // 66.5 shows as 67 and 66.4 as 66.
            holder.per_tv.setText(""+Math.round(gradeDatas.get(position).getPer()));
        }catch (Exception ex){
            // An exception during binding is reported as a toast with its message instead of
            // stopping the list.
            Toast.makeText(context, ex.getMessage(), Toast.LENGTH_SHORT).show();

        }
    }

    @Override
    public int getItemCount() {
        return gradeDatas.size();
    }


    // Provide a reference to the view which will appear in recycler view
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView count_tv;
        public TextView grade_tv;
        public TextView per_tv;


        public ViewHolder(View itemView) {
            super(itemView);

            count_tv = (TextView) itemView.findViewById(R.id.count_tv);
            grade_tv = (TextView) itemView.findViewById(R.id.grade_tv);
            per_tv = (TextView) itemView.findViewById(R.id.per_tv);

        }
    }
}
