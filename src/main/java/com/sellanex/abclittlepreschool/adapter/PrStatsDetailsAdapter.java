/*
 * Shows one RecyclerView row per subject of the class picked earlier. A tap opens either the
 * past-remarks page or the past-homework page. The page is chosen by Helper.getPri_title(), which
 * must read "My Remarks" or "My Homework" (case ignored). Each intent combines two sources. The
 * tapped row supplies the subject name and id. Helper supplies the class-level std_div_id and
 * my_class, which PrStatsAdapter_New stores when a class is tapped. So those values must already
 * be set before these rows are tapped. Before starting the page, the tap also writes a combined
 * class-and-subject label into Helper's exam type.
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
import com.sellanex.abclittlepreschool.activity.ViewPastRemarkPage;
import com.sellanex.abclittlepreschool.activity.ViewPasthomeworkPage;
import com.sellanex.abclittlepreschool.dlogic.PrStatsDetailData;
import com.sellanex.abclittlepreschool.support.Helper;

import java.util.ArrayList;

public class PrStatsDetailsAdapter extends RecyclerView.Adapter<PrStatsDetailsAdapter.ViewHolder> {

    public ArrayList<PrStatsDetailData> prStatsDetailDatas;
    public Context context;
    /**
     * Prefix for the exam type label written into Helper on each tap; it is not shown in the row
     * itself.
     */
    public String class_name;

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView class_name_txt,next_btn;
        public View view_line;

        public ViewHolder(View itemView) {
            super(itemView);
            class_name_txt = (TextView) itemView.findViewById(R.id.class_name);
            next_btn = (TextView) itemView.findViewById(R.id.next_click);
            view_line = itemView.findViewById(R.id.view_data);
        }
    }

    public PrStatsDetailsAdapter(Context activity, ArrayList<PrStatsDetailData> prStatsDetailDatas, String class_name) {
        this.context = activity;
        this.prStatsDetailDatas = prStatsDetailDatas;
        this.class_name = class_name;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_homework_view, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        try{
            Typeface text_font = Typeface.createFromAsset(context.getAssets(),
                    "OpenSans-Regular.ttf");
            Typeface font = Typeface.createFromAsset(context.getAssets(),
                    "fontawesome-webfont.ttf");

            // Rows show only the subject name. Unlike the class list, no division is appended.
            holder.class_name_txt.setText(prStatsDetailDatas.get(position).getSubject_name());
            holder.class_name_txt.setTypeface(text_font);
            holder.next_btn.setTypeface(font);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Both branches send the same four extras under the same keys; only the target
                    // page differs.
                    if(Helper.getPri_title().equalsIgnoreCase("My Remarks")) {

                        Intent i = new Intent(context, ViewPastRemarkPage.class);
                        i.putExtra("subject_name", prStatsDetailDatas.get(position).getSubject_name());
                        i.putExtra("std_div_id",Helper.getStd_Map_Div_Id());
                        i.putExtra("subject_id", prStatsDetailDatas.get(position).getSubject_id());
                        i.putExtra("my_class", Helper.getMy_Class());

                        // The exam type is the class name, a space, then the subject: "1 A" with
                        // "Maths" gives "1 A Maths". It is written before startActivity so the
                        // opened page can read it.
                        Helper.setExam_Type(class_name
                                +" "+prStatsDetailDatas.get(position).getSubject_name());

                        context.startActivity(i);

                    } else if(Helper.getPri_title().equalsIgnoreCase("My Homework")){

                        Intent i = new Intent(context, ViewPasthomeworkPage.class);
                        i.putExtra("subject_name", prStatsDetailDatas.get(position).getSubject_name());
                        i.putExtra("std_div_id",Helper.getStd_Map_Div_Id());
                        i.putExtra("subject_id", prStatsDetailDatas.get(position).getSubject_id());
                        i.putExtra("my_class", Helper.getMy_Class());

                        Helper.setExam_Type(class_name
                                +" "+prStatsDetailDatas.get(position).getSubject_name());

                        context.startActivity(i);

                    }
                }
            });
        }
        catch (Exception e)
        {
            // Any exception while binding is shown as a short toast of its message. The row keeps
            // whatever was set before the failure.
            Toast.makeText(context,e.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        return prStatsDetailDatas.size();
    }
}
