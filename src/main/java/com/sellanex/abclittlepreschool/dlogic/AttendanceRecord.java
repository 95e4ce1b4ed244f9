/*
 * Holds one attendance entry: a date and a status id. It also holds day counts and whole-number
 * percentages for the present, absent, late and half-day categories. The object does no
 * computation: each setter stores its value as given, with no checks.
 */
package com.sellanex.abclittlepreschool.dlogic;

public class AttendanceRecord {
    private String date, status_id;
    /**
     * Each count is 0 until it is set.
     */
    private int present_days_count, absent_days_count, late_days_count, halfday_days_count;
    /**
     * The percentages are ints set on their own. Nothing ties them to the counts or checks that
     * they add up to 100.
     */
    private int present_percent, absent_percent, late_percent, hd_percent;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getStatus_id() {
        return status_id;
    }

    public void setStatus_id(String status_id) {
        this.status_id = status_id;
    }

    public int getPresent_percent() {
        return present_percent;
    }

    public void setPresent_percent(int present_percent) {
        this.present_percent = present_percent;
    }

    public int getAbsent_percent() {
        return absent_percent;
    }

    public void setAbsent_percent(int absent_percent) {
        this.absent_percent = absent_percent;
    }

    public int getLate_percent() {
        return late_percent;
    }

    public void setLate_percent(int late_percent) {
        this.late_percent = late_percent;
    }

    public int getHd_percent() {
        return hd_percent;
    }

    public void setHd_percent(int hd_percent) {
        this.hd_percent = hd_percent;
    }

    public int getPresent_days_count() {
        return present_days_count;
    }

    public void setPresent_days_count(int present_days_count) {
        this.present_days_count = present_days_count;
    }

    public int getAbsent_days_count() {
        return absent_days_count;
    }

    public void setAbsent_days_count(int absent_days_count) {
        this.absent_days_count = absent_days_count;
    }

    public int getLate_days_count() {
        return late_days_count;
    }

    public void setLate_days_count(int late_days_count) {
        this.late_days_count = late_days_count;
    }

    public int getHalfday_days_count() {
        return halfday_days_count;
    }

    public void setHalfday_days_count(int halfday_days_count) {
        this.halfday_days_count = halfday_days_count;
    }
}
