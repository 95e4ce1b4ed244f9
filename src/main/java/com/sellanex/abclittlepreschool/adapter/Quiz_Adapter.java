/*
 * Binds a list of Polls_Data items into RecyclerView rows, each showing a title, a description and
 * a created date, and opens the Quiz_Details activity when a row is tapped. The RecyclerView calls
 * onCreateViewHolder to inflate custom_quiz_layout and find the row's text views once. It then
 * calls onBindViewHolder to fill a holder from the list entry at a given position, and
 * getItemCount to learn how many rows to show. The adapter stores the caller's list reference
 * itself, so the caller's later changes appear once the adapter is notified.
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
import com.sellanex.abclittlepreschool.activity.Quiz_Details;
import com.sellanex.abclittlepreschool.dlogic.Polls_Data;

import java.util.ArrayList;

public class Quiz_Adapter extends RecyclerView.Adapter<Quiz_Adapter.ViewHolder> {
    /**
     * Caches the text views of one inflated row so that binding does not repeat the findViewById
     * lookups; the created date goes into the view with id day_name.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView polls_title;
        public TextView polls_descp;
        public TextView created_date;
        public TextView avaliable;

        public ViewHolder(View itemView) {
            super(itemView);
            polls_title = (TextView) itemView.findViewById(R.id.subject_name);
            polls_descp = (TextView) itemView.findViewById(R.id.description_txt);
            created_date = (TextView) itemView.findViewById(R.id.day_name);
        }
    }
    ArrayList<Polls_Data> polls_dataArrayList;
    Context context;

    /**
     * The context is used later to load font assets, to show error toasts and to start the detail
     * activity from a row click.
     */
    public Quiz_Adapter(Context context, ArrayList<Polls_Data> dataArgs) {
        this.context = context;
        this.polls_dataArrayList = dataArgs;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_quiz_layout, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(Quiz_Adapter.ViewHolder holder, final int position) {
        try {
            // The font is read from the app's assets on every bind, not cached across rows.
            Typeface text_font = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");
            holder.polls_title.setText(polls_dataArrayList.get(position).getPolls_title());
                    holder.polls_title.setTypeface(text_font, Typeface.BOLD);

                holder.polls_descp.setText(polls_dataArrayList.get(position).getPolls_descp());
                holder.polls_descp.setTypeface(text_font);

                // A date equal to "Today" in any letter case is drawn bold italic in one fixed
                // color, and every other value is drawn italic in another. Both branches set text,
                // typeface and color because a recycled holder keeps whatever the previous bind
                // set.
                if(polls_dataArrayList.get(position).getCreated_date().equalsIgnoreCase("Today")){
                    holder.created_date.setText(polls_dataArrayList.get(position).getCreated_date());
                    holder.created_date.setTypeface(text_font, Typeface.BOLD_ITALIC);
                    holder.created_date.setTextColor(Color.parseColor("#3f863f"));
                }
                else{
                    holder.created_date.setText(polls_dataArrayList.get(position).getCreated_date());
                    holder.created_date.setTypeface(text_font, Typeface.ITALIC);
                    holder.created_date.setTextColor(Color.parseColor("#A9A9A9"));
                }



            // The intent carries no extras, so each row opens the same Quiz_Details screen
            // whatever its position.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent p = new Intent(context, Quiz_Details.class);
                    context.startActivity(p);
                }
            });

        } catch (Exception e) {
            // Any exception thrown while binding is shown as a short toast, for example a null
            // created date failing at equalsIgnoreCase, and the row is left partly filled.
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        // Row count equals the list size; an empty list shows no rows.
        return polls_dataArrayList.size();
    }

}
