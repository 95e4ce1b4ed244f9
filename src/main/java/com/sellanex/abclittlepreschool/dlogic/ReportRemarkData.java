/*
 * Groups a remark's text with an int count and the list of RemarkStudentData entries it applies
 * to.
 */
package com.sellanex.abclittlepreschool.dlogic;

import java.util.ArrayList;

public class ReportRemarkData {

    private String remark;
    /**
     * Stored independently of the list. Setting one does not update the other, so the two can
     * disagree.
     */
    private int count;
    private ArrayList<RemarkStudentData> remarkStudentDatas;

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public ArrayList<RemarkStudentData> getRemarkStudentDatas() {
        return remarkStudentDatas;
    }

    public void setRemarkStudentDatas(ArrayList<RemarkStudentData> remarkStudentDatas) {
        this.remarkStudentDatas = remarkStudentDatas;
    }
}
