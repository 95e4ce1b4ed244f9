/*
 * Holds one student's marksheet row, with every value kept as a string. Two constants and two
 * static fields sit beside the instance data.
 */
package com.sellanex.abclittlepreschool.dlogic;

public class ExamMarksheetData {
    public static final String P_EXAM_TYPE_ID = "examtypeId";
    public static final String P_STD_DIV_ID = "stadDivId";

    /**
     * The setters store the values as given. total_marks and perncetage are strings, so nothing
     * checks that they are numbers or that they agree with each other.
     */
    private String rollNo, studName, std_div_roll_id, total_marks, perncetage, result_status;

    /**
     * These are static, so a single value is shared by every instance, and the last assignment
     * from anywhere wins.
     */
    public static String std_div_id, std_div_name;

    public String getPerncetage() {
        return perncetage;
    }

    public void setPerncetage(String perncetage) {
        this.perncetage = perncetage;
    }

    public String getResult_status() {
        return result_status;
    }

    public void setResult_status(String result_status) {
        this.result_status = result_status;
    }

    public String getTotal_marks() {
        return total_marks;
    }

    public void setTotal_marks(String total_marks) {
        this.total_marks = total_marks;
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

    public String getStd_div_roll_id() {
        return std_div_roll_id;
    }

    public void setStd_div_roll_id(String std_div_roll_id) {
        this.std_div_roll_id = std_div_roll_id;
    }
}
