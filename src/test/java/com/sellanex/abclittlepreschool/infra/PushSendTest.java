/*
 * Covers the hidden push sender reached from the login logo, and the device's subscription to its
 * topic. The first test taps the logo 16 times to open PushNotificationSender, checks that a blank
 * channel and then a blank message are refused and that nothing reached the backend, then sends
 * one; sent() reads what the backend received for the topic. The second test logs in, runs the
 * registration service the app started and checks that the stored device token is the topic's
 * subscriber. It then logs out through the confirm dialog and runs the deregistration service.
 * runService takes the next started service, so each call has to follow the start it expects.
 */
package com.sellanex.abclittlepreschool.infra;

import static com.sellanex.abclittlepreschool.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.activity.Login;
import com.sellanex.abclittlepreschool.activity.MainActivity_Parent;
import com.sellanex.abclittlepreschool.activity.PushNotificationSender;
import com.sellanex.abclittlepreschool.fcm.DeRegistrationIntentService;
import com.sellanex.abclittlepreschool.fcm.RegistrationIntentService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The hidden push sender, and the device's subscription to the school's channel. */
@RunWith(RobolectricTestRunner.class)
public class PushSendTest {

    @Before
    public void setUp() {
        startBackend();
    }

    @Test
    public void sixteenLogoTaps_openTheSender_whichSendsToTheChannelsTopic() throws Exception {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        for (int i = 0; i < 16; i++)
            login.findViewById(R.id.logo).performClick();
        PushNotificationSender sender = launch(nextStarted(login));
        EditText channel = sender.findViewById(R.id.channel_name);
        EditText message = sender.findViewById(R.id.message);

        sender.findViewById(R.id.send_btn).performClick();
        assertEquals("Please specify the channel name", ShadowToast.getTextOfLatestToast());
        channel.setText("Greenfield1080");
        sender.findViewById(R.id.send_btn).performClick();
        assertEquals("Please specify the message", ShadowToast.getTextOfLatestToast());
        // Neither refused send reached the backend.
        assertEquals(0, sent().length());

        message.setText("School closes at noon today");
        sender.findViewById(R.id.send_btn).performClick();
        settle();
        assertEquals("Notification sent successfully to channel Greenfield1080", ShadowToast.getTextOfLatestToast());
        // After a successful send the channel field is cleared.
        assertEquals("", channel.getText().toString());
        JSONArray sent = sent();
        assertEquals(1, sent.length());
        // The message's data object carries type school and the typed text.
        JSONObject data = sent.getJSONObject(0).getJSONObject("data");
        assertEquals("school", data.getString("type"));
        assertEquals("School closes at noon today", data.getString("message"));
    }

    private static JSONArray sent() throws Exception {
        // The channel was typed as Greenfield1080 but is read back under the lower-case topic.
        return InfraTestSupport.getJson("push_send_url?topic=greenfield1080").getJSONArray("messages");
    }

    @Test
    public void login_subscribesTheDeviceToItsChannel_andLogout_dropsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity_Parent main = login("pt_sharma", "sharma123");

        runService(RegistrationIntentService.class);
        // The registration service is expected to store a non-empty token under device_token.
        String token = app.getSharedPreferences(app.getString(R.string.spref_name), 0).getString("device_token", "");
        assertFalse(token.isEmpty());
        assertEquals(token, subscribers().getString(0));

        // Logout is picked by calling the navigation handler with the menu item, then confirmed
        // with the dialog's positive button.
        main.onNavigationItemSelected(main.<android.support.design.widget.NavigationView>findViewById(R.id.nav_view).getMenu().findItem(R.id.logout));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        runService(DeRegistrationIntentService.class);
        assertEquals(0, subscribers().length());
        // The default is true, so reading false shows the flag was written as false.
        assertFalse(app.getSharedPreferences(app.getString(R.string.spref_name), 0).getBoolean("sentTokenToServer", true));
    }

    private static JSONArray subscribers() throws Exception {
        return InfraTestSupport.getJson("push_subscribe_url?topic=greenfield1080").getJSONArray("tokens");
    }

    /** Runs the service the app started, as Android would (Robolectric only records the start). */
    private static <T extends android.app.IntentService> void runService(Class<T> cls) {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull(cls.getSimpleName() + " was not started", started);
        assertEquals(cls.getName(), started.getComponent().getClassName());
        // handleIntent runs the service's work on this thread with the intent the app started it
        // with.
        Robolectric.buildIntentService(cls, started).create().handleIntent();
    }
}
