/*
 * Shows a list of Polls_Questions as RecyclerView rows, each with the question text and four
 * option buttons labelled A to D. onCreateViewHolder inflates custom_quiz_question_layout and
 * caches its views, onBindViewHolder fills them for one position, and getItemCount sizes the list
 * from the questions. Option texts are taken from the options list of the question at the same
 * position, reading the element at that same index.
 */
package com.sellanex.abclittlepreschool.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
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

public class Quiz_Details_Adapter extends RecyclerView.Adapter<Quiz_Details_Adapter.ViewHolder> {

    /**
     * Holds the question text views and the four option buttons of a single row, looked up once
     * per inflated layout.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView question_txt;
        public TextView question_data;
        public Button option_btn;
        public Button option_b1;
        public Button option_b2;
        public Button option_b3;

        public ViewHolder(View itemView) {
            super(itemView);
            question_txt = (TextView) itemView.findViewById(R.id.questions);
            // The question text is written into the view with id day_name through question_data,
            // not through question_txt.
            question_data = (TextView) itemView.findViewById(R.id.day_name);
            option_btn = (Button) itemView.findViewById(R.id.option_button);
            option_b1 = (Button) itemView.findViewById(R.id.option_button1);
            option_b2 = (Button) itemView.findViewById(R.id.option_button2);
            option_b3 = (Button) itemView.findViewById(R.id.option_button3);


        }
    }

    private Activity activity;
    ArrayList<Polls_Questions> polls_questionsArrayList;

    /**
     * The activity supplies the asset manager for fonts and the context for error toasts.
     */
    public Quiz_Details_Adapter(Activity activity, ArrayList<Polls_Questions> dataArgs) {
        this.activity = activity;
        this.polls_questionsArrayList = dataArgs;

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_quiz_question_layout, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        try {
            // The regular font asset is loaded again on every bind.
            Typeface text_font = Typeface.createFromAsset(activity.getAssets(), "OpenSans-Regular.ttf");
            holder.question_data.setText(polls_questionsArrayList.get(position).getQuestions());
            holder.question_data.setTypeface(text_font, Typeface.BOLD);


            // For row p, each label reads element p of question p's option list and casts it to
            // Polls_Options; for example row 2 reads the third option entry of the third question.
            // If that list has fewer than p+1 entries, an IndexOutOfBoundsException is thrown and
            // caught below.
            holder.option_btn.setText("A : "+((Polls_Options) polls_questionsArrayList.get(position).getPolls_optionsArrayList().get(position)).getOption_A());
            holder.option_btn.setTypeface(text_font);

            // Same lookup as the A label but with getOption_B; the C and D labels below follow the
            // same pattern with their own getters.
            holder.option_b1.setText("B : "+((Polls_Options) polls_questionsArrayList.get(position).getPolls_optionsArrayList().get(position)).getOption_B());
            holder.option_b1.setTypeface(text_font);

            holder.option_b2.setText("C : "+((Polls_Options) polls_questionsArrayList.get(position).getPolls_optionsArrayList().get(position)).getOption_C());
            holder.option_b2.setTypeface(text_font);

            holder.option_b3.setText("D : "+((Polls_Options) polls_questionsArrayList.get(position).getPolls_optionsArrayList().get(position)).getOption_D());
            holder.option_b3.setTypeface(text_font);


        } catch (Exception e) {
            // On any exception the message is toasted. Views set before the failure keep the new
            // values, and views after it keep what the recycled holder last showed.
            Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        // Row count is the number of questions, independent of how long each question's option
        // list is.
        return polls_questionsArrayList.size();
    }

}
