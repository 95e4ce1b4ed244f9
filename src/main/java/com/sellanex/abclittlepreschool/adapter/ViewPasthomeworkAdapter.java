/*
 * Binds past homework entries into RecyclerView rows showing subject, title, assigned and
 * submission dates and description. The search text is highlighted in the subject, title and
 * description. The role name kept in the app's shared preferences then decides the rest of the
 * row: teacher and principal see a view count worked out from the homework's parent entries, while
 * the parents role sees a "From" line with the sender's role and name. An attachment count line
 * appears only when the entry has attachments. A tap opens the homework details screen with the
 * entry, the standard details and the subject name given to the constructor.
 */
package com.sellanex.abclittlepreschool.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.sellanex.abclittlepreschool.activity.ViewHomeworkDetails;
import com.sellanex.abclittlepreschool.dlogic.AttachmentData;
import com.sellanex.abclittlepreschool.dlogic.PastHomeworkData;
import com.sellanex.abclittlepreschool.support.DateUtility;
import com.sellanex.abclittlepreschool.support.TextDecorator;

import java.util.ArrayList;
import java.util.Date;

public class ViewPasthomeworkAdapter extends RecyclerView.Adapter<ViewPasthomeworkAdapter.ViewHolder> {
    /**
     * Rows mirror this list by index; getItemCount reports its size.
     */
    public ArrayList<PastHomeworkData> pastHomeworkDatas;
    private Context context;
    private SharedPreferences sPref;
    public String search;
    String subject_name;
    String std_details;

    public ViewPasthomeworkAdapter(Context context, ArrayList<PastHomeworkData> pastHomeworkDataArrayList, String search, String subject_name, String std_details) {
        this.context = context;
        this.pastHomeworkDatas = pastHomeworkDataArrayList;
        this.search = search;
        this.subject_name = subject_name;
        this.std_details = std_details;
        // Preferences are opened once here in private mode (0), under the name in
        // R.string.spref_name; every bind reads "role_name" from them.
        sPref = context.getSharedPreferences(context.getResources().getString(R.string.spref_name), 0);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_pasthomework_custom, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        Typeface text_font = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");
        // This second typeface is an icon font and is applied only to the attachment icon view, so
        // that view's text shows as a glyph.
        Typeface font = Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");

        holder.attachment_icons.setTypeface(font);

        holder.subject_name_txt.setText(pastHomeworkDatas.get(position).getSubject_name());
        // The "" + concatenation turns a null subject into "null" before it is highlighted; the
        // title and description below are handled the same way.
        holder.subject_name_txt.setText(TextDecorator.getHighlightedText(context, "" + pastHomeworkDatas.get(position).getSubject_name(), search));
        holder.subject_name_txt.setTypeface(text_font, Typeface.BOLD);

        holder.homework_title.setText(pastHomeworkDatas.get(position).getHomework_title());

        holder.homework_title.setText(TextDecorator.getHighlightedText(context, "" + pastHomeworkDatas.get(position).getHomework_title(), search));

        holder.homework_title.setTypeface(text_font, Typeface.BOLD);

        // The assigned date is parsed with "-" as separator, formatted MM/DD/YYYY and compared
        // case-insensitively with today formatted the same way. A match shows "Today" in bold
        // italic; otherwise the stored string is shown in italic with a second fixed color.
        if (DateUtility.getDateStringMMDDYYYY(DateUtility.getDateFromString(pastHomeworkDatas.get(position).getAssigned_date(), "-")).equalsIgnoreCase(DateUtility.getDateStringMMDDYYYY(new Date()))) {
            holder.assigned_date.setText("Today");
            holder.assigned_date.setTypeface(text_font, Typeface.BOLD_ITALIC);
            holder.assigned_date.setTextColor(Color.parseColor("#3f863f"));
        }else {
            holder.assigned_date.setText(pastHomeworkDatas.get(position).getAssigned_date());
            holder.assigned_date.setTypeface(text_font, Typeface.ITALIC);
            holder.assigned_date.setTextColor(Color.parseColor("#A9A9A9"));
        }


        // The submission date is shown as stored, with no same-day check and no highlighting.
        holder.submission_date.setText(pastHomeworkDatas.get(position).getSubmission_date());
        holder.submission_date.setTypeface(text_font, Typeface.ITALIC);

        holder.description_tv.setText(pastHomeworkDatas.get(position).getHomework_desc());
        holder.description_tv.setText(TextDecorator.getHighlightedText(context, "" + pastHomeworkDatas.get(position).getHomework_desc(), search));
        holder.description_tv.setTypeface(text_font);

        ArrayList<AttachmentData> attachmentData = pastHomeworkDatas.get(position).getAttachmentDatas();
        // A null or empty attachment list hides both the attachment row and its divider line;
        // otherwise both are shown, and three attachments give the text " 3 Attachment(s)". Each
        // branch sets visibility explicitly because rows are recycled.
        if (attachmentData == null || attachmentData.isEmpty()){
            holder.attachment_lay.setVisibility(View.GONE);
            holder.view_line.setVisibility(View.GONE);
        }else {
            holder.attachment_lay.setVisibility(View.VISIBLE);
            holder.view_line.setVisibility(View.VISIBLE);
            holder.attachments_tv.setText(" "+pastHomeworkDatas.get(position).getAttachmentDatas().size()+" Attachment(s)");
            holder.attachments_tv.setTypeface(text_font);
        }

        // The stored role is compared case-insensitively with the role string resources. If it
        // matches none of the three, no branch runs, and the seen icon, views text and From layout
        // keep the visibility the recycled row last had.
        if(sPref.getString("role_name", "").equalsIgnoreCase(context.getResources().getString(R.string.role_teacher))){
            holder.seen_img.setVisibility(View.VISIBLE);
            holder.views_text.setVisibility(View.VISIBLE);
            holder.from_lay.setVisibility(View.GONE);
            holder.views_text.setText(" "+PastHomeworkData.getSeenCount(pastHomeworkDatas.get(position).getHomeworkParentDatas())+" views");
            holder.views_text.setTypeface(text_font);

        }else  if(sPref.getString("role_name", "").equalsIgnoreCase(context.getResources().getString(R.string.role_principal))){
            holder.seen_img.setVisibility(View.VISIBLE);
            holder.views_text.setVisibility(View.VISIBLE);
            holder.from_lay.setVisibility(View.GONE);
            holder.views_text.setText(" "+PastHomeworkData.getSeenCount(pastHomeworkDatas.get(position).getHomeworkParentDatas())+" views");
            holder.views_text.setTypeface(text_font);

        }
        else if(sPref.getString("role_name","").equalsIgnoreCase(context.getResources().getString(R.string.role_parents)) ){
            holder.seen_img.setVisibility(View.GONE);
            holder.views_text.setVisibility(View.GONE);
            holder.from_lay.setVisibility(View.VISIBLE);
            holder.sender_txt.setText("From "+pastHomeworkDatas.get(position).getRoleName()+"\n"+pastHomeworkDatas.get(position).getSenderName());
            holder.sender_txt.setTypeface(text_font);
        }

        pastHomeworkDatas.get(position).getHomeworkParentDatas();

        holder.itemView.setOnClickListener(new View.OnClickListener() {
                                               @Override
                                               public void onClick(View v) {
                                                   Intent intent = new Intent(context, ViewHomeworkDetails.class);
                                                   // The homework object is passed whole as an extra,
                                                   // so PastHomeworkData must be Serializable or
                                                   // Parcelable.
                                                   intent.putExtra("view_homework_details", pastHomeworkDatas.get(position));
                                                   intent.putExtra("std_details", std_details);
                                                   intent.putExtra("subject", subject_name);
                                                   context.startActivity(intent);
                                               }
                                           }
        );


    }


