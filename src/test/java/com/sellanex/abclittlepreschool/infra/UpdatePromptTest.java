/*
 * Checks the update prompt that a start through the splash screen shows on the parent dashboard.
 * start builds SplashScreen, advances past its delay and launches the activity it started.
 * updateDialog accepts the latest dialog only when it is showing and has an update button. Setting
 * the remote value force_update_current_version between two starts switches the prompt from absent
 * to present.
 */
package com.sellanex.abclittlepreschool.infra;

import static com.sellanex.abclittlepreschool.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.activity.SplashScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The update prompt on the parent dashboard after a start through the splash screen. */
@RunWith(RobolectricTestRunner.class)
public class UpdatePromptTest {

    @Before
    public void setUp() {
        startBackend();
    }

    /** Starts the app from the launcher, as a logged-in parent, and opens the screen it routes to. */
    private static Activity start() {
        // advance(3000) lets the splash screen's delayed step run before nextStarted reads the
        // activity that it started.
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        advance(3000);
        return launch(nextStarted(splash));
    }

    private static Dialog updateDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // A hidden dialog, or any other dialog, counts as no prompt, so a leftover dialog cannot
        // pass the check.
        return d != null && d.isShowing() && d.findViewById(R.id.update_btn) != null ? d : null;
    }

    @Test
    public void newerVersion_promptsOnTheDashboard_updateOpensTheStore_noDismisses() {
        login("pt_sharma", "sharma123");
        start();
        assertNull("no prompt when the installed version is current", updateDialog());

        // Set after the first start, so one test covers both the current case and the
        // newer-version case.
        FirebaseRemoteConfig.setRemoteValue("force_update_current_version", "1.0.2");
        Activity main = start();
        Dialog prompt = updateDialog();
        assertNotNull("update prompt", prompt);

        prompt.findViewById(R.id.update_btn).performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(main.getString(R.string.force_update_store_url), store.getDataString());
        // Update opens the store yet leaves the prompt up; the No button is what closes it below.
        assertTrue(prompt.isShowing());

        prompt.findViewById(R.id.no_btn).performClick();
        assertFalse(prompt.isShowing());
    }
}
