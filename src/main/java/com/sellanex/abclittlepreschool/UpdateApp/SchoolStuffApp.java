package com.sellanex.abclittlepreschool.UpdateApp;

import android.app.Application;
import android.support.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.SchoolStuff;

import java.util.HashMap;
import java.util.Map;

/**
 * Application subclass, so this runs once per process before any activity starts, and remote
 * config is set up before the first screen.
 */
public class SchoolStuffApp extends Application {

    private static final String TAG = SchoolStuffApp.class.getSimpleName();

    private static String storeUrl;

    @Override
    public void onCreate() {
        super.onCreate();

        //create instance of firebase remote config
        final FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        SchoolStuff.log("config", "called");

        // These defaults apply until a fetch succeeds and is activated, so the keys have values on
        // first run or offline.
        Map<String, Object> remoteConfigDefaults = new HashMap<>();

        //enable force update
        remoteConfigDefaults.put("force_update_required",true);

        //current version of the app
        remoteConfigDefaults.put("force_update_current_version", "1.0.1");

        //store url of the app (a setting; the dashboards' own new SchoolStuffApp() has no
        //context, so it keeps the value read by the instance Android created)
        if (getBaseContext() != null)
            storeUrl = getString(R.string.force_update_store_url);
        remoteConfigDefaults.put("force_update_store_url", storeUrl);


        //set defaults
        firebaseRemoteConfig.setDefaults(remoteConfigDefaults);

        //fetch with a cache expiration of 60 seconds
        firebaseRemoteConfig.fetch(60L).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if (task.isSuccessful()) {
                    SchoolStuff.log(TAG, "remote config is fetched.");
                    // Fetched values take effect only after activation. A failed fetch leaves the
                    // defaults or the last activated values in place.
                    firebaseRemoteConfig.activateFetched();
                }
            }

        });

    }
}
