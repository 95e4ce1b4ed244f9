/*
 * Lists a teacher's subject records, with the subject in bold over the standard name. A tap passes
 * nothing through the Intent. Instead it writes the standard id, subject id and an exam-type
 * filter into static fields of SyllabusData and sets two display labels through Helper. Only then
 * does it start Syllabus, which must find those statics already set.
 */
package com.sellanex.abclittlepreschool.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.activity.Syllabus;
import com.sellanex.abclittlepreschool.dlogic.MySubjectData;
import com.sellanex.abclittlepreschool.dlogic.SyllabusData;
import com.sellanex.abclittlepreschool.support.Helper;

import java.util.ArrayList;

/**
 * The teacher's subjects; a tap sets the statics Syllabus reads (standard, subject, exam type "0" = every
 * exam type) and opens it.
 */
public class Syllabus_Teacher_Adapter extends RecyclerView.Adapter<Syllabus_Teacher_Adapter.ViewHolder> {
    private Context context;
    private ArrayList<MySubjectData> datas;

    public Syllabus_Teacher_Adapter(Context context, ArrayList<MySubjectData> datas) {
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
        final MySubjectData data = datas.get(position);
        holder.title.setText(data.getSubject_name());
        holder.subtitle.setText(data.getStandardname());
        holder.title.setTypeface(text_font, Typeface.BOLD);
        holder.subtitle.setTypeface(text_font);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These statics are shared state. They must be written before startActivity, and a
                // later tap on any row overwrites them.
                SyllabusData.std_id = data.getStandard_id();
                SyllabusData.subject_id = data.getSubject_id();
                SyllabusData.exam_type_id = "0";
                // Header label in the form "subject - standard", e.g. "Maths - Nursery".
                Helper.setMy_Class(data.getSubject_name() + " - " + data.getStandardname());
                // Display label that goes with the exam type id set to "0" above; the two values
                // belong together.
                Helper.setExam_Type("All exams");
                context.startActivity(new Intent(context, Syllabus.class));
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
