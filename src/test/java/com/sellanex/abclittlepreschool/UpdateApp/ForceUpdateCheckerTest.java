package com.sellanex.abclittlepreschool.UpdateApp;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The update check's other branch: SchoolStuffApp (the manifest's application) fetches the remote
 * values on its onCreate, and with the update not required a newer version asks for nothing. (The
 * required update's prompt on the dashboard is infra/UpdatePromptTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class ForceUpdateCheckerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> storeUrls = new ArrayList<>();

    @Test
    public void updateNotRequired_noPromptEvenForANewerVersion() {
        FirebaseRemoteConfig.setRemoteValue("force_update_required", false);
        FirebaseRemoteConfig.setRemoteValue("force_update_current_version", "1.0.2");
        app.onCreate();

        ForceUpdateChecker.with(app).onUpdateNeeded(storeUrls::add).check();
        assertTrue(storeUrls.isEmpty());
    }
}
