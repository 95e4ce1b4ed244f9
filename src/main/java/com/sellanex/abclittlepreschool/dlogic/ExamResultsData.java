/*
 * Holds one student's exam result row: a name, a roll number, two separate roll identifier fields
 * and a percentage, all Strings set and read through plain accessors.
 */
package com.sellanex.abclittlepreschool.dlogic;

public class ExamResultsData {

    private String studName;
    private String rollNo;
    /**
     * std_div_roll_id and stadDivRollNoId are two distinct fields with their own accessors.
     * Writing one leaves the other untouched, so a reader must use the same field that the filling
     * code set.
     */
    private String std_div_roll_id;
    private String stadDivRollNoId;
    /**
     * profilePercentage is a String, so charting or comparing it needs parsing, and a null or
     * non-numeric value fails at that point rather than here.
     */
    private String profilePercentage;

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

    public String getStadDivRollNoId() {
        return stadDivRollNoId;
    }

    public void setStadDivRollNoId(String stadDivRollNoId) {
        this.stadDivRollNoId = stadDivRollNoId;
    }

    public String getProfilePercentage() {
        return profilePercentage;
    }

    public void setProfilePercentage(String profilePercentage) {
        this.profilePercentage = profilePercentage;
    }
}
