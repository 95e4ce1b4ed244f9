package com.sellanex.abclittlepreschool.fcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.sellanex.abclittlepreschool.R;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

import java.util.UUID;

/**
 * Subscribes this device to the school's push channel (pref channel_name, topic
 * /topics/<channel lowercased>) at the push service (R.string.push_subscribe_url), and sets pref
 * sentTokenToServer to true once the service accepted it.
 */
public class RegistrationIntentService extends IntentService {

    private static final String TAG = "RegIntentService";

    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        SharedPreferences sPref = getSharedPreferences(getResources().getString(R.string.spref_name), MODE_PRIVATE);
        if (sendSubscription(this, sPref, "subscribe")) {
            sPref.edit().putBoolean("sentTokenToServer", true).commit();
        }
    }

    /**
     * POSTs {"to": topic, "token": device token, "action": action}; true on HTTP 200. The device
     * token is a random id made once and kept in pref device_token.
     */
    static boolean sendSubscription(Context context, SharedPreferences sPref, String action) {
        try {
            String token = sPref.getString("device_token", "");
            if (token.equals("")) {
                token = UUID.randomUUID().toString();
                sPref.edit().putString("device_token", token).commit();
            }
            JSONObject data = new JSONObject();
            data.put("to", "/topics/" + sPref.getString("channel_name", "").toLowerCase());
            data.put("token", token);
            data.put("action", action);

            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(context.getResources().getString(R.string.push_subscribe_url));
            httppost.setEntity(new StringEntity(data.toString(), "UTF-8"));
            httppost.addHeader("content-type", "application/json");
            HttpResponse response = httpclient.execute(httppost);
            return response.getStatusLine().getStatusCode() == 200;
        } catch (Exception e) {
            Log.e(TAG, action + " " + e.getMessage());
            return false;
        }
    }
}
