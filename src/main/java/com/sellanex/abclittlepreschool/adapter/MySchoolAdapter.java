/*
 * Renders each section as a title above a nested vertical RecyclerView of its standards, building
 * a fresh ClassMySchoolAdpater for that section on every bind. The constructor overwrites the
 * static section list, so whichever adapter was built last decides what any static reader sees.
 * selected_sec and selected_std are written only by a tap on a title, and that tap also toggles
 * the nested list.
 */
package com.sellanex.abclittlepreschool.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.dlogic.SchoolSectionData;

import java.util.ArrayList;

/**
 * One row per school section: its name, then its standards through ClassMySchoolAdpater. Tapping
 * the name folds the standards away or shows them again. The sections and the chosen one are
 * kept in statics, which DivisonListViewAdapter reads.
 */
public class MySchoolAdapter extends RecyclerView.Adapter<MySchoolAdapter.ViewHolder> {

    /**
     * Static, and replaced by each constructor call. getItemCount and onBindViewHolder read this
     * field, not an instance copy.
     */
    public static ArrayList<SchoolSectionData> schoolSectionsDatas;
    /**
     * Section index of the last tapped title; it stays at 0 until the first tap.
     */
    public static int selected_sec;
    /**
     * Reset to 0 on each section tap.
     */
    public static int selected_std;

    private Context context;

    public MySchoolAdapter(Context context, ArrayList<SchoolSectionData> sections) {
        this.context = context;
        schoolSectionsDatas = sections;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView section_title;
        public RecyclerView standards_rcv;

        public ViewHolder(View itemView) {
            super(itemView);
            section_title = (TextView) itemView.findViewById(R.id.section_title);
            standards_rcv = (RecyclerView) itemView.findViewById(R.id.standards_rcv);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_school_adapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        Typeface text_font = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");
        holder.section_title.setText(schoolSectionsDatas.get(position).getSectionName());
        holder.section_title.setTypeface(text_font, Typeface.BOLD);
        holder.standards_rcv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        holder.standards_rcv.setAdapter(new ClassMySchoolAdpater(context, schoolSectionsDatas.get(position).getSchoolStandardDatas()));
        // A recycled holder may have been collapsed by an earlier tap. Forcing VISIBLE makes every
        // freshly bound section start expanded.
        holder.standards_rcv.setVisibility(View.VISIBLE);
        holder.section_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured when the row is bound, so a tap records the index the row
                // had at that moment.
                selected_sec = position;
                selected_std = 0;
                // Toggles the list: VISIBLE becomes GONE, and any other state becomes VISIBLE.
                holder.standards_rcv.setVisibility(holder.standards_rcv.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
    }

    @Override
    public int getItemCount() {
        return schoolSectionsDatas.size();
    }
}
