/*
 * Holds one student's entry within a remark: name, roll number, combined standard-division-roll
 * id, status and remark text as strings, plus a seen flag and an int count. ReportRemarkData and
 * PastRemarkData hold lists of these entries, and PastRemarkData.getSeenCount reads the seen flag.
 */
package com.sellanex.abclittlepreschool.dlogic;

import java.io.Serializable;

public class RemarkStudentData implements Serializable {

    private String studName;
    private String rollNo;
    private String std_div_roll_id;
    /**
     * Status is free text, and nothing here limits it to a set of allowed values.
     */
    private String status;
    private String remarks;
    /**
     * Defaults to false, and PastRemarkData.getSeenCount counts only the entries where this is
     * true.
     */
    private boolean seen;
    private int count;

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

    public String getStd_div_roll_id() {
        return std_div_roll_id;
    }

    public void setStd_div_roll_id(String std_div_roll_id) {
        this.std_div_roll_id = std_div_roll_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public boolean isSeen() {
        return seen;
    }

    public void setSeen(boolean seen) {
        this.seen = seen;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
