/*
 * Bundles what a teacher dashboard shows into one object: three counts kept as strings, two series
 * of attendance bar data (by date and by month), remark counts, gallery items, and the current and
 * next lecture as TimeTableData. Every field starts null and is filled only through its setter.
 * Getters return the stored references unchanged, so a list that a caller modifies is modified
 * here too.
 */
package com.sellanex.abclittlepreschool.dlogic;

import java.util.ArrayList;

public class TeacherDashboardData {

    /**
     * The counts are Strings, so showing them needs no conversion, but comparing or adding them
     * needs parsing first.
     */
    private String hwCount;
    private String remarksCount;
    private String messageCount;
    private ArrayList<ReportAttendanceBarData> dateAttendanceData;
    private ArrayList<ReportAttendanceBarData> monthAttendanceData;
    private ArrayList<RemarkCount> remarkcountdata;
    private ArrayList<GalleryData> galleryDatas;
    /**
     * Null until set, so a reader must check both lectures before reading their fields.
     */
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

    public ArrayList<ReportAttendanceBarData> getDateAttendanceData() {
        return dateAttendanceData;
    }

    public void setDateAttendanceData(ArrayList<ReportAttendanceBarData> dateAttendanceData) {
        this.dateAttendanceData = dateAttendanceData;
    }

    public ArrayList<ReportAttendanceBarData> getMonthAttendanceData() {
        return monthAttendanceData;
    }

    public void setMonthAttendanceData(ArrayList<ReportAttendanceBarData> monthAttendanceData) {
        this.monthAttendanceData = monthAttendanceData;
    }

    public ArrayList<RemarkCount> getRemarkcountdata() {
        return remarkcountdata;
    }

    public void setRemarkcountdata(ArrayList<RemarkCount> remarkcountdata) {
        this.remarkcountdata = remarkcountdata;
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
