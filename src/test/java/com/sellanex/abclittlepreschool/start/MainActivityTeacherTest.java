/*
 * Logs a teacher in through AppTestSupport, then walks every navigation drawer item and every
 * bottom-bar tag of the teacher home activity. After each step it checks which fragment class the
 * pager is showing and, where one is given, the toolbar title. The helpers below all read views of
 * the `home` field, which setUp rebuilds before each test. Every action ends with
 * AppTestSupport.settle(), so the pager has switched before anything is read.
 */
package com.sellanex.abclittlepreschool.start;

import static org.junit.Assert.assertEquals;

import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.sellanex.abclittlepreschool.AppTestSupport;
import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.activity.MainActivityTeacher;
import com.sellanex.abclittlepreschool.fragments.Fragment_About_School_New;
import com.sellanex.abclittlepreschool.fragments.Fragment_Events;
import com.sellanex.abclittlepreschool.fragments.Fragment_Gallery;
import com.sellanex.abclittlepreschool.fragments.Fragment_MyClass;
import com.sellanex.abclittlepreschool.fragments.Fragment_New_Calendar;
import com.sellanex.abclittlepreschool.fragments.Fragment_New_Change_Password;
import com.sellanex.abclittlepreschool.fragments.Fragment_New_Holidays;
import com.sellanex.abclittlepreschool.fragments.Fragment_New_MyReminders;
import com.sellanex.abclittlepreschool.fragments.Fragment_Notications;
import com.sellanex.abclittlepreschool.fragments.Fragment_TeacherDashboard;
import com.sellanex.abclittlepreschool.fragments.Fragment_Teacher_Profile_New;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The teacher's host: its drawer and bottom bar. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTeacherTest {

    /**
     * Replaced in setUp before each test; page(), title(), drawer() and bottom() all look up their
     * views in this activity.
     */
    private MainActivityTeacher home;

    @Before
    public void setUp() {
        // Started before the login on the next line, which is the call that produces the home
        // activity.
        AppTestSupport.startBackend();
        home = AppTestSupport.login("tch_anita", "anita123");
    }

    /**
     * Returns the class of the fragment at the pager's current index, so the checks compare types
     * rather than instances.
     */
    private Class<?> page() {
        ViewPager pager = (ViewPager) home.findViewById(R.id.pager);
        // The cast assumes the pager's adapter is a FragmentStatePagerAdapter; any other adapter
        // type fails here with a ClassCastException.
        return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getClass();
    }

    private String title() {
        return ((TextView) home.findViewById(R.id.toolbar_title)).getText().toString();
    }

    /**
     * Runs the menu item's action through the NavigationView's menu with flags 0, then settles so
     * the page change is finished before the asserts.
     */
    private void drawer(int item) {
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        AppTestSupport.settle();
    }

    private void bottom(String tag) {
        // Passes the view carrying the tag, searched anywhere under the drawer layout, straight to
        // the activity's PriMenuClickNew; an unknown tag passes null.
        home.PriMenuClickNew(home.findViewById(R.id.drawer_layout).findViewWithTag(tag));
        AppTestSupport.settle();
    }

    @Test
    public void drawerAndBottomBar_openTheirPages() {
        // Rows are {menu id, expected fragment class, expected title or null when the title is not
        // checked}; the last row returns to the dashboard, and the refresh check after the loop
        // relies on that.
        Object[][] items = {
                {R.id.my_reminders, Fragment_New_MyReminders.class, "My Reminders"},
                {R.id.student_leaves, Fragment_MyClass.class, "Student Leaves"},
                {R.id.calendar, Fragment_New_Calendar.class, null},
                {R.id.holidays, Fragment_New_Holidays.class, null},
                {R.id.events, Fragment_Events.class, "Events"},
                {R.id.about, Fragment_About_School_New.class, "About School"},
                {R.id.change_password, Fragment_New_Change_Password.class, "Change Password"},
                {R.id.home, Fragment_TeacherDashboard.class, null}};
        for (Object[] item : items) {
            drawer((Integer) item[0]);
            assertEquals(item[1], page());
            if (item[2] != null)
                assertEquals(item[2], title());
        }
        // Checked only after the final Home item, so it holds for the dashboard page.
        assertEquals(View.VISIBLE, home.findViewById(R.id.toolbar_refresh).getVisibility());

        // Rows are {bottom-bar tag, expected fragment class, expected MainActivityTeacher.icon_no,
        // expected title or null}; for example "Gallery" must leave icon_no at 4.
        Object[][] tags = {
                {"Profile", Fragment_Teacher_Profile_New.class, 1, "My Profile"},
                {"Notification", Fragment_Notications.class, 2, "Notifications"},
                {"Gallery", Fragment_Gallery.class, 4, "Gallery"},
                {"Home", Fragment_TeacherDashboard.class, 3, null}};
        for (Object[] tag : tags) {
            bottom((String) tag[0]);
            assertEquals(tag[1], page());
            // icon_no is static and is read right after each tap.
            assertEquals(tag[2], MainActivityTeacher.icon_no);
            if (tag[3] != null)
                assertEquals(tag[3], title());
        }
    }
}
