/*
 * Holds a grade label with an int count and a float per value, set and read through plain
 * accessors.
 */
package com.sellanex.abclittlepreschool.dlogic;

public class GradeData {

    private String grade;
    /**
     * count and per are primitives, so they read 0 and 0.0f until set, never null.
     */
    private int count;
    private float per;

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public float getPer() {
        return per;
    }

    public void setPer(float per) {
        this.per = per;
    }
}
