/*
 * Shows group messages in a RecyclerView, one card per GroupMessages entry, with received date and
 * time, message text, sender and an attachment line. onCreateViewHolder inflates the card through
 * the activity's inflater, ViewHolder caches its views, and onBindViewHolder fills them from
 * groupArrayList at the given position. Tapping the message text opens Group_Messages_Data with
 * the whole message object as an extra.
 */
package com.sellanex.abclittlepreschool.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.activity.Group_Messages_Data;
import com.sellanex.abclittlepreschool.dlogic.GroupMessages;

import java.util.ArrayList;

public class GroupMessageAdapter extends RecyclerView.Adapter<GroupMessageAdapter.ViewHolder> {
    private Activity activity;
    ArrayList<GroupMessages> groupArrayList;

    public GroupMessageAdapter(Activity activity, ArrayList<GroupMessages> groupArrayList) {
        this.activity = activity;
        this.groupArrayList = groupArrayList;
    }

    @Override
    public GroupMessageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = activity.getLayoutInflater().inflate(R.layout.custom_group_messages_lay, parent, false);
        GroupMessageAdapter.ViewHolder vh = new GroupMessageAdapter.ViewHolder(v);
        return vh;
    }


    @Override
    public void onBindViewHolder(GroupMessageAdapter.ViewHolder holder, final int position) {
        // Both typefaces are created from assets on every bind: the icon font for the attachment
        // icon and OpenSans for the text.
        Typeface font = Typeface.createFromAsset(activity.getAssets(), "fontawesome-webfont.ttf");
        holder.attachment_icon.setTypeface(font);

        Typeface text_font = Typeface.createFromAsset(activity.getAssets(), "OpenSans-Regular.ttf");
        // Every card shows the same fixed attachment text, whatever the message holds.
        holder.attachment_txt.setText("1 Attachment(s)");
        holder.attachment_txt.setTypeface(text_font);
        // The date and time are joined with a space and shown in italics.
        holder.received_msg_tv.setText(groupArrayList.get(position).getReceived_date() + " " + groupArrayList.get(position).getReceived_time());
        holder.received_msg_tv.setTypeface(text_font, Typeface.ITALIC);
        holder.messages_tv.setText(groupArrayList.get(position).getMessage());
        holder.messages_tv.setTypeface(text_font);
        holder.sent_by.setText("By " + groupArrayList.get(position).getSent_by());
        holder.sent_by.setTypeface(text_font);
        holder.messages_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, Group_Messages_Data.class);
                // The message object itself is the extra, which this putExtra overload accepts
                // only if GroupMessages is Serializable or Parcelable.
                intent.putExtra("message_details", groupArrayList.get(position));
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return groupArrayList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView group_name, received_msg_tv, messages_tv,sent_by,attachment_icon,attachment_txt;

        public ViewHolder(View itemView) {
            super(itemView);
            // Field names and ids differ: group_name is the view with id pt_title, and
            // received_msg_tv is the view with id day_name.
            group_name = (TextView) itemView.findViewById(R.id.pt_title);
            received_msg_tv = (TextView) itemView.findViewById(R.id.day_name);
            messages_tv = (TextView) itemView.findViewById(R.id.pt_message);
            sent_by=(TextView)itemView.findViewById(R.id.sender_data);
            attachment_icon=(TextView)itemView.findViewById(R.id.attachment_icon);
            attachment_txt=(TextView)itemView.findViewById(R.id.attachment_text);

        }
    }
}
