/*
 * Carries seven String values for one student's attendance summary, with one getter and one setter
 * per field. Each getter returns exactly what its setter stored, with no checks, trimming or
 * conversion, and every field is null until set.
 */
package com.sellanex.abclittlepreschool.dlogic;

public class AttendanceMonthData {

    private String stdDivRollId;
    private String studName;
    private String rollNo;
    /**
     * present, absent, late and halfDay are Strings rather than ints, so a caller that adds them
     * up must parse each one, and an unset field is null rather than zero.
     */
    private String present;
    private String absent;
    private String late;
    private String halfDay;

    public String getStdDivRollId() {
        return stdDivRollId;
    }

    public void setStdDivRollId(String stdDivRollId) {
        this.stdDivRollId = stdDivRollId;
    }

    public String getStudName() {
        return studName;
    }

    public void setStudName(String studName) {
        this.studName = studName;
    }

    public String getRollNo() {
        return rollNo;
    }

    public void setRollNo(String rollNo) {
        this.rollNo = rollNo;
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

    public String getHalfDay() {
        return halfDay;
    }

    public void setHalfDay(String halfDay) {
        this.halfDay = halfDay;
    }
}
