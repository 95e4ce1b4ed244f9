/*
 * Holds one class-and-subject pairing: a class label, standard and division mapping ids, subject
 * id and name, and a count, all kept as Strings.
 */
package com.sellanex.abclittlepreschool.dlogic;

public class MyClassData {

    private String myclass;
    /**
     * standardId, stdMapDivId and subjectId are independent identifier Strings. Nothing ties
     * subjectName to subjectId, so the two must be set together.
     */
    private String standardId;
    private String stdMapDivId;
    private String subjectId;
    private String subjectName;
    /**
     * count is a String rather than an int, so arithmetic or comparison requires parsing, and an
     * unset count is null rather than 0.
     */
    private String count;

    public String getMyclass() {
        return myclass;
    }

    public void setMyclass(String myclass) {
        this.myclass = myclass;
    }

    public String getStandardId() {
        return standardId;
    }

    public void setStandardId(String standardId) {
        this.standardId = standardId;
    }

    public String getStdMapDivId() {
        return stdMapDivId;
    }

    public void setStdMapDivId(String stdMapDivId) {
        this.stdMapDivId = stdMapDivId;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
