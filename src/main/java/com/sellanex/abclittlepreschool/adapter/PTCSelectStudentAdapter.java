/*
 * Lists students with roll number and name, highlighting search matches, and lets the user tick or
 * untick each one by tapping its status box. The selection is stored on each RemarkStudentData as
 * status "Y" or "N", so the list itself carries the result, and other code can read it through the
 * static field. A tap flips the status and redraws the whole list. Any exception during binding is
 * shown as a short toast instead of propagating.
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

public  class PTCSelectStudentAdapter extends RecyclerView.Adapter<PTCSelectStudentAdapter.ViewHolder> {
    /**
     * Static, so the list given to the most recent constructor replaces it for every instance and
     * for any code that reads it from outside.
     */
    public static ArrayList<RemarkStudentData> remarksDatas;

    public Activity hostActivity;

    /**
     * Text to highlight in roll numbers and names; it is passed to TextDecorator on each bind.
     */
    private String search_key;


    public PTCSelectStudentAdapter(Activity localActivity, ArrayList<RemarkStudentData> dataargs,String search_key) {
        remarksDatas = dataargs;
        hostActivity = localActivity;
        this.search_key = search_key;


    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.select_student_item, parent, false);

        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The whole binding sits in one try block, so a failure part way through leaves the row
        // partly filled and reports the error as a toast.
        try {
            holder.status.setBackgroundColor(hostActivity.getResources().getColor(R.color.color_test));

            holder.rollNo.setText(TextDecorator.getHighlightedText(hostActivity, remarksDatas.get(position).getRollNo(), search_key));
            // Hyphens in the name become spaces before highlighting, so "Ann-Marie" is shown and
            // matched as "Ann Marie".
            holder.studName.setText(TextDecorator.getHighlightedText(hostActivity, remarksDatas.get(position).getStudName().replaceAll("-", " "), search_key));

            // Only "Y" shows the check glyph, taken from a string resource and drawn in the
            // font-awesome typeface. Any other status, including "N", leaves the box blank. A null
            // status throws here and ends in the catch below.
            if (remarksDatas.get(position).getStatus().equals("Y")) {
                holder.status.setTextSize(25);
                holder.status.setTextColor(hostActivity.getResources().getColor(R.color.colorWhite));
                holder.status.setText(R.string.fa_check);

                Typeface font = Typeface.createFromAsset(hostActivity.getAssets(), "fontawesome-webfont.ttf");
                holder.status.setTypeface(font);
            } else {
                holder.status.setText("");
            }

            holder.status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // "N" becomes "Y" and shows the check. Every other value, not only "Y",
                    // becomes "N" and clears the box.
                    if (remarksDatas.get(position).getStatus().equals("N")) {
                        holder.status.setTextSize(25);
                        holder.status.setTextColor(hostActivity.getResources().getColor(R.color.colorWhite));
                        holder.status.setText(R.string.fa_check);
                        Typeface font = Typeface.createFromAsset(hostActivity.getAssets(), "fontawesome-webfont.ttf");
                        holder.status.setTypeface(font);
                        remarksDatas.get(position).setStatus("Y");
                    } else {
                        holder.status.setText("");
                        remarksDatas.get(position).setStatus("N");
                    }
                    // Rebinds all rows so each one reflects the status now stored in its data
                    // item.
                    notifyDataSetChanged();
                }
            });
        }catch (Exception e){
            Toast.makeText(hostActivity,e.getMessage(),Toast.LENGTH_SHORT).show();
        }


    }

    @Override
    public int getItemCount() {
        return remarksDatas.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView rollNo, studName, status;

        public ViewHolder(View itemView) {
            super(itemView);
            rollNo = (TextView) itemView.findViewById(R.id.roll_no);
            studName = (TextView) itemView.findViewById(R.id.stud_name);
            status = (TextView) itemView.findViewById(R.id.status);
        }
    }
}
