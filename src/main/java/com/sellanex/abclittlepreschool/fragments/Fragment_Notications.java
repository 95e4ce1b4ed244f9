/*
 * Shows notifications stored in the local DbHandler database in a vertical list, or an empty-state
 * layout when there are none, and retitles the activity toolbar. All of this happens once in
 * onCreateView, so notifications stored later appear only when the view is created again.
 */
package com.sellanex.abclittlepreschool.fragments;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.adapter.NotificationAdapter;
import com.sellanex.abclittlepreschool.databaseHandlers.DbHandler;
import com.sellanex.abclittlepreschool.dlogic.NotificationData;

import java.util.ArrayList;

public class Fragment_Notications extends Fragment {
    private NotificationAdapter adapter;
    private RecyclerView recyclerView;
    private TextView back_btn,toolbar_title,notification_msg,notification_image;
    private NotificationData notificationData, notificationData1;
    private String Title, Message;
    DbHandler dbHandler;
    private SharedPreferences sPref;
    ArrayList<String> title;
    ArrayList<String> message;
    private RecyclerView.LayoutManager layoutManager;
    ArrayList<NotificationData> noti_data;
    LinearLayout linearLayout;
    private RelativeLayout notify_data;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_notification_list_view, container, false);
        Typeface font = Typeface.createFromAsset( getActivity().getAssets(), "fontawesome-webfont.ttf" );
        Typeface text_font = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");
        sPref = getActivity().getSharedPreferences(this.getResources().getString(R.string.spref_name), 0);
        toolbar_title = (TextView) getActivity().findViewById(R.id.toolbar_title);
        toolbar_title.setText("Notifications");
        toolbar_title.setGravity(Gravity.CENTER);
        toolbar_title.setTypeface(text_font);
        notification_msg=(TextView)view.findViewById(R.id.notification_msg);
        notification_image=(TextView)view.findViewById(R.id.notification_img);
        notify_data=(RelativeLayout)view.findViewById(R.id.notification_lay);
        // The font-awesome typeface lets this text view show an icon glyph from its text.
        notification_image.setTypeface(font);
        recyclerView=(RecyclerView)view.findViewById(R.id.notification_RCview);
        dbHandler=new DbHandler(getActivity());
        // The empty list is replaced at once by the database result, which must be non-null for
        // the isEmpty check below.
        noti_data =new ArrayList<NotificationData>();
       noti_data=dbHandler.getAllNotification();


        // setHasFixedSize tells RecyclerView that changes to its content do not change its own
        // size.
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // With no notifications the empty-state layout is shown and no adapter is set; the
        // RecyclerView's visibility is set only in the other branch, so here it keeps its layout
        // default.
        if (noti_data.isEmpty()){
           notify_data.setVisibility(View.VISIBLE);
        }
        else
        {
            notify_data.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            adapter=new NotificationAdapter(getActivity(),noti_data);
            recyclerView.setAdapter(adapter);

        }


        return view;
    }



}
