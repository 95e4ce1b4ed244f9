/*
 * Turns a list of class records into numbered term rows, where the term number comes from the
 * row's position rather than from the record. The click listener sends Syllabus_Details the
 * record's class and subject names plus the same "Term N" label, all as string extras. The opened
 * screen therefore receives the term only as that label.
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

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.activity.Syllabus_Details;
import com.sellanex.abclittlepreschool.dlogic.TempMyClass;

import java.util.ArrayList;

/**
 * Term rows of one subject ("Term 1", ...); a tap opens that term's chapters (Syllabus_Details).
 */
public class Syllabus_Class_Adapter extends RecyclerView.Adapter<Syllabus_Class_Adapter.ViewHolder> {
    private Activity context;
    private ArrayList<TempMyClass> datas;

    public Syllabus_Class_Adapter(Activity context, ArrayList<TempMyClass> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.syllabus_subject_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        Typeface text_font = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");
        final TempMyClass data = datas.get(position);
        // Position 0 shows "Term 1" and position 1 shows "Term 2", so list order alone decides the
        // numbering.
        holder.title.setText("Term " + (position + 1));
        // Subject and class are joined with " - ", e.g. "Maths - Nursery".
        holder.subtitle.setText(data.getSubjectName() + " - " + data.getMyclass());
        holder.title.setTypeface(text_font, Typeface.BOLD);
        holder.subtitle.setTypeface(text_font);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, Syllabus_Details.class);
                i.putExtra("class_name", data.getMyclass());
                i.putExtra("subject_name", data.getSubjectName());
                // Built the same way as the title, so the label sent matches the label shown.
                i.putExtra("term_name", "Term " + (position + 1));
                context.startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView title, subtitle;

        public ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.syllabus_row_title);
            subtitle = (TextView) itemView.findViewById(R.id.syllabus_row_subtitle);
        }
    }
}
