/*
 * Shows one fixed multiple-choice question with four option buttons and gives feedback when one is
 * tapped. onCreate binds the views, applies two fonts loaded from assets, fills in the hard-coded
 * question and answers, and sets listeners on each option and on the toolbar back and submit
 * buttons. Tapping option A (option_btn) shows a custom "correct" toast, reveals option_txt_1 and
 * makes the other three options unclickable. Tapping B, C or D shows a "wrong" toast that names A
 * and marks that option's indicator with a red icon. Any option tap enables the submit button,
 * which then closes the activity, as the back button also does.
 */
package com.sellanex.abclittlepreschool.activity;

import android.app.Activity;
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

public class Quiz_DetailsNew extends Activity {
    /**
     * option_btn is answer A and option_b1..option_b3 are answers B to D, so their numbering is
     * one behind the option_txt_N indicators: option_b1 pairs with option_txt_2.
     */
    private Button option_btn,option_b1,option_b2,option_b3,submit_btn;
    /**
     * option_txt_1..option_txt_4 sit beside options A..D and use the icon font, so the string
     * resources put in them render as glyphs.
     */
    private TextView toolbar_title,toolbar_back,question_txt,question_data,option_txt_1,option_txt_2,option_txt_3,option_txt_4;
    private RecyclerView polls_details;

    private RecyclerView.LayoutManager layoutManager;

