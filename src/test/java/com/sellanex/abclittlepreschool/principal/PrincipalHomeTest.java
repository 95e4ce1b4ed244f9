/*
 * These tests check the principal's home reached by PrincipalTestSupport.home: the dashboard's
 * school name, two tiles that open their pages, bottom-bar colouring and the drawer's pages. tile
 * and drawer return the fragment shown after the action, so each check is a type test on the page
 * the pager displays. The last test has no assertions and passes only if rotating while the About
 * page loads throws nothing.
 */
package com.sellanex.abclittlepreschool.principal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.NavigationView;
import android.widget.TextView;

import com.sellanex.abclittlepreschool.AppTestSupport;
import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.activity.MainActivityPrincipal;
import com.sellanex.abclittlepreschool.fragments.Fragment_About_School_New;
import com.sellanex.abclittlepreschool.fragments.Fragment_Bugs_Suggesstion;
import com.sellanex.abclittlepreschool.fragments.Fragment_Events;
import com.sellanex.abclittlepreschool.fragments.Fragment_New_Change_Password;
import com.sellanex.abclittlepreschool.fragments.Fragment_Notices_Circulars;
import com.sellanex.abclittlepreschool.fragments.Fragment_PTC_Principal;
import com.sellanex.abclittlepreschool.fragments.Fragment_PrincipalDashboard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The principal's home: the dashboard's school and tiles, the drawer's pages of the other areas. */
@RunWith(RobolectricTestRunner.class)
public class PrincipalHomeTest {

    @Test
    public void loginOpensTheDashboardWithTheSchoolAndItsTiles() {
        MainActivityPrincipal home = PrincipalTestSupport.home();
        // After login the pager shows the dashboard first, so its view holds the school name.
        TextView school = (TextView) PrincipalTestSupport.page(home).getView().findViewById(R.id.school_name);
        assertEquals("Greenfield Little School", school.getText().toString());

        // A tile opens its page, so the home icon is tapped to get back to the dashboard before
        // the events tile is used.
        assertTrue(PrincipalTestSupport.tile(home, R.id.notices_lay) instanceof Fragment_Notices_Circulars);
        home.findViewById(R.id.home_icon).performClick();
        AppTestSupport.settle();
        assertTrue(PrincipalTestSupport.tile(home, R.id.events_lay) instanceof Fragment_Events);
        // icon_no is a static field of MainActivityPrincipal; it reads 0 once the home tab has
        // been chosen.
        assertEquals(0, MainActivityPrincipal.icon_no);
    }

    @Test
    public void bottomBarColoursOnlyTheChosenTab() {
        MainActivityPrincipal home = PrincipalTestSupport.home();
        // The profile tab is chosen first so that it has been coloured, then home is chosen to
        // check that the colour is taken off again.
        home.findViewById(R.id.profile_icon).performClick();
        AppTestSupport.settle();
        home.findViewById(R.id.home_icon).performClick();
        AppTestSupport.settle();
        // pi_def_color is the unchosen colour, and both the profile label and its icon text must
        // return to it.
        int grey = home.getResources().getColor(R.color.pi_def_color);
        assertEquals(grey, ((TextView) home.findViewById(R.id.profile_tv)).getCurrentTextColor());
        assertEquals(grey, ((TextView) home.findViewById(R.id.profile_icon)).getCurrentTextColor());
    }

    @Test
    public void drawerOpensThePagesOfTheOtherAreas() {
        MainActivityPrincipal home = PrincipalTestSupport.home();
        // Each call returns the fragment shown after the drawer pick. The list ends with home, so
        // the activity is left on the dashboard.
        assertTrue(PrincipalTestSupport.drawer(home, R.id.about) instanceof Fragment_About_School_New);
        assertTrue(PrincipalTestSupport.drawer(home, R.id.change_password) instanceof Fragment_New_Change_Password);
        assertTrue(PrincipalTestSupport.drawer(home, R.id.bugs) instanceof Fragment_Bugs_Suggesstion);
        assertTrue(PrincipalTestSupport.drawer(home, R.id.events) instanceof Fragment_Events);
        assertTrue(PrincipalTestSupport.drawer(home, R.id.notice) instanceof Fragment_Notices_Circulars);
        assertTrue(PrincipalTestSupport.drawer(home, R.id.ptconnect) instanceof Fragment_PTC_Principal);
        assertTrue(PrincipalTestSupport.drawer(home, R.id.home) instanceof Fragment_PrincipalDashboard);
    }

    @Test
    public void aboutSchoolLeftWhileLoadingDoesNotCrash() {
        MainActivityPrincipal home = PrincipalTestSupport.home();
        // The menu action runs unsettled, so the About page is still loading when the rotation
        // happens.
        AppTestSupport.rotateWhileLoading(home, () ->
                ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.about, 0));
    }
}
