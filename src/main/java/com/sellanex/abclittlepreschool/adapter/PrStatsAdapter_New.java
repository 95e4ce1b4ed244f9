/*
 * Shows one RecyclerView row per PrStatsData entry, labelled with its standard and division names,
 * and makes each row open the matching detail screen. A tap first stores the row's std_div_id and
 * its label in Helper's shared state. Then it starts PrRemarksDetails or PrHomeworkDetails, chosen
 * by comparing Helper.getPri_title() with "My Remarks" or "My Homework". So that title must
 * already be set before the user taps. If the title matches neither, the tap only updates Helper.
 * PrStatsDetailsAdapter later reads the same Helper values when it builds its intents.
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
import com.sellanex.abclittlepreschool.activity.PrHomeworkDetails;
import com.sellanex.abclittlepreschool.activity.PrRemarksDetails;
import com.sellanex.abclittlepreschool.dlogic.PrStatsData;
import com.sellanex.abclittlepreschool.support.Helper;

import java.util.ArrayList;

public class PrStatsAdapter_New extends RecyclerView.Adapter<PrStatsAdapter_New.ViewHolder> {

    /**
     * Holds the caller's list by reference, so the caller's later changes to it show up here once
     * the adapter is notified.
     */
    public ArrayList<PrStatsData> prStatsDatas;
    public Context context;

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

    public PrStatsAdapter_New(Context activity, ArrayList<PrStatsData> prStatsDatas) {
        this.context = activity;
        this.prStatsDatas = prStatsDatas;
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
            // Both typefaces are read from the app's assets on every bind. next_btn uses the icon
            // font, so its text draws as glyphs.
            Typeface text_font = Typeface.createFromAsset(context.getAssets(),
                    "OpenSans-Regular.ttf");
            Typeface font = Typeface.createFromAsset(context.getAssets(),
                    "fontawesome-webfont.ttf");

            // The label is the standard and division joined by one space: standard "1" with
            // division "A" gives "1 A".
            holder.class_name_txt.setText(prStatsDatas.get(position).getStd_name()+ " " +prStatsDatas.get(position).getDiv_name());
            holder.class_name_txt.setTypeface(text_font);
            holder.next_btn.setTypeface(font);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v){


                    // Helper is updated before startActivity so that the opened screen, and the
                    // detail rows it shows, can read the chosen class. The label built here is the
                    // same format as the row text.
                    Helper.setStd_Map_Div_Id(prStatsDatas.get(position).getStd_div_id());
                    Helper.setMy_Class(prStatsDatas.get(position).getStd_name()+" "
                            +prStatsDatas.get(position).getDiv_name());

                    // The title is compared ignoring case, so "my remarks" also matches.
                    if(Helper.getPri_title().equalsIgnoreCase("My Remarks")) {

                        Intent i = new Intent(context, PrRemarksDetails.class);
                        context.startActivity(i);

                    }
                    else if(Helper.getPri_title().equalsIgnoreCase("My Homework")){

                        Intent i = new Intent(context, PrHomeworkDetails.class);
                        context.startActivity(i);

                    }
                }
            });
        }catch (Exception e)
        {
        }
    }

    @Override
    public int getItemCount() {
        // The row count follows the list size, so an empty list shows no rows.
        return prStatsDatas.size();
    }
}
