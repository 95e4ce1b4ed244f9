/*
 * Lists received messages, highlights a search string in subject and body, and opens a details
 * screen for the tapped one. Binding reads each entry's nested principal message for subject,
 * body, date and attachments, and the entry's own fields for sender type and name. Unlike the
 * other received-message list, the date is always the stored string, with no "Today" label. The
 * tapped entry and its message id go to PTConnect_Details as extras.
 */
package com.sellanex.abclittlepreschool.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.activity.PTConnect_Details;
import com.sellanex.abclittlepreschool.dlogic.PTCReceivedMsgData;
import com.sellanex.abclittlepreschool.support.TextDecorator;

import java.util.ArrayList;

public  class PTConnectAdapter extends RecyclerView.Adapter<PTConnectAdapter.ViewHolder> {

  /**
   * Held by reference, so callers that change it must notify the adapter.
   */
  ArrayList<PTCReceivedMsgData>ptcReceivedMsgDatas;
   Context context;
    /**
     * Search text highlighted in subject and body on every bind.
     */
    private String search_text;

    public PTConnectAdapter(Context localActivity, ArrayList<PTCReceivedMsgData> dataargs,String search_text) {
        ptcReceivedMsgDatas=dataargs;
        this.context = localActivity;
        this.search_text=search_text;



    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ptconnect_lay, parent, false);

        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position)
    {
        final Typeface font = Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");
        holder.attachment_icon.setTypeface(font);

        final Typeface text_font = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");

        // The plain subject set here is replaced at once by the highlighted version on the next
        // line.
        holder.subject.setText(ptcReceivedMsgDatas.get(position).getPrincipalMessageData().getSubject());
        // Concatenating with "" turns a null subject into the text "null" instead of throwing.
        holder.subject.setText(TextDecorator.getHighlightedText(context, ""+ptcReceivedMsgDatas.get(position).getPrincipalMessageData().getSubject(), this.search_text));
        holder.subject.setTypeface(text_font, Typeface.BOLD);

        // Html.fromHtml strips markup to plain text. The next line replaces this with the same
        // text plus highlighting of search_text.
        holder.message.setText(Html.fromHtml(ptcReceivedMsgDatas.get(position).getPrincipalMessageData().getMessage()).toString());
        holder.message.setText(TextDecorator.getHighlightedText(context, ""+Html.fromHtml(ptcReceivedMsgDatas.get(position).getPrincipalMessageData().getMessage()).toString(), this.search_text));
        holder.message.setTypeface(text_font);


        // Always the stored date in grey; there is no comparison with today here.
        holder.assigned_date.setText(ptcReceivedMsgDatas.get(position).getPrincipalMessageData().getDate());
        holder.assigned_date.setTextColor(Color.parseColor("#A9A9A9"));
        holder.assigned_date.setTypeface(text_font);


        // Types map as 1 principal, 2 class teacher, 4 accountant and 3 admin. Other values set no
        // text, so a recycled row keeps its earlier label.
        if (ptcReceivedMsgDatas.get(position).getSender_type()==1)
        {
            holder.sender_data.setText("From Principal\n"+ptcReceivedMsgDatas.get(position).getSender_name());
            holder.sender_data.setTypeface(text_font);
        }
        else if (ptcReceivedMsgDatas.get(position).getSender_type()==2)
        {
            holder.sender_data.setText("From Class Teacher\n"+ptcReceivedMsgDatas.get(position).getSender_name());
            holder.sender_data.setTypeface(text_font);
        }
        else if (ptcReceivedMsgDatas.get(position).getSender_type()==4)
        {
            holder.sender_data.setText("From Accountant\n"+ptcReceivedMsgDatas.get(position).getSender_name());
            holder.sender_data.setTypeface(text_font);
        }
        else if (ptcReceivedMsgDatas.get(position).getSender_type()==3)
        {
            holder.sender_data.setText("From Admin\n"+ptcReceivedMsgDatas.get(position).getSender_name());
            holder.sender_data.setTypeface(text_font);
        }


        // Zero attachments hides the row and the divider. With 5 attachments they show, and the
        // count reads " 5 Attachment(s)".
        if (ptcReceivedMsgDatas.get(position).getPrincipalMessageData().getAttachmentDatas().size()==0)
        {
            holder.attachment_lay.setVisibility(View.GONE);
            holder.view_design.setVisibility(View.GONE);
        }
       else
        {
          holder.attachment_lay.setVisibility(View.VISIBLE);
            holder.view_design.setVisibility(View.VISIBLE);
            holder.attagchment_text_count.setText(" "+ptcReceivedMsgDatas.get(position).getPrincipalMessageData().getAttachmentDatas().size()+" Attachment(s)");
            holder.attagchment_text_count.setTypeface(text_font);

        }


        // The listener captures the bind-time position and reads the entry from the list only when
        // tapped.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PTConnect_Details.class);

                // The entry is passed whole, so its type must be Serializable or Parcelable for
                // putExtra. Its id is also passed separately under "message_id".
                intent.putExtra("ptc_message", ptcReceivedMsgDatas.get(position));
                intent.putExtra("message_id", ptcReceivedMsgDatas.get(position).getMessage_id());
                context.startActivity(intent);
            }
        });
    }



    @Override
    public int getItemCount() {
        return ptcReceivedMsgDatas.size();
    }

    /**
     * Not static, so each holder keeps a reference to its adapter instance.
     */
    public class ViewHolder extends RecyclerView.ViewHolder
    {
        public TextView subject,message,assigned_date,sender_data,attachment_icon,attagchment_text_count;

        public  CardView ptconnect_lay;
        public View view_design;
        public LinearLayout attachment_lay;

        public ViewHolder(View itemView)
        {
            super(itemView);
            subject=(TextView)itemView.findViewById(R.id.pt_title);
            message=(TextView)itemView.findViewById(R.id.pt_message);
            view_design=(View)itemView.findViewById(R.id.view_data);
            assigned_date=(TextView)itemView.findViewById(R.id.day_name);
            sender_data=(TextView)itemView.findViewById(R.id.sender_data);
            attachment_icon=(TextView)itemView.findViewById(R.id.attachment_icon);
            attachment_lay=(LinearLayout) itemView.findViewById(R.id.attachment_ll);
            ptconnect_lay=(CardView)itemView.findViewById(R.id.ptcoonect_layout);
            attagchment_text_count=(TextView)itemView.findViewById(R.id.attachment_text);
        }
    }
}
