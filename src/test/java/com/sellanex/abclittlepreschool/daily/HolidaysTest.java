/*
 * Checks the holidays drawer page twice: once with the server answering, where each holiday row
 * shows its day, month, year, weekday, title, description and date range, and once with requests
 * sent to a missing path. The second test swaps a static API base path in SchoolHelper, so it puts
 * the old value back in a finally block.
 */
package com.sellanex.abclittlepreschool.daily;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.activity.MainActivity_Parent;
import com.sellanex.abclittlepreschool.support.SchoolHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.List;

import schoolserver.Store;

/** The drawer's holiday list, and what it shows when the school's server does not answer. */
@RunWith(RobolectricTestRunner.class)
public class HolidaysTest {

    @Test
    public void listsEveryHolidayWithItsDescription() {
        MainActivity_Parent main = Daily.parent();
        Daily.drawer(main, R.id.holidays);
        List<View> rows = Daily.rows(main, R.id.holidays_rcv);
        // Three holidays are listed, in date order from the one twelve days back.
        assertEquals(3, rows.size());
        LocalDate founders = Daily.today().minusDays(12);
        // Single-day holidays read "On dd/MM/yyyy", while multi-day ones fill holiday_dates with a
        // range instead.
        assertEquals(Store.format(founders, "dd") + "|" + Store.format(founders, "MMMM yyyy, EEEE")
                + "|Founders Day|The school is closed.|On " + Store.format(founders, "dd/MM/yyyy") + "|", Daily.textOf(rows.get(0)));
        LocalDate harvest = Daily.today().plusDays(6);
        // The harvest holiday runs two days, so its range ends the day after it starts.
        assertEquals(Store.format(harvest, "dd/MM/yyyy") + " to " + Store.format(harvest.plusDays(1), "dd/MM/yyyy"),
                Daily.text(rows.get(1), R.id.holiday_dates));
    }

    /**
     * Makes the holiday request fail by pointing the shared base path at a path the server does
     * not serve.
     */
    @Test
    public void aFailedRequestSaysThereIsNoWorkingConnection() {
        MainActivity_Parent main = Daily.parent();
        String base = SchoolHelper.parent_api_path;
        // The static field is read by every later request in this JVM, which is why it is restored
        // even if drawer throws.
        SchoolHelper.parent_api_path = base + "gone/";
        try {
            Daily.drawer(main, R.id.holidays);
        } finally {
            SchoolHelper.parent_api_path = base;
        }
        // A failed request leaves the list empty and shows the no-connection message as a toast.
        assertEquals(0, Daily.rows(main, R.id.holidays_rcv).size());
        assertEquals(main.getString(R.string.no_working_internet_msg), Daily.toast());
    }
}
