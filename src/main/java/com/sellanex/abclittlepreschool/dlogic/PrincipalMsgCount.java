/*
 * Pairs a student name with an acknowledge value held as a string rather than a boolean, so
 * callers must compare its text.
 */
package com.sellanex.abclittlepreschool.dlogic;

public class PrincipalMsgCount {

    private String studentName;
    private String acknowledge;

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getAcknowledge() {
        return acknowledge;
    }

    public void setAcknowledge(String acknowledge) {
        this.acknowledge = acknowledge;
    }
}
