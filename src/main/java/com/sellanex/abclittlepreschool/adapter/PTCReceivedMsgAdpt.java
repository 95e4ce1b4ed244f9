/*
 * Shows received messages in a RecyclerView, one card per entry, and opens a details screen when a
 * card is tapped. onCreateViewHolder inflates the card layout, and the ViewHolder looks up its
 * child views once. onBindViewHolder then fills those views from the entry at the given position,
 * reading subject, body, date and attachments from the entry's nested principal message data and
 * the sender fields from the entry itself. The list passed to the constructor is held by
 * reference, so callers that change it must notify the adapter themselves.
 */
package com.sellanex.abclittlepreschool.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.activity.ReceivedMsgDetails;
import com.sellanex.abclittlepreschool.dlogic.AttachmentData;
import com.sellanex.abclittlepreschool.dlogic.PTCReceivedMsgData;
import com.sellanex.abclittlepreschool.support.DateUtility;

import java.util.ArrayList;
import java.util.Date;

public class PTCReceivedMsgAdpt extends RecyclerView.Adapter<PTCReceivedMsgAdpt.ViewHolder> {

    public ArrayList<PTCReceivedMsgData> ptcReceivedMsgDatas;
    Context context;
    /**
     * Static, so each new adapter overwrites the value for every other instance; no code here
     * reads it.
     */
    public static boolean flag;
    /**
     * Class label passed on unchanged to the details screen under the "class" key.
     */
    String standard_txt;

    public PTCReceivedMsgAdpt(Context context, ArrayList<PTCReceivedMsgData> dataargs, boolean flag, String standard_txt) {
        this.context = context;
        this.ptcReceivedMsgDatas = dataargs;
        this.flag = flag;
        this.standard_txt = standard_txt;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_received_msg, parent, false);

        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The font-awesome typeface makes the text in attachment_icon render as an icon glyph.
        final Typeface font = Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");

        holder.attachment_icon.setTypeface(font);

        final Typeface text_font = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");

        holder.subject.setText(ptcReceivedMsgDatas.get(position).getPrincipalMessageData().getSubject());
        holder.subject.setTypeface(text_font, Typeface.BOLD);

        // Html.fromHtml parses markup in the body, and toString keeps only the plain text, so tags
        // such as bold are dropped rather than styled.
        holder.message.setText(Html.fromHtml(ptcReceivedMsgDatas.get(position).getPrincipalMessageData().getMessage()).toString());
        holder.message.setTypeface(text_font);

        // The message date (parsed with "-" as separator) and the current date are formatted the
        // same way and compared as strings, so only the day counts, not the time. A match shows
        // "Today" in green bold italic; otherwise the raw stored date shows in grey italic.
        if (DateUtility.getDateStringMMDDYYYY(DateUtility.getDateFromString(ptcReceivedMsgDatas.get(position).getPrincipalMessageData().getDate(), "-")).equalsIgnoreCase(DateUtility.getDateStringMMDDYYYY(new Date()))) {
            holder.assigned_date.setText("Today");
            holder.assigned_date.setTypeface(text_font, Typeface.BOLD_ITALIC);
            holder.assigned_date.setTextColor(Color.parseColor("#3f863f"));
        } else {
            holder.assigned_date.setText(ptcReceivedMsgDatas.get(position).getPrincipalMessageData().getDate());
            holder.assigned_date.setTypeface(text_font, Typeface.ITALIC);
            holder.assigned_date.setTextColor(Color.parseColor("#A9A9A9"));
        }

        // Sender type 1 is labelled principal, 2 class teacher and 3 admin. Any other value sets
        // no text, so a recycled row keeps the label from its previous binding.
        if (ptcReceivedMsgDatas.get(position).getSender_type() == 1) {
            holder.sender_data.setText("From Principal\n" + ptcReceivedMsgDatas.get(position).getSender_name());
            holder.sender_data.setTypeface(text_font);
        } else if (ptcReceivedMsgDatas.get(position).getSender_type() == 2) {
            holder.sender_data.setText("From Class Teacher\n" + ptcReceivedMsgDatas.get(position).getSender_name());
            holder.sender_data.setTypeface(text_font);
        } else if (ptcReceivedMsgDatas.get(position).getSender_type() == 3) {
            holder.sender_data.setText("From Admin\n" + ptcReceivedMsgDatas.get(position).getSender_name());
            holder.sender_data.setTypeface(text_font);
        }

        // The listener captures the position given at bind time and reads the entry from the list
        // only when clicked.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ReceivedMsgDetails.class);
                intent.putExtra("class", standard_txt);
                // The entry itself goes in as an extra, which putExtra accepts only if
                // PTCReceivedMsgData is Serializable or Parcelable.
                intent.putExtra("received_msg", ptcReceivedMsgDatas.get(position));
                context.startActivity(intent);
            }
        });

        ArrayList<AttachmentData> attachmentDataArrayList = ptcReceivedMsgDatas.get(position).getPrincipalMessageData().getAttachmentDatas();
        // With no attachments, both the attachment row and its divider line are hidden. With 3
        // attachments they show, and the count reads " 3 Attachment(s)".
        if (attachmentDataArrayList.size() == 0) {
            holder.attachment_lay.setVisibility(View.GONE);
            holder.view_line.setVisibility(View.GONE);
        } else {
            holder.attachment_lay.setVisibility(View.VISIBLE);
           holder. attachment_icon.setTypeface(font);
            holder.view_line.setVisibility(View.VISIBLE);
            holder.attachment_count.setText(" " + ptcReceivedMsgDatas.get(position).getPrincipalMessageData().getAttachmentDatas().size() + " Attachment(s)");
            holder.attachment_count.setTypeface(text_font);
        }

    }

    @Override
    public int getItemCount() {
        return ptcReceivedMsgDatas.size();
    }

    /**
     * Caches the card's child views so binding does not search the layout again for each row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView subject, message, assigned_date, sender_data, attachment_icon, attachment_count;

        public LinearLayout attachment_lay;
        public View view_line;


        public ViewHolder(View itemView) {
            super(itemView);
            subject = (TextView) itemView.findViewById(R.id.pt_title);
            message = (TextView) itemView.findViewById(R.id.pt_message);
            assigned_date = (TextView) itemView.findViewById(R.id.day_name);
            sender_data = (TextView) itemView.findViewById(R.id.sender_data);
            attachment_icon = (TextView) itemView.findViewById(R.id.attachment_icon);
            attachment_lay = (LinearLayout) itemView.findViewById(R.id.attachment_ll);
            attachment_count = (TextView) itemView.findViewById(R.id.attachment_text);
            view_line = (View) itemView.findViewById(R.id.view_data);
        }
    }
}
