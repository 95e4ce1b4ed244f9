/*
 * Lists school standards, labelling each row with the standard's name and the name of its first
 * division. Tapping a row stores that division's id and a class label in Helper, then opens
 * ClassDetail with no extras, so the next screen depends on those Helper values being set first.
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
import com.sellanex.abclittlepreschool.activity.ClassDetail;
import com.sellanex.abclittlepreschool.dlogic.SchoolDivisonData;
import com.sellanex.abclittlepreschool.dlogic.SchoolStandardData;
import com.sellanex.abclittlepreschool.support.Helper;

import java.util.ArrayList;

public class Class_Division_Details_Adapter extends RecyclerView.Adapter<Class_Division_Details_Adapter.ViewHolder>
{
    Context context;
    /**
     * Each entry carries its own division list; only its first element is used here.
     */
    ArrayList<SchoolStandardData> schoolStandardDataArrayList;

    public Class_Division_Details_Adapter(Context context, ArrayList<SchoolStandardData> schoolStandardDataArrayList)
    {
        this.context = context;
        this.schoolStandardDataArrayList = schoolStandardDataArrayList;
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
    public Class_Division_Details_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Inflate the custom layout
        View view  = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_remark_item, parent, false);

        // Return a new holder instance
        Class_Division_Details_Adapter.ViewHolder viewHolder = new Class_Division_Details_Adapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(Class_Division_Details_Adapter.ViewHolder holder, final int position) {

        try
        {
            final Typeface text_font = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");
            final Typeface font = Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");

            // Captured for the click listener, which builds its label from this list as it was at
            // bind time.
            final ArrayList<SchoolDivisonData> divisonData = schoolStandardDataArrayList.get(position).getSchoolDivisonDatas();
            // The first division of the standard is shown, so each standard needs at least one
            // division. Otherwise the index error is caught and shown as a toast.
            holder.class_name_txt.setText(schoolStandardDataArrayList.get(position).getStandardName() + " - " + divisonData.get(0).getDivisonName());
            holder.class_name_txt.setTypeface(text_font);

            holder.next_btn.setTypeface(font);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(context, ClassDetail.class);
                    // The stored label joins with a space while the row joins with " - ": standard
                    // "LKG" and division "A" show as "LKG - A" but are stored as "LKG A".
                    String class_name = schoolStandardDataArrayList.get(position).getStandardName() + " " + divisonData.get(0).getDivisonName();
                    // The id is read from the list again at tap time, while the label uses the
                    // list captured at bind; both take element 0.
                    Helper.setStd_Map_Div_Id(schoolStandardDataArrayList.get(position).getSchoolDivisonDatas().get(0).getStdDivId());
                    // This label is what ClassTeacherMyClassAdapter later sends as standard_name
                    // to StudentProfileNew.
                    Helper.setMy_Class(class_name);
                    context.startActivity(i);
                }
            });
        }
        catch (Exception e)
        {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public int getItemCount() {
        // Counts standards, not divisions; a standard with several divisions still gives one row.
        return schoolStandardDataArrayList.size();
    }
}
