/*
 * Shows EventsData items in a RecyclerView, one upcoming_activity row each, with the category name
 * as title, the description, and the start and end dates. All binding, including the click
 * listener, runs inside a try block, so an exception shows its message in a short Toast instead of
 * propagating. Tapping a row opens UpcomingEventDetails with that event under the "upcoming_event"
 * extra.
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
import com.sellanex.abclittlepreschool.activity.UpcomingEventDetails;
import com.sellanex.abclittlepreschool.dlogic.EventsData;

import java.util.ArrayList;

public class Upcoming_Event_Adapter extends RecyclerView.Adapter<Upcoming_Event_Adapter.ViewHolder> {
    /**
     * Held by reference and read on every bind. It must be non-null, because getItemCount calls
     * size on it.
     */
    ArrayList<EventsData> eventsDatas;
    Context context;

    public Upcoming_Event_Adapter(Context context, ArrayList<EventsData> dataArgs) {
        this.eventsDatas = dataArgs;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.upcoming_activity, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // If an exception occurs, such as a missing font asset, the row keeps whatever was set
        // before it. The click listener may then not be attached.
        try {
            Typeface text_font = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");
            holder.event_title.setText(eventsDatas.get(position).getCategoryName());
            holder.event_title.setTypeface(text_font, Typeface.BOLD);
            holder.event_subject.setText(eventsDatas.get(position).getEventsDescription());
            holder.event_subject.setTypeface(text_font);

            holder.event_start.setText(eventsDatas.get(position).getStartDate());
            holder.event_start.setTypeface(text_font, Typeface.ITALIC);

            // The start date gets a fixed text color and italic style. The end date gets italic
            // only and keeps the color set in its layout.
            holder.event_start.setText(eventsDatas.get(position).getStartDate());
            holder.event_start.setTextColor(Color.parseColor("#A9A9A9"));
            holder.event_start.setTypeface(text_font, Typeface.ITALIC);
            holder.event_end.setText(eventsDatas.get(position).getEndDate());
            holder.event_end.setTypeface(text_font, Typeface.ITALIC);


            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, UpcomingEventDetails.class);
                    // Intent.putExtra accepts this only because EventsData is Serializable or
                    // Parcelable, and the detail screen reads it back under the same key.
                    intent.putExtra("upcoming_event", eventsDatas.get(position));
                    context.startActivity(intent);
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


    /**
     * Caches the four TextViews once per inflated row. event_end maps to the view with id
     * event_date_txt.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView event_title, event_subject, event_start, event_end;

        public ViewHolder(final View itemView) {
            super(itemView);
            event_title = (TextView) itemView.findViewById(R.id.event_title);
            event_subject = (TextView) itemView.findViewById(R.id.event_message);
            event_start = (TextView) itemView.findViewById(R.id.start_date_txt);
            event_end = (TextView) itemView.findViewById(R.id.event_date_txt);
        }

    }


}
