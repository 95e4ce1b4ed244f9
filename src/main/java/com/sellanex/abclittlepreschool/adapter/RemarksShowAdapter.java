/*
 * Lists RemarkShowData entries from remarks_show_item, showing remark text and date, and tints a
 * row's container with color_highlight when its date matches today, otherwise with colorWhite. The
 * stored date is parsed through DateUtility.getDateFromString with "-" as separator. Both that
 * date and the current date are then formatted with getDateStringMMDDYYYY and compared as strings,
 * ignoring case.
 */
package com.sellanex.abclittlepreschool.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.dlogic.RemarkShowData;
import com.sellanex.abclittlepreschool.support.DateUtility;

import java.util.ArrayList;
import java.util.Date;

public class RemarksShowAdapter extends RecyclerView.Adapter<RemarksShowAdapter.ViewHolder> {
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView remarks_tv;
        public TextView date_tv;
        public RelativeLayout remarks_ll;
        /**
         * Caches the remark text, the date text and the container whose background marks today's
         * entries.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            remarks_ll = (RelativeLayout) itemView.findViewById(R.id.remarks_ll);
            remarks_tv = (TextView) itemView.findViewById(R.id.remarks_tv);
            date_tv = (TextView) itemView.findViewById(R.id.date_tv);
        }
    }

    ArrayList<RemarkShowData> remarkShowDatas;
    Context context;

    public RemarksShowAdapter(Context context, ArrayList<RemarkShowData> dataArgs) {
        this.remarkShowDatas = dataArgs;
        this.context = context;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.remarks_show_item, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        try {
            // The regular font asset is loaded on every bind.
            Typeface text_font = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");
            holder.remarks_tv.setText(remarkShowDatas.get(position).getRemarks());
            holder.remarks_tv.setTypeface(text_font);

            holder.date_tv.setText(remarkShowDatas.get(position).getDate());
            holder.date_tv.setTypeface(text_font);

            // Highlight remarks dated today
            if(DateUtility.getDateStringMMDDYYYY(DateUtility.getDateFromString(remarkShowDatas.get(position).getDate(), "-")).equalsIgnoreCase(DateUtility.getDateStringMMDDYYYY(new Date()))){
                // Both sides pass through the same formatter, so the row is tinted only when the
                // two formatted strings match.
                holder.remarks_ll.setBackgroundColor(context.getResources().getColor(R.color.color_highlight));
            }
            else{
                // The white branch resets rows whose recycled holder was tinted for an earlier
                // entry.
                holder.remarks_ll.setBackgroundColor(context.getResources().getColor(R.color.colorWhite));
            }




        } catch (Exception e) {
            // Any exception, including one thrown while parsing or formatting the date, is
            // toasted, and the container keeps whatever background the holder last had.
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        // Row count equals the number of remark entries.
        return remarkShowDatas.size();
    }

}
