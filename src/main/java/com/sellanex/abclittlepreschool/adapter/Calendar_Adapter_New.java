/*
 * Binds calendar entries into RecyclerView cards. onCreateViewHolder inflates the card and
 * ViewHolder looks up its text views once; onBindViewHolder then fills them for the entry at the
 * given position. The category picks the icon colour and which texts appear. Categories 2 and 3
 * show a title with either a single date or a date range, and category 1 shows an exam time.
 * Holders are reused, so each branch sets the visibility of the end-date views itself instead of
 * relying on the layout. Exceptions raised while binding appear as a toast.
 */
package com.sellanex.abclittlepreschool.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.dlogic.CalendarEvents;
import com.sellanex.abclittlepreschool.support.DateUtility;

import java.util.ArrayList;

public class Calendar_Adapter_New extends RecyclerView.Adapter<Calendar_Adapter_New.ViewHolder>{

    /**
     * Supplies the asset fonts, the colour resources and the toast.
     */
    Context context;
    /**
     * The list given to this instance's constructor, which this instance binds and counts.
     */
    public ArrayList<CalendarEvents> calendarDatas;

    public Calendar_Adapter_New(Context context, ArrayList<CalendarEvents> calendarDatas){
        this.context = context;
        this.calendarDatas = calendarDatas;

    }
    public static class ViewHolder extends RecyclerView.ViewHolder{

    public TextView events_icon,event_title_tv,event_descp_tv,starts_from_tv,ends_date_tv,ends_tv,starts_tv;