    private RecyclerView.Adapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quiz_new_layout);

        //Create the font
        Typeface text_font = Typeface.createFromAsset(getAssets(),"OpenSans-Regular.ttf");
        // Icon font used for the back arrow and the per-option result markers; both font files
        // must exist under assets, because createFromAsset throws if one is missing and onCreate
        // then fails.
        Typeface font = Typeface.createFromAsset(getAssets(),"fontawesome-webfont.ttf");

        //Relate the components
        toolbar_title =(TextView) findViewById(R.id.toolbartitle);
        toolbar_back =(TextView) findViewById(R.id.back_btn);
        submit_btn = (Button) findViewById(R.id.submit_btn);
        polls_details = (RecyclerView) findViewById(R.id.polls_details_rcv);

        toolbar_title.setText("Quiz Question");
        toolbar_title.setTypeface(text_font);

        toolbar_back.setTypeface(font);
        toolbar_back.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Back only closes this screen; nothing about the chosen answer is kept.
                finish();
            }
        });

        //Design of the submit button while it is disabled
        submit_btn.setText("Next");
        submit_btn.setTypeface(text_font, Typeface.BOLD);
        // The button starts with the disabled look and is unclickable; any option tap switches it
        // to attendance_btn and enables it.
        submit_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.attendance_disable_btn));
        submit_btn.setClickable(false);

        //Relate the components to xml
        question_txt = (TextView) findViewById(R.id.questions);
        question_data = (TextView) findViewById(R.id.day_name);
        option_btn = (Button) findViewById(R.id.option_button);
        option_b1 = (Button) findViewById(R.id.option_button1);
        option_b2 = (Button) findViewById(R.id.option_button2);
        option_b3 = (Button) findViewById(R.id.option_button3);

        option_txt_1 = (TextView) findViewById(R.id.option_txt1);
        option_txt_2 = (TextView) findViewById(R.id.option_txt2);
        option_txt_3 = (TextView) findViewById(R.id.option_txt3);
        option_txt_4 = (TextView) findViewById(R.id.option_txt4);

        option_txt_1.setTypeface(font);
        option_txt_2.setTypeface(font);
        option_txt_3.setTypeface(font);
        option_txt_4.setTypeface(font);

        question_data.setText("Complete the phrase 'Jack and Jill went up  ....'?");
        question_data.setTypeface(text_font, Typeface.BOLD);

        option_btn.setText("A: At the Hill");
        option_btn.setTypeface(text_font);

        option_b1.setText("B: to school");
        option_b1.setTypeface(text_font);

        option_b2.setText("C: to house");
        option_b2.setTypeface(text_font);

        option_b3.setText("D: None of these");
        option_b3.setTypeface(text_font);

        //determine the click event of button 1
        option_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.attendance_btn));
                submit_btn.setClickable(true);

                // A fresh toast view is inflated from custom_toast on every tap, so the image and
                // message can be set for this answer.
                LayoutInflater li = getLayoutInflater();
                //Getting the View object as defined in the custom_toast layout
                View layout = li.inflate(R.layout.custom_toast,
                        (ViewGroup) findViewById(R.id.toast_layout_root));
                //Setting the image's drawable in likeImage
                ImageView likeImage = (ImageView) layout.findViewById(R.id.image);
                likeImage.setImageResource(R.drawable.correct_answer);
                //Setting the message text in TextView
                TextView likeMessage = (TextView) layout.findViewById(R.id.text);
                likeMessage.setText("Your Answer is Correct.");
                //Creating the Toast object
                Toast toast = new Toast(getApplicationContext());
                // Centred vertically with no x or y offset, so the feedback appears mid-screen
                // over the options.
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);

                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setView(layout);//setting the view of custom toast layout
                toast.show();
                // After the correct answer, B, C and D stop responding, but option A stays
                // clickable, so tapping it again repeats this toast.
                option_b1.setClickable(false);
                option_b2.setClickable(false);
                option_b3.setClickable(false);
                // The label changes from Next to Done once an answer has been chosen.
                submit_btn.setText("Done");

                // option_txt_1 keeps the text and colour it has in the layout; only its visibility
                // changes here.
                option_txt_1.setVisibility(View.VISIBLE);
            }
        });

        //determine the click event of button 2
        option_b1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.attendance_btn));
                submit_btn.setClickable(true);
                // Wrong answers leave every option clickable, so the user can keep trying and
                // several red markers can show at once.
                submit_btn.setText("Done");

                LayoutInflater li = getLayoutInflater();
                //Getting the View object as defined in the custom_toast layout
                View layout = li.inflate(R.layout.custom_toast,
                        (ViewGroup) findViewById(R.id.toast_layout_root));
                //Setting the image's drawable in likeImage
                ImageView likeImage = (ImageView) layout.findViewById(R.id.image);
                likeImage.setImageResource(R.drawable.wrong_answer);
                //Setting the message text in TextView
                TextView likeMessage = (TextView) layout.findViewById(R.id.text);
                likeMessage.setText("Your answer is incorrect.Correct answer is option A .");
                //Creating the Toast object
                Toast toast = new Toast(getApplicationContext());
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);

                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setView(layout);//setting the view of custom toast layout
                toast.show();
                // fa_close_icon is drawn with the icon font that onCreate set on option_txt_2;
                // #FF0000 is opaque red.
                option_txt_2.setText(getResources().getString(R.string.fa_close_icon));
                option_txt_2.setTextColor(Color.parseColor("#FF0000"));
                option_txt_2.setVisibility(View.VISIBLE);
            }
        });
        //determine the click event of button 3
        option_b2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.attendance_btn));
                submit_btn.setClickable(true);
                submit_btn.setText("Done");

                LayoutInflater li = getLayoutInflater();
                //Getting the View object as defined in the custom_toast layout
                View layout = li.inflate(R.layout.custom_toast,
                        (ViewGroup) findViewById(R.id.toast_layout_root));
                //Setting the image's drawable in likeImage
                ImageView likeImage = (ImageView) layout.findViewById(R.id.image);
                likeImage.setImageResource(R.drawable.wrong_answer);
                //Setting the message text in TextView
                TextView likeMessage = (TextView) layout.findViewById(R.id.text);
                likeMessage.setText("Your answer is incorrect.Correct answer is option A .");
                //Creating the Toast object
                Toast toast = new Toast(getApplicationContext());
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);

                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setView(layout);//setting the view of custom toast layout
                toast.show();
                // Same steps as the option B handler, but the marker goes on option C's indicator.
                option_txt_3.setText(getResources().getString(R.string.fa_close_icon));
                option_txt_3.setTextColor(Color.parseColor("#FF0000"));
                option_txt_3.setVisibility(View.VISIBLE);
            }
        });
        //determine the click event of button 4
        option_b3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.attendance_btn));
                submit_btn.setClickable(true);
                submit_btn.setText("Done");

                LayoutInflater li = getLayoutInflater();
                //Getting the View object as defined in the custom_toast layout
                View layout = li.inflate(R.layout.custom_toast,
                        (ViewGroup) findViewById(R.id.toast_layout_root));
                //Setting the image's drawable in likeImage
                ImageView likeImage = (ImageView) layout.findViewById(R.id.image);
                likeImage.setImageResource(R.drawable.wrong_answer);
                //Setting the message text in TextView
                TextView likeMessage = (TextView) layout.findViewById(R.id.text);
                likeMessage.setText("Your answer is incorrect.Correct answer is option A .");
                //Creating the Toast object
                Toast toast = new Toast(getApplicationContext());
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);

                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setView(layout);//setting the view of custom toast layout
                toast.show();
                // Same steps as the option B handler, but the marker goes on option D's indicator.
                option_txt_4.setText(getResources().getString(R.string.fa_close_icon));
                option_txt_4.setTextColor(Color.parseColor("#FF0000"));
                option_txt_4.setVisibility(View.VISIBLE);
            }
        });
        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Done closes the activity; no setResult call is made, so no answer is passed back
                // to the caller.
                finish();
            }
        });
        // This line is needed because setOnClickListener just above makes the button clickable
        // again. Without it, Next would close the screen before any answer is picked.
        submit_btn.setClickable(false);
        }
    }
