package com.sellanex.abclittlepreschool.activity;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.abclittlepreschool.R;

/**
 * One student's nutrition card, from NutritionListAdapter's extras. The score gets the list's
 * colour: green above 7, yellow from 4 to 7, red below 4.
 */
public class Student_NutritionScore extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_nutrition_score);
        try {
            Typeface font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
            Typeface text_font = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
            TextView back_btn = (TextView) findViewById(R.id.back_btn);
            back_btn.setTypeface(font);
            back_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            Bundle b = getIntent().getExtras();
            TextView toolbar_title = (TextView) findViewById(R.id.toolbar_title);
            toolbar_title.setText(b.getString("StudentName"));
            toolbar_title.setTypeface(text_font);

            TextView details_tv = (TextView) findViewById(R.id.details_tv);
            details_tv.setText("Roll No.: " + b.getString("RollNo")
                    + "\nAge: " + b.getString("Age")
                    + "\nGender: " + b.getString("Gender")
                    + "\nWeight: " + b.getString("Weight")
                    + "\nHeight: " + b.getString("Height")
                    + "\nDays present: " + b.getString("TotalPresentCount"));
            details_tv.setTypeface(text_font);

            double score = b.getDouble("Score");
            TextView score_tv = (TextView) findViewById(R.id.score_tv);
            score_tv.setText("Nutrition score " + score);
            score_tv.setTypeface(text_font, Typeface.BOLD);
            if (score > 7.0) {
                score_tv.setBackgroundResource(R.drawable.green_bg);
            } else if (score >= 4) {
                score_tv.setBackgroundResource(R.drawable.yellow_bg);
            } else {
                score_tv.setBackgroundResource(R.drawable.red_bg);
            }
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
