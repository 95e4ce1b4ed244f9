/*
 * Lists the parent entries for one homework, showing roll number and student name with the search
 * text highlighted. A seen or unseen icon is chosen by whether each entry is acknowledged. Rows
 * have no click action. Exceptions while binding are caught and shown as a toast.
 */
package com.sellanex.abclittlepreschool.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.dlogic.HomeworkParentData;
import com.sellanex.abclittlepreschool.support.TextDecorator;

import java.util.ArrayList;

public class ViewedByStudentsHomeworkAdpt extends RecyclerView.Adapter<ViewedByStudentsHomeworkAdpt.ViewHolder>{

    /**
     * Backing list; each row index is the list index, and getItemCount returns its size.
     */
    ArrayList<HomeworkParentData> homeworkParentDatas;
    Context context;
    /**
     * Text that TextDecorator highlights in the roll number and the name.
     */
    String search_key;

    public ViewedByStudentsHomeworkAdpt(Context context, ArrayList<HomeworkParentData> homeworkParentDatas, String search_key) {
        this.context = context;
        this.homeworkParentDatas = homeworkParentDatas;
        this.search_key = search_key;
    }

    @Override
    public ViewedByStudentsHomeworkAdpt.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates the same custom_viewed_by layout used by the remark viewed-by list, so the same
        // view ids apply.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_viewed_by,parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewedByStudentsHomeworkAdpt.ViewHolder holder, int position) {

        // Any exception here is shown as a short toast with its message, and the row stays partly
        // bound.
        try {
            Typeface text_font = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");
            holder.student_no.setText(homeworkParentDatas.get(position).getRollNo());
            holder.student_no.setText(TextDecorator.getHighlightedText(context, "" + homeworkParentDatas.get(position).getRollNo(), search_key));
            holder.student_no.setTypeface(text_font);

            // The "" + prefix turns a null name into "null" before highlighting.
            holder.student_name.setText(homeworkParentDatas.get(position).getStudetnName());
            holder.student_name.setText(TextDecorator.getHighlightedText(context, "" + homeworkParentDatas.get(position).getStudetnName(), search_key));
            holder.student_name.setTypeface(text_font);


            // The acknowledged flag picks the icon; both branches set it, so recycled rows are
            // always reset.
            if(homeworkParentDatas.get(position).isAcknowledged()) {
                holder.seen_img.setImageDrawable(context.getResources().getDrawable(R.drawable.seen));
            }else{
                holder.seen_img.setImageDrawable(context.getResources().getDrawable(R.drawable.unseen));
            }

        }catch(Exception e){
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        return homeworkParentDatas.size();
    }

    /**
     * Holds the row's views, found once per inflated row; the roll number sits in the view with id
     * attachment_count and the name in attachment_name.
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
