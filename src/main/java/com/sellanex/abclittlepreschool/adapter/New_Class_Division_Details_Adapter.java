/*
 * Shows one row per division of a single standard, labelled with the standard name and the
 * division name. The constructor supplies the list and standard name, and every bind reads them
 * again. Tapping a row writes the division's id and a class name through Helper's static setters
 * and then starts ClassDetail, so both values are in place by the time the launch is requested.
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
import com.sellanex.abclittlepreschool.support.Helper;

import java.util.ArrayList;

public class New_Class_Division_Details_Adapter extends RecyclerView.Adapter<New_Class_Division_Details_Adapter.ViewHolder>{
    /**
     * Holds the label, the divider view and the arrow text of one row; the divider is looked up
     * but not changed by this adapter.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView class_name_txt;
        public View view_line;
        public TextView next_btn;

        public ViewHolder(View itemView) {
            super(itemView);
            class_name_txt = (TextView) itemView.findViewById(R.id.class_name);
            next_btn = (TextView) itemView.findViewById(R.id.next_click);
            view_line = (View)itemView.findViewById(R.id.view_data);
        }
    }
    Context context;
    ArrayList<SchoolDivisonData> schoolDivisonData;
    String standard_name;
    /**
     * The context supplies the asset fonts, the error toast and the startActivity call for
     * ClassDetail.
     */
    public New_Class_Division_Details_Adapter(Context context, ArrayList<SchoolDivisonData> schoolDivisonData, String standard_name) {
        this.context= context;
        this.schoolDivisonData = schoolDivisonData;
        this.standard_name = standard_name;
    }
    @Override
    public New_Class_Division_Details_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
// create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_remark_item, parent, false);
        New_Class_Division_Details_Adapter.ViewHolder vh = new New_Class_Division_Details_Adapter.ViewHolder(v);
        return vh;
    }
    @Override
    public void onBindViewHolder(New_Class_Division_Details_Adapter.ViewHolder holder, final int position) {
        try {
            // Both fonts are read from assets on every bind; if either is missing, the exception
            // is caught below and shown as a toast, leaving the row partly bound and without a
            // click listener.
            Typeface text_font = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");
            Typeface font = Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");
            // With standard "Nursery" and division "A" the row reads "Nursery - A", while the
            // click below stores "Nursery A" without the dash.
            holder.class_name_txt.setText(standard_name +" - "+schoolDivisonData.get(position).getDivisonName());
            holder.class_name_txt.setTypeface(text_font);
            holder.next_btn.setTypeface(font);


            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ClassDetail.class);
                    String class_name = standard_name + " " + schoolDivisonData.get(position).getDivisonName();
                    // Helper is written before startActivity, so the division id and class name
                    // are already set when ClassDetail is created.
                    Helper.setStd_Map_Div_Id(schoolDivisonData.get(position).getStdDivId());
                    Helper.setMy_Class(class_name);
                    context.startActivity(intent);
                }
            });
        } catch (Exception e) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public int getItemCount() {
        return schoolDivisonData.size();
    }
}
