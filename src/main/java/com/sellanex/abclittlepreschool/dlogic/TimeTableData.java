/*
 * Describes one timetable slot: weekday, lecture number, teacher, standard and division, subject,
 * start and end times, a recess marker and a date, plus flags for homework and remarks. Values are
 * stored as the strings they were set with, including isRecess, which is a String rather than a
 * boolean. Besides the empty constructor, a copy constructor duplicates another slot, so a caller
 * can change one slot without touching the other.
 */
package com.sellanex.abclittlepreschool.dlogic;

public class TimeTableData {

    private String weekdayName;
    private String lecture_no;
    private String teacherId;
    private String standardName;
    private String standardDiv;
    private String subjectName;
    private String subjectId;
    private String startTime;
    private String endTime;
    private String stdDivId;
    private String isRecess;
    private String date;
    private boolean homewrok_present;
    private boolean remark_present;

    /**
     * Declared explicitly because adding the copy constructor removes Java's implicit no-argument
     * constructor, which new TimeTableData() needs.
     */
    public TimeTableData() {
    }

    /**
     * Copies field by field. Every field is a String or a boolean and Strings are immutable, so
     * the copy shares no changeable state with other. A null other throws NullPointerException on
     * the first read. Any field added to the class must also be copied here, or the copy leaves it
     * null or false.
     */
    public TimeTableData(TimeTableData other) {
        this.weekdayName = other.weekdayName;
        this.lecture_no = other.lecture_no;
        this.teacherId = other.teacherId;
        this.standardName = other.standardName;
        this.standardDiv = other.standardDiv;
        this.subjectName = other.subjectName;
        this.subjectId = other.subjectId;
        this.startTime = other.startTime;
        this.endTime = other.endTime;
        this.stdDivId = other.stdDivId;
        this.isRecess = other.isRecess;
        this.date = other.date;
        this.homewrok_present = other.homewrok_present;
        this.remark_present = other.remark_present;
    }

    public String getWeekdayName() {
        return weekdayName;
    }

    public void setWeekdayName(String weekdayName) {
        this.weekdayName = weekdayName;
    }

    public String getLecture_no() {
        return lecture_no;
    }

    public void setLecture_no(String lecture_no) {
        this.lecture_no = lecture_no;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public String getStandardName() {
        return standardName;
    }

    public void setStandardName(String standardName) {
        this.standardName = standardName;
    }

    public String getStandardDiv() {
        return standardDiv;
    }

    public void setStandardDiv(String standardDiv) {
        this.standardDiv = standardDiv;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getStdDivId() {
        return stdDivId;
    }

    public void setStdDivId(String stdDivId) {
        this.stdDivId = stdDivId;
    }

    public String getIsRecess() {
        return isRecess;
    }

    public void setIsRecess(String isRecess) {
        this.isRecess = isRecess;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Both flags have getters only, so outside this class they can get a value only by copying
     * another instance.
     */
    public boolean isHomewrok_present() {
        return homewrok_present;
    }

    public boolean isRemark_present() {
        return remark_present;
    }
}