        /**
         * The text views are found once per holder, so each bind only sets text, colour and fonts.
         */
        public ViewHolder(View itemView){
            super(itemView);
            events_icon = (TextView) itemView.findViewById(R.id.event_icon);
            event_title_tv = (TextView) itemView.findViewById(R.id.event_title);
            event_descp_tv = (TextView) itemView.findViewById(R.id.event_descp);
            starts_from_tv = (TextView) itemView.findViewById(R.id.starts_from);
            ends_date_tv = (TextView) itemView.findViewById(R.id.to_date);
            ends_tv = (TextView) itemView.findViewById(R.id.to);
        }
    }
    @Override
    public Calendar_Adapter_New.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The card is inflated without attaching it to the parent; RecyclerView adds it itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.calendar_events_item_new,parent,false);

        Calendar_Adapter_New.ViewHolder viewHolder = new Calendar_Adapter_New.ViewHolder(view);


        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        try{
            // Both typefaces are loaded from assets again on every bind. The icon glyph comes from
            // the layout and needs the font-awesome typeface to draw as an icon.
            Typeface font = Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");
            Typeface text_font = Typeface.createFromAsset(context.getAssets(),"OpenSans-Regular.ttf");
            // This first pass colours the icon for categories 1 to 3; the branches below set the
            // same colour again for categories 2 and 3.
            if (calendarDatas.get(position).getCategory()==2){
                holder.events_icon.setTextColor(context.getResources().getColor(R.color.pi_events));
            }
            holder.events_icon.setTypeface(font);
            if(calendarDatas.get(position).getCategory()==1){
                holder.events_icon.setTextColor(context.getResources().getColor(R.color.pi_homework));
            }
            holder.events_icon.setTypeface(font);
            if(calendarDatas.get(position).getCategory()==3){
                holder.events_icon.setTextColor(context.getResources().getColor(R.color.pi_attendance));
            }
            holder.events_icon.setTypeface(font);


            // Categories other than 1, 2 and 3 do not set the text views here.
            if (calendarDatas.get(position).getCategory()==2){
                holder.events_icon.setTextColor(context.getResources().getColor(R.color.pi_events));
                holder.events_icon.setTypeface(font);
                holder.event_title_tv.setText("Class - "+calendarDatas.get(position).getStd_name()+" "+calendarDatas.get(position).getDiv_name()+" Event");
                holder.event_title_tv.setTypeface(text_font,Typeface.BOLD);
                // With "/" as the separator, different start and end dates give "Starting from A"
                // plus a visible end-date label and value. Equal dates give "On A" and hide both
                // end views.
                if (!DateUtility.isDateStringSame(calendarDatas.get(position).getStart_date(),calendarDatas.get(position).getEnd_date(),"/")){
                    holder.starts_from_tv.setText("Starting from "+calendarDatas.get(position).getStart_date());
                    holder.starts_from_tv.setTypeface(text_font);
                    holder.ends_date_tv.setText(calendarDatas.get(position).getEnd_date());
                    holder.ends_date_tv.setTypeface(text_font);
                    // a recycled holder may still have these hidden
                    holder.ends_tv.setVisibility(View.VISIBLE);
                    holder.ends_date_tv.setVisibility(View.VISIBLE);

                }
                else{
                    // A single-day entry such as start A and end A shows only "On A".
                    holder.starts_from_tv.setText("On "+calendarDatas.get(position).getStart_date());
                    holder.starts_from_tv.setTypeface(text_font);
                    holder.ends_tv.setVisibility(View.GONE);
                    holder.ends_date_tv.setVisibility(View.GONE);

                }
                holder.event_descp_tv.setText(calendarDatas.get(position).getEvent_title());
                holder.event_descp_tv.setTypeface(text_font);
                // The "to" label gets its font even when it has just been hidden.
                holder.ends_tv.setTypeface(text_font);

            }

            else if(calendarDatas.get(position).getCategory()==1){
                // An exam shows its class, subject and exam type, and its time instead of dates.
                holder.event_title_tv.setText("Class - "+calendarDatas.get(position).getStd_name()+" "+calendarDatas.get(position).getEvent_type());
                holder.event_title_tv.setTypeface(text_font,Typeface.BOLD);
                // An exam shows its start and end times in one line, for example "Exam Time S -
                // E", and the end-date views are hidden.
                holder.starts_from_tv.setText("Exam Time "+calendarDatas.get(position).getStart_time()+" - "+calendarDatas.get(position).getEnd_time());
                holder.starts_from_tv.setTypeface(text_font);
                // These views are hidden here because this holder may have shown an end date for
                // an earlier entry.
                holder.ends_tv.setVisibility(View.GONE);
                holder.ends_date_tv.setVisibility(View.GONE);
                holder.event_descp_tv.setText(calendarDatas.get(position).getEvent_title());
                holder.event_descp_tv.setTypeface(text_font);
            }

            else if(calendarDatas.get(position).getCategory()==3){
                holder.events_icon.setTextColor(context.getResources().getColor(R.color.pi_attendance));
                holder.events_icon.setTypeface(font);
                // Holidays use a fixed heading instead of class names.
                holder.event_title_tv.setText("Holiday");
                holder.event_title_tv.setTypeface(text_font,Typeface.BOLD);
                if (!DateUtility.isDateStringSame(calendarDatas.get(position).getStart_date(),calendarDatas.get(position).getEnd_date(),"/")){
                    holder.starts_from_tv.setText("Starting from "+calendarDatas.get(position).getStart_date());
                    holder.starts_from_tv.setTypeface(text_font);
                    holder.ends_date_tv.setText(calendarDatas.get(position).getEnd_date());
                    holder.ends_date_tv.setTypeface(text_font);
                    // a recycled holder may still have these hidden
                    holder.ends_tv.setVisibility(View.VISIBLE);
                    holder.ends_date_tv.setVisibility(View.VISIBLE);
                }
                else{
                    holder.starts_from_tv.setText("On "+calendarDatas.get(position).getStart_date());
                    holder.starts_from_tv.setTypeface(text_font);
                    holder.ends_tv.setVisibility(View.GONE);
                    holder.ends_date_tv.setVisibility(View.GONE);
                }

                holder.event_descp_tv.setText(calendarDatas.get(position).getEvent_title());
                holder.event_descp_tv.setTypeface(text_font);
                holder.ends_tv.setTypeface(text_font);

            }

        }catch (Exception e){
            // Only exceptions from this bind are caught; the row keeps whatever was set before the
            // failure.
            Toast.makeText(context,e.getMessage(),Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public int getItemCount() {

        // Counts the list given to this adapter.
        return calendarDatas.size();
    }
}
