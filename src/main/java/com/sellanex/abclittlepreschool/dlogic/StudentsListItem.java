/*
 * Keeps one process-wide current-month string in a static field with static accessors, so no
 * instance holds any state.
 */
package com.sellanex.abclittlepreschool.dlogic;

public class StudentsListItem {

    private static String currentMonth;

    public static String getCurrentMonth() {
        return currentMonth;
    }

    public static void setCurrentMonth(String currentMonth) {
        StudentsListItem.currentMonth = currentMonth;
    }
}
