/*
 * Carries attendance totals for one standard-division: student count, day count, and the present,
 * absent, late and half-day figures. Each is a string, ready to show or to parse.
 */
package com.sellanex.abclittlepreschool.dlogic;

public class ReportAttendanceBarData {

    private String std_div_id;
    private String total_students;
    private String total_days;
    /**
     * No relation between the figures is enforced. For instance, present plus absent is not
     * checked against total_days, and every value must be parsed before such a sum can be made.
     */
    private String present;
    private String absent;
    private String late;
    private String halfday;

    public String getStd_div_id() {
        return std_div_id;
    }

    public void setStd_div_id(String std_div_id) {
        this.std_div_id = std_div_id;
    }

    public String getTotal_students() {
        return total_students;
    }

    public void setTotal_students(String total_students) {
        this.total_students = total_students;
    }

    public String getTotal_days() {
        return total_days;
    }

    public void setTotal_days(String total_days) {
        this.total_days = total_days;
    }

    public String getPresent() {
        return present;
    }

    public void setPresent(String present) {
        this.present = present;
    }

    public String getAbsent() {
        return absent;
    }

    public void setAbsent(String absent) {
        this.absent = absent;
    }

    public String getLate() {
        return late;
    }

    public void setLate(String late) {
        this.late = late;
    }

    public String getHalfday() {
        return halfday;
    }

    public void setHalfday(String halfday) {
        this.halfday = halfday;
    }
}
