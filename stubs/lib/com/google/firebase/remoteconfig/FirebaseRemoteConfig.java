// Stand-in for Firebase Remote Config (com.google.firebase.remoteconfig), which no registry serves
// and which has no service here. Values are held locally: setDefaults stores the defaults; fetch
// completes at once, successfully, calling its listeners on the caller's thread, and takes what
// the "remote" holds; activateFetched makes the fetched values active; getBoolean/getString read
// the active values, falling back to the defaults. The remote holds nothing newer than the
// defaults, so the app sees the defaults.
//
// Test hook: FirebaseRemoteConfig.setRemoteValue(key, value) gives the remote a newer value. The
// next fetch (and only that one) returns it; after activateFetched the getters answer it. E.g.
//     FirebaseRemoteConfig.setRemoteValue("force_update_current_version", "2.0.0");
//     application.onCreate();   // the app's own fetch + activateFetched
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {

    private static FirebaseRemoteConfig instance;
    private static final Map<String, Object> remote = new HashMap<String, Object>();

    private final Map<String, Object> defaults = new HashMap<String, Object>();
    private Map<String, Object> fetched;
    private Map<String, Object> active = new HashMap<String, Object>();

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /** Test hook: the value the next fetch returns for key (see the top of this file). */
    public static void setRemoteValue(String key, Object value) {
        synchronized (FirebaseRemoteConfig.class) {
            remote.put(key, value);
        }
    }

    public synchronized void setDefaults(Map<String, Object> defaults) {
        this.defaults.clear();
        this.defaults.putAll(defaults);
    }

    /** Takes the remote's values (cache expiry has no meaning here) and completes successfully. */
    public Task<Void> fetch(long cacheExpirationSeconds) {
        Map<String, Object> values;
        synchronized (FirebaseRemoteConfig.class) {
            values = new HashMap<String, Object>(remote);
            remote.clear();
        }
        synchronized (this) {
            fetched = values;
        }
        return new CompletedTask<Void>(true);
    }

    /** Makes the last fetched values the active ones; false when nothing was fetched since. */
    public synchronized boolean activateFetched() {
        if (fetched == null) {
            return false;
        }
        active = fetched;
        fetched = null;
        return true;
    }

    public boolean getBoolean(String key) {
        Object value = valueOf(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        return value != null && Boolean.parseBoolean(value.toString().trim());
    }

    public String getString(String key) {
        Object value = valueOf(key);
        return value == null ? "" : value.toString();
    }

    private synchronized Object valueOf(String key) {
        return active.containsKey(key) ? active.get(key) : defaults.get(key);
    }

    private static final class CompletedTask<TResult> extends Task<TResult> {

        private final boolean successful;

        CompletedTask(boolean successful) {
            this.successful = successful;
        }

        @Override
        public boolean isSuccessful() {
            return successful;
        }

        @Override
        public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
            listener.onComplete(this);
            return this;
        }
    }
}
