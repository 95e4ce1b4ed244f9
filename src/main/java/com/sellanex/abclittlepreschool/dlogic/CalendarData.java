/*
 * Holds one date's calendar events together with a count for each category. The counts are
 * recomputed from the list each time a list is set.
 */
package com.sellanex.abclittlepreschool.dlogic;

import java.util.ArrayList;

public class CalendarData {
    public static final String P_STD_DIV_ID = "stanDivId";
    public static final String P_TEACHER_ID = "tchrId";
    public static final String P_ACADEMIC_YEAR_ID = "academic_yearid";
    public static final String P_MONTH = "month";

    private String event_date;
    private ArrayList<CalendarEvents> calendarEvents;

    private int holiday_count, event_count, exam_count;

    public String getEvent_date() {
        return event_date;
    }

    public void setEvent_date(String event_date) {
        this.event_date = event_date;
    }

    public ArrayList<CalendarEvents> getCalendarEvents() {
        return calendarEvents;
    }

    public void setCalendarEvents(ArrayList<CalendarEvents> calendarEvents) {
        this.calendarEvents = calendarEvents;

        // The counts stay in step only through this setter. Changing the list returned by the
        // getter afterwards leaves them stale, and a null list throws inside setEventCount.
        setEventCount();
    }

    private void setEventCount() {
        // The counts are reset so that setting a second list does not add to the first list's
        // totals.
        exam_count = 0;
        event_count = 0;
        holiday_count = 0;

        // For example, categories [1, 2, 2, 3, 5] give exam 1, event 2 and holiday 1, and the 5 is
        // counted nowhere.
        for (int i = 0; i < calendarEvents.size(); i++) {
            if (calendarEvents.get(i).getCategory() == 2) {
                this.event_count++;
            }

            if (calendarEvents.get(i).getCategory() == 1) {
                this.exam_count++;
            }

            if (calendarEvents.get(i).getCategory() == 3) {
                this.holiday_count++;
            }
        }
    }

    public int getHoliday_count() {
        return holiday_count;
    }

    public int getEvent_count() {
        return event_count;
    }

    public int getExam_count() {
        return exam_count;
    }
}
