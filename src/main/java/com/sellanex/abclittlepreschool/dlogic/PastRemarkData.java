/*
 * Describes one past remark: its date, text, sender role and name, and the students it was sent to
 * as RemarkStudentData entries. The static getSeenCount counts the entries in such a list whose
 * seen flag is true.
 */
package com.sellanex.abclittlepreschool.dlogic;

import java.io.Serializable;
import java.util.ArrayList;

public class PastRemarkData implements Serializable {

    private String remark_date;
    private String remark;
    private String roleName;
    private String senderName;
    private ArrayList<RemarkStudentData> remarkStudentDatas;

    public String getRemark_date() {
        return remark_date;
    }

    public void setRemark_date(String remark_date) {
        this.remark_date = remark_date;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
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

    public ArrayList<RemarkStudentData> getRemarkStudentDatas() {
        return remarkStudentDatas;
    }

    public void setRemarkStudentDatas(ArrayList<RemarkStudentData> remarkStudentDatas) {
        this.remarkStudentDatas = remarkStudentDatas;
    }

    /** Number of students whose parents have seen the remark. */
    public static int getSeenCount(ArrayList<RemarkStudentData> remarkStudentDatas) {
        // The loop runs over the list passed in, not over this object's field. A null list throws
        // NullPointerException and an empty list yields 0.
        int count = 0;
        for (RemarkStudentData remarkStudentData : remarkStudentDatas) {
            // Example: four students with seen flags true, true, false, false return 2.
            if (remarkStudentData.isSeen()) {
                count++;
            }
        }
        return count;
    }
}
