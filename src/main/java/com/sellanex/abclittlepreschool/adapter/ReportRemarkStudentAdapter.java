/*
 * Binds each student of a remark to a row showing roll number, name and count. Roll number and
 * name are passed through TextDecorator.getHighlightedText together with the search key given at
 * construction. Rows are read from the shared static list, so what any instance shows depends on
 * the latest constructor call.
 */
package com.sellanex.abclittlepreschool.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.dlogic.RemarkStudentData;
import com.sellanex.abclittlepreschool.support.TextDecorator;

import java.util.ArrayList;

public class ReportRemarkStudentAdapter extends RecyclerView.Adapter<ReportRemarkStudentAdapter.ViewHolder> {
    /**
     * The list is static, so every constructor call replaces it for all instances. Any instance
     * binds and counts the most recently passed list. The activity is this instance's own.
     */
    public static ArrayList<RemarkStudentData> remarksDatas;
    public Activity activity;
    /**
     * The key is stored exactly as given. The caller passes an empty string for the unfiltered
     * list and the lowercased query when filtering.
     */
    private String search_key;

    public ReportRemarkStudentAdapter(Activity activity, ArrayList<RemarkStudentData> dataArgs, String search_key) {
        remarksDatas = dataArgs;
        this.activity = activity;
        this.search_key = search_key;
    }


    @Override
    public ReportRemarkStudentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
       View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.report_remark_student_item, parent, false);
        ReportRemarkStudentAdapter.ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ReportRemarkStudentAdapter.ViewHolder holder, final int position) {
        try {
            // The typeface is created from assets on every bind, and the same one is used for all
            // three fields.
            Typeface textfont = Typeface.createFromAsset(activity.getAssets(),
                    "OpenSans-Regular.ttf");

            holder.rollNo.setText(TextDecorator.getHighlightedText(activity,remarksDatas.get(position).getRollNo(),
                    search_key));
            holder.rollNo.setTypeface(textfont);

            holder.studName.setText(TextDecorator.getHighlightedText(activity,remarksDatas.get(position).getStudName(),
                    search_key));
            holder.studName.setTypeface(textfont);


            // The count is turned into a String by concatenation so setText does not treat it as a
            // resource id.
            holder.count_tv.setText(""+remarksDatas.get(position).getCount());
            holder.count_tv.setTypeface(textfont);

        } catch (Exception ex) {
            // A failure while binding one row shows the exception message as a toast, and the row
            // is left partly filled.
            Toast.makeText(activity, ex.getMessage(), Toast.LENGTH_SHORT).show();

        }
    }


    @Override
    public int getItemCount() {
        // The count comes from the static list, not from a per-instance copy.
        return remarksDatas.size();
    }


    // Provide a reference to the view which will appear in recycler view
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView rollNo;
        public TextView studName;
        public TextView count_tv;
        public ViewHolder(View itemView) {
            super(itemView);
            rollNo = (TextView) itemView.findViewById(R.id.roll_no);
            studName = (TextView) itemView.findViewById(R.id.student_name);
            count_tv = (TextView) itemView.findViewById(R.id.count_tv);

        }
    }
}
