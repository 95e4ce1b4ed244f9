/*
 * Shows a participants screen with a titled toolbar, a back button that finishes the activity, and
 * three rows of names and roles. The rows are filled with fixed text, so the screen looks the same
 * whatever intent opened it. That includes the one from Group_Message_Details, which carries no
 * extras.
 */
package com.sellanex.abclittlepreschool.activity;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.dlogic.GroupParticipants;
import com.sellanex.abclittlepreschool.dlogic.Groups;

import java.util.ArrayList;

public class Group_Participants extends Activity {

    TextView toolbar_back,toolbar_group_title;
    String group_name;

    TextView user_name1,user_name2,user_name3;
    TextView role_name1,role_name2,role_name3;

    Groups groups;

    ArrayList<GroupParticipants> group_participantsArrayList_new;
    RecyclerView group_participant;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_participants_lay);

        Typeface text_font=Typeface.createFromAsset(getAssets(),"OpenSans-Regular.ttf");
        Typeface font = Typeface.createFromAsset(getAssets(),"fontawesome-webfont.ttf");

        getIntent().getExtras();

        toolbar_back = (TextView)findViewById(R.id.back_btn);
        toolbar_group_title = (TextView)findViewById(R.id.subject_class_name);
        group_participant = (RecyclerView)findViewById(R.id.group_messages);

        // The name and role views pair up by position: user_name with role_name, user_name1 with
        // role_name1, and user_name2 with role_name2.
        user_name1 = (TextView)findViewById(R.id.user_name);
        user_name2 = (TextView)findViewById(R.id.user_name1);
        user_name3 = (TextView)findViewById(R.id.user_name2);

        role_name1 = (TextView)findViewById(R.id.role_name);
        role_name2 = (TextView)findViewById(R.id.role_name1);
        role_name3 = (TextView)findViewById(R.id.role_name2);

        toolbar_group_title.setText("Group Participants");
        toolbar_group_title.setTypeface(text_font);

        // The back button uses the icon font so its text renders as a glyph, while the title keeps
        // OpenSans.
        toolbar_back.setTypeface(font);

        toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();

            }
        });

        // Each row gets a fixed name, with its role set further below; the second and third rows
        // both read Student.
        user_name1.setText("Teacher Sample");
        user_name1.setTypeface(text_font);

        user_name2.setText("Student Sample");
        user_name2.setTypeface(text_font);

        user_name3.setText("Pupil Sample");
        user_name3.setTypeface(text_font);

        role_name1.setText("Teacher");
        role_name1.setTypeface(text_font);
        role_name2.setText("Student");
        role_name2.setTypeface(text_font);
        role_name3.setText("Student");
        role_name3.setTypeface(text_font);



    }
}
