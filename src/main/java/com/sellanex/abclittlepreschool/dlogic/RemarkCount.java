/*
 * Holds a class name with its homework, remark and message counts, all as strings. The three
 * counts match the count fields of ParentDashboardData but are grouped per class here.
 */
package com.sellanex.abclittlepreschool.dlogic;

public class RemarkCount {

    private String classname;
    /**
     * Counts are text, so sums or comparisons need parsing first.
     */
    private String hwCount;
    private String remarksCount;
    private String messageCount;

    public String getClassname() {
        return classname;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }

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
}
