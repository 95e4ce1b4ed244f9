/*
 * Fills past-event rows from a list of EventsData, showing the category name as the bold title,
 * the description, and italic start and end dates. The layout manager inflates rows through
 * onCreateViewHolder and fills them per position in onBindViewHolder. Any exception while binding
 * appears as a toast with its message. Tapping a row starts Events with that item as the
 * "event_obj" extra.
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
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.activity.Events;
import com.sellanex.abclittlepreschool.dlogic.EventsData;

import java.util.ArrayList;

/**
 * Recycler adapter for past events. Each row opens the event details (Events) with its EventsData.
 */
public class Past_Event_Adapter extends RecyclerView.Adapter<Past_Event_Adapter.ViewHolder> {
    /**
     * The caller's list is kept by reference; getItemCount and binding read it directly.
     */
    ArrayList<EventsData> eventsDatas;
    Context context;

    public Past_Event_Adapter(Context context, ArrayList<EventsData> dataArgs) {
        eventsDatas = dataArgs;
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
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        try {
            // The typeface is created from assets on each bind and reused for every field in the
            // row.
            Typeface text_font = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");

            holder.event_title.setText(eventsDatas.get(position).getCategoryName());
            holder.event_title.setTypeface(text_font, Typeface.BOLD);

            holder.event_subject.setText(eventsDatas.get(position).getEventsDescription());
            holder.event_subject.setTypeface(text_font);

            holder.event_start.setText(eventsDatas.get(position).getStartDate());


            holder.event_start.setTypeface(text_font, Typeface.ITALIC);
            holder.event_start.setText(eventsDatas.get(position).getStartDate());
            // Only the start date gets a fixed text colour here; the end date keeps the colour
            // from its layout.
            holder.event_start.setTextColor(Color.parseColor("#A9A9A9"));
            holder.event_start.setTypeface(text_font, Typeface.ITALIC);

            holder.event_end.setText(eventsDatas.get(position).getEndDate());
            holder.event_end.setTypeface(text_font, Typeface.ITALIC);


            // The listener captures the bound position and fetches that item on tap; putExtra
            // needs EventsData to be Serializable or Parcelable.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, Events.class);
                    intent.putExtra("event_obj", eventsDatas.get(position));
                    context.startActivity(intent);
                }
            });

        } catch (Exception e) {
            // A failure partway through binding leaves the remaining fields as they were, which
            // for a recycled row means the values of the item it showed before.
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        return eventsDatas.size();
    }

    /**
     * Holds the row's four text views; event_end maps to the event_date_txt view.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView event_title, event_subject, event_start, event_end;

        public ViewHolder(View itemView) {
            super(itemView);
            this.event_title = (TextView) itemView.findViewById(R.id.event_title);
            this.event_subject = (TextView) itemView.findViewById(R.id.event_message);
            this.event_start = (TextView) itemView.findViewById(R.id.start_date_txt);
            this.event_end = (TextView) itemView.findViewById(R.id.event_date_txt);


        }
    }

}
