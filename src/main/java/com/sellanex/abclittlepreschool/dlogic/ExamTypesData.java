/*
 * Pairs an exam type id with its display name.
 */
package com.sellanex.abclittlepreschool.dlogic;

public class ExamTypesData {

    private String examTypeId;
    private String examType;

    public String getExamTypeId() {
        return examTypeId;
    }

    public void setExamTypeId(String examTypeId) {
        this.examTypeId = examTypeId;
    }

    public String getExamType() {
        return examType;
    }

    public void setExamType(String examType) {
        this.examType = examType;
    }

    @Override
    public String toString() {
        return examType;
    }
}
