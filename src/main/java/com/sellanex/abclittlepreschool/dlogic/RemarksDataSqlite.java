/*
 * Holds a date with a start and an end time, all as strings. Nothing here parses them or checks
 * that the end comes after the start.
 */
package com.sellanex.abclittlepreschool.dlogic;

public class RemarksDataSqlite {

    private String date;
    private String start_time;
    private String end_time;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }
}
