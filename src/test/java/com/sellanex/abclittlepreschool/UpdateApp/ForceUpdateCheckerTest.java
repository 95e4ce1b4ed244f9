package com.sellanex.abclittlepreschool.UpdateApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The dashboards' update prompt. SchoolStuffApp (the manifest's application) sets the
 * remote-config defaults, update required and current version "1.0.1", the manifest's versionName;
 * a newer remote value reaches the checker through the app's own fetch on its next onCreate.
 */
@RunWith(RobolectricTestRunner.class)
public class ForceUpdateCheckerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> storeUrls = new ArrayList<>();

    private void check() {
        ForceUpdateChecker.with(app).onUpdateNeeded(storeUrls::add).check();
    }

    @Test
    public void requiredUpdate_promptsWithTheStoreUrl_onlyWhenTheCurrentVersionIsNotInstalled() {
        check();
        assertTrue(storeUrls.isEmpty());

        FirebaseRemoteConfig.setRemoteValue("force_update_current_version", "1.0.2");
        app.onCreate();
        check();
        assertEquals(Collections.singletonList(FirebaseRemoteConfig.getInstance().getString("force_update_store_url")), storeUrls);
        assertTrue(storeUrls.get(0).startsWith("https://"));
    }

    @Test
    public void updateNotRequired_noPromptEvenForANewerVersion() {
        FirebaseRemoteConfig.setRemoteValue("force_update_required", false);
        FirebaseRemoteConfig.setRemoteValue("force_update_current_version", "1.0.2");
        app.onCreate();

        check();
        assertTrue(storeUrls.isEmpty());
    }
}
