/*
 * Shows one record per row, with the subject name as the bold title and the class as the subtitle,
 * in the same row layout the other syllabus adapters use. A tap starts Syllabus_Class_Activity
 * with both names as string extras and the whole record under "data". Putting the record into an
 * Intent requires TempMyClass to be Serializable or Parcelable.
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
import com.sellanex.abclittlepreschool.activity.Syllabus_Class_Activity;
import com.sellanex.abclittlepreschool.dlogic.TempMyClass;

import java.util.ArrayList;

/**
 * Subject rows of the syllabus chain; a tap opens the subject's terms (Syllabus_Class_Activity).
 */
public class Syllabus_Subject_Adapter extends RecyclerView.Adapter<Syllabus_Subject_Adapter.ViewHolder> {
    private Activity context;
    private ArrayList<TempMyClass> datas;

    public Syllabus_Subject_Adapter(Activity context, ArrayList<TempMyClass> datas) {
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
        // Final so that the click listener created below can capture this row's record.
        final TempMyClass data = datas.get(position);
        holder.title.setText(data.getSubjectName());
        holder.subtitle.setText(data.getMyclass());
        holder.title.setTypeface(text_font, Typeface.BOLD);
        holder.subtitle.setTypeface(text_font);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, Syllabus_Class_Activity.class);
                i.putExtra("subject_name", data.getSubjectName());
                i.putExtra("class_name", data.getMyclass());
                // The whole record travels along with the two names, so the next screen can read
                // fields beyond those strings.
                i.putExtra("data", data);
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
