/*
 * Binds poll summaries to a RecyclerView and opens Polls_Details for the tapped poll. Each bind
 * loads the OpenSans-Regular font from assets, fills in the title, description, created date and
 * open state, and styles the date and state according to their values. Any exception during a bind
 * is shown as a toast, and the row keeps whatever had been set before it.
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
import com.sellanex.abclittlepreschool.activity.Polls_Details;
import com.sellanex.abclittlepreschool.dlogic.Polls_Data;

import java.util.ArrayList;

public class Polls_Adapter extends RecyclerView.Adapter<Polls_Adapter.ViewHolder> {
    Context context;
    /**
     * Used by reference, not copied; getItemCount needs it to be non-null.
     */
    ArrayList<Polls_Data> polls_dataArrayList;

    public  Polls_Adapter(Context context,ArrayList<Polls_Data> polls_dataArrayList){
        this.context=context;
        this.polls_dataArrayList = polls_dataArrayList;

    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_polls_layout, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        try{
            // Loaded on every bind; a missing asset throws and lands in the catch below.
            Typeface text_font = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");
            holder.polls_title.setText(polls_dataArrayList.get(position).getPolls_title());
            holder.polls_title.setTypeface(text_font, Typeface.BOLD);
            holder.polls_descp.setText(polls_dataArrayList.get(position).getPolls_descp());
            holder.polls_descp.setTypeface(text_font);
            // The date text is shown as given. Only the word "Today", in any case, gets bold
            // italic green; any other text gets grey italic.
            if (polls_dataArrayList.get(position).getCreated_date().equalsIgnoreCase("Today")){
                holder.created_date.setText(polls_dataArrayList.get(position).getCreated_date());
                holder.created_date.setTypeface(text_font, Typeface.BOLD_ITALIC);
                holder.created_date.setTextColor(Color.parseColor("#3f863f"));
            }else {
                holder.created_date.setText(polls_dataArrayList.get(position).getCreated_date());
                holder.created_date.setTypeface(text_font, Typeface.ITALIC);
                holder.created_date.setTextColor(Color.parseColor("#A9A9A9"));
            }
            // isOpen picks the label: true shows "Open" in green, false shows "Closed" in red,
            // both in bold italic.
            if (polls_dataArrayList.get(position).isOpen()){
                holder.avaliable.setText("Open");
                holder.avaliable.setTypeface(text_font, Typeface.BOLD_ITALIC);
                holder.avaliable.setTextColor(Color.parseColor("#3f863f"));
            }else {
                holder.avaliable.setText("Closed");
                holder.avaliable.setTypeface(text_font, Typeface.BOLD_ITALIC);
                holder.avaliable.setTextColor(Color.parseColor("#FF0000"));
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The poll object travels in the extra "polls_question"; Intent.putExtra
                    // accepts it only because Polls_Data is Serializable or Parcelable.
                    Intent i = new Intent(context,Polls_Details.class);
                    // position is the value captured at bind time.
                    i.putExtra("polls_question", polls_dataArrayList.get(position));
                    context.startActivity(i);
                }
            });
        }catch(Exception e){
            // Catches failures such as a null created date, which throws at equalsIgnoreCase.
            Toast.makeText(context,e.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public int getItemCount() {
        // One row per poll.
        return polls_dataArrayList.size();
    }
    /**
     * The view ids differ from the field names: created_date uses day_name and avaliable uses
     * submission_date_txt.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{

        public TextView polls_title;
        public TextView polls_descp;
        public TextView created_date;
        public TextView avaliable;
        public ViewHolder(View itemView) {
            super(itemView);
            polls_title = (TextView) itemView.findViewById(R.id.subject_name);
            polls_descp = (TextView) itemView.findViewById(R.id.description_txt);
            created_date = (TextView) itemView.findViewById(R.id.day_name);
            avaliable = (TextView) itemView.findViewById(R.id.submission_date_txt);
        }

    }
}
