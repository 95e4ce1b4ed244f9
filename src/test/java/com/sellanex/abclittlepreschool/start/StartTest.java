/*
 * Follows the app's launch path: it resolves the manifest's MAIN/LAUNCHER activity, requires it to
 * be SplashScreen, builds that activity with the same intent, and then moves the clock forward
 * 3000 ms to see what the splash starts. With nothing stored, the splash opens Login and finishes.
 * When isLogin and role_name are first written to the app's shared preferences, it opens that
 * role's main activity instead.
 */
package com.sellanex.abclittlepreschool.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.sellanex.abclittlepreschool.AppTestSupport;
import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.activity.Login;
import com.sellanex.abclittlepreschool.activity.MainActivityPrincipal;
import com.sellanex.abclittlepreschool.activity.MainActivityTeacher;
import com.sellanex.abclittlepreschool.activity.MainActivity_Parent;
import com.sellanex.abclittlepreschool.activity.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launcher intent reaches SplashScreen, which routes after 3 s by the stored login. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private final Context app = RuntimeEnvironment.getApplication();

    private Activity splashFromLauncher() {
        // The intent a launcher would send; setPackage limits resolution to this app's own
        // manifest.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(launcher, 0);
        // If no activity resolves, info is null and this line fails with a NullPointerException
        // rather than an assertion message.
        assertEquals(SplashScreen.class.getName(), info.activityInfo.name);
        // setClassName makes the intent explicit, and setup() takes the activity through create,
        // start and resume, as a real launch would.
        return Robolectric.buildActivity(SplashScreen.class, launcher.setClassName(app, info.activityInfo.name)).setup().get();
    }

    @Test
    public void notLoggedIn_splashOpensLoginAfterThreeSeconds() {
        Activity splash = splashFromLauncher();
        // Nothing is started while the clock stands still, so the splash's routing waits on the
        // delay.
        assertNull(shadowOf(splash).getNextStartedActivity());

        // 3000 ms is the splash delay; it runs the delayed routing step.
        AppTestSupport.advance(3000);
        assertEquals(Login.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void loggedIn_splashOpensTheStoredRolesMainActivity() {
        // Each row pairs a role_name value as stored at login with the class name of the activity
        // the splash must open for it.
        String[][] roles = {
                {"Teacher", MainActivityTeacher.class.getName()},
                {"Parents", MainActivity_Parent.class.getName()},
                {"Principal", MainActivityPrincipal.class.getName()}};
        for (String[] role : roles) {
            // commit() writes synchronously, so the splash built on the next line reads the new
            // role; each pass overwrites role_name while isLogin stays true.
            app.getSharedPreferences(app.getString(R.string.spref_name), Context.MODE_PRIVATE).edit()
                    .putString("isLogin", app.getString(R.string.bool_true))
                    .putString("role_name", role[0]).commit();
            Activity splash = splashFromLauncher();
            AppTestSupport.advance(3000);
            Intent next = shadowOf(splash).getNextStartedActivity();
            assertEquals(role[1], next.getComponent().getClassName());
            // reminder_flag must be the false string for the Teacher and Parents routes; for
            // Principal it is not checked.
            if (!role[0].equals("Principal"))
                assertEquals(app.getString(R.string.bool_false), next.getStringExtra("reminder_flag"));
        }
    }
}
