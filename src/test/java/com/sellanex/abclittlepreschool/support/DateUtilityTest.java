/*
 * Plain JUnit checks of DateUtility, chaining one method's output into another the way the screens
 * do. Weekday numbering must match TAB_BAR (Monday 0 to Sunday 6) for names and for dates alike.
 * Day-first date text must read back with a time as the same moment, must convert to yyyy-MM-dd
 * for the server, and a server date of today must read as today. A format change in any one of
 * these methods breaks the pairing that it shares with the others.
 */
package com.sellanex.abclittlepreschool.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.junit.Test;

/** The date conversions the screens chain into each other. */
public class DateUtilityTest {

    // R.array.tab_bar order
    private static final String[] TAB_BAR = {"Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday"};

    @Test
    public void weekdayNamesAndDatesShareTheTabBarNumbering() {
        for (int i = 0; i < TAB_BAR.length; i++) {
            // The day name is the failure message; for example "Wednesday" must give 2.
            assertEquals(TAB_BAR[i], i, DateUtility.getDayNo(TAB_BAR[i]));
            // The returned date may fall in any week; only its weekday is checked, by the English
            // "EEEE" format two lines down.
            Date day = DateUtility.getDateFromWeekdayName(TAB_BAR[i]);
            assertEquals(TAB_BAR[i], i, DateUtility.getDayNo(day));
            assertEquals(TAB_BAR[i], new SimpleDateFormat("EEEE", Locale.ENGLISH).format(day));
        }
        // 2024-03-04 was a Monday, 2024-03-10 a Sunday
        assertEquals(0, DateUtility.getDayNo(new GregorianCalendar(2024, Calendar.MARCH, 4).getTime()));
        // Sunday is 6, not Calendar.SUNDAY's 1, so the numbering starts on Monday.
        assertEquals(6, DateUtility.getDayNo(new GregorianCalendar(2024, Calendar.MARCH, 10).getTime()));
    }

    @Test
    public void lectureDateAndTimeReadBackAsThatMoment() {
        // ParentTimeTableAdapter: getDateFromString(getDateStringMMDDYYYY(weekday date), "/", StartTime)
        Date day = new GregorianCalendar(2024, Calendar.MARCH, 5).getTime();
        // Despite the method's name, the text is day first: 5 March 2024 gives "05/03/2024".
        String text = DateUtility.getDateStringMMDDYYYY(day);
        assertEquals("05/03/2024", text);
        // The expected GregorianCalendar has zero seconds and milliseconds, so the parsed Date
        // must carry none either for equals() to hold.
        assertEquals(new GregorianCalendar(2024, Calendar.MARCH, 5, 9, 30).getTime(),
                DateUtility.getDateFromString(text, "/", DateUtility.getTimeString(9, 30)));
        // A literal 24-hour "14:05" parses as well; the assertion below shows that an unpadded
        // "5/3/2024" reads the same as "05/03/2024".
        assertEquals(new GregorianCalendar(2024, Calendar.MARCH, 5, 14, 5).getTime(),
                DateUtility.getDateFromString(text, "/", "14:05"));
        // the reminder dialog's own date text "d/M/yyyy"
        assertEquals(new GregorianCalendar(2024, Calendar.MARCH, 5, 21, 0).getTime(),
                DateUtility.getDateFromString("5/3/2024", "/", DateUtility.getTimeString(21, 0)));
    }

    @Test
    public void screenDatesBecomeServerDates() {
        // Assign_Teacher_Remark: getDateForSQL(getDateStringMMDDYYYY(new Date()), "/")
        Date day = new GregorianCalendar(2024, Calendar.DECEMBER, 31).getTime();
        // Traced: 31 Dec 2024 becomes "31/12/2024", which is split on "/" and reordered to
        // "2024-12-31".
        assertEquals("2024-12-31", DateUtility.getDateForSQL(DateUtility.getDateStringMMDDYYYY(day), "/"));
        // Fragment_MyReport: the picker's "d/M/yyyy" and getFirstDayOfMonth()
        assertEquals("2024-03-05", DateUtility.getDateForSQL("5/3/2024", "/"));
        // Day 1 of the current month in local time; formatted as "yyyy-MM-01", it must equal the
        // converted getFirstDayOfMonth() text.
        Calendar first = Calendar.getInstance();
        first.set(Calendar.DAY_OF_MONTH, 1);
        assertEquals(new SimpleDateFormat("yyyy-MM-01", Locale.ENGLISH).format(first.getTime()),
                DateUtility.getDateForSQL(DateUtility.getFirstDayOfMonth(), "/"));
    }

    /**
     * The first check compares only the day text, so the "T10:15:00" part of the server timestamp
     * matters only in that it must not break the date parse.
     */
    @Test
    public void serverDateOfTodayReadsAsToday() {
        // the "Today" rule of the remark, homework and message lists
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
        assertEquals(DateUtility.getDateStringMMDDYYYY(new Date()),
                DateUtility.getDateStringMMDDYYYY(DateUtility.getDateFromString(today + "T10:15:00", "-")));
        assertFalse(DateUtility.getDateStringMMDDYYYY(new Date()).equals(
                DateUtility.getDateStringMMDDYYYY(DateUtility.getDateFromString("2001-01-02", "-"))));
        // 2 January 2001 lies in the past, so isDatePassed must be true.
        assertTrue(DateUtility.isDatePassed(DateUtility.getDateFromString("2001-01-02", "-")));
    }
}
