/*
 * Sets up a teacher's homework screen with a title, two tab labels and a RecyclerView. It builds
 * three class-subject entries (English 2 A, Maths 1 B, Science 2 C) into myClasses. toggleTabs
 * recolours the assign and view labels according to tab_flag, so a caller sets tab_flag first and
 * then calls it. Back navigation opens MainActivityTeacher and closes this screen.
 */
package com.sellanex.abclittlepreschool.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.dlogic.TempMyClass;

import java.util.ArrayList;

public class ActivityHomeworkPage extends Activity {

    private RecyclerView homework_rcv;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Which tab is highlighted: true selects assign and false selects view. It starts true, but
     * onCreate does not apply it, so the initial look comes from the layout until toggleTabs runs.
     */
    public boolean tab_flag = true;
    private ArrayList<TempMyClass> myClasses;
    TempMyClass tempMyClass;
    private TextView title,assign_btn,view_btn,back_button;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_homework);
        Typeface text_font = Typeface.createFromAsset(getAssets(),"OpenSans-Regular.ttf");
        Typeface font = Typeface.createFromAsset( getAssets(), "fontawesome-webfont.ttf" );

        back_button = (TextView) findViewById(R.id.back_btn);
        assign_btn = (TextView) findViewById(R.id.assign_btn);
        view_btn = (TextView) findViewById(R.id.view_btn);
        title = (TextView) findViewById(R.id.title_txt);
        homework_rcv = (RecyclerView) findViewById(R.id.homework_recycler);
        myClasses = new ArrayList<>();
        tempMyClass = new TempMyClass();

        TempMyClass tempMyClass1 = new TempMyClass();
        TempMyClass tempMyClass2 = new TempMyClass();

        back_button.setTypeface(font);
        view_btn.setTypeface(text_font);
        assign_btn.setTypeface(text_font);
        title.setTypeface(text_font);
        title.setText("Homework");

        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens MainActivityTeacher explicitly, then finish() removes this screen from the
                // back stack.
                Intent intent = new Intent(ActivityHomeworkPage.this,MainActivityTeacher.class);
                startActivity(intent);
                finish();
            }
        });

        // Each entry pairs a subject name and id with a class label and a division mapping id. All
        // of them are stored as strings.
        tempMyClass.setSubjectName("English");
        tempMyClass.setSubjectId("1");
        tempMyClass.setStdMapDivId("2");
        tempMyClass.setMyclass("2 A");
        myClasses.add(tempMyClass);

        tempMyClass1.setSubjectName("Maths");
        tempMyClass1.setSubjectId("2");
        tempMyClass1.setStdMapDivId("1");
        tempMyClass1.setMyclass("1 B");
        myClasses.add(tempMyClass1);

        tempMyClass2.setSubjectName("Science");
        tempMyClass2.setSubjectId("3");
        tempMyClass2.setStdMapDivId("2");
        tempMyClass2.setMyclass("2 C");
        myClasses.add(tempMyClass2);


        homework_rcv.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        homework_rcv.setLayoutManager(layoutManager);
    }

    /**
     * Highlights one tab and dims the other, based on tab_flag. It uses assign_btn and view_btn,
     * which are only assigned in onCreate, so it must not be called before that.
     */
    public void toggleTabs(){
        if(tab_flag){
            assign_btn.setTextColor(getResources().getColor(R.color.enabled_text_view_color));
            // setBackground and setBackgroundColor each replace the view's background, so within
            // each branch the later of the two calls decides what stays on screen.
            assign_btn.setBackground(getResources().getDrawable(R.drawable.assign_btn_drawable));
            assign_btn.setBackgroundColor(getResources().getColor(R.color.enabled_text_bg_view_color));
            view_btn.setTextColor(getResources().getColor(R.color.disabled_text_view_color));
            view_btn.setBackgroundColor(getResources().getColor(R.color.disabled_text_bg_view_color));

        }else{
            view_btn.setTextColor(getResources().getColor(R.color.enabled_text_view_color));
            view_btn.setBackgroundColor(getResources().getColor(R.color.enabled_text_bg_view_color));
            view_btn.setBackground(getResources().getDrawable(R.drawable.view_btn_drawable));
            assign_btn.setTextColor(getResources().getColor(R.color.disabled_text_view_color));
            assign_btn.setBackgroundColor(getResources().getColor(R.color.disabled_text_bg_view_color));
        }
    }
}
