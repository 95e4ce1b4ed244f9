/*
 * Shows one row per class with its name and an icon-font arrow, and opens ClassTeacher_Myclass for
 * the tapped class, passing its division-map id and name as extras.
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
import com.sellanex.abclittlepreschool.activity.ClassTeacher_Myclass;
import com.sellanex.abclittlepreschool.dlogic.MyClassData;

import java.util.ArrayList;

public class ClassTeacherMyClass_Adapter extends RecyclerView.Adapter<ClassTeacherMyClass_Adapter.ViewHolder>
{
    /**
     * Used both to load the asset fonts and to start the next activity.
     */
    Context context;
    ArrayList<MyClassData> myClassDatas;

    public ClassTeacherMyClass_Adapter(Context context, ArrayList<MyClassData> studentDivisionData)
    {
        this.context = context;
        this.myClassDatas = studentDivisionData;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView class_name_txt;
        public TextView next_btn;
        public View view_line;

        public ViewHolder(View itemView) {
            super(itemView);

            class_name_txt = (TextView) itemView.findViewById(R.id.class_name);
            next_btn = (TextView) itemView.findViewById(R.id.next_click);
            view_line = (View) itemView.findViewById(R.id.view_data);
        }
    }
    @Override
    public ClassTeacherMyClass_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Inflate the custom layout
        View view  = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_homework_view, parent, false);

        // Return a new holder instance
        ClassTeacherMyClass_Adapter.ViewHolder viewHolder = new ClassTeacherMyClass_Adapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ClassTeacherMyClass_Adapter.ViewHolder holder, final int position)
    {

        // Unlike the other adapters in this document, binding here has no try, so an exception
        // from a font load or list read propagates to RecyclerView.
        final Typeface text_font = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");
        // The icon font is applied to next_btn; this code sets only its typeface, not its text.
        final Typeface font = Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");
        // A leading space pads the name, so a class named "A" shows as " A".
        holder.class_name_txt.setText( " "+myClassDatas.get(position).getMyclass());
        holder.class_name_txt.setTypeface(text_font);

        holder.next_btn.setTypeface(font);

        holder.itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent i = new Intent(context,ClassTeacher_Myclass.class);
                // These keys must match what ClassTeacher_Myclass reads; the position is the one
                // captured at bind time.
                i.putExtra("std_div_id",myClassDatas.get(position).getStdMapDivId());
                i.putExtra("standard_name",myClassDatas.get(position).getMyclass());
                context.startActivity(i);
            }
        });

    }
    @Override
    public int getItemCount() {
        // One row per list entry; the constructor keeps the caller's list reference rather than a
        // copy.
        return myClassDatas.size();
    }
}
