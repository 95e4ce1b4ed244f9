/*
 * Shows each poll question in a RecyclerView row with four answer buttons labelled A to D. The
 * option texts come from the question's option list, taken at the row's position. Each button only
 * shows a vertically centred custom toast naming the chosen letter; nothing in this class stores
 * or sends the choice. Any failure while binding is caught and shown as a plain toast.
 */
package com.sellanex.abclittlepreschool.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.dlogic.Polls_Options;
import com.sellanex.abclittlepreschool.dlogic.Polls_Questions;

import java.util.ArrayList;

public class Polls_Details_Adapter  extends RecyclerView.Adapter<Polls_Details_Adapter.ViewHolder> {
    /**
     * Must be an Activity, not just any Context, because the click handlers call getLayoutInflater
     * and findViewById on it.
     */
    private Activity activity ;
    ArrayList<Polls_Questions> polls_questionsArrayList;

    public  Polls_Details_Adapter(Activity activity,ArrayList<Polls_Questions> polls_questionsArrayList){
        this.activity=activity;

        this.polls_questionsArrayList = polls_questionsArrayList;

    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_polls_question_layout, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        try{
            // Read from assets on every bind; a missing asset throws into the catch below.
            Typeface text_font = Typeface.createFromAsset(activity.getAssets(), "OpenSans-Regular.ttf");
            holder.question_data.setText(polls_questionsArrayList.get(position).getQuestions());
            holder.question_data.setTypeface(text_font, Typeface.BOLD);
            // The option entry is taken at the row's position in that question's own list, e.g.
            // row 2 uses element 2, so that list needs more than position entries. The cast throws
            // ClassCastException for any other element type.
            holder.option_btn.setText("A : "+((Polls_Options) polls_questionsArrayList.get(position).getPolls_optionsArrayList().get(position)).getOption_A());
            holder.option_btn.setTypeface(text_font);
            // The click only gives feedback; no answer is recorded here.
            holder.option_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LayoutInflater li = activity.getLayoutInflater();
                    // The root is looked up in the activity's current views; custom_toast supplies
                    // the text view that is filled below.
                    View layout = li.inflate(R.layout.custom_toast, (ViewGroup) activity.findViewById(R.id.toast_layout_root));
                    TextView text = (TextView) layout.findViewById(R.id.text);
                    text.setText("You choosed option A");
                    Toast toast = new Toast(activity.getApplicationContext());
                    // Centred vertically with no offset.
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setView(layout);
                    toast.show();
                }
            });
            // Same pattern as option A, using getOption_B; the four button blocks differ only in
            // letter and getter.
            holder.option_b1.setText("B : "+((Polls_Options) polls_questionsArrayList.get(position).getPolls_optionsArrayList().get(position)).getOption_B());
            holder.option_b1.setTypeface(text_font);
            holder.option_b1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LayoutInflater li = activity.getLayoutInflater();
                    View layout = li.inflate(R.layout.custom_toast, (ViewGroup) activity.findViewById(R.id.toast_layout_root));
                    TextView text = (TextView) layout.findViewById(R.id.text);
                    text.setText("You choosed option B");
                    Toast toast = new Toast(activity.getApplicationContext());
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setView(layout);
                    toast.show();
                }
            });
            // The blocks run in order, so an exception here leaves A and B set while C and D keep
            // the holder's earlier text.
            holder.option_b2.setText("C : "+((Polls_Options) polls_questionsArrayList.get(position).getPolls_optionsArrayList().get(position)).getOption_C());
            holder.option_b2.setTypeface(text_font);
            holder.option_b2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LayoutInflater li = activity.getLayoutInflater();
                    View layout = li.inflate(R.layout.custom_toast, (ViewGroup) activity.findViewById(R.id.toast_layout_root));
                    TextView text = (TextView) layout.findViewById(R.id.text);
                    text.setText("You choosed option C");
                    Toast toast = new Toast(activity.getApplicationContext());
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setView(layout);
                    toast.show();
                }
            });
            // Last option, D, filled from getOption_D.
            holder.option_b3.setText("D : "+((Polls_Options) polls_questionsArrayList.get(position).getPolls_optionsArrayList().get(position)).getOption_D());
            holder.option_b3.setTypeface(text_font);
            holder.option_b3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LayoutInflater li = activity.getLayoutInflater();
                    View layout = li.inflate(R.layout.custom_toast, (ViewGroup) activity.findViewById(R.id.toast_layout_root));
                    TextView text = (TextView) layout.findViewById(R.id.text);
                    text.setText("You choosed option D");
                    Toast toast = new Toast(activity.getApplicationContext());
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setView(layout);
                    toast.show();
                }
            });
        }catch(Exception e){
            // Catches failures such as an option list shorter than position plus one; the message
            // is shown as a plain toast.
            Toast.makeText(activity,e.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        // One row per question.
        return polls_questionsArrayList.size();
    }
    /**
     * question_data reads the view with id day_name, and the four buttons map to option_button
     * through option_button3 in A to D order.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{

        public TextView question_txt;
        public TextView question_data;
        public Button option_btn;
        public Button option_b1;
        public Button option_b2;
        public Button option_b3;

        public ViewHolder(View itemView) {
            super(itemView);

            question_data = (TextView) itemView.findViewById(R.id.day_name);
            option_btn = (Button)itemView.findViewById(R.id.option_button);
            option_b1 = (Button)itemView.findViewById(R.id.option_button1);
            option_b2 = (Button)itemView.findViewById(R.id.option_button2);
            option_b3 = (Button)itemView.findViewById(R.id.option_button3);
        }

    }
}
