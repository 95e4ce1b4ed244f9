package com.sellanex.abclittlepreschool.fcm;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;

import com.sellanex.abclittlepreschool.R;

/**
 * Unsubscribes this device from the school's push channel at logout, and sets pref
 * sentTokenToServer to false once the service accepted it.
 */
public class DeRegistrationIntentService extends IntentService {

    public DeRegistrationIntentService() {
        super("DeRegIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        SharedPreferences sPref = getSharedPreferences(getResources().getString(R.string.spref_name), MODE_PRIVATE);
        if (RegistrationIntentService.sendSubscription(this, sPref, "unsubscribe")) {
            sPref.edit().putBoolean("sentTokenToServer", false).commit();
        }
    }
}
