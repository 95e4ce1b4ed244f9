/*
 * Carries one subject's line of a student's result report: subject name, max_marks,
 * marks_obtained, grade and per, each kept as the String it was set with. Nothing is parsed or
 * checked here, so any arithmetic or formatting of the marks is left to the code that reads them.
 */
package com.sellanex.abclittlepreschool.dlogic;

public class StudentResultReportData {

    private String subject_name;
    private String max_marks;
    private String marks_obtained;
    private String grade;
    private String per;

    public String getSubject_name() {
        return subject_name;
    }

    public void setSubject_name(String subject_name) {
        this.subject_name = subject_name;
    }

    public String getMax_marks() {
        return max_marks;
    }

    public void setMax_marks(String max_marks) {
        this.max_marks = max_marks;
    }

    public String getMarks_obtained() {
        return marks_obtained;
    }

    public void setMarks_obtained(String marks_obtained) {
        this.marks_obtained = marks_obtained;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getPer() {
        return per;
    }

    public void setPer(String per) {
        this.per = per;
    }
}
