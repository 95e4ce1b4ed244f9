/*
 * Names one division and holds its standard-division id. It is Serializable, so it can travel
 * inside SchoolStandardData's list.
 */
package com.sellanex.abclittlepreschool.dlogic;

import java.io.Serializable;

public class SchoolDivisonData implements Serializable {

    private String divisonName;
    /**
     * The id is text, not an int.
     */
    private String stdDivId;

    public String getDivisonName() {
        return divisonName;
    }

    public void setDivisonName(String divisonName) {
        this.divisonName = divisonName;
    }

    public String getStdDivId() {
        return stdDivId;
    }

    public void setStdDivId(String stdDivId) {
        this.stdDivId = stdDivId;
    }
}
