package com.sellanex.abclittlepreschool.daily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.activity.MainActivity_Parent;
import com.sellanex.abclittlepreschool.controls.RobotoCalendarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

import schoolserver.Store;

/** The attendance tile: the child's month, its totals, a day's mark and paging to other months. */
@RunWith(RobolectricTestRunner.class)
public class AttendanceTest {

    @Test
    public void monthShowsTheChildsMarksTotalsAndPages() {
        MainActivity_Parent main = Daily.parent();
        Daily.tap(main, R.id.attendance_tv);
        LocalDate today = Daily.today();
        assertTotals(main, counts(today.withDayOfMonth(1), today));

        RobotoCalendarView calendar = (RobotoCalendarView) main.findViewById(R.id.robotoCalendarPicker);
        // the seed marks Nursery A today, Aarav present: the day's first underline shows
        assertTrue(Daily.shown(Daily.dayCell(calendar, today).getChildAt(1)));
        Daily.dayCell(calendar, today).performClick();
        assertEquals("Present on", Daily.text(main, R.id.attendance_status));
        assertEquals(Store.format(today, "dd/MM/yyyy"), Daily.text(main, R.id.is_today));

        Daily.pageMonth(calendar, false);
        LocalDate last = today.withDayOfMonth(1).minusMonths(1);
        assertTotals(main, counts(last, last.withDayOfMonth(last.lengthOfMonth())));
        Daily.pageMonth(calendar, true);
        Daily.pageMonth(calendar, true);
        // nothing is marked ahead of today
        assertTotals(main, new int[5]);
        assertEquals(View.INVISIBLE, Daily.dayCell(calendar, today.plusMonths(1).withDayOfMonth(1)).getChildAt(1).getVisibility());
    }

    /** Aarav's marks in the seed over [from, to]: {-, present, absent, late, half day}. */
    private static int[] counts(LocalDate from, LocalDate to) {
        // the days before today Nursery A was marked; Aarav was late 2 days ago, absent 9, half day 33
        int[] marked = {0, 1, 2, 3, 4, 7, 9, 14, 21, 28, 33, 38};
        int[] c = new int[5];
        for (int n : marked) {
            LocalDate d = Daily.today().minusDays(n);
            if (!d.isBefore(from) && !d.isAfter(to))
                c[n == 9 ? 2 : n == 2 ? 3 : n == 33 ? 4 : 1]++;
        }
        return c;
    }

    private static void assertTotals(MainActivity_Parent main, int[] c) {
        assertEquals("" + c[1], Daily.text(main, R.id.present_data_txt));
        assertEquals("" + c[2], Daily.text(main, R.id.leaves_data_txt));
        assertEquals("" + c[3], Daily.text(main, R.id.late_data_txt));
        assertEquals("" + c[4], Daily.text(main, R.id.half_day_data_txt));
    }
}
