/*
 * Holds one row of a class report: the student's standard-division-roll id, name, roll number,
 * present percentage and profile picture path, all as strings.
 */
package com.sellanex.abclittlepreschool.dlogic;

public class ReportClassStudentData {

    private String std_div_roll_id;
    private String student_name;
    private String roll_no;
    /**
     * The percentage is kept as text, so any sorting or threshold test needs parsing first. In
     * plain string order, "9" sorts after "10".
     */
    private String present_per;
    private String profile_pic;

    public String getStd_div_roll_id() {
        return std_div_roll_id;
    }

    public void setStd_div_roll_id(String std_div_roll_id) {
        this.std_div_roll_id = std_div_roll_id;
    }

    public String getStudent_name() {
        return student_name;
    }

    public void setStudent_name(String student_name) {
        this.student_name = student_name;
    }

    public String getRoll_no() {
        return roll_no;
    }

    public void setRoll_no(String roll_no) {
        this.roll_no = roll_no;
    }

    public String getPresent_per() {
        return present_per;
    }

    public void setPresent_per(String present_per) {
        this.present_per = present_per;
    }

    public String getProfile_pic() {
        return profile_pic;
    }

    public void setProfile_pic(String profile_pic) {
        this.profile_pic = profile_pic;
    }
}
