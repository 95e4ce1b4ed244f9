/*
 * Pairs a date with its list of DayLeaveData. The list is stored and returned by reference.
 */
package com.sellanex.abclittlepreschool.dlogic;

import java.util.ArrayList;

public class CalendarLeaveData {
    private String date;
    private ArrayList<DayLeaveData> dayLeaveDatas;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public ArrayList<DayLeaveData> getDayLeaveDatas() {
        return dayLeaveDatas;
    }

    public void setDayLeaveDatas(ArrayList<DayLeaveData> dayLeaveDatas) {
        this.dayLeaveDatas = dayLeaveDatas;
    }
}
