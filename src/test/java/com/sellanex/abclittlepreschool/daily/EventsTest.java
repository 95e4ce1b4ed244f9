/*
 * Checks the events drawer page: three tabs of past, ongoing and upcoming events for the logged-in
 * child's class, with a tapped row opening its details screen. Past rows open the Events activity,
 * which also lists the event's pictures, and upcoming rows open UpcomingEventDetails. The tab
 * helper switches the ViewPager and reads the chosen page's list. Each tab page's fragment has a
 * list with the same id, so the list is always looked up inside that fragment's view and never
 * through the activity.
 */
package com.sellanex.abclittlepreschool.daily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.sellanex.abclittlepreschool.AppTestSupport;
import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.activity.Events;
import com.sellanex.abclittlepreschool.activity.MainActivity_Parent;
import com.sellanex.abclittlepreschool.activity.UpcomingEventDetails;
import com.sellanex.abclittlepreschool.adapter.ViewPagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import schoolserver.Store;

/** The drawer's events: past, ongoing and upcoming tabs of the child's class, and an event's details and pictures. */
@RunWith(RobolectricTestRunner.class)
public class EventsTest {

    @Test
    public void tabsListTheClassEventsAndOpenTheirDetails() {
        MainActivity_Parent main = Daily.parent();
        Daily.drawer(main, R.id.events);
        assertEquals("Events", Daily.text(main, R.id.toolbar_title));
        ViewPager tabs = (ViewPager) main.findViewById(R.id.event_pager);
        TabLayout tabLayout = (TabLayout) main.findViewById(R.id.event_tab_layout);
        assertEquals("Past", tabLayout.getTabAt(0).getText());
        assertEquals("Upcoming", tabLayout.getTabAt(2).getText());

        // The past tab holds exactly one event for this class, the sports day twenty days back.
        List<View> past = tab(tabs, 0);
        assertEquals(1, past.size());
        assertTrue(Daily.textOf(past.get(0)).startsWith("Sports Day|Races and relay games on the school ground.|"));
        past.get(0).performClick();
        Activity sports = Daily.current(main);
        assertTrue(sports instanceof Events);
        assertEquals("Sports Day", Daily.text(sports, R.id.event_title));
        // Dates are expected in the app's dd/MM/yyyy form, computed from the same today as the
        // seeded data.
        assertEquals(Store.format(Daily.today().minusDays(20), "dd/MM/yyyy"), Daily.text(sports, R.id.start_date_txt));
        // the event's two pictures from the school's gallery folder
        assertEquals(2, ((ListView) sports.findViewById(R.id.event_images)).getAdapter().getCount());

        // Art Week is Nursery A's now; the Farm Visit is LKG A's only, so Aarav sees just Annual Day ahead
        assertTrue(Daily.textOf(tab(tabs, 1).get(0)).startsWith("Art Week|"));
        // An event of another class never shows, so only one upcoming row remains for this child.
        List<View> upcoming = tab(tabs, 2);
        assertEquals(1, upcoming.size());
        upcoming.get(0).performClick();
        Activity annual = Daily.current(main);
        assertTrue(annual instanceof UpcomingEventDetails);
        assertEquals("Annual Day", Daily.text(annual, R.id.event_title));
        assertEquals("Songs and a play by every class.", Daily.text(annual, R.id.event_message));
    }

    /**
     * Returns the rows of one tab's list after making that tab current.
     */
    private static List<View> tab(ViewPager tabs, int index) {
        // The page must be made current and settled first so that its fragment has a view and its
        // request is answered.
        tabs.setCurrentItem(index);
        AppTestSupport.settle();
        // The adapter's fragment for the index holds the list; getView is null until the page has
        // been created.
        View page = ((ViewPagerAdapter) tabs.getAdapter()).getItem(index).getView();
        return Daily.rows((RecyclerView) page.findViewById(R.id.upcoming_recycler));
    }
}
