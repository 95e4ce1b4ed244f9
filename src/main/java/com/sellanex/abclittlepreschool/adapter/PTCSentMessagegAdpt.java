/*
 * Shows the messages a user has sent in a RecyclerView and opens a details screen when one is
 * tapped. Each card shows subject, body, a date that reads "Today" for the current day, a view
 * count and an attachment summary, all read from the PrincipalMessageData at the bound position.
 * The view count is worked out from each message's per-student data list through a static helper
 * on PrincipalMessageData. The list is held by reference, so changes to it need a notify call from
 * the caller.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.activity.SentMessageDetails;
import com.sellanex.abclittlepreschool.dlogic.AttachmentData;
import com.sellanex.abclittlepreschool.dlogic.PrincipalMessageData;
import com.sellanex.abclittlepreschool.support.DateUtility;

import java.util.ArrayList;
import java.util.Date;

public class PTCSentMessagegAdpt extends RecyclerView.Adapter<PTCSentMessagegAdpt.ViewHolder> {

    public ArrayList<PrincipalMessageData> principalMessageDatas;
    Context context;
    /**
     * Static, so each constructor call overwrites it for all instances; nothing here reads it.
     */
    public static boolean flag;
    /**
     * Class label forwarded under the "class" key to the details screen.
     */
    String standard_txt;

    public PTCSentMessagegAdpt(Context localActivity, ArrayList<PrincipalMessageData> Datargs, boolean msg_flag, String standard_txt) {
        context = localActivity;
        this.principalMessageDatas = Datargs;
        this.flag = msg_flag;
        this.standard_txt = standard_txt;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_sent_msg, parent, false);

        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Font-awesome typeface, so the attachment_icon text renders as an icon.
        final Typeface font = Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");

        holder.attachment_icon.setTypeface(font);

        final Typeface text_font = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");

        holder.ptc_title.setText(principalMessageDatas.get(position).getSubject());
        holder.ptc_title.setTypeface(text_font, Typeface.BOLD);

        // Unlike the received-message adapters, the body is set as stored, with no Html.fromHtml
        // step, so any markup appears as literal text.
        holder.ptc_desp.setText(principalMessageDatas.get(position).getMessage());
        holder.ptc_desp.setTypeface(text_font);


        // The message date (parsed with "-" as separator) and today are formatted to the same
        // pattern and compared as strings. Equal means sent today and shows "Today" in green bold
        // italic; otherwise the stored date shows in grey italic.
        if (DateUtility.getDateStringMMDDYYYY(DateUtility.getDateFromString(principalMessageDatas.get(position).getDate(), "-")).equalsIgnoreCase(DateUtility.getDateStringMMDDYYYY(new Date()))) {
                holder.assigned_date.setText("Today");
                holder.assigned_date.setTypeface(text_font, Typeface.BOLD_ITALIC);
                holder.assigned_date.setTextColor(Color.parseColor("#3f863f"));
        } else {
            holder.assigned_date.setText(principalMessageDatas.get(position).getDate());
            holder.assigned_date.setTypeface(text_font, Typeface.ITALIC);
            holder.assigned_date.setTextColor(Color.parseColor("#A9A9A9"));
        }


        // Set visible on every bind, so the seen icon always appears beside the count.
        holder.seen_img.setVisibility(View.VISIBLE);
        // The count comes from PrincipalMessageData.getSeenCount over the message's student list,
        // so a result of 12 shows as " 12 views".
        holder.views.setText(" " + PrincipalMessageData.getSeenCount(principalMessageDatas.get(position).getStudentAttendanceDatas()) + " views");
        holder.views.setTypeface(text_font);

        ArrayList<AttachmentData> attachmentDataArrayList = principalMessageDatas.get(position).getAttachmentDatas();
        // No attachments hides both the attachment row and the divider. With 2 attachments they
        // show, and the count reads " 2 Attachment(s)".
        if (attachmentDataArrayList.size() == 0) {
            holder.attachment_lay.setVisibility(View.GONE);
            holder.view_lines.setVisibility(View.GONE);
        } else {
            holder.attachment_lay.setVisibility(View.VISIBLE);
            holder.attachment_icon.setTypeface(font);
            holder.view_lines.setVisibility(View.VISIBLE);
            holder.attachment_count.setText(" " + principalMessageDatas.get(position).getAttachmentDatas().size() + " Attachment(s)");
            holder.attachment_count.setTypeface(text_font);
        }

        // The listener keeps the position from bind time and looks up the message only when
        // tapped.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SentMessageDetails.class);
                intent.putExtra("class", standard_txt);
                // The whole message object is passed as an extra, which putExtra accepts only for
                // Serializable or Parcelable types.
                intent.putExtra("sent_msg", principalMessageDatas.get(position));
                context.startActivity(intent);
            }
        });

    }


    @Override
    public int getItemCount() {
        return principalMessageDatas.size();
    }

    /**
     * Looks up the card's child views once per inflated layout, so they can be reused across
     * bindings.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView ptc_title, assigned_date, ptc_desp, attachment_icon, views,attachment_count;
        public ImageView seen_img;
        public View view_lines;
        public LinearLayout attachment_lay;
        public ViewHolder(View itemView) {
            super(itemView);
            ptc_title = (TextView) itemView.findViewById(R.id.subject_name);
            assigned_date = (TextView) itemView.findViewById(R.id.day_name);
            ptc_desp = (TextView) itemView.findViewById(R.id.pt_message);
            attachment_icon = (TextView) itemView.findViewById(R.id.attachment_icon);
            views = (TextView) itemView.findViewById(R.id.views_tv);
            seen_img = (ImageView) itemView.findViewById(R.id.seen);
            view_lines = (View) itemView.findViewById(R.id.view_data);
            attachment_lay = (LinearLayout) itemView.findViewById(R.id.attachment_ll);
            attachment_count=(TextView) itemView.findViewById(R.id.attachment_text);
        }
    }
}
