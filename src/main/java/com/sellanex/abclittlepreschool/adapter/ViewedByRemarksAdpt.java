/*
 * Lists the students a remark was sent to, one row each with roll number and name (search text
 * highlighted) and an icon showing whether that student has seen the remark. Tapping a row opens
 * the student's remark screen with the student's name, roll number and roll id, plus the standard
 * details and subject name given to the constructor. Exceptions while binding are caught and shown
 * as a toast.
 */
package com.sellanex.abclittlepreschool.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.activity.RemarkStudentNew;
import com.sellanex.abclittlepreschool.dlogic.RemarkStudentData;
import com.sellanex.abclittlepreschool.support.TextDecorator;

import java.util.ArrayList;

public class ViewedByRemarksAdpt extends RecyclerView.Adapter<ViewedByRemarksAdpt.ViewHolder> {

    /**
     * Backing list; getItemCount returns its size.
     */
    public ArrayList<RemarkStudentData> remarkStudentData;
    Context context;
    /**
     * Both strings are only forwarded, unchanged, in the click intent.
     */
    String standard_details, subject_name;
    /**
     * Text that TextDecorator highlights in the roll number and the name.
     */
    String search_key;

    public ViewedByRemarksAdpt(Context context, ArrayList<RemarkStudentData> dataArrayList, String standard_details, String subject_name, String search) {
        this.context = context;
        this.remarkStudentData = dataArrayList;
        this.standard_details = standard_details;
        this.subject_name = subject_name;
        this.search_key = search;
    }

    @Override
    public ViewedByRemarksAdpt.ViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_viewed_by, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewedByRemarksAdpt.ViewHolder holder, final int position) {
        try {
            Typeface text_font = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");
            holder.student_no.setText(remarkStudentData.get(position).getRollNo());
            // The "" + prefix makes the highlighter work on the text form of the roll number, and
            // turns null into "null".
            holder.student_no.setText(TextDecorator.getHighlightedText(context, "" + remarkStudentData.get(position).getRollNo(), search_key));
            holder.student_no.setTypeface(text_font);

            holder.student_name.setText(remarkStudentData.get(position).getStudName());
            holder.student_name.setText(TextDecorator.getHighlightedText(context, "" + remarkStudentData.get(position).getStudName(), search_key));
            holder.student_name.setTypeface(text_font);


            // Both branches set a drawable, so a recycled row never keeps the previous student's
            // seen state.
            if(remarkStudentData.get(position).isSeen()) {
                // Resources.getDrawable(int) is the older form that takes no theme argument.
                holder.seen_img.setImageDrawable(context.getResources().getDrawable(R.drawable.seen));
            }else{
                holder.seen_img.setImageDrawable(context.getResources().getDrawable(R.drawable.unseen));
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                                                   @Override
                                                   public void onClick(View v) {
                                                       // The extra keys here must match those the remark
                                                       // screen reads; the roll id travels under
                                                       // "std_roll_no_id".
                                                       Intent intent = new Intent(context, RemarkStudentNew.class);
                                                       intent.putExtra("student_name", remarkStudentData.get(position).getStudName());
                                                       intent.putExtra("roll_no", remarkStudentData.get(position).getRollNo());
                                                       intent.putExtra("std_roll_no_id", remarkStudentData.get(position).getStd_div_roll_id() );
                                                       intent.putExtra("standard_details", standard_details );
                                                       intent.putExtra("subject_name", subject_name);
                                                       context.startActivity(intent);


                                                   }
                                               }
            );
        }catch(Exception e){
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        return remarkStudentData.size();
    }

    /**
     * Uses the shared custom_viewed_by layout: the roll number goes into the view with id
     * attachment_count and the name into attachment_name.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView student_no;
        public TextView student_name;
        public ImageView seen_img;
        private View view_lines;

        public ViewHolder(View itemView) {
            super(itemView);
            student_no = (TextView) itemView.findViewById(R.id.attachment_count);
            student_name = (TextView) itemView.findViewById(R.id.attachment_name);
            seen_img = (ImageView) itemView.findViewById(R.id.seen_icon);
            view_lines = (View) itemView.findViewById(R.id.view_data);

        }
    }
}
