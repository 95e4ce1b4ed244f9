/*
 * Shows the syllabus detail for one term of a subject and class. The header comes from three
 * intent extras, while the two chapters' numbers, titles and descriptions are fixed strings. Four
 * icon-font buttons act on the screen: two show a centered custom toast with a completion status,
 * one opens VideoActivity with a fixed video address, and one opens Quiz_Details. The back button
 * finishes the activity.
 */
package com.sellanex.abclittlepreschool.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.abclittlepreschool.R;

public class Syllabus_Details extends Activity {
    private TextView back_btn;
    private TextView correct;
    private TextView video;
    private TextView quiz;
    private TextView wrong;
    private TextView toolbar_title;
    private TextView info;
    TextView month_name;
    private TextView chapter1_tv;
    private TextView chapter2_tv;
    private TextView chapter_data_new1;
    private TextView chapter_data_new2;
    private TextView chapter_data1;
    private TextView chapter_data2;
    private TextView chapter_title_one;
    private TextView chapter_title_two;
    String class_name_new;
    String subject_name_new;
    String term_name;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.syllabus_details_activity);

        //Font Implementation
        Typeface text_font= Typeface.createFromAsset(getAssets(),"OpenSans-Regular.ttf");
        Typeface font= Typeface.createFromAsset(getAssets(),"fontawesome-webfont.ttf");
        //Receiving Data by getIntent Functions
        Bundle bundle=getIntent().getExtras();
        class_name_new =bundle.getString("class_name");
        subject_name_new=bundle.getString("subject_name");
        term_name=bundle.getString("term_name");
        //Assigning work to Variables

        back_btn=(TextView)findViewById(R.id.back_btn);
        toolbar_title=(TextView)findViewById(R.id.class_name);
        chapter1_tv=(TextView)findViewById(R.id.chapter_tv);
        chapter2_tv=(TextView)findViewById(R.id.chapter_tv2);
        chapter_title_one=(TextView)findViewById(R.id.chapter_data);
        chapter_title_two=(TextView)findViewById(R.id.chapter_data1);
        chapter_data1=(TextView)findViewById(R.id.chapter_details);
        chapter_data2=(TextView)findViewById(R.id.chapter_details1);
        month_name=(TextView)findViewById(R.id.past_month);
        correct=(TextView)findViewById(R.id.correct_icon);
        video=(TextView)findViewById(R.id.video_icon);
        quiz=(TextView)findViewById(R.id.quiz_icon);
        wrong=(TextView)findViewById(R.id.wrong_icon);
        //Setting data to TextView
        month_name.setText("Syllabus"+" - " + term_name);
        month_name.setTypeface(text_font);
        // The subject comes first, then the class, e.g. "English - Class A".
        toolbar_title.setText(subject_name_new+" - "+class_name_new);
        toolbar_title.setTypeface(text_font);
        back_btn.setTypeface(font);
        correct.setTypeface(font);
        video.setTypeface(font);
        quiz.setTypeface(font);
        wrong.setTypeface(font);
        //Setting onClickListeners
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Syllabus_Details.this.finish();
            }
        });
        // The chapter contents below are hard-coded; the extras affect only the header.
        chapter1_tv.setText("Chapter 1");
        chapter1_tv.setTypeface(text_font, Typeface.BOLD);
        chapter2_tv.setText("Chapter 2");
        chapter2_tv.setTypeface(text_font, Typeface.BOLD);
        chapter_data1.setText("Detailed information regarding how to introduce, how to greet other person, how to understand greetings and respond etc");
        chapter_data1.setTypeface(text_font);
        chapter_data2.setText("Jack and Jill, Little Star and Thirsty Crow Story & The boy who cried wolf  ");
        chapter_data2.setTypeface(text_font);
        chapter_title_one.setText("Greetings & Introduction");
        chapter_title_one.setTypeface(text_font);
        chapter_title_two.setText("Poems & Stories");
        chapter_title_two.setTypeface(text_font);

        //Custom Toast Alert
        correct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This local text_font shadows the one from onCreate and is reloaded from assets
                // on every tap.
                Typeface text_font= Typeface.createFromAsset(getAssets(),"OpenSans-Regular.ttf");
                // Inflate the Layout
                LayoutInflater li = getLayoutInflater();
                View layout = li.inflate(R.layout.custom_toast,
                        (ViewGroup) findViewById(R.id.toast_layout_root));

                //Seting icon to the Layout
                ImageView image=(ImageView)layout.findViewById(R.id.image);
                image.setImageResource(R.drawable.wrong_answer);
                image.setVisibility(View.GONE);
                TextView text = (TextView) layout.findViewById(R.id.text);
                text.setText("Chapter Status: Completed");
                text.setTypeface(text_font, Typeface.BOLD);

                // A Toast with a custom view: the inflated layout is attached with setView,
                // centered vertically, with a short duration.
                Toast toast = new Toast(getApplicationContext());
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setView(layout);
                toast.show();
            }


        });
            //Video Button
        video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Syllabus_Details.this, VideoActivity.class);
                // VideoActivity receives a fixed video address under "url" and the first chapter's
                // label, "Chapter 1", under "subject_name", whatever the term or subject.
                i.putExtra("url", "https://www.youtube.com/watch?v=TneOI73gUVY");
                i.putExtra("subject_name",chapter1_tv.getText().toString());
                startActivity(i);
            }
        });
         //Quiz Button
        quiz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the quiz screen without extras.
                Intent intent=new Intent(Syllabus_Details.this,Quiz_Details.class);
                startActivity(intent);
            }
        });
            //Custom Toast Alert
        wrong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the correct-icon handler except that the status text reads "Not
                // Completed".
                Typeface text_font= Typeface.createFromAsset(getAssets(),"OpenSans-Regular.ttf");
                // Inflate the Layout
                LayoutInflater li = getLayoutInflater();
                View layout = li.inflate(R.layout.custom_toast,
                        (ViewGroup) findViewById(R.id.toast_layout_root));

                //Seting icon to the Layout
                ImageView image=(ImageView)layout.findViewById(R.id.image);
                image.setImageResource(R.drawable.wrong_answer);
                image.setVisibility(View.GONE);
                TextView text = (TextView) layout.findViewById(R.id.text);
                text.setText("Chapter Status: Not Completed");
                text.setTypeface(text_font, Typeface.BOLD);

                Toast toast = new Toast(getApplicationContext());
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setView(layout);
                toast.show();
            }


        });
    }
}
