/*
 * Serializable record of one notice: id, subject, description, reference number, date, sender and
 * role names, a list of image strings and a seen flag. The image list starts empty rather than
 * null, and the seen flag starts false. Apart from that, every field is stored and returned
 * unchanged through its accessors.
 */
package com.sellanex.abclittlepreschool.dlogic;

import java.io.Serializable;
import java.util.ArrayList;

public class NoticeData implements Serializable {

    private String noticeId;
    private String noticeSubject;
    private String noticeDescription;
    private String refNo;
    private String noticeDate;
    private String senderName;
    private String roleName;
    /**
     * Because images starts as an empty ArrayList, getImages returns a non-null list on a fresh
     * object, so callers can loop over it without a null check. That guarantee lasts only until
     * setImages is called with null.
     */
    private ArrayList<String> images = new ArrayList<>();
    /**
     * seen is false for every new notice and becomes true only through setSeen(true).
     */
    private boolean seen;

    public String getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }

    public String getNoticeSubject() {
        return noticeSubject;
    }

    public void setNoticeSubject(String noticeSubject) {
        this.noticeSubject = noticeSubject;
    }

    public String getNoticeDescription() {
        return noticeDescription;
    }

    public void setNoticeDescription(String noticeDescription) {
        this.noticeDescription = noticeDescription;
    }

    public String getRefNo() {
        return refNo;
    }

    public void setRefNo(String refNo) {
        this.refNo = refNo;
    }

    public String getNoticeDate() {
        return noticeDate;
    }

    public void setNoticeDate(String noticeDate) {
        this.noticeDate = noticeDate;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public ArrayList<String> getImages() {
        // Returns the stored list itself, so adding to the result adds to this notice's images.
        return images;
    }

    public void setImages(ArrayList<String> images) {
        // Replaces the whole list reference. The replacement is stored as given, null included,
        // and the previous list is no longer referenced by this notice.
        this.images = images;
    }

    public boolean isSeen() {
        return seen;
    }

    public void setSeen(boolean seen) {
        this.seen = seen;
    }
}
