/*
 * Holds one leave application: an id, the roll number, first and last name, a date range, a reason
 * and an acknowledged flag. Values go in and out through setters and getters unchanged, and none
 * of the fields is computed from another.
 */
package com.sellanex.abclittlepreschool.dlogic;

public class DayLeaveData {

    private String leave_app_id;
    private String roll_no;
    /**
     * First and last names are kept apart and no method combines them. A caller that builds a full
     * name must add the separator itself and guard against either part being null.
     */
    private String first_name;
    private String last_name;
    /**
     * from_date and to_date are plain Strings. Nothing checks that from_date comes on or before
     * to_date, or that either one parses as a date.
     */
    private String from_date;
    private String to_date;
    private String leave_reason;
    /**
     * acknowledged is false until setAcknowledged(true) is called, so a freshly built object
     * always reads as not acknowledged.
     */
    private boolean acknowledged;

    public String getLeave_app_id() {
        return leave_app_id;
    }

    public void setLeave_app_id(String leave_app_id) {
        this.leave_app_id = leave_app_id;
    }

    public String getRoll_no() {
        return roll_no;
    }

    public void setRoll_no(String roll_no) {
        this.roll_no = roll_no;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public String getFrom_date() {
        return from_date;
    }

    public void setFrom_date(String from_date) {
        this.from_date = from_date;
    }

    public String getTo_date() {
        return to_date;
    }

    public void setTo_date(String to_date) {
        this.to_date = to_date;
    }

    public String getLeave_reason() {
        return leave_reason;
    }

    public void setLeave_reason(String leave_reason) {
        this.leave_reason = leave_reason;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public void setAcknowledged(boolean acknowledged) {
        this.acknowledged = acknowledged;
    }
}
