/*
 * Decides from Firebase Remote Config whether the running app must be updated. A checker is built
 * with a context, given a listener, then checked. check reads the required flag, compares the
 * configured version string with the installed version name and, when they differ, hands the
 * configured store URL to the listener. Nothing happens when the flag is false, when the versions
 * are equal or when no listener is set.
 */
package com.sellanex.abclittlepreschool.UpdateApp;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * Compares the remote-config keys that SchoolStuffApp sets with the app's version name. When an
 * update is required and the versions differ, the listener gets the store URL.
 * Use: ForceUpdateChecker.with(context).onUpdateNeeded(listener).check();
 */
public class ForceUpdateChecker {

    private static final String TAG = ForceUpdateChecker.class.getSimpleName();

    public static final String KEY_UPDATE_REQUIRED = "force_update_required";
    public static final String KEY_CURRENT_VERSION = "force_update_current_version";
    public static final String KEY_UPDATE_URL = "force_update_store_url";

    public interface OnUpdateNeededListener {
        void onUpdateNeeded(String updateUrl);
    }

    private Context context;
    private OnUpdateNeededListener onUpdateNeededListener;

    private ForceUpdateChecker(Context context) {
        this.context = context;
    }

    public static ForceUpdateChecker with(Context context) {
        return new ForceUpdateChecker(context);
    }

    public ForceUpdateChecker onUpdateNeeded(OnUpdateNeededListener onUpdateNeededListener) {
        this.onUpdateNeededListener = onUpdateNeededListener;
        return this;
    }

    /**
     * Reads the values the shared Remote Config instance already holds and fetches nothing itself.
     * Example: required true, configured "2.1" and installed "2.0" give the listener the store
     * URL, while "2.0" against "2.0" gives nothing.
     */
    public void check() {
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        if (!remoteConfig.getBoolean(KEY_UPDATE_REQUIRED))
            return;
        String currentVersion = remoteConfig.getString(KEY_CURRENT_VERSION);
        String appVersion = getAppVersion();
        if (!TextUtils.equals(currentVersion, appVersion) && onUpdateNeededListener != null) {
            onUpdateNeededListener.onUpdateNeeded(remoteConfig.getString(KEY_UPDATE_URL));
        }
    }

    /**
     * Returns the installed version name; if the package lookup fails, the error is logged and an
     * empty string is returned.
     */
    private String getAppVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, " " + e.getMessage());
            return "";
        }
    }
}
