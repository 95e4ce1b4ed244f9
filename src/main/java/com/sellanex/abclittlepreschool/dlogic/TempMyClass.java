/*
 * Holds a class label with its standard-division mapping id and one subject's id and name. It is
 * Serializable and every field is a String, so the whole object survives Java serialization, for
 * example as a Serializable extra in an Intent.
 */
package com.sellanex.abclittlepreschool.dlogic;

import java.io.Serializable;

public class TempMyClass implements Serializable {

    private String myclass;
    private String stdMapDivId;
    private String subjectId;
    private String subjectName;

    public String getMyclass() {
        return myclass;
    }

    public void setMyclass(String myclass) {
        this.myclass = myclass;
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
}
