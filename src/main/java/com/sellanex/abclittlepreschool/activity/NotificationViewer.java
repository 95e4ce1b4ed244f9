/*
 * Shows a single notification as a screen without a title bar. The "type" extra of the launching
 * intent is the bold heading and the "message" extra is the body, both in OpenSans. Analytics is
 * set up first if its tracker is still null, so that the screen view can be sent.
 */
package com.sellanex.abclittlepreschool.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.databaseHandlers.DbHandler;
import com.sellanex.abclittlepreschool.dlogic.NotificationData;
import com.sellanex.abclittlepreschool.ga.GoogleAnalytics;

public class NotificationViewer extends Activity {


    private TextView type_tv, message_tv;
    private NotificationData notificationData;
    private SharedPreferences sPref;
    private ImageView close;
    DbHandler dbHandler;

    private String message, type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature has to come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_notification_viewer);

        // A missing extras bundle or another setup error is shown as a toast, and the screen stays
        // open with whatever was filled.
        try {
            if (GoogleAnalytics.mTracker == null) {
                GoogleAnalytics.initGoogleAnalytics(NotificationViewer.this);
            }

            Typeface text_font = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
            GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_notification_viewer));

            sPref = getApplication().getSharedPreferences(getResources().getString(R.string.spref_name), 0);
            dbHandler = new DbHandler(NotificationViewer.this);

             type_tv = (TextView)findViewById(R.id.type);
             message_tv = (TextView)findViewById(R.id.message);
            close=(ImageView)findViewById(R.id.close_btn);
            // The close image ends the activity, the same as back.
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            type=getIntent().getExtras().getString("type");
            message=getIntent().getExtras().getString("message");

            type_tv.setText(type);
            type_tv.setTypeface(text_font,Typeface.BOLD);

            Log.e("type"," "+type);
            Log.e("message_notif"," "+message);

            message_tv.setText(message);
            message_tv.setTypeface(text_font);

        } catch (Exception e) {
            Toast.makeText(NotificationViewer.this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
    }
}
