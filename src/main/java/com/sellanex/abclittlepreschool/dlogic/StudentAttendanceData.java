/*
 * Holds one student's row for attendance screens: identifying strings, a seen flag and the
 * student's attendance records, as plain get/set pairs with no checks. It can go through Java
 * serialization, which carries every field except the records list.
 */
package com.sellanex.abclittlepreschool.dlogic;

import java.io.Serializable;
import java.util.ArrayList;

public class StudentAttendanceData implements Serializable {

    private String std_div_roll_id;
    private String stud_name;
    private String roll_no;
    private boolean seen;
    // AttendanceRecord is not Serializable, so the records stay behind when this travels in an Intent.
    private transient ArrayList<AttendanceRecord> attendanceRecords;

    public String getStd_div_roll_id() {
        return std_div_roll_id;
    }

    public void setStd_div_roll_id(String std_div_roll_id) {
        this.std_div_roll_id = std_div_roll_id;
    }

    public String getStud_name() {
        return stud_name;
    }

    public void setStud_name(String stud_name) {
        this.stud_name = stud_name;
    }

    public String getRoll_no() {
        return roll_no;
    }

    public void setRoll_no(String roll_no) {
        this.roll_no = roll_no;
    }

    public boolean isSeen() {
        return seen;
    }

    public void setSeen(boolean seen) {
        this.seen = seen;
    }

    /**
     * Returns null until setAttendanceRecords is called, and also on any instance rebuilt by Java
     * deserialization, because the field is transient, so callers need a null check.
     */
    public ArrayList<AttendanceRecord> getAttendanceRecords() {
        return attendanceRecords;
    }

    public void setAttendanceRecords(ArrayList<AttendanceRecord> attendanceRecords) {
        this.attendanceRecords = attendanceRecords;
    }
}
