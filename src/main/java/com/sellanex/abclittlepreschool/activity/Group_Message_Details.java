/*
 * Lists the messages of one group passed in through the intent, with navigation to the
 * participants screen and back. onCreate reads the Groups object and the group name from extras,
 * and sets up the toolbar views with an icon font and a text font. It then feeds the group's
 * message list to a GroupMessageAdapter in a vertical RecyclerView.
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
import com.sellanex.abclittlepreschool.adapter.GroupMessageAdapter;
import com.sellanex.abclittlepreschool.dlogic.GroupMessages;
import com.sellanex.abclittlepreschool.dlogic.GroupParticipants;
import com.sellanex.abclittlepreschool.dlogic.Groups;

import java.util.ArrayList;

public class Group_Message_Details extends Activity {

    TextView toolbar_back;
    TextView toolbar_filter;
    TextView toolbar_group_title;
    TextView group_participants;
    TextView group_messages_tv;
    String group_name;

    ArrayList<GroupMessages> groupArrayList;
    ArrayList<GroupParticipants> group_participantsArrayList;

    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    RecyclerView group_msg_rcv;

    Groups groups;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.groupmessages_lay);

        Typeface text_font=Typeface.createFromAsset(getAssets(),"OpenSans-Regular.ttf");
        Typeface font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");


        // group_data is expected to hold a Groups instance and group_name a string; without any
        // extras the bundle is null and onCreate fails here.
        Bundle bundle = getIntent().getExtras();
        groups = (Groups) bundle.get("group_data");
        group_name = bundle.getString("group_name");




        toolbar_back = (TextView) findViewById(R.id.back_btn);
        toolbar_filter = (TextView) findViewById(R.id.filter);
        group_participants = (TextView) findViewById(R.id.participants);
        toolbar_group_title = (TextView) findViewById(R.id.subject_class_name);
        group_messages_tv = (TextView) findViewById(R.id.past_month);

        group_msg_rcv = (RecyclerView) findViewById(R.id.group_messages);
        // Declares that the RecyclerView's own size does not depend on adapter contents, letting
        // it skip relayout when items change.
        group_msg_rcv.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        group_msg_rcv.setLayoutManager(layoutManager);

        groupArrayList = new ArrayList<>();
        group_participantsArrayList = new ArrayList<>();

        // Replaces the empty list created above with the list Groups returns, so the adapter shows
        // that group's messages.
        groupArrayList = groups.getGroupMessagesArrayList();

        // Concatenating with an empty string turns a missing group name into the text "null"
        // instead of passing null to setText.
        group_messages_tv.setText("" + group_name);
        group_messages_tv.setTypeface(text_font);


        toolbar_group_title.setText("Group Messages");
        toolbar_group_title.setTypeface(text_font);

        toolbar_back.setTypeface(font);
        toolbar_filter.setTypeface(font);
        group_participants.setTypeface(font);

        group_participants.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The participants screen is started without extras, so it receives nothing about
                // this group.
                Intent intent = new Intent(Group_Message_Details.this,Group_Participants.class);
                startActivity(intent);
            }
        });



        toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();

            }
        });




        // The adapter is set last, after groupArrayList has been taken from groups.
        adapter = new GroupMessageAdapter(this,groupArrayList);
        group_msg_rcv.setAdapter(adapter);

    }
}
