package com.sellanex.abclittlepreschool.dlogic;

import java.util.ArrayList;

/** A section of the school (e.g. Pre-Primary) with its standards, as My School lists them. */
public class SchoolSectionData {

    private String sectionName;
    private ArrayList<SchoolStandardData> schoolStandardDatas;

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public ArrayList<SchoolStandardData> getSchoolStandardDatas() {
        return schoolStandardDatas;
    }

    public void setSchoolStandardDatas(ArrayList<SchoolStandardData> schoolStandardDatas) {
        this.schoolStandardDatas = schoolStandardDatas;
    }
}
