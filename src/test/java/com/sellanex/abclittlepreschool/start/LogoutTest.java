/*
 * Logs in as each of the three roles, then chooses Logout from the drawer and confirms the dialog.
 * Each run checks that Login is started, the home activity finishes, and the stored login
 * preferences are reset. The check is one shared helper, so all roles are held to the same
 * expectations.
 */
package com.sellanex.abclittlepreschool.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.design.widget.NavigationView;

import com.sellanex.abclittlepreschool.AppTestSupport;
import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.activity.Login;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Logout from each role's drawer, confirmed, goes back to Login and clears the stored login. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppTestSupport.startBackend();
    }

    /**
     * Logs in through the Login screen, then runs the drawer's logout action as a tap on it does.
     */
    private void logoutReturnsToLogin(String user, String password) {
        Activity home = AppTestSupport.login(user, password);
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.logout, 0);
        // The logout action opens the dialog, and its positive button confirms.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to Logout?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // nextStarted must be Login, and the home activity must be finishing so it leaves the back
        // stack.
        assertEquals(Login.class.getName(), AppTestSupport.nextStarted(home).getComponent().getClassName());
        assertTrue(home.isFinishing());
        SharedPreferences prefs = app.getSharedPreferences(app.getString(R.string.spref_name), Context.MODE_PRIVATE);
        assertEquals(app.getString(R.string.bool_false), prefs.getString("isLogin", ""));
        assertEquals(app.getString(R.string.bool_true), prefs.getString("logout", ""));
        // getInt defaults to 0, so the check passes whether the academic year was removed or set
        // to zero.
        assertEquals(0, prefs.getInt("Academic_year_id", 0));
    }

    @Test
    public void parent() {
        logoutReturnsToLogin("pt_sharma", "sharma123");
    }

    @Test
    public void teacher() {
        logoutReturnsToLogin("tch_ravi", "ravi123");
    }

    @Test
    public void principal() {
        logoutReturnsToLogin("pr_principal", "sunita123");
    }
}
