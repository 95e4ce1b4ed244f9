/*
 * Describes one past homework item: id, subject, assigned and submission dates, day name, title,
 * description, the sender's role and name, an acknowledged flag, its attachments, and the
 * per-parent status list. The static getSeenCount walks such a per-parent list and counts the
 * entries whose acknowledged flag is true, without changing any entry. Instances are Serializable,
 * so serializing one also serializes both lists and their elements.
 */
package com.sellanex.abclittlepreschool.dlogic;

import java.io.Serializable;
import java.util.ArrayList;

public class PastHomeworkData implements Serializable {

    private String homework_id;
    private String subject_name;
    /**
     * Dates stay as strings in whatever format the source supplies, and nothing here parses or
     * compares them.
     */
    private String assigned_date;
    private String submission_date;
    private String day_name;
    private String homework_title;
    private String homework_desc;
    private String roleName;
    private String senderName;
    /**
     * This item-level flag is separate from the acknowledged flags inside homeworkParentDatas.
     */
    private boolean acknowledged;
    private ArrayList<AttachmentData> attachmentDatas;
    private ArrayList<HomeworkParentData> homeworkParentDatas;

    public String getHomework_id() {
        return homework_id;
    }

    public void setHomework_id(String homework_id) {
        this.homework_id = homework_id;
    }

    public String getSubject_name() {
        return subject_name;
    }

    public void setSubject_name(String subject_name) {
        this.subject_name = subject_name;
    }

    public String getAssigned_date() {
        return assigned_date;
    }

    public void setAssigned_date(String assigned_date) {
        this.assigned_date = assigned_date;
    }

    public String getSubmission_date() {
        return submission_date;
    }

    public void setSubmission_date(String submission_date) {
        this.submission_date = submission_date;
    }

    public String getDay_name() {
        return day_name;
    }

    public void setDay_name(String day_name) {
        this.day_name = day_name;
    }

    public String getHomework_title() {
        return homework_title;
    }

    public void setHomework_title(String homework_title) {
        this.homework_title = homework_title;
    }

    public String getHomework_desc() {
        return homework_desc;
    }

    public void setHomework_desc(String homework_desc) {
        this.homework_desc = homework_desc;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public void setAcknowledged(boolean acknowledged) {
        this.acknowledged = acknowledged;
    }

    public ArrayList<AttachmentData> getAttachmentDatas() {
        return attachmentDatas;
    }

    public void setAttachmentDatas(ArrayList<AttachmentData> attachmentDatas) {
        this.attachmentDatas = attachmentDatas;
    }

    public ArrayList<HomeworkParentData> getHomeworkParentDatas() {
        return homeworkParentDatas;
    }

    public void setHomeworkParentDatas(ArrayList<HomeworkParentData> homeworkParentDatas) {
        this.homeworkParentDatas = homeworkParentDatas;
    }

    /** Number of parents who acknowledged the homework. */
    public static int getSeenCount(ArrayList<HomeworkParentData> homeworkParentDatas) {
        // The method is static and takes the list as an argument, so callers pass in, for example,
        // getHomeworkParentDatas(). A null list throws NullPointerException at the loop, and an
        // empty list gives 0.
        int count = 0;
        for (HomeworkParentData homeworkParentData : homeworkParentDatas) {
            // Example: entries flagged true, false, true give a count of 2. A null entry would
            // throw NullPointerException here.
            if (homeworkParentData.isAcknowledged()) {
                count++;
            }
        }
        return count;
    }
}
