/*
 * Groups an attendance summary: the total student count as text, a PrStatsData with class
 * identifiers and a count, and an AttendanceMonthData for the month.
 */
package com.sellanex.abclittlepreschool.dlogic;

public class PrAttendanceData {

    /**
     * Kept as a string, so any arithmetic on it needs the caller to parse it first.
     */
    private String totalStudents;
    private PrStatsData prStatsData;
    private AttendanceMonthData attendanceMonthData;

    public String getTotalStudents() {
        return totalStudents;
    }

    public void setTotalStudents(String totalStudents) {
        this.totalStudents = totalStudents;
    }

    public PrStatsData getPrStatsData() {
        return prStatsData;
    }

    public void setPrStatsData(PrStatsData prStatsData) {
        this.prStatsData = prStatsData;
    }

    public AttendanceMonthData getAttendanceMonthData() {
        return attendanceMonthData;
    }

    public void setAttendanceMonthData(AttendanceMonthData attendanceMonthData) {
        this.attendanceMonthData = attendanceMonthData;
    }
}
