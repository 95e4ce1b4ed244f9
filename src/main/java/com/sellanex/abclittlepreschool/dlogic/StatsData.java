/*
 * Holds, for one student identified by a combined standard-division-roll id, the last homework,
 * notice, event, leave, ptc and remark dates as strings. Each date getter replaces a null field
 * with an empty string, so callers can use the result without a null check; the id getter does not
 * do this.
 */
package com.sellanex.abclittlepreschool.dlogic;

public class StatsData {

    /**
     * Its getter returns null when the field is unset, unlike the date getters below.
     */
    private String std_div_roll_id;
    private String last_homework_date;
    private String last_notice_date;
    private String last_event_date;
    private String last_leave_date;
    private String last_ptc_date;
    private String last_remark_date;

    public String getStd_div_roll_id() {
        return std_div_roll_id;
    }

    public void setStd_div_roll_id(String std_div_roll_id) {
        this.std_div_roll_id = std_div_roll_id;
    }

    public String getLast_homework_date() {
        // Example: if never set, or set to null, this returns ""; if set to any other string, it
        // returns that string unchanged.
        return last_homework_date == null ? "" : last_homework_date;
    }

    public void setLast_homework_date(String last_homework_date) {
        // The setter stores null as given and only the getter substitutes, so the field itself may
        // still be null.
        this.last_homework_date = last_homework_date;
    }

    public String getLast_notice_date() {
        return last_notice_date == null ? "" : last_notice_date;
    }

    public void setLast_notice_date(String last_notice_date) {
        this.last_notice_date = last_notice_date;
    }

    public String getLast_event_date() {
        return last_event_date == null ? "" : last_event_date;
    }

    public void setLast_event_date(String last_event_date) {
        this.last_event_date = last_event_date;
    }

    public String getLast_leave_date() {
        return last_leave_date == null ? "" : last_leave_date;
    }

    public void setLast_leave_date(String last_leave_date) {
        this.last_leave_date = last_leave_date;
    }

    public String getLast_ptc_date() {
        return last_ptc_date == null ? "" : last_ptc_date;
    }

    public void setLast_ptc_date(String last_ptc_date) {
        this.last_ptc_date = last_ptc_date;
    }

    public String getLast_remark_date() {
        return last_remark_date == null ? "" : last_remark_date;
    }

    public void setLast_remark_date(String last_remark_date) {
        this.last_remark_date = last_remark_date;
    }
}
