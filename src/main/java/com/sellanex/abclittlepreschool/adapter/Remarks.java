/*
 * Shows a searchable list of students from RemarkStudentData rows, with roll number, name and a
 * tappable status cell; roll number and name are passed through TextDecorator.getHighlightedText
 * along with search_key. Tapping the status cell toggles the student's status between "Y", shown
 * as a check icon, and "N", shown empty, both on screen and in the static list. Tapping elsewhere
 * on the row opens RemarkStudent with that student's roll number, name and std_div_roll_id.
 * Because the list is static, status changes made here can be read by other code through
 * Remarks.remarksDatas.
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
import com.sellanex.abclittlepreschool.activity.RemarkStudent;
import com.sellanex.abclittlepreschool.dlogic.RemarkStudentData;
import com.sellanex.abclittlepreschool.support.TextDecorator;

import java.util.ArrayList;

public class Remarks extends RecyclerView.Adapter<Remarks.ViewHolder> {

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView rollNo;
        public TextView studName;
        public TextView status;

        public ViewHolder(View itemView) {
            super(itemView);
            rollNo = (TextView) itemView.findViewById(R.id.roll_no);
            studName = (TextView) itemView.findViewById(R.id.stud_name);
            status = (TextView) itemView.findViewById(R.id.status);
            // The background is set once when the holder is created, so every status cell has
            // color_test whatever its status.
            status.setBackgroundColor(itemView.getResources().getColor(R.color.color_test));
        }
    }

    /**
     * The list is static, so each new Remarks replaces the data used by every existing instance.
     * The activity is this instance's own.
     */
    public static ArrayList<RemarkStudentData> remarksDatas;
    /**
     * The search text given at construction; it is passed unchanged to the highlighter on each
     * bind.
     */
    private String search_key;
    public Activity activity;

    public Remarks(Activity activity, ArrayList<RemarkStudentData> dataArgs, String search_key) {
        Remarks.remarksDatas = dataArgs;
        this.activity = activity;
        this.search_key = search_key;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.attendance_item, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        try {
            holder.rollNo.setText(TextDecorator.getHighlightedText(activity, remarksDatas.get(position).getRollNo(), search_key));
            holder.studName.setText(TextDecorator.getHighlightedText(activity, remarksDatas.get(position).getStudName(), search_key));
            // Only an exact "Y" shows the check icon. Any other value clears the text, which is
            // needed because a recycled holder may still show a previous row's check.
            if(remarksDatas.get(position).getStatus().equals("Y")){
                holder.status.setTextSize(28);
                holder.status.setTextColor(activity.getResources().getColor(R.color.colorWhite));
                holder.status.setText(R.string.fa_check);
                Typeface font = Typeface.createFromAsset(activity.getAssets(), "fontawesome-webfont.ttf");
                holder.status.setTypeface(font);
            }
            else{
                holder.status.setText("");
            }
            holder.status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A status of exactly "N" becomes "Y" with the check; any other value becomes
                    // "N" and is cleared. For example, a lowercase "y" goes to "N" on the first
                    // tap.
                    if (remarksDatas.get(position).getStatus().equals("N")) {

                        holder.status.setTextSize(28);
                        holder.status.setTextColor(activity.getResources().getColor(R.color.colorWhite));
                        holder.status.setText(R.string.fa_check);
                        Typeface font = Typeface.createFromAsset(activity.getAssets(), "fontawesome-webfont.ttf");
                        holder.status.setTypeface(font);

                        // Writing the new status back into the list makes a later rebind of this
                        // position show the same state.
                        remarksDatas.get(position).setStatus("Y");

                    } else {
                        holder.status.setText("");
                        remarksDatas.get(position).setStatus("N");

                    }
                }
            });

            // The status cell has its own listener, so taps on it toggle the status, while taps on
            // the rest of the row open the student's remark screen.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(activity, RemarkStudent.class);
                    i.putExtra("RollNo", remarksDatas.get(position).getRollNo());
                    i.putExtra("StudentName", remarksDatas.get(position).getStudName());
                    i.putExtra("std_div_roll_id",remarksDatas.get(position).getStd_div_roll_id());
                    activity.startActivity(i);

                }
            });


        } catch (Exception e) {
            // Any exception during binding is shown as a short toast.
            Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        // Counts the static list, so the size follows the most recently constructed Remarks.
        return remarksDatas.size();
    }

}
