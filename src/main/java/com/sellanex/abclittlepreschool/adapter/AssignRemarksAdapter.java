/*
 * Binds each RemarkStudentData to an attendance_item row and lets the teacher tick students in
 * place. A tick is written straight into the row object's status, so anything reading remarksDatas
 * later sees every toggle without a callback. Because remarksDatas is static, constructing a new
 * adapter replaces the list seen through the class.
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
import android.widget.Toast;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.activity.RemarkStudentNew;
import com.sellanex.abclittlepreschool.dlogic.RemarkStudentData;
import com.sellanex.abclittlepreschool.support.TextDecorator;

import java.util.ArrayList;

/**
 * The students of Assign_Teacher_Remark, as adapter.Remarks draws them: a tap on the mark toggles
 * the student's status "N"/"Y" (the check glyph), a tap on the row opens the student's remarks.
 * The list is kept in the static remarksDatas, which select-all and send read.
 */
public class AssignRemarksAdapter extends RecyclerView.Adapter<AssignRemarksAdapter.ViewHolder> {

    /**
     * This field is static and reassigned by each constructor. getItemCount and onBindViewHolder
     * read it rather than a per-instance copy, so two live adapters both show the newest list.
     */
    public static ArrayList<RemarkStudentData> remarksDatas;
    private Activity activity;
    private String standard;
    /**
     * Passed to TextDecorator together with both the roll number and the name on every bind.
     */
    private String search_key;

    public AssignRemarksAdapter(Activity activity, ArrayList<RemarkStudentData> dataArgs, String standard, String search_key) {
        AssignRemarksAdapter.remarksDatas = dataArgs;
        this.activity = activity;
        this.standard = standard;
        this.search_key = search_key;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView rollNo;
        public TextView studName;
        public TextView status;

        public ViewHolder(View itemView) {
            super(itemView);
            rollNo = (TextView) itemView.findViewById(R.id.roll_no);
            studName = (TextView) itemView.findViewById(R.id.stud_name);
            status = (TextView) itemView.findViewById(R.id.status);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.attendance_item, parent, false);
        return new ViewHolder(v);
    }

    /**
     * Only "Y" draws the check glyph; any other value, including "N", just clears the text. A null
     * value throws here and ends in onBindViewHolder's Toast.
     */
    private void showStatus(TextView status, String value) {
        status.setBackgroundColor(activity.getResources().getColor(R.color.color_test));
        if (value.equals("Y")) {
            status.setTextSize(28);
            status.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
            status.setText(R.string.fa_check);
            // The glyph font is loaded from assets each time a "Y" is shown.
            status.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fontawesome-webfont.ttf"));
        } else {
            status.setText("");
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        try {
            final RemarkStudentData student = remarksDatas.get(position);
            holder.rollNo.setText(TextDecorator.getHighlightedText(activity, student.getRollNo(), search_key));
            holder.studName.setText(TextDecorator.getHighlightedText(activity, student.getStudName(), search_key));
            showStatus(holder.status, student.getStatus());
            holder.status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only "N" becomes "Y"; every other value becomes "N". So "Y" gives "N", and
                    // an unexpected value such as "" also gives "N".
                    student.setStatus(student.getStatus().equals("N") ? "Y" : "N");
                    // Redraws this holder directly instead of going through the adapter's change
                    // notifications.
                    showStatus(holder.status, student.getStatus());
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(activity, RemarkStudentNew.class);
                    i.putExtra("student_name", student.getStudName());
                    i.putExtra("roll_no", student.getRollNo());
                    // The remark screen receives the roll-mapping id under "std_roll_no_id" and
                    // the class label this adapter was built with as "standard_details".
                    i.putExtra("std_roll_no_id", student.getStd_div_roll_id());
                    i.putExtra("standard_details", standard);
                    activity.startActivity(i);
                }
            });
        } catch (Exception e) {
            Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        return remarksDatas.size();
    }
}
