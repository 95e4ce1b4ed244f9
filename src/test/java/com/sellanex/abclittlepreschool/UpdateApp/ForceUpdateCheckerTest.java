package com.sellanex.abclittlepreschool.UpdateApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The dashboards' update prompt. SchoolStuffApp (started by Robolectric as the manifest's
 * application) sets the remote-config defaults: update required, current version "1.0.1".
 */
@RunWith(RobolectricTestRunner.class)
public class ForceUpdateCheckerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> storeUrls = new ArrayList<>();

    private void check() {
        ForceUpdateChecker.with(app).onUpdateNeeded(storeUrls::add).check();
    }

    private void installedVersion(String versionName) {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = versionName;
    }

    @Test
    public void requiredUpdate_promptsOnlyWhenInstalledVersionDiffers() {
        // the manifest's versionName is the current version: no prompt
        check();
        assertTrue(storeUrls.isEmpty());

        installedVersion("1.0.0");
        check();
        assertEquals(Collections.singletonList(FirebaseRemoteConfig.getInstance().getString("force_update_store_url")), storeUrls);
        assertTrue(storeUrls.get(0).startsWith("https://"));
    }

    @Test
    public void updateNotRequired_noPromptWhateverTheVersion() {
        Map<String, Object> config = new HashMap<>();
        config.put("force_update_required", false);
        FirebaseRemoteConfig.getInstance().setDefaults(config);
        installedVersion("0.9");

        check();
        assertTrue(storeUrls.isEmpty());
    }
}
