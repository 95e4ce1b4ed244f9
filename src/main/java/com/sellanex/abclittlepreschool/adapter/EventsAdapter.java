/*
 * Shows events as cards with a category title, a description and a date line. A single-day event
 * reads "on <date>" with the end row hidden, and other events show both the start and end dates.
 * Tapping a card starts the Events activity with that row's EventsData passed in the intent. Any
 * exception during a bind is shown as a Toast.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.activity.Events;
import com.sellanex.abclittlepreschool.dlogic.EventsData;

import java.util.ArrayList;

public class EventsAdapter extends RecyclerView.Adapter<EventsAdapter.ViewHolder> {

    ArrayList<EventsData> eventsDatas;
    Context context;

    /**
     * The list is kept by reference, and getItemCount reads its current size.
     */
    public EventsAdapter(Context context, ArrayList<EventsData> leaveDatas) {
        this.eventsDatas = leaveDatas;
        this.context = context;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.past_activity, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        try {
            // Loaded from assets on every bind; if it cannot be loaded, the catch shows the error
            // and the row stays unfilled.
            Typeface text_font = Typeface.createFromAsset(context.getAssets(),"OpenSans-Regular.ttf");
            holder.title_tv.setText(eventsDatas.get(position).getCategoryName());
            holder.title_tv.setTypeface(text_font, Typeface.BOLD);
            holder.desc_tv.setText(eventsDatas.get(position).getEventsDescription());
            holder.desc_tv.setTypeface(text_font);

            holder.event_start.setText(eventsDatas.get(position).getStartDate());
            // Start dates are drawn in grey in both branches below as well.
            holder.event_start.setTextColor(Color.parseColor("#A9A9A9"));
            holder.event_start.setTypeface(text_font, Typeface.ITALIC);
            holder.event_ends.setText(eventsDatas.get(position).getEndDate());
            holder.event_ends.setTypeface(text_font, Typeface.ITALIC);

            // Equal dates, ignoring case, mean a one-day event. With start and end both "D", the
            // line reads "on D" and ends_lay is made INVISIBLE, so its space is kept. Otherwise
            // the prefix is cleared and ends_lay is shown again, which is needed because recycled
            // holders keep the previous row's state.
            if(eventsDatas.get(position).getStartDate().equalsIgnoreCase(eventsDatas.get(position).getEndDate())){
                holder.start.setText("on ");
                holder.start.setTypeface(text_font, Typeface.ITALIC);
                holder.event_start.setText(eventsDatas.get(position).getStartDate());
                holder.event_start.setTextColor(Color.parseColor("#A9A9A9"));
                holder.event_start.setTypeface(text_font, Typeface.ITALIC);
                holder.ends_lay.setVisibility(View.INVISIBLE);

            }else {
                holder.event_start.setText(eventsDatas.get(position).getStartDate());
                holder.event_start.setTextColor(Color.parseColor("#A9A9A9"));
                holder.event_start.setTypeface(text_font, Typeface.ITALIC);
                holder.event_ends.setText(eventsDatas.get(position).getEndDate());
                holder.event_ends.setTypeface(text_font, Typeface.ITALIC);
                holder.start.setText("");
                holder.ends_lay.setVisibility(View.VISIBLE);
            }

            // The listener captures the position of this bind and is replaced on every bind.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent i = new Intent(context, Events.class);
                    // putExtra with an object only compiles when EventsData is Parcelable or
                    // Serializable, so the whole record travels under "event_obj".
                    i.putExtra("event_obj",eventsDatas.get(position));
                    context.startActivity(i);
                }
            });

        } catch (Exception e) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        return eventsDatas.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView title_tv,desc_tv,date_tv,event_start,event_ends,start;
        public LinearLayout ends_lay;

        public ViewHolder(View itemView) {
            super(itemView);

            title_tv = (TextView) itemView.findViewById(R.id.event_title);
            desc_tv = (TextView) itemView.findViewById(R.id.event_message);
            date_tv = (TextView) itemView.findViewById(R.id.date_tv);
            event_start = (TextView) itemView.findViewById(R.id.start_date_txt);
            event_ends = (TextView) itemView.findViewById(R.id.event_date_txt);
            start = (TextView) itemView.findViewById(R.id.start);

            ends_lay = (LinearLayout) itemView.findViewById(R.id.ends_lay);
        }

    }
}
