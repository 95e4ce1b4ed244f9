/*
 * Shows students as toggleable rows in a RecyclerView, each with roll number, name and a check
 * mark drawn as the fa_check string in the Font Awesome font. Selection lives in each
 * RemarkStudentData's status string: "Y" shows the check and "N" leaves it blank. Tapping a row
 * flips the status and redraws the check view directly, without notifying the adapter.
 * getRemarkStudentDatalist then collects the students marked "Y". The list is a static field, so
 * all instances read the list the latest constructor stored.
 */
package com.sellanex.abclittlepreschool.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.dlogic.RemarkStudentData;

import java.util.ArrayList;

public class Select_Students_Adapter extends RecyclerView.Adapter<Select_Students_Adapter.ViewHolder> {

    Context context;

    public static ArrayList<RemarkStudentData> remarkStudentDatalist;

    public Select_Students_Adapter(Context context, ArrayList<RemarkStudentData> data) {
        this.context = context;
        this.remarkStudentDatalist = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_select_students, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        try {
            // Both typefaces are created from assets again on every bind.
            Typeface text_font = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");
            Typeface font = Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");
            // The roll number goes into the view found by the attachment_count id, and the name
            // into attachment_name.
            holder.student_count.setText(remarkStudentDatalist.get(position).getRollNo());
            holder.student_count.setTypeface(text_font);
            holder.student_name.setText(remarkStudentDatalist.get(position).getStudName());
            holder.student_name.setTypeface(text_font);

            // The status is read at holder.getAdapterPosition(), while the text above uses the
            // bound position; if the holder has no adapter position, get(-1) throws and the catch
            // below logs it.
            if (remarkStudentDatalist.get(holder.getAdapterPosition()).getStatus().equals("Y")) {
                holder.check.setTextSize(20);
                holder.check.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                holder.check.setText(R.string.fa_check);
                holder.check.setTypeface(font);
            }

            // A status other than "Y" or "N" matches neither branch, so the check view keeps
            // whatever a recycled holder last showed.
            if (remarkStudentDatalist.get(holder.getAdapterPosition()).getStatus().equals("N")) {
                holder.check.setTextSize(20);
                holder.check.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                holder.check.setText("");
                holder.check.setTypeface(font);
            }

            holder.ll_single_select_student_adapter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // A tap turns "Y" into "N" and clears the mark, turns "N" into "Y" and draws
                    // it, and changes nothing for any other status.
                    if (remarkStudentDatalist.get(holder.getAdapterPosition()).getStatus().equals("Y")) {
                        Log.i("Conditions: ", "onClick: Unchecked");
                        remarkStudentDatalist.get(holder.getAdapterPosition()).setStatus("N");
                        holder.check.setText("");
                    } else {
                        if (remarkStudentDatalist.get(holder.getAdapterPosition()).getStatus().equals("N")) {
                            Log.i("Conditions: ", "onClick: checked");
                            holder.check.setTextSize(20);
                            holder.check.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                            holder.check.setText(R.string.fa_check);
                            holder.check.setTypeface(font);
                            remarkStudentDatalist.get(holder.getAdapterPosition()).setStatus("Y");
                        }
                    }
                }
            });
        } catch (Exception e) {
            // Errors during binding or setup are only logged, so the row may stay partly filled.
            Log.i("ERROR: ", e.getMessage());
        }
    }

    @Override
    public int getItemCount() {
        return remarkStudentDatalist.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView student_count;
        public TextView student_name;
        public TextView check;
        public LinearLayout ll_single_select_student_adapter;

        public ViewHolder(View itemView) {
            super(itemView);
            student_count = (TextView) itemView.findViewById(R.id.attachment_count);
            student_name = (TextView) itemView.findViewById(R.id.attachment_name);
            check = (TextView) itemView.findViewById(R.id.seen_icon);
            ll_single_select_student_adapter = (LinearLayout) itemView.findViewById(R.id.ll_single_select_student_adapter);
        }
    }

    /**
     * Returns a new list holding the same student objects whose status is "Y", in list order; for
     * example, statuses Y, N, Y give the first and third students.
     */
    public ArrayList<RemarkStudentData> getRemarkStudentDatalist() {
        ArrayList<RemarkStudentData> new_student_data = new ArrayList<>();
        for (int i = 0; i < remarkStudentDatalist.size(); i ++) {
            RemarkStudentData remarkStudentData = remarkStudentDatalist.get(i);
            if (remarkStudentData.getStatus().equals("Y")) new_student_data.add(remarkStudentData);
        }
        return new_student_data;
    }
}
