/*
 * Describes one student on a pending-fee list. RollNo, Name and Totalamt are public fields set
 * directly, while the mapping id goes through a getter and setter.
 */
package com.sellanex.abclittlepreschool.dlogic;

public class StudentsFeePendingList {

    public String RollNo;
    public String Name;
    public String Totalamt;
    private String student_Mapping_StandardDivisionRollNoId;
    /**
     * Static, so one value is shared by every instance; it is read through getMonthlyInstall.
     */
    private static String monthlyInstall;

    public String getStudent_Mapping_StandardDivisionRollNoId() {
        return student_Mapping_StandardDivisionRollNoId;
    }

    public void setStudent_Mapping_StandardDivisionRollNoId(String student_Mapping_StandardDivisionRollNoId) {
        this.student_Mapping_StandardDivisionRollNoId = student_Mapping_StandardDivisionRollNoId;
    }

    public static String getMonthlyInstall() {
        return monthlyInstall;
    }
}
