/*
 * Shows a list of PastHomeworkData items as RecyclerView cards. The search key is highlighted in
 * the subject, title and description. The assigned date reads "Today" when it falls on the current
 * day, and an attachment count appears only for items that have attachments. The layout manager
 * calls onCreateViewHolder to inflate a row, whose ViewHolder finds its child views once. It then
 * calls onBindViewHolder for each position to fill those views from the list. Tapping a row starts
 * Homework_Details and passes that item as the "homework_data" extra.
 */
package com.sellanex.abclittlepreschool.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.activity.Homework_Details;
import com.sellanex.abclittlepreschool.dlogic.AttachmentData;
import com.sellanex.abclittlepreschool.dlogic.PastHomeworkData;
import com.sellanex.abclittlepreschool.support.DateUtility;
import com.sellanex.abclittlepreschool.support.TextDecorator;

import java.util.ArrayList;
import java.util.Date;

public class PastHomeworkAdapterNew extends RecyclerView.Adapter<PastHomeworkAdapterNew.ViewHolder>{

    private Context context;
    /**
     * Highlight term passed to TextDecorator for subject, title and description on every bind.
     */
    private String search_key;
    /**
     * The constructor stores the caller's list reference as is, so later changes to that list show
     * up in the next size query or bind.
     */
    ArrayList<PastHomeworkData> pastHomeworkDatas;

    public PastHomeworkAdapterNew(Activity context, ArrayList<PastHomeworkData> dataargs, String search_key) {
        pastHomeworkDatas = dataargs;
        this.context = context;
        this.search_key = search_key;
    }


    /**
     * Finds each child view once per inflated row, so binding only sets content and never searches
     * the view tree.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView sender_txt, homework_title, subject_name_txt, assigned_date, submission_date;
        TextView description_tv, attachment_icons, attachments_tv;
        View view_line;
        CardView homework_lay;
        LinearLayout attachment_lay;

        public ViewHolder(View itemView) {
            super(itemView);
            this.sender_txt = (TextView) itemView.findViewById(R.id.sender_data);
            this.homework_title = (TextView) itemView.findViewById(R.id.hw_title);
            this.subject_name_txt = (TextView) itemView.findViewById(R.id.subject_name);
            this.assigned_date = (TextView) itemView.findViewById(R.id.day_name);
            this.submission_date = (TextView) itemView.findViewById(R.id.submission_date_txt);
            this.description_tv = (TextView) itemView.findViewById(R.id.description_txt);
            this.attachment_icons = (TextView) itemView.findViewById(R.id.attachment_icon);
            this.view_line = (View) itemView.findViewById(R.id.view_data);
            this.attachments_tv = (TextView) itemView.findViewById(R.id.attachment_text);
            this.homework_lay = (CardView) itemView.findViewById(R.id.homework_layout);
            this.attachment_lay = (LinearLayout) itemView.findViewById(R.id.attachment_ll);
        }
    }

    // Creates a new views(invoked by the layout manager)
    @Override
    public PastHomeworkAdapterNew.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.pasthomework_layout, parent, false);

        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    // Replace the contents of the view (invoked by layout manager)
    @Override
    public void onBindViewHolder(final PastHomeworkAdapterNew.ViewHolder holder, final int position) {
        // Both typefaces are created from assets on each bind; the icon font goes only on
        // attachment_icons, and the text font is applied below with a different style per field.
        Typeface font = Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");
        holder.attachment_icons.setTypeface(font);
        Typeface text_font = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");
        holder.subject_name_txt.setText(pastHomeworkDatas.get(position).getSubject_name());
        // Replaces the plain text set on the previous line with the highlighted version; the "" +
        // prefix turns a null subject into the string "null" before highlighting.
        holder.subject_name_txt.setText(TextDecorator.getHighlightedText(context, "" + pastHomeworkDatas.get(position).getSubject_name(), search_key));
        holder.subject_name_txt.setTypeface(text_font, Typeface.BOLD);

        holder.homework_title.setText(pastHomeworkDatas.get(position).getHomework_title());
        holder.homework_title.setText(TextDecorator.getHighlightedText(context, "" + pastHomeworkDatas.get(position).getHomework_title(), search_key));
        holder.homework_title.setTypeface(text_font, Typeface.BOLD);
        // Parses the assigned date with "-" as separator, then formats it and the current date
        // with the same formatter and compares the strings, so only the calendar day counts. For
        // example, an item assigned earlier today matches and shows "Today".
        if (DateUtility.getDateStringMMDDYYYY(DateUtility.getDateFromString(pastHomeworkDatas.get(position).getAssigned_date(),"-")).equalsIgnoreCase(DateUtility.getDateStringMMDDYYYY(new Date())))
        {
            holder.assigned_date.setText("Today");
            holder.assigned_date.setTypeface(text_font, Typeface.BOLD_ITALIC);
            holder.assigned_date.setTextColor(Color.parseColor("#3f863f"));
        }
        else
        {
            // Other days show the assigned date string exactly as received, in italic with a fixed
            // colour.
            holder.assigned_date.setText(pastHomeworkDatas.get(position).getAssigned_date());
            holder.assigned_date.setTypeface(text_font, Typeface.ITALIC);
            holder.assigned_date.setTextColor(Color.parseColor("#A9A9A9"));
        }
        // The submission date is shown as received, without the same-day check applied to the
        // assigned date.
        holder.submission_date.setText(pastHomeworkDatas.get(position).getSubmission_date());
        holder.submission_date.setTypeface(text_font, Typeface.ITALIC);

        holder.description_tv.setText(pastHomeworkDatas.get(position).getHomework_desc());
        holder.description_tv.setText(TextDecorator.getHighlightedText(context, "" + pastHomeworkDatas.get(position).getHomework_desc(), search_key));
        holder.description_tv.setTypeface(text_font);

        // Sender text spans two lines: "From " plus the role name, then the sender name on its own
        // line.
        holder.sender_txt.setText("From " + pastHomeworkDatas.get(position).getRoleName() + "\n" + pastHomeworkDatas.get(position).getSenderName());
        holder.sender_txt.setTypeface(text_font);
        ArrayList<AttachmentData> attachmentData = pastHomeworkDatas.get(position).getAttachmentDatas();
        // A null list and an empty list both hide the attachment area. For example, three
        // attachments give " 3 Attachment(s)". Rows are recycled, so each branch sets visibility
        // explicitly; otherwise a row could keep the state of the item it showed before.
        if (attachmentData != null && !attachmentData.isEmpty()) {
            holder.attachment_lay.setVisibility(View.VISIBLE);
            holder.view_line.setVisibility(View.VISIBLE);
            holder.attachments_tv.setText(" " + pastHomeworkDatas.get(position).getAttachmentDatas().size() + " Attachment(s)");
            holder.attachments_tv.setTypeface(text_font);

        } else {
            holder.attachment_lay.setVisibility(View.GONE);
            holder.view_line.setVisibility(View.GONE);
        }

        // The listener captures the position passed to this bind and looks up the item at that
        // index when tapped. putExtra needs the item type to be Serializable or Parcelable.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, Homework_Details.class);
                i.putExtra("homework_data", pastHomeworkDatas.get(position));
                context.startActivity(i);
            }
        });

    }


    // Returns the size of the dataset(invoked by the layout manager)
    @Override
    public int getItemCount() {
        // Throws if the constructor was given a null list.
        return pastHomeworkDatas.size();
    }


}
