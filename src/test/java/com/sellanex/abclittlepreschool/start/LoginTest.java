/*
 * Drives the Login screen against the backend started before each test. For each role, it checks
 * the home screen that opens and the data login stores: the local database, static teacher fields
 * and shared preferences. It also checks forgot password for a known and an unknown username.
 * Finally, it checks that an empty password, a wrong school code and a wrong password each keep
 * the screen on Login with its own toast.
 */
package com.sellanex.abclittlepreschool.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.sellanex.abclittlepreschool.AppTestSupport;
import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.activity.Login;
import com.sellanex.abclittlepreschool.activity.MainActivityPrincipal;
import com.sellanex.abclittlepreschool.activity.MainActivityTeacher;
import com.sellanex.abclittlepreschool.activity.MainActivity_Parent;
import com.sellanex.abclittlepreschool.databaseHandlers.DbHandler;
import com.sellanex.abclittlepreschool.dlogic.Teacher;
import com.sellanex.abclittlepreschool.fragments.Fragment_Parent;
import com.sellanex.abclittlepreschool.fragments.Fragment_PrincipalDashboard;
import com.sellanex.abclittlepreschool.fragments.Fragment_TeacherDashboard;
import com.sellanex.abclittlepreschool.support.SchoolHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Login through the Login screen against the backend stand-in: each role reaches its home screen
 * filled with its data; forgot password; the errors the screen checks.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Application context used to read shared preferences and open DbHandler, the same stores the
     * app writes at login.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Started before every test, because each one, including those that build Login directly,
        // sends requests to the backend.
        AppTestSupport.startBackend();
    }

    /**
     * Unlike the other test files' helpers, this one trims, so padding in the displayed text is
     * ignored.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString().trim();
    }

    /**
     * Reads the name shown in the drawer's first header view.
     */
    private static String header(Activity a) {
        NavigationView nav = (NavigationView) a.findViewById(R.id.nav_view);
        return ((TextView) nav.getHeaderView(0).findViewById(R.id.username_tv)).getText().toString().trim();
    }

    /**
     * Compares fragment classes only: it returns the class of the adapter's item at the pager's
     * current position.
     */
    private static Class<?> page(Activity a) {
        ViewPager pager = (ViewPager) a.findViewById(R.id.pager);
        return ((android.support.v4.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getClass();
    }

    /**
     * A missing key reads as "", so an absent preference compares as empty.
     */
    private String pref(String key) {
        return app.getSharedPreferences(app.getString(R.string.spref_name), Context.MODE_PRIVATE).getString(key, "");
    }

    @Test
    public void parent_reachesHomeWithTheChildrenFromTheStandIn() {
        Activity home = AppTestSupport.login("pt_sharma", "sharma123");

        assertTrue(home instanceof MainActivity_Parent);
        assertEquals(Fragment_Parent.class, page(home));
        // Login stores the parent's two children in the local database.
        assertEquals(2, new DbHandler(app).getMyChildrens().size());
        // the first child is selected; its class comes with the dashboard answer
        assertEquals("Aarav Sharma", header(home));
        assertEquals("Nursery A", text(home, R.id.toolbar_std));
        assertEquals("GREENFIELD LITTLE SCHOOL", text(home, R.id.school_name));
        assertEquals("Parents", pref("role_name"));
    }

    @Test
    public void teacherWithOneClass_reachesTheDashboard() {
        Activity home = AppTestSupport.login("tch_anita", "anita123");

        assertTrue(home instanceof MainActivityTeacher);
        assertEquals(Fragment_TeacherDashboard.class, page(home));
        assertEquals("Anita Desai", text(home, R.id.toolbar_title_name));
        assertEquals("Anita Desai", header(home));
        assertEquals("GREENFIELD LITTLE SCHOOL", text(home, R.id.school_name));
        // Login fills Teacher's static fields: one class-teacher class, whose standard name is
        // checked next.
        assertEquals(1, Teacher.getClass_teacher_count());
        assertEquals("Nursery", Teacher.getClassTeacherClassDatas().get(0).getStd_name());
        assertTrue(new DbHandler(app).isTimeTableAvailable());
        // icon_no is a static field on MainActivityTeacher, and its value after login must be 3.
        assertEquals(3, MainActivityTeacher.icon_no);
    }

    @Test
    public void principal_reachesTheDashboard() {
        Activity home = AppTestSupport.login("pr_principal", "sunita123");

        assertTrue(home instanceof MainActivityPrincipal);
        assertEquals(Fragment_PrincipalDashboard.class, page(home));
        assertEquals("Sunita Rao", header(home));
        assertEquals("Welcome, Sunita Rao", text(home, R.id.principal_name));
        assertEquals("Dashboard", text(home, R.id.toolbar_title));
    }

    @Test
    public void forgotPassword_onAFreshInstall_usesTheLookupsTeacherApi() {
        // Clearing the static teacher API path first, as on a fresh install, checks that forgot
        // password still reaches the backend.
        SchoolHelper.teacher_api_path = "";
        // Login is built directly rather than through the login helper, so only the
        // forgot-password request is made.
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((TextView) login.findViewById(R.id.username)).setText("pt_khan");
        login.findViewById(R.id.forgot_btn).performClick();
        AppTestSupport.settle();
        assertEquals("Your password has been sent to your registered mobile number", ShadowToast.getTextOfLatestToast());

        ((TextView) login.findViewById(R.id.username)).setText("pt_nobody");
        // Same screen, now with a username the backend does not know.
        login.findViewById(R.id.forgot_btn).performClick();
        AppTestSupport.settle();
        assertEquals("Invalid username", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyField_unknownSchoolCode_wrongPassword_stayOnLoginWithTheirToast() {
        Login login = AppTestSupport.typeLogin("tch_anita", "");
        // typeLogin leaves the password empty, and after settling its toast is the one shown.
        AppTestSupport.settle();
        assertEquals("Please provide the password.", ShadowToast.getTextOfLatestToast());

        ((TextView) login.findViewById(R.id.school_code)).setText("9999");
        ((TextView) login.findViewById(R.id.password)).setText("anita123");
        // The password is now filled, so only the school code 9999, not the seeded one, is wrong.
        login.findViewById(R.id.login_btn).performClick();
        AppTestSupport.settle();
        assertEquals("Invalid School Code", ShadowToast.getTextOfLatestToast());

        ((TextView) login.findViewById(R.id.school_code)).setText(AppTestSupport.SCHOOL_CODE);
        ((TextView) login.findViewById(R.id.password)).setText("wrong");
        // The code is correct again and only the password is wrong.
        login.findViewById(R.id.login_btn).performClick();
        AppTestSupport.settle();
        assertEquals("Invalid username or password", ShadowToast.getTextOfLatestToast());
        // The isLogin preference equals the bool_false string, and no activity was started, so the
        // screen stays on Login.
        assertEquals(app.getString(R.string.bool_false), pref("isLogin"));
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
