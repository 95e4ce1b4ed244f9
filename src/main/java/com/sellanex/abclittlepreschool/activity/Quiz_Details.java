/*
 * Shows one fixed multiple-choice question with four option buttons and a Next button that opens
 * Quiz_DetailsNew. Next starts with the disabled drawable and cannot be clicked. Choosing a wrong
 * option shows a custom toast with a wrong-answer image, marks that option with a red icon and
 * keeps Next unclickable, so the user may try again. Choosing option C shows a correct-answer
 * toast, makes Next clickable and makes all four options unclickable. The question, the options
 * and the correct answer are fixed strings set in onCreate.
 */
package com.sellanex.abclittlepreschool.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.dlogic.Polls_Data;
import com.sellanex.abclittlepreschool.dlogic.Polls_Questions;

import java.util.ArrayList;

public class Quiz_Details extends Activity {



    Polls_Data polls_data;
    Polls_Questions polls_questions;
    ArrayList<Polls_Questions> polls_questionsArrayList;
    private RecyclerView polls_details;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private TextView toolbar_back,toolbar_title;;
    private Button submit_btn;
    private TextView question_txt,question_data;
    /**
     * option_btn, option_b1, option_b2 and option_b3 are options A to D in that order; only
     * option_b2 (C) is handled as correct.
     */
    private Button option_btn,option_b1,option_b2,option_b3;
    /**
     * Marker views beside options A to D; their text and visibility stay as the layout defines
     * them until that option is tapped.
     */
    private TextView option_txt_1,option_txt_2,option_txt_3,option_txt_4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quiz_details_activity);

        Typeface text_font = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
        // The icon font is set on the back label and the option markers so that icon strings such
        // as fa_close_icon draw as glyphs.
        Typeface font=Typeface.createFromAsset(getAssets(),"fontawesome-webfont.ttf");
        toolbar_title = (TextView) findViewById(R.id.toolbartitle);
        toolbar_back=(TextView)findViewById(R.id.back_btn);
        submit_btn=(Button)findViewById(R.id.submit_btn);
        polls_details=(RecyclerView)findViewById(R.id.polls_details_rcv);
        toolbar_title.setText("Quiz Question");
        toolbar_title.setTypeface(text_font);
        toolbar_back.setTypeface(font);
        toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Next shows the disabled look and stays unclickable until the correct option is chosen.
        submit_btn.setText("Next");
        submit_btn.setTypeface(text_font, Typeface.BOLD);
        submit_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.attendance_disable_btn));
        submit_btn.setClickable(false);
        question_txt=(TextView) findViewById(R.id.questions);
        question_data=(TextView) findViewById(R.id.day_name);


        option_btn = (Button) findViewById(R.id.option_button);
        option_b1 = (Button) findViewById(R.id.option_button1);
        option_b2 = (Button) findViewById(R.id.option_button2);
        option_b3 = (Button) findViewById(R.id.option_button3);



        option_txt_1=(TextView) findViewById(R.id.option_txt1);
        option_txt_2=(TextView) findViewById(R.id.option_txt2);
        option_txt_3=(TextView) findViewById(R.id.option_txt3);
        option_txt_4=(TextView) findViewById(R.id.option_txt4);

        option_txt_1.setTypeface(font);
        option_txt_2.setTypeface(font);
        option_txt_3.setTypeface(font);
        option_txt_4.setTypeface(font);
        question_data.setText("'He will win the race'.Which tense is it ?");
        question_data.setTypeface(text_font, Typeface.BOLD);


        option_btn.setText("A: Past Tense");
        option_btn.setTypeface(text_font);


        option_b1.setText("B: Present Tense ");
        option_b1.setTypeface(text_font);

        option_b2.setText("C: Future Tense ");
        option_b2.setTypeface(text_font);

        option_b3.setText("D: None of these ");
        option_b3.setTypeface(text_font);

        option_btn.setOnClickListener(new View.OnClickListener() { //onclick for option button 1
            @Override
            public void onClick(View v) {

                // A wrong choice switches Next to the enabled drawable but keeps it unclickable,
                // so its look alone does not mean it can be pressed.
                submit_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.attendance_btn));
                submit_btn.setClickable(false);

                 LayoutInflater li =Quiz_Details. this.getLayoutInflater();
                    //Inflating the Layout
                  View layout = li.inflate(R.layout.custom_toast,(ViewGroup) Quiz_Details. this.findViewById(R.id.toast_layout_root));
                  ImageView image = (ImageView) layout.findViewById(R.id.image);
                  image.setImageResource(R.drawable.wrong_answer);
                  TextView text = (TextView) layout.findViewById(R.id.text);

                  text.setText("Your answer is incorrect.Correct answer is option C.");
                //Creating the Toast object
                 Toast toast = new Toast(getApplicationContext());

                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setView(layout);//setting the view of custom toast layout
                 toast.show();
                // Marks option A wrong with the close icon in red. The mark stays after later
                // taps, so several options can end up marked.
                option_txt_1.setText(getResources().getString(R.string.fa_close_icon));
                option_txt_1.setTextColor(Color.parseColor("#FF0000"));
                option_txt_1.setVisibility(View.VISIBLE);
            }
        });


        option_b1.setOnClickListener(new View.OnClickListener() { // onclick for option button 2
            @Override
            public void onClick(View v) {
                submit_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.attendance_btn));
                submit_btn.setClickable(false);

                LayoutInflater li = Quiz_Details. this.getLayoutInflater();
                //Inflating the Layout
                View layout = li.inflate(R.layout.custom_toast,(ViewGroup) Quiz_Details. this.findViewById(R.id.toast_layout_root));
                ImageView image = (ImageView) layout.findViewById(R.id.image);
                image.setImageResource(R.drawable.wrong_answer);
                TextView text = (TextView) layout.findViewById(R.id.text);

                text.setText("Your answer is incorrect.Correct answer is option C.");
                //Creating the Toast object
                Toast toast = new Toast(getApplicationContext());

                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setView(layout);//setting the view of custom toast layout
                toast.show();
                // Same steps as option A's handler, but the mark goes beside option B.
                option_txt_2.setText(getResources().getString(R.string.fa_close_icon));
                option_txt_2.setTextColor(Color.parseColor("#FF0000"));
                option_txt_2.setVisibility(View.VISIBLE);
            }
        });



        option_b2.setOnClickListener(new View.OnClickListener() {           // onclick for option button 3
            @Override
            public void onClick(View v) {
                // Unlike the wrong-answer handlers, this one makes Next clickable below, after the
                // toast is shown.
                submit_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.attendance_btn));

                LayoutInflater li = Quiz_Details. this.getLayoutInflater();
                //Inflating the Layout
                View layout = li.inflate(R.layout.custom_toast,(ViewGroup) Quiz_Details. this.findViewById(R.id.toast_layout_root));
                ImageView image = (ImageView) layout.findViewById(R.id.image);
                image.setImageResource(R.drawable.correct_answer);
                TextView text = (TextView) layout.findViewById(R.id.text);

                text.setText("Your Answer is Correct.");
                Toast toast = new Toast(getApplicationContext());
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setView(layout);//setting the view of custom toast layout
                toast.show();
                submit_btn.setClickable(true);
                // Locking all four options makes the correct state final: no later tap can mark an
                // option wrong or change Next.
                option_btn.setClickable(false);
                option_b1.setClickable(false);
                option_b2.setClickable(false);
                option_b3.setClickable(false);
                // The marker for C is only made visible; its text and color come from the layout,
                // not from this handler.
                option_txt_3.setVisibility(View.VISIBLE);
            }
        });

        option_b3.setOnClickListener(new View.OnClickListener() {           // onclick for option button 4
            @Override
            public void onClick(View v) {
                submit_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.attendance_btn));
                submit_btn.setClickable(false);

                LayoutInflater li = Quiz_Details. this.getLayoutInflater();
                //Inflating the Layout
                View layout = li.inflate(R.layout.custom_toast,(ViewGroup) Quiz_Details. this.findViewById(R.id.toast_layout_root));
                ImageView image = (ImageView) layout.findViewById(R.id.image);
                image.setImageResource(R.drawable.wrong_answer);
                TextView text = (TextView) layout.findViewById(R.id.text);

                text.setText("Your answer is incorrect.Correct answer is option C.");
                //Creating the Toast object
                Toast toast = new Toast(getApplicationContext());

                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setView(layout);//setting the view of custom toast layout
                toast.show();
                // Same steps as option A's handler, but the mark goes beside option D.
                option_txt_4.setText(getResources().getString(R.string.fa_close_icon));
                option_txt_4.setTextColor(Color.parseColor("#FF0000"));
                 option_txt_4.setVisibility(View.VISIBLE);

            }
        });


        submit_btn.setOnClickListener(new View.OnClickListener() {           // onclick for submit button
            @Override
            public void onClick(View v) {

                // Next only opens Quiz_DetailsNew with no extras, so the chosen answer is not
                // passed on, and this screen stays beneath it on the back stack.
                Intent intent=new Intent(Quiz_Details.this,Quiz_DetailsNew.class);
                startActivity(intent);

            }
        });
        // setOnClickListener makes a view clickable, so Next has to be made unclickable again
        // after its listener is attached, or it could be pressed before the correct answer.
        submit_btn.setClickable(false);
    }


}
