/*
 * Shows the animated splash image for three seconds, then sends the user on according to the login
 * flag and role kept in SharedPreferences. Two delayed runnables share that delay. The first, set
 * only when logged in, forwards the "type" and "message" extras to MainActivity_Parent for
 * parents. The second starts the home screen for teachers, parents or principals, or Login when
 * not logged in, and finishes the splash. Its parent branch skips its own launch when extras
 * exist, so the parent screen is not opened twice. SendNotification is a background task that
 * posts a push message and toasts the reply.
 */
package com.sellanex.abclittlepreschool.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.databaseHandlers.DbHandler;
import com.sellanex.abclittlepreschool.dlogic.NotificationData;
import com.sellanex.abclittlepreschool.ga.GoogleAnalytics;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.commons.io.IOUtils;
import org.json.JSONObject;

public class SplashScreen extends Activity
{
    private SharedPreferences sPref;
    private SharedPreferences.Editor editor;
    private ImageView splashscreen;
    DbHandler dbHandler;
    NotificationData notificationData;
    String message_new,type_new;

    Bundle bundle;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        try
        {
            super.onCreate(savedInstanceState);
            // Mode 0 is MODE_PRIVATE, and the file name comes from a string resource; the delayed
            // runnables read these same preferences again when they run.
            sPref=getSharedPreferences(getResources().getString(R.string.spref_name), 0);
            editor=sPref.edit();

            setContentView(R.layout.activity_splash_screen);

            String chkLogin1 = sPref.getString("isLogin", getResources().getString(R.string.bool_false));

            if(chkLogin1.equals(getResources().getString(R.string.bool_true)))
            {
                // set Animation
                splashscreen = (ImageView)findViewById(R.id.splashscreen);
                Animation slide_animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_out_effect);
                splashscreen.startAnimation(slide_animation);

                // pause for three seconds and start activity.
                new Handler().postDelayed(new Runnable()
                {
                    public void run()
                    {
                        // Both conditions must hold: the intent carries extras, and the stored
                        // role is parents. For any other role this runnable starts nothing.
                        if(getIntent().getExtras() != null && sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_parents)))
                        {
                            String type = getIntent().getExtras().getString("type");
                            String message = getIntent().getExtras().getString("message");

                            Log.e("Title_on"," "+type);
                            Log.e("Message_on"," "+message);

                            Intent intent = new Intent(getApplicationContext(),MainActivity_Parent.class);
                            intent.putExtra("type", type);
                            intent.putExtra("message", message);
                            startActivity(intent);
                        }
                    }
                },3000);
            }

            // Sets check_update to true on every launch; commit writes it synchronously before
            // continuing.
            editor.putString("check_update", getResources().getString(R.string.bool_true));
            editor.commit();

            //start google analytics
            GoogleAnalytics.initGoogleAnalytics(this);
            GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_splash_screen));
            GoogleAnalytics.sendEvent(getResources().getString(R.string.cat_application),getResources().getString(R.string.eve_app_opened));

            splashscreen = (ImageView) findViewById(R.id.splashscreen);
            Animation slide_animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_out_effect);
            splashscreen.startAnimation(slide_animation);

            // On API levels above 9 the thread policy is replaced with one that permits
            // everything, so StrictMode reports no violations on this main thread from here on.
            if (Build.VERSION.SDK_INT > 9)
            {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
            }

            new Handler().postDelayed(new Runnable()
            {
                public void run()
                {
                    // A logged-in user whose role matches none of the three role strings gets no
                    // new activity, and the splash simply finishes.
                    String chkLogin = sPref.getString("isLogin",getResources().getString(R.string.bool_false));
                    String chkLogout = sPref.getString("logout", "");

                    if(chkLogin.equals(getResources().getString(R.string.bool_true)))
                    {
                        // Role names are matched against string resources ignoring case; the
                        // teacher and parent screens are also started with reminder_flag set to
                        // false.
                        if(sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_teacher)))
                        {
                            Intent i = new Intent(getApplicationContext(),MainActivityTeacher.class);
                            i.putExtra("reminder_flag",getResources().getString(R.string.bool_false));
                            startActivity(i);
                        }
                        else if(sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_parents)))
                        {
                            // With extras, the other runnable already starts MainActivity_Parent.
                            if(getIntent().getExtras() != null)
                            {
                                finish();
                                return;
                            }
                            Intent i = new Intent(getApplicationContext(),MainActivity_Parent.class);
                            i.putExtra("reminder_flag",getResources().getString(R.string.bool_false));
                            startActivity(i);
                        }
                        else if(sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_principal)))
                        {
                            Intent i = new Intent(getApplicationContext(), MainActivityPrincipal.class);
                            startActivity(i);
                        }
                    }
                    else if(chkLogout.equals(getResources().getString(R.string.bool_true)))
                    {
                        Intent intent = new Intent(SplashScreen.this, Login.class);
                        startActivity(intent);
                    }else
                    {
                        Intent intent = new Intent(SplashScreen.this, Login.class);
                        startActivity(intent);
                    }

                    finish();
                    finish();
                }
            }, 3000);
        }
        catch(Exception e)
        {
            // Any exception during setup is shown as a short toast with its message instead of
            // ending the activity.
            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed()
    {
        // System.exit ends the whole process, so the pending three-second runnables never run once
        // back is pressed.
        super.onBackPressed();
        finish();
        System.exit(0);
    }

    @Override
    public void onResume()
    {
        super.onResume();

    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    private class SendNotification extends AsyncTask<String,Void,String>
    {
        @Override
        protected void onPreExecute()
        {

        }

        @Override
        protected String doInBackground(String... params)
        {
            URL url;
            HttpURLConnection conn;
            String msg;
            try
            {
                // Builds the request body: a data object with message and type, addressed to a
                // topic with high priority.
                JSONObject jGcmData = new JSONObject();
                JSONObject jData = new JSONObject();
                jData.put("message","Welcome to Maple Academy");
                jData.put("type","school");
                jGcmData.put("to","/topics/1001");
                jGcmData.put("data",jData);
                jGcmData.put("priority","high");

                url = new URL("https://android.googleapis.com/gcm/send");
                conn = (HttpURLConnection)url.openConnection();
                // The server key comes from a string resource and is sent in the Authorization
                // header, prefixed with "key=".
                String api_key = SplashScreen.this.getResources().getString(R.string.gcm_api_key);
                conn.setRequestProperty("Authorization", "key="+api_key);
                conn.setRequestProperty("Content-Type","application/json");
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);

                OutputStream outputStream = conn.getOutputStream();
                outputStream.write(jGcmData.toString().getBytes());
                // Reading the input stream sends the request and waits for the reply. The reply
                // body, or the exception message on any failure, becomes the result that
                // onPostExecute shows as a toast.
                InputStream inputStream = conn.getInputStream();

                msg = IOUtils.toString(inputStream);
            }
            catch (Exception e)
            {
                msg = e.getMessage();
            }
            return msg;
        }

        @Override
        protected void onPostExecute(String s)
        {
            super.onPostExecute(s);
            Toast.makeText(SplashScreen.this.getApplicationContext(),s,Toast.LENGTH_SHORT).show();
        }
    }
}