    @Override
    public int getItemCount() {
        return pastHomeworkDatas.size();
    }

    /**
     * Holds the row's views, found once per inflated row; the fields are package-private and only
     * this adapter reads them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView homework_title;
        TextView subject_name_txt;
        TextView assigned_date,submission_date,description_tv,attachment_icons, attachments_tv, views_text;
        LinearLayout from_lay, attachment_lay;
        TextView  sender_txt;
        View view_line;
        ImageView seen_img;

        public ViewHolder(View itemView) {
            super(itemView);
            views_text = (TextView) itemView.findViewById(R.id.views_tv);
            seen_img = (ImageView) itemView.findViewById(R.id.seen);
            homework_title = (TextView) itemView.findViewById(R.id.hw_title);
            subject_name_txt = (TextView) itemView.findViewById(R.id.subject_name);
            assigned_date = (TextView) itemView.findViewById(R.id.day_name);
            submission_date = (TextView) itemView.findViewById(R.id.submission_date_txt);
            description_tv = (TextView) itemView.findViewById(R.id.description_txt);
            attachment_icons = (TextView) itemView.findViewById(R.id.attachment_icon);
            view_line = (View) itemView.findViewById(R.id.view_data);
            attachments_tv = (TextView) itemView.findViewById(R.id.attachment_text);
            from_lay = (LinearLayout) itemView.findViewById(R.id.from_layout);
            sender_txt = (TextView) itemView.findViewById(R.id.sender_data);
            attachment_lay = (LinearLayout) itemView.findViewById(R.id.attachment_ll);
        }
    }
}
