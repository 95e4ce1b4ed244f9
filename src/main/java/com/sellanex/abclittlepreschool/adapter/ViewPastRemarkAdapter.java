/*
 * Binds a list of past remarks into RecyclerView rows. Each row shows the remark text with the
 * search key highlighted, its date (or "Today" when it formats the same as the current date), and
 * a view count worked out from the remark's student entries. The list, the standard details string
 * and the search key are given once to the constructor and read on every bind. Tapping a row opens
 * the remark details screen, passing the standard details and that row's remark object as extras.
 */
package com.sellanex.abclittlepreschool.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.activity.ViewPastRemarkDetails;
import com.sellanex.abclittlepreschool.dlogic.PastRemarkData;
import com.sellanex.abclittlepreschool.support.DateUtility;
import com.sellanex.abclittlepreschool.support.TextDecorator;

import java.util.ArrayList;
import java.util.Date;

public class ViewPastRemarkAdapter extends RecyclerView.Adapter<ViewPastRemarkAdapter.ViewHolder> {

    /**
     * Backing list for the rows; getItemCount returns its size, so callers that change the list
     * must notify the adapter before the RecyclerView sees the change.
     */
    public ArrayList<PastRemarkData> pastRemarkDatas;
    /**
     * Forwarded unchanged to the details screen under the "std_details" extra.
     */
    String Std_details;
    /**
     * Text passed to TextDecorator on each bind to decide which parts of the remark are
     * highlighted.
     */
    private String search_key;
    Context context;

    public ViewPastRemarkAdapter(Context context, ArrayList<PastRemarkData> data, String std_details, String search_key) {
        this.context = context;
        pastRemarkDatas=data;
        Std_details=std_details;
        this.search_key = search_key;
    }

    @Override
    public ViewPastRemarkAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the RecyclerView attaches the row itself, while the parent
        // still supplies the layout params.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_pastremark_custom, parent, false);

        ViewPastRemarkAdapter.ViewHolder viewHolder = new ViewPastRemarkAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewPastRemarkAdapter.ViewHolder holder, final int position) {
        // Any exception while binding, such as a date that cannot be parsed, is caught and shown
        // as a short toast with its message. The row is then left only partly bound.
        try {
            Typeface text_font = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");
            holder.remark_data.setText(pastRemarkDatas.get(position).getRemark());

            // The "" + prefix turns a null remark into the text "null" before highlighting, so the
            // highlighter always receives a string.
            holder.remark_data.setText(TextDecorator.getHighlightedText(context, "" + pastRemarkDatas.get(position).getRemark(), search_key));

            holder.remark_data.setTypeface(text_font);
            // The stored date is parsed with "-" as its separator, and both it and today are
            // formatted by the same MM/DD/YYYY helper. Those two strings are then compared
            // case-insensitively, so the match depends only on what that format includes.
            if (DateUtility.getDateStringMMDDYYYY(DateUtility.getDateFromString(pastRemarkDatas.get(position).getRemark_date(),"-")).equalsIgnoreCase(DateUtility.getDateStringMMDDYYYY(new Date()))) {
                holder.remark_date.setText("Today");
                holder.remark_date.setTypeface(text_font, Typeface.ITALIC);
                holder.remark_date.setTextColor(Color.parseColor("#3f863f"));
            }else {
                holder.remark_date.setText(pastRemarkDatas.get(position).getRemark_date());
                holder.remark_date.setTypeface(text_font);
                holder.remark_date.setTextColor(Color.parseColor("#A9A9A9"));
            }
            // The count comes from PastRemarkData.getSeenCount over this remark's student entries;
            // with a count of 4 the text reads " 4 views".
            holder.views_txt.setText(" "+PastRemarkData.getSeenCount(pastRemarkDatas.get(position).getRemarkStudentDatas())+" views");
            holder.views_txt.setTypeface(text_font);
            holder.seen_img.setVisibility(View.VISIBLE);

            // The listener reads the list at the position captured in this bind, not the holder's
            // current adapter position.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                                                   @Override
                                                   public void onClick(View v) {
                                                       Intent intent = new Intent(context, ViewPastRemarkDetails.class);
                                                       intent.putExtra("std_details", Std_details);
                                                       // The remark object itself goes into the intent,
                                                       // which compiles only because PastRemarkData is
                                                       // Serializable or Parcelable.
                                                       intent.putExtra("past_remarks", pastRemarkDatas.get(position));
                                                       context.startActivity(intent);


                                                   }
                                               }
            );
        }catch(Exception e){
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        return pastRemarkDatas.size();
    }

    /**
     * Holds the row's four views, found once per inflated row, so binding does not search the
     * layout again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView remark_data;
        public TextView remark_date;
        public TextView views_txt;
        public ImageView seen_img;
        public ViewHolder(View itemView) {
            super(itemView);
            remark_data = (TextView) itemView.findViewById(R.id.remark_title);
            remark_date = (TextView) itemView.findViewById(R.id.day_name);
            views_txt = (TextView) itemView.findViewById(R.id.views_tv);
            seen_img = (ImageView) itemView.findViewById(R.id.seen);
        }
    }
}
