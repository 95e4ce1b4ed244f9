/*
 * Describes one message: date, text, subject, weekday name, attachments, and the per-student
 * records that carry each recipient's seen flag. Both lists start as empty ArrayLists, so the
 * getters return a non-null list unless a setter is given null. The static getSeenCount counts the
 * records in a passed list whose seen flag is true.
 */
package com.sellanex.abclittlepreschool.dlogic;

import java.io.Serializable;
import java.util.ArrayList;

public class PrincipalMessageData implements Serializable {

    private String date;
    private String message;
    private String subject;
    private String weekdayName;
    /**
     * Serializing an instance also serializes this list, so its elements must be serializable as
     * well.
     */
    private ArrayList<AttachmentData> attachmentDatas = new ArrayList<>();
    private ArrayList<StudentAttendanceData> studentAttendanceDatas = new ArrayList<>();

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getWeekdayName() {
        return weekdayName;
    }

    public void setWeekdayName(String weekdayName) {
        this.weekdayName = weekdayName;
    }

    public ArrayList<AttachmentData> getAttachmentDatas() {
        return attachmentDatas;
    }

    public void setAttachmentDatas(ArrayList<AttachmentData> attachmentDatas) {
        this.attachmentDatas = attachmentDatas;
    }

    public ArrayList<StudentAttendanceData> getStudentAttendanceDatas() {
        return studentAttendanceDatas;
    }

    public void setStudentAttendanceDatas(ArrayList<StudentAttendanceData> studentAttendanceDatas) {
        this.studentAttendanceDatas = studentAttendanceDatas;
    }

    /** Number of recipients who have seen the message. */
    public static int getSeenCount(ArrayList<StudentAttendanceData> studentAttendanceDatas) {
        // Uses the argument, not this object's list. A null list throws NullPointerException and
        // an empty one yields 0; seen flags true, false, true give 2.
        int count = 0;
        for (StudentAttendanceData studentAttendanceData : studentAttendanceDatas) {
            if (studentAttendanceData.isSeen()) {
                count++;
            }
        }
        return count;
    }
}
