/*
 * Binds fee records to cards in a RecyclerView in one of two modes chosen at construction: due
 * mode shows schedules, due date and a pay button, and the other mode shows payment and receipt
 * dates with a PDF icon button. onCreateViewHolder inflates a card and ViewHolder caches its views
 * once; onBindViewHolder fills them from feesArrayList at the given position; getItemCount ties
 * the row count to that list. The buttons only show toasts naming the fee type. Any exception
 * while binding is swallowed, leaving the card as it was.
 */
package com.sellanex.abclittlepreschool.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.dlogic.Fees;

import java.util.ArrayList;

public class FeesNewAdapter extends RecyclerView.Adapter<FeesNewAdapter.ViewHolder>{
Context context;
    ArrayList<Fees> feesArrayList;
    /**
     * flag is static, so it holds the mode of the latest constructor call; each instance binds
     * with its own dueMode.
     */
    public static boolean flag=false;
    /**
     * Fixed for the life of the instance, so one adapter never mixes the two card styles even
     * after another adapter changes the static flag.
     */
    private final boolean dueMode;

    public FeesNewAdapter(Context context, ArrayList<Fees> dataArgs,boolean flag) {
        this.context=context;
        feesArrayList=dataArgs;
        this.flag=flag;
        this.dueMode=flag;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_new_fees_layout,parent,false);
        ViewHolder viewHolder=new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        try {
            // Both typefaces are read from assets on every bind: OpenSans for labels and values,
            // and the icon font for rupee_font and the PDF button glyph.
            Typeface text_font= Typeface.createFromAsset(context.getAssets(),"OpenSans-Regular.ttf");
            Typeface font = Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");
            if (dueMode){
                holder.cardView.setVisibility(View.VISIBLE);
                holder.fees_title.setText(feesArrayList.get(position).getFees_title());
                holder.fees_title.setTypeface(text_font);
                holder.rupee_font.setTypeface(font);
                holder.rupee_txt.setText(feesArrayList.get(position).getAmount());
                holder.rupee_txt.setTypeface(text_font, Typeface.BOLD);
                holder.schedules.setText("Schedules");
                holder.schedules.setTypeface(text_font);
                holder.schedule_data.setText(feesArrayList.get(position).getSchedules());
                holder.schedule_data.setTypeface(text_font);
                holder.payment_due_tv.setText("Payment Due");
                holder.payment_due_tv.setTypeface(text_font);
                holder.payment_due_data.setText(feesArrayList.get(position).getDue_date());
                holder.payment_due_data.setTypeface(text_font);
                // In due mode the button keeps the text and background from its layout; only its
                // typeface is changed.
                holder.pay_btn.setTypeface(text_font,Typeface.BOLD);
                holder.pay_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The fee type is picked by a case-insensitive match of the title against
                        // "Academic Fee"; "academic fee" counts as academic, while "Academic Fees"
                        // does not.
                        if (feesArrayList.get(position).getFees_title().equalsIgnoreCase("Academic Fee")){
                            Toast.makeText(context,"Academic Fees",Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(context,"Non Academic Fees",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }else {
                holder.cardView.setVisibility(View.VISIBLE);
                holder.fees_title.setText(feesArrayList.get(position).getFees_title());
                holder.fees_title.setTypeface(text_font);
                holder.rupee_font.setTypeface(font);
                holder.rupee_txt.setText(feesArrayList.get(position).getAmount());
                holder.rupee_txt.setTypeface(text_font, Typeface.BOLD);
                // Paid mode reuses the same views with other labels: schedules shows "Payment
                // Date" and payment_due_tv shows "Receipt Date".
                holder.schedules.setText("Payment Date");
                holder.schedules.setTypeface(text_font);
                holder.schedule_data.setText(feesArrayList.get(position).getPayment_date());
                holder.schedule_data.setTypeface(text_font);
                holder.payment_due_tv.setText("Receipt Date");
                holder.payment_due_tv.setTypeface(text_font);
                holder.payment_due_data.setText(feesArrayList.get(position).getReciept_date());
                holder.payment_due_data.setTypeface(text_font);
                // The button text becomes an icon string resource drawn with the icon typeface on
                // the PDF background.
                holder.pay_btn.setText(context.getResources().getString(R.string.fa_pdf));
                holder.pay_btn.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.fees_pdf_bg));
                holder.pay_btn.setTypeface(font);

                // setTextSize with a single argument uses scaled pixels, so 20 follows the user's
                // font-size setting.
                holder.pay_btn.setTextSize(20);
                holder.pay_btn.setTextColor(Color.parseColor("#FF0000"));
                holder.pay_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (feesArrayList.get(position).getFees_title().equalsIgnoreCase("Academic Fee")){
                            Toast.makeText(context,"Academic Fees PDF",Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(context,"Non Academic Fees PDF",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }


        }catch (Exception e){

        }

    }

    @Override
    public int getItemCount() {
        // The list is held by reference, so changes to it appear once the caller notifies the
        // adapter.
        return feesArrayList.size();
    }

    /**
     * Looks up each card view once when the card is inflated, so binding does not search the view
     * tree again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder  {


        public TextView fees_title,rupee_font,rupee_txt,schedules,schedule_data,payment_due_tv,payment_due_data;
        public CardView cardView;
        public Button pay_btn;
        public ViewHolder(View itemView) {
            super(itemView);

            fees_title=(TextView)itemView.findViewById(R.id.fees_title);
            // Field names and ids cross over here: rupee_font is the view with id rupee_txt, and
            // rupee_txt is the view with id amount.
            rupee_font=(TextView)itemView.findViewById(R.id.rupee_txt);
            rupee_txt=(TextView)itemView.findViewById(R.id.amount);
            schedules=(TextView)itemView.findViewById(R.id.schedule_tv);
            schedule_data=(TextView)itemView.findViewById(R.id.schedule_txt);
            payment_due_tv=(TextView)itemView.findViewById(R.id.payment_due_tv);
            payment_due_data=(TextView)itemView.findViewById(R.id.payment_due_txt);
            pay_btn=(Button)itemView.findViewById(R.id.pay_fee_btn);
            cardView=(CardView)itemView.findViewById(R.id.fees_data_layout);
        }


    }


}
