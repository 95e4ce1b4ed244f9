/*
 * Writes a debug log line; a null message is logged as the text "null".
 */
package com.sellanex.abclittlepreschool;

import android.util.Log;

/**
 * The app's log helper.
 */
public class SchoolStuff {

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
