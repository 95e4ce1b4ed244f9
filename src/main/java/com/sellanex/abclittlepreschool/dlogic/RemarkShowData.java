/*
 * Describes one remark as shown to a viewer: id, text, date, day name, subject, sender role and
 * name, and a seen flag. It also carries three static String constants for request parameter
 * names.
 */
package com.sellanex.abclittlepreschool.dlogic;

public class RemarkShowData {

    /** Query parameter names of the student remark list URL. */
    public static final String sub_id_params = "subjectId";
    /**
     * These are compile-time String constants, so other classes inline their values when compiled.
     * Changing one means recompiling every class that uses it.
     */
    public static final String std_div_roll_id_params = "StudDivRollId";
    public static final String academic_yearid = "academic_yearid";

    private String remark_id;
    private String remarks;
    private String date;
    private String days_name;
    private String roleName;
    private String senderName;
    private String remark_subject;
    /**
     * Defaults to false, so a remark reads as unseen until setSeen(true) is called.
     */
    private boolean seen;

    public String getRemark_id() {
        return remark_id;
    }

    public void setRemark_id(String remark_id) {
        this.remark_id = remark_id;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDays_name(String days_name) {
        this.days_name = days_name;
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

    public String getRemark_subject() {
        return remark_subject;
    }

    public void setRemark_subject(String remark_subject) {
        this.remark_subject = remark_subject;
    }

    public boolean isSeen() {
        return seen;
    }

    public void setSeen(boolean seen) {
        this.seen = seen;
    }
}
