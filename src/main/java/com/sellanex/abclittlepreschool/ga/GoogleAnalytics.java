package com.sellanex.abclittlepreschool.ga;

import android.content.Context;

import com.sellanex.abclittlepreschool.SchoolStuff;

/**
 * Analytics without a service: each call writes what it would send to the log.
 */
public class GoogleAnalytics {

    private static final String TAG = "GoogleAnalytics";

    /** Name of the tracker; null until initGoogleAnalytics has run. */
    public static String mTracker;

    public static void initGoogleAnalytics(Context context) {
        mTracker = context.getPackageName();
        SchoolStuff.log(TAG, "tracker " + mTracker);
    }

    public static void sendScreenView(String screenName) {
        SchoolStuff.log(TAG, "screen view: " + screenName);
    }

    public static void sendEvent(String category, String action) {
        SchoolStuff.log(TAG, "event: " + category + " / " + action);
    }
}
