/*
 * Serializable record of one parent's entry for a homework item, holding a roll identifier, parent
 * id and name, roll number, student name and an acknowledged flag.
 */
package com.sellanex.abclittlepreschool.dlogic;

import java.io.Serializable;

public class HomeworkParentData implements Serializable {

    /**
     * stdDivRollId is stored separately from rollNo, and neither is derived from the other.
     */
    private String stdDivRollId;
    private String parentId;
    private String parentName;
    private String rollNo;
    private String studetnName;
    /**
     * acknowledged is a primitive boolean, so it is false for every new instance and serializes as
     * false until setAcknowledged(true) is called.
     */
    private boolean acknowledged;

    public String getStdDivRollId() {
        return stdDivRollId;
    }

    public void setStdDivRollId(String stdDivRollId) {
        this.stdDivRollId = stdDivRollId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public String getRollNo() {
        return rollNo;
    }

    public void setRollNo(String rollNo) {
        this.rollNo = rollNo;
    }

    public String getStudetnName() {
        return studetnName;
    }

    public void setStudetnName(String studetnName) {
        this.studetnName = studetnName;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public void setAcknowledged(boolean acknowledged) {
        this.acknowledged = acknowledged;
    }
}
