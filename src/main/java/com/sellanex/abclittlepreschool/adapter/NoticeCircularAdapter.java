/*
 * Shows each NoticeData as a card: plain-text subject and description, an italic reference number,
 * a grey italic date, a sender line and, when the item has images, an attachment count. All
 * binding runs inside one try block, so any failure, such as a missing font asset, stops the rest
 * of that row's binding. The exception message is then shown as a toast, and the row gets no click
 * listener.
 */
package com.sellanex.abclittlepreschool.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.activity.Notice_Circulars_Details;
import com.sellanex.abclittlepreschool.dlogic.NoticeData;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Lists circulars with subject, description, reference, date and attachment count. Tapping opens
 * Notice_Circulars_Details with the item under "notices_data", as NoticeAdapter does.
 */
public class NoticeCircularAdapter extends RecyclerView.Adapter<NoticeCircularAdapter.ViewHolder> {
    private Activity activity;
    private ArrayList<NoticeData> noticeDatas;
    private SharedPreferences sPref;

    public NoticeCircularAdapter(Activity mActivity, ArrayList<NoticeData> noticeDatas) {
        activity = mActivity;
        this.noticeDatas = noticeDatas;
        sPref = mActivity.getSharedPreferences(activity.getResources().getString(R.string.spref_name),Context.MODE_PRIVATE);
    }

    /**
     * Provide a reference to the views for each data item
     * Complex data items may need more than one view per item, and
     * you provide access to all the views for a data item in a view holder
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView subject;
        public TextView message;
        public TextView sender_data;
        public TextView ref_no;
        public TextView published_date;
        public TextView attachment_icon;
        public TextView attachment_count, attachment_text_data;
        public TextView assigned_date;

        public LinearLayout attachment_lay;
        public View view_design;
        public ViewHolder(View v) {
            super(v);
            subject = (TextView)v.findViewById(R.id.notice_title) ;
            message = (TextView)v.findViewById(R.id.notice_decrip);
            sender_data = (TextView)v.findViewById(R.id.notice_sender);
            published_date = (TextView)v.findViewById(R.id.published_date);
            ref_no = (TextView)v.findViewById(R.id.ref_no);

            attachment_icon = (TextView)v.findViewById(R.id.attachment_icon);

            attachment_lay = (LinearLayout)v.findViewById(R.id.attachment_ll);
            attachment_text_data = (TextView)v.findViewById(R.id.attachment_text);

            view_design = (View)v.findViewById(R.id.view_data);
        }
    }

    @Override
    public NoticeCircularAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
// create a new view
        View v = activity.getLayoutInflater()
                .inflate(R.layout.notice_content_lay, parent, false);

        NoticeCircularAdapter.ViewHolder vh = new NoticeCircularAdapter.ViewHolder(v);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(NoticeCircularAdapter.ViewHolder holder,final int position) {
        try {
            // Both fonts are created from assets on every bind rather than kept between binds.
            Typeface font = Typeface.createFromAsset(activity.getAssets(), "fontawesome-webfont.ttf");
            holder.attachment_icon.setTypeface(font);

            Typeface text_font = Typeface.createFromAsset(activity.getAssets(), "OpenSans-Regular.ttf");
            // Html.fromHtml parses the markup and toString keeps only its text, so "<b>Fees</b>
            // due" shows as "Fees due" with no bold.
            holder.subject.setText(Html.fromHtml(noticeDatas.get(position).getNoticeSubject()).toString());
            holder.subject.setTypeface(text_font, Typeface.BOLD);

            holder.message.setText(Html.fromHtml(noticeDatas.get(position).getNoticeDescription()).toString());
            holder.message.setTypeface(text_font);

            holder.ref_no.setText(noticeDatas.get(position).getRefNo());
            holder.ref_no.setTypeface(text_font, Typeface.ITALIC);

            holder.published_date.setText(noticeDatas.get(position).getNoticeDate());
            holder.published_date.setTextColor(Color.parseColor("#A9A9A9"));
            holder.published_date.setTypeface(text_font, Typeface.ITALIC);

            // The role part is the literal "Admin" here, whereas NoticeAdapter uses the item's own
            // role name.
            holder.sender_data.setText( "From "+ "Admin" +"\n"+noticeDatas.get(position).getSenderName());

            // Both branches set visibility because holders are recycled: without the VISIBLE
            // branch, a holder that once showed a no-attachment item would keep the row hidden for
            // later items. With three images the text reads " 3 Attachment(s)".
            if(noticeDatas.get(position).getImages().size() == 0)
            {
                holder.attachment_lay.setVisibility(View.GONE);
                holder.view_design.setVisibility(View.GONE);
            }
            else {
                holder.attachment_lay.setVisibility(View.VISIBLE);
                holder.attachment_text_data.setText(" "+noticeDatas.get(position).getImages().size()+" Attachment(s)");
                holder.attachment_text_data.setTypeface(text_font);
                holder.view_design.setVisibility(View.VISIBLE);
            }

            // The listener captures this bind's position, and each rebind of the holder replaces
            // it.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(activity, Notice_Circulars_Details.class);
                    i.putExtra("notices_data", (Serializable) noticeDatas.get(position));
                    activity.startActivity(i);
                }
            });
        }
        catch ( Exception e ) {
            Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return noticeDatas.size();
    }
}
