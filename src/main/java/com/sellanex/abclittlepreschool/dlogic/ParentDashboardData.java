/*
 * Gathers what a parent's dashboard shows into one object: homework, remark and message counts and
 * an attendance status as text, an attendance bar summary, a list of gallery items, and the
 * current and next timetable entries. Every field starts null until its setter runs, and the class
 * does no computation of its own.
 */
package com.sellanex.abclittlepreschool.dlogic;

import java.util.ArrayList;

public class ParentDashboardData {

    /**
     * Counts are kept as strings, so callers show or parse them, and nothing here checks that they
     * hold digits.
     */
    private String hwCount;
    private String remarksCount;
    private String messageCount;
    private String attendanceStatus;
    private ReportAttendanceBarData reportAttendanceBarData;
    /**
     * The list reference is stored as passed, so changes made through it are seen by every holder
     * of the same list.
     */
    private ArrayList<GalleryData> galleryDatas;
    private TimeTableData currentLecture;
    private TimeTableData nextLecture;

    public String getHwCount() {
        return hwCount;
    }

    public void setHwCount(String hwCount) {
        this.hwCount = hwCount;
    }

    public String getRemarksCount() {
        return remarksCount;
    }

    public void setRemarksCount(String remarksCount) {
        this.remarksCount = remarksCount;
    }

    public String getMessageCount() {
        return messageCount;
    }

    public void setMessageCount(String messageCount) {
        this.messageCount = messageCount;
    }

    public String getAttendanceStatus() {
        return attendanceStatus;
    }

    public void setAttendanceStatus(String attendanceStatus) {
        this.attendanceStatus = attendanceStatus;
    }

    public void setReportAttendanceBarData(ReportAttendanceBarData reportAttendanceBarData) {
        this.reportAttendanceBarData = reportAttendanceBarData;
    }

    public ArrayList<GalleryData> getGalleryDatas() {
        return galleryDatas;
    }

    public void setGalleryDatas(ArrayList<GalleryData> galleryDatas) {
        this.galleryDatas = galleryDatas;
    }

    public TimeTableData getCurrentLecture() {
        return currentLecture;
    }

    public void setCurrentLecture(TimeTableData currentLecture) {
        this.currentLecture = currentLecture;
    }

    public TimeTableData getNextLecture() {
        return nextLecture;
    }

    public void setNextLecture(TimeTableData nextLecture) {
        this.nextLecture = nextLecture;
    }
}
