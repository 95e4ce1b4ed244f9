/*
 * Lists the notifications stored in the local database, read once through DbHandler in onCreate,
 * in a vertical RecyclerView with NotificationAdapter rows. If the database gives back no entries,
 * a placeholder layout is shown instead of the list. Nothing reloads the data while the screen is
 * open, so new entries appear only after it is opened again.
 */
package com.sellanex.abclittlepreschool.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.adapter.NotificationAdapter;
import com.sellanex.abclittlepreschool.databaseHandlers.DbHandler;
import com.sellanex.abclittlepreschool.dlogic.NotificationData;

import java.util.ArrayList;

public class Notification_list_view extends Activity {

    private SharedPreferences sPref;
    DbHandler dbHandler;
    private TextView back_btn, notification_msg, notification_image,toolbar_title;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView recyclerView;
    ArrayList<String> message;
    ArrayList<String> title;
    private NotificationAdapter adapter;
    LinearLayout linearLayout;
    ArrayList<NotificationData> noti_data;
    private NotificationData notificationData, notificationData1;
    private RelativeLayout notify_data;
    private String Title, Message;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_notification_list_view);

        try {
            Typeface font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
            Typeface text_font = Typeface
                    .createFromAsset(getAssets(), "OpenSans-Regular.ttf");
            sPref = getSharedPreferences(getResources().getString(R.string.spref_name), 0);
            toolbar_title = (TextView) findViewById(R.id.toolbar_title);
            toolbar_title.setTypeface(text_font);
            notification_msg = (TextView) findViewById(R.id.notification_msg);
            notification_image = (TextView) findViewById(R.id.notification_img);
            notify_data = (RelativeLayout) findViewById(R.id.notification_lay);

            notification_image.setTypeface(font);


            recyclerView = (RecyclerView) findViewById(R.id.notification_RCview);
            back_btn = (TextView) findViewById(R.id.back_btn);
            back_btn.setTypeface(font);
            // The toolbar back arrow simply finishes the activity.
            back_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            dbHandler = new DbHandler(getApplicationContext());
            noti_data = new ArrayList<NotificationData>();
            // The empty list created on the line above is replaced by the list DbHandler returns.
            noti_data = dbHandler.getAllNotification();

            // Tells RecyclerView that adapter changes do not change its own size, so it can skip a
            // full relayout for them.
            recyclerView.setHasFixedSize(true);

            // use a linear layout manager
            layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);

            // The recycler's visibility is set only when there is data. In the empty case it keeps
            // whatever the layout file declares, and only the placeholder is shown explicitly.
            if (noti_data.isEmpty()) {
                notify_data.setVisibility(View.VISIBLE);

            } else {
                notify_data.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);


                adapter = new NotificationAdapter(Notification_list_view.this, noti_data);
                recyclerView.setAdapter(adapter);
            }

        } catch (Exception e) {
            // Any setup error is both shown as a toast and logged, and the screen stays open.
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            Log.e("Error", " " + e.getMessage());

        }


    }


}
