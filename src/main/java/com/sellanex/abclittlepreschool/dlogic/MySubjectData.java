/*
 * Holds a subject id and name together with the standard id and standard name it belongs to.
 * toString returns just the subject name.
 */
package com.sellanex.abclittlepreschool.dlogic;

public class MySubjectData {

    private String subject_id;
    private String subject_name;
    /**
     * The standard fields are stored alongside the subject fields, not looked up, so changing
     * standard_id does not update standardname.
     */
    private String standard_id;
    private String standardname;

    public String getSubject_id() {
        return subject_id;
    }

    public void setSubject_id(String subject_id) {
        this.subject_id = subject_id;
    }

    public String getSubject_name() {
        return subject_name;
    }

    public void setSubject_name(String subject_name) {
        this.subject_name = subject_name;
    }

    public String getStandard_id() {
        return standard_id;
    }

    public void setStandard_id(String standard_id) {
        this.standard_id = standard_id;
    }

    public String getStandardname() {
        return standardname;
    }

    public void setStandardname(String standardname) {
        this.standardname = standardname;
    }

    @Override
    public String toString() {
        return subject_name;
    }
}
