/*
 * Shows a list of PTCMessages in a RecyclerView, one temp_ptcmessage row per message.
 * onCreateViewHolder inflates a row and its ViewHolder looks up the row's views once;
 * onBindViewHolder then fills those views from the message at the given position and styles the
 * date and sender line. Tapping a row starts TempPTConnect with that message passed as a
 * Serializable extra under "ptc_message". Binding and getItemCount both read the list given to the
 * constructor.
 */
package com.sellanex.abclittlepreschool.adapter;

import android.app.Activity;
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

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.activity.TempPTConnect;
import com.sellanex.abclittlepreschool.dlogic.PTCMessages;

import java.io.Serializable;
import java.util.ArrayList;

public class Temp_PTConnect_Adapter extends RecyclerView.Adapter<Temp_PTConnect_Adapter.ViewHolder> {

    /**
     * Used to load asset fonts and to start the detail screen. The constructor only accepts an
     * Activity, so startActivity runs from an activity context and needs no new-task flag.
     */
    private Context context;
    /**
     * Held as passed. getItemCount returns its size, so it must not be null.
     */
    private ArrayList<PTCMessages> ptcMessagesArrayList;

    public Temp_PTConnect_Adapter(Activity context, ArrayList<PTCMessages> ptcMessagesArrayList) {
        this.context=context;
        this.ptcMessagesArrayList=ptcMessagesArrayList;
    }

    @Override
    public Temp_PTConnect_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.temp_ptcmessage, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(Temp_PTConnect_Adapter.ViewHolder holder, final int position) {

        // Both typefaces are created from assets on every bind. The icon font lets the
        // attachment_icon text render as glyphs.
        Typeface font = Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");
        holder.attachment_icon.setTypeface(font);

        Typeface text_font = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");

        holder.subject.setText(ptcMessagesArrayList.get(position).getSubject());
        holder.subject.setTypeface(text_font, Typeface.BOLD);

        holder.message.setText(ptcMessagesArrayList.get(position).getMessage());
        holder.message.setTypeface(text_font);

        // String.contains is case-sensitive and matches anywhere in the date, so "Today, 10:30"
        // takes the bold italic style and the first color, while "today" or "Yesterday" take plain
        // italic and the second color.
        if (ptcMessagesArrayList.get(position).getDate().contains("Today")){
            holder.assigned_date.setText(ptcMessagesArrayList.get(position).getDate());
            holder.assigned_date.setTextColor(Color.parseColor("#3f863f"));
            holder.assigned_date.setTypeface(text_font,  Typeface.BOLD_ITALIC);
        }else {
            holder.assigned_date.setText(ptcMessagesArrayList.get(position).getDate());
            holder.assigned_date.setTextColor(Color.parseColor("#A9A9A9"));
            holder.assigned_date.setTypeface(text_font, Typeface.ITALIC);
        }

        // Sender types 1, 2 and 3 pick the heading, and the sender name goes on a second line. For
        // example, type 2 with name N shows "From Class Teacher\nN". No other value sets
        // sender_data here.
        if (ptcMessagesArrayList.get(position).getSender_type()==1){
            holder.sender_data.setText("From Principal\n"+ptcMessagesArrayList.get(position).getSender_name());
            holder.sender_data.setTypeface(text_font);
        }else if (ptcMessagesArrayList.get(position).getSender_type()==2){
            holder. sender_data.setText("From Class Teacher\n"+ptcMessagesArrayList.get(position).getSender_name());
            holder.sender_data.setTypeface(text_font);
        }else if (ptcMessagesArrayList.get(position).getSender_type()==3){
            holder. sender_data.setText("From Admin\n"+ptcMessagesArrayList.get(position).getSender_name());
            holder.sender_data.setTypeface(text_font);
        }



        // The click handler uses the position captured when the row was bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TempPTConnect.class);
                // The cast throws ClassCastException at click time if PTCMessages does not
                // implement Serializable.
                intent.putExtra("ptc_message",  (Serializable)ptcMessagesArrayList.get(position));
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return ptcMessagesArrayList.size();
    }


    /**
     * Holds the row's views, found once per inflated row, so rebinding a recycled row does not
     * search the layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView subject, message,assigned_date,sender_data,attachment_icon;
        public TextView attachment_count;
        public LinearLayout attachment_lay;

        public ViewHolder(final View itemView) {
            super(itemView);

            subject = (TextView) itemView.findViewById(R.id.pt_title);
            message = (TextView) itemView.findViewById(R.id.pt_message);
            assigned_date = (TextView) itemView.findViewById(R.id.day_name);
            sender_data = (TextView)itemView.findViewById(R.id.sender_data);
            attachment_icon = (TextView)itemView.findViewById(R.id.attachment_icon);
            attachment_lay = (LinearLayout)itemView.findViewById(R.id.attachment_ll);


        }

    }

}
