/*
 * Shows a read-only list of RemarkShowData entries, each row giving the remark text and its date,
 * inflated from custom_view_remark_student. No click handlers are attached. remarkShowDatas is
 * public and is the same list the caller passed in, so the caller can change it and then notify
 * the adapter.
 */
package com.sellanex.abclittlepreschool.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.dlogic.RemarkShowData;

import java.util.ArrayList;

public class RemarkStudentAdapter extends RecyclerView.Adapter<RemarkStudentAdapter.ViewHolder> {

    Context context;
    public ArrayList<RemarkShowData> remarkShowDatas;
    public RemarkStudentAdapter(Context context, ArrayList<RemarkShowData> dataArgs) {
        this.context = context;
        this.remarkShowDatas = dataArgs;
    }

    /**
     * Caches the remark text view and the date view, which has id day_name.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView remark_title;
        public TextView published_date;

        public ViewHolder(View itemView) {
            super(itemView);
            remark_title = (TextView) itemView.findViewById(R.id.remark_title);
            published_date = (TextView) itemView.findViewById(R.id.day_name);
        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_view_remark_student, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try {
            // The regular font asset is loaded on every bind.
            Typeface text_font = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");
            holder.remark_title.setText(remarkShowDatas.get(position).getRemarks());
            holder.remark_title.setTypeface(text_font);

            holder.published_date.setText(remarkShowDatas.get(position).getDate());
            holder.published_date.setTypeface(text_font);
            // Every date is drawn in the same fixed color, whatever its value.
            holder.published_date.setTextColor(Color.parseColor("#A9A9A9"));

        } catch (Exception e) {
            // Exceptions during binding are shown as a short toast instead of propagating to the
            // RecyclerView.
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        // Row count equals the size of the public list.
        return  remarkShowDatas.size();
    }

}
