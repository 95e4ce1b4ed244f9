/*
 * Lists school standards as tappable rows and opens the division screen for the tapped standard.
 * onCreateViewHolder inflates the row and looks up its two text views. onBindViewHolder sets the
 * standard name and the arrow's font, then attaches a listener that starts Class_Division_Activity
 * with the standard's name, the standard object and its division list as extras. Exceptions raised
 * while binding appear as a toast.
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
import android.widget.Toast;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.activity.Class_Division_Activity;
import com.sellanex.abclittlepreschool.dlogic.SchoolDivisonData;
import com.sellanex.abclittlepreschool.dlogic.SchoolStandardData;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Package-private, so only classes in this adapter package can create it.
 */
class ClassMySchoolAdpater extends RecyclerView.Adapter<ClassMySchoolAdpater.ViewHolder> {

    private Context context;
    private ArrayList<SchoolStandardData> schoolStandardDatas;

    public ClassMySchoolAdpater(Context context, ArrayList<SchoolStandardData> schoolStandardDatas) {
        this.context = context;
        this.schoolStandardDatas = schoolStandardDatas;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView section_name_tv,next_b;
        public View view_line_new;

        public ViewHolder(View itemView) {
            super(itemView);

            section_name_tv = (TextView) itemView.findViewById(R.id.section_name);
            next_b = (TextView) itemView.findViewById(R.id.next_click1);
        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_my_school_item, parent, false);

        ViewHolder viewHolder = new ViewHolder(view);


        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        try {

            // Both fonts are loaded from assets again on every bind.
            Typeface text_font = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");
            Typeface font = Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");


            holder.section_name_tv.setText(schoolStandardDatas.get(position).getStandardName());
            holder.section_name_tv.setTypeface(text_font);
            // The division list is read at bind time and captured by the listener, while the name
            // and the standard object are read again from the list when the row is tapped.
            final ArrayList<SchoolDivisonData> schoolDivisonDataArrayList = schoolStandardDatas.get(position).getSchoolDivisonDatas();
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(context, Class_Division_Activity.class);
                    intent.putExtra("class_name", schoolStandardDatas.get(position).getStandardName());
                    // The standard object must implement Serializable or this cast throws
                    // ClassCastException. That would happen at tap time, which is outside the try
                    // below.
                    intent.putExtra("sections", (Serializable) schoolStandardDatas.get(position));
                    // An ArrayList is Serializable, so the divisions travel as a Serializable
                    // extra, separately from the copy held inside the standard object.
                    intent.putExtra("divisions", schoolDivisonDataArrayList);
                    context.startActivity(intent);

                }
            });

            // The arrow glyph comes from the layout and draws as an icon only with the
            // font-awesome typeface.
            holder.next_b.setTypeface(font);

        } catch (Exception e) {
            // Only exceptions raised during binding reach this toast.
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }


    }

    @Override
    public int getItemCount() {
        return schoolStandardDatas.size();
    }
}
