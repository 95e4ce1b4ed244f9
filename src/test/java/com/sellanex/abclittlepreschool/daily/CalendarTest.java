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
import java.util.List;

import schoolserver.Store;

/** The drawer's school calendar: a month's events, exams and holidays for the child's class, by day. */
@RunWith(RobolectricTestRunner.class)
public class CalendarTest {

    private MainActivity_Parent main;
    private RobotoCalendarView calendar;
    private LocalDate shown;

    @Test
    public void daysListTheirEventsExamsAndHolidays() {
        main = Daily.parent();
        Daily.drawer(main, R.id.calendar);
        assertEquals("Calendar", Daily.text(main, R.id.toolbar_title));
        calendar = (RobotoCalendarView) main.findViewById(R.id.robotoCalendarPicker);
        LocalDate today = Daily.today();
        shown = today.withDayOfMonth(1);

        // today opens selected: Art Week (Nursery A and B) runs from yesterday to tomorrow
        List<View> rows = Daily.rows(main, R.id.calandar_list);
        assertEquals(1, rows.size());
        assertEquals("Class - Nursery A Event", Daily.text(rows.get(0), R.id.event_title));
        assertEquals("Art Week - A week of painting, clay and collage.", Daily.text(rows.get(0), R.id.event_descp));
        assertTrue(Daily.shown(Daily.dayCell(calendar, today).getChildAt(1)));

        // Term 2 English exam of Nursery A, in 12 days
        rows = day(today.plusDays(12));
        assertEquals("Class - Nursery A Exam", Daily.text(rows.get(0), R.id.event_title));
        assertEquals("English - Term 2", Daily.text(rows.get(0), R.id.event_descp));
        assertEquals("Exam Time 09:30 AM - 10:30 AM", Daily.text(rows.get(0), R.id.starts_from));
        assertTrue(Daily.shown(Daily.dayCell(calendar, today.plusDays(12)).getChildAt(2)));

        // the two-day Harvest Festival, in 6 days
        rows = day(today.plusDays(6));
        assertEquals("Holiday", Daily.text(rows.get(0), R.id.event_title));
        assertEquals("Harvest Festival", Daily.text(rows.get(0), R.id.event_descp));
        assertEquals("Starting from " + Store.format(today.plusDays(6), "dd/MM/yyyy"), Daily.text(rows.get(0), R.id.starts_from));
        assertEquals(Store.format(today.plusDays(7), "dd/MM/yyyy"), Daily.text(rows.get(0), R.id.to_date));
        assertTrue(Daily.shown(Daily.dayCell(calendar, today.plusDays(6)).getChildAt(3)));

        // a day with nothing on it lists nothing
        assertEquals(0, day(today.plusDays(3)).size());
    }

    /** Pages to the day's month, taps the day and returns its list. */
    private List<View> day(LocalDate date) {
        while (shown.isBefore(date.withDayOfMonth(1))) {
            Daily.pageMonth(calendar, true);
            shown = shown.plusMonths(1);
        }
        while (shown.isAfter(date.withDayOfMonth(1))) {
            Daily.pageMonth(calendar, false);
            shown = shown.minusMonths(1);
        }
        Daily.dayCell(calendar, date).performClick();
        return Daily.rows(main, R.id.calandar_list);
    }
}
