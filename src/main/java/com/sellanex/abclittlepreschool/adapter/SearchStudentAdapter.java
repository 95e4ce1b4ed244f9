/*
 * Shows student search results in a RecyclerView, one row per RemarkStudentData, with roll number
 * and name both passed through TextDecorator.getHighlightedText against the search key.
 * onCreateViewHolder inflates the row and looks up its views once, and onBindViewHolder fills the
 * row and sets a tap handler that opens RemarkStudent with the row's roll number, name and
 * std_div_roll_id as intent extras. getItemCount and the tap handler both read the static row
 * list, not a per-instance copy.
 */
package com.sellanex.abclittlepreschool.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.activity.RemarkStudent;
import com.sellanex.abclittlepreschool.dlogic.RemarkStudentData;
import com.sellanex.abclittlepreschool.support.TextDecorator;

import java.util.ArrayList;

public class SearchStudentAdapter
        extends RecyclerView.Adapter<SearchStudentAdapter.ViewHolder> {

    /**
     * The list is static, so every instance reads whichever list the latest constructor stored.
     * The activity is this instance's own.
     */
    public static ArrayList<RemarkStudentData> remarksDatas;
    public Activity a;
    /**
     * Text to highlight in each row's roll number and name; unlike the row list, this is kept per
     * instance.
     */
    private String search_key;

    public SearchStudentAdapter(Activity a, ArrayList<RemarkStudentData> dataArgs,String search_key) {
        this.remarksDatas = dataArgs;
        this.a = a;
        this.search_key = search_key;

    }

    @Override
    public SearchStudentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.past_remark_content_layout, parent, false);

        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(SearchStudentAdapter.ViewHolder holder, final int position) {

        try {
            // Hidden on every bind, and nothing in this adapter makes it visible again, so
            // recycled rows never show it.
            holder.seen_icon.setVisibility(View.GONE);

            holder.rollNo.setText(TextDecorator.getHighlightedText(a,remarksDatas.get(position).getRollNo(), search_key));
            holder.studName.setText(TextDecorator.getHighlightedText(a,remarksDatas.get(position).getStudName(), search_key));

            // The handler captures the bind-time position and looks the item up again only when
            // tapped, so it reads the static list as it stands at tap time.
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent i = new Intent(a, RemarkStudent.class);
                    i.putExtra("RollNo", remarksDatas.get(position).getRollNo());
                    i.putExtra("StudentName", remarksDatas.get(position).getStudName());
                    i.putExtra("std_div_roll_id", remarksDatas.get(position).getStd_div_roll_id());
                    a.startActivity(i);
                }

            });

        } catch (Exception e) {
            // Any exception while binding shows its message as a short toast, and the row keeps
            // whatever it showed before.
            Toast.makeText(a, e.getMessage(), Toast.LENGTH_SHORT).show();
        }


    }

    @Override
    public int getItemCount() {
        return remarksDatas.size();
    }

    /**
     * Caches the roll number, name and seen-icon views so each inflated row is searched by id only
     * once.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView rollNo;
        public TextView studName;
        public ImageView seen_icon;


        public ViewHolder(View itemView) {
            super(itemView);
            rollNo = (TextView) itemView.findViewById(R.id.roll_no);
            studName = (TextView) itemView.findViewById(R.id.student_name);
            seen_icon = (ImageView)  itemView.findViewById(R.id.seen_icon);

        }
    }

}
