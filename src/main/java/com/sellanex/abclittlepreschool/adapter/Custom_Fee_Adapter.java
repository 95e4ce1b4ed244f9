/*
 * Shows a list of Fees records as cards and opens the academic fees screen when the matching card
 * is tapped. Each bind loads two typefaces from assets and fills the title, upcoming-fee text,
 * amount and due date of the row. The amount and date rows are hidden when their value is empty.
 * Any exception while binding ends that bind and shows its message in a Toast.
 */
package com.sellanex.abclittlepreschool.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.activity.Academic_Fees_Activity;
import com.sellanex.abclittlepreschool.dlogic.Fees;

import java.util.ArrayList;

public class Custom_Fee_Adapter extends RecyclerView.Adapter<Custom_Fee_Adapter.ViewHolder> {

    /**
     * The list is held by reference, so the caller's later changes to it show up after a notify
     * call.
     */
    ArrayList<Fees> feesArrayList;
    Context context;

    public Custom_Fee_Adapter(Context context,ArrayList<Fees> feesArrayList) {
        this.context = context;
        this.feesArrayList = feesArrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_fees_layout, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

            try{
                // Both faces are created again on every bind. If an asset cannot be loaded, the
                // exception goes to the catch below and the row stays partly filled.
                Typeface text_font = Typeface.createFromAsset(context.getAssets(),"OpenSans-Regular.ttf");
                // This second face is applied only to rupee_txt, in the non-empty amount branch.
                Typeface font = Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");
                holder.fees_title.setText(feesArrayList.get(position).getFees_title());
                holder.fees_title.setTypeface(text_font, Typeface.BOLD);

                // The match ignores case, but either branch sets R.color.color_white, so the title
                // does not change the colour here.
                if(feesArrayList.get(position).getFees_title().equalsIgnoreCase("Academic fees")){
                    holder.fee_lay.setBackgroundColor(context.getResources().getColor(R.color.color_white));
                }else{
                    holder.fee_lay.setBackgroundColor(context.getResources().getColor(R.color.color_white));
                }
                holder.upcoming_fees.setText(feesArrayList.get(position).getUpcoming_fee());
                holder.upcoming_fees.setTypeface(text_font);

                // An empty amount hides its row with INVISIBLE, which keeps the row's space, so
                // cards keep one height. The VISIBLE branch is needed because holders are recycled
                // and may arrive hidden. A null amount would throw here and land in the catch.
                if(feesArrayList.get(position).getAmount().equalsIgnoreCase("")){
                    holder.amount_lay.setVisibility(View.INVISIBLE);
                }else{
                    holder.amount_lay.setVisibility(View.VISIBLE);
                    holder.rupee_txt.setTypeface(font);
                    holder.amount_txt.setText(feesArrayList.get(position).getAmount());
                    holder.amount_txt.setTypeface(text_font);
                }

                // The same rule applies to the due date: "" hides date_lay and keeps its space,
                // and any other value shows the row and sets the text.
                if(feesArrayList.get(position).getDue_date().equalsIgnoreCase("")){
                    holder.date_lay.setVisibility(View.INVISIBLE);
                }else{
                    holder.date_lay.setVisibility(View.VISIBLE);
                    holder.due_date_txt.setText(feesArrayList.get(position).getDue_date());
                    holder.due_date_txt.setTypeface(text_font);
                }

                // A new listener replaces the old one on each bind and captures the position of
                // this bind.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only a title equal to "academic fees", ignoring case, starts
                        // Academic_Fees_Activity. Other titles just mark the item unclickable, and
                        // the next bind's setOnClickListener makes it clickable again.
                        if(feesArrayList.get(position).getFees_title().equalsIgnoreCase("academic fees")){
                            holder.itemView.setClickable(true);
                            Intent intent = new Intent(context,Academic_Fees_Activity.class);
                            context.startActivity(intent);
                        }else{
                            holder.itemView.setClickable(false);
                        }
                    }
                });

            } catch (Exception e){
                Toast.makeText(context,e.getMessage(),Toast.LENGTH_SHORT).show();
            }
    }

    @Override
    public int getItemCount() {
        return feesArrayList.size();
    }

    /**
     * Looks up each child view once per inflated card so binds avoid repeated findViewById calls.
     * The ids map as subject_name to the title and month_name to the upcoming-fee text.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView fees_title,upcoming_fees,amount_txt,due_date_txt,rupee_txt;
        public LinearLayout upcoming_lay,amount_lay,date_lay,fee_lay;
        public CardView cardView;

        public ViewHolder(View itemView) {
            super(itemView);

            fees_title = (TextView) itemView.findViewById(R.id.subject_name);
            upcoming_fees = (TextView) itemView.findViewById(R.id.month_name);
            amount_txt = (TextView) itemView.findViewById(R.id.amount);
            due_date_txt = (TextView) itemView.findViewById(R.id.date);
            rupee_txt = (TextView) itemView.findViewById(R.id.rupee_tv);

            upcoming_lay = (LinearLayout) itemView.findViewById(R.id.upcoming_layout);
            amount_lay = (LinearLayout) itemView.findViewById(R.id.amount_layout);
            date_lay = (LinearLayout) itemView.findViewById(R.id.due_date_layout);
            fee_lay = (LinearLayout) itemView.findViewById(R.id.academics);


            cardView = (CardView) itemView.findViewById(R.id.homework_layout);

        }

    }
}
