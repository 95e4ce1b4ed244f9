/*
 * Names one standard and lists its divisions as SchoolDivisonData. Serializing it also serializes
 * that list, whose element class is Serializable too.
 */
package com.sellanex.abclittlepreschool.dlogic;

import java.io.Serializable;
import java.util.ArrayList;

public class SchoolStandardData implements Serializable {

    private String standardName;
    /**
     * Starts null rather than empty, until the setter supplies a list.
     */
    private ArrayList<SchoolDivisonData> schoolDivisonDatas;

    public String getStandardName() {
        return standardName;
    }

    public void setStandardName(String standardName) {
        this.standardName = standardName;
    }

    public ArrayList<SchoolDivisonData> getSchoolDivisonDatas() {
        return schoolDivisonDatas;
    }

    public void setSchoolDivisonDatas(ArrayList<SchoolDivisonData> schoolDivisonDatas) {
        this.schoolDivisonDatas = schoolDivisonDatas;
    }
}
