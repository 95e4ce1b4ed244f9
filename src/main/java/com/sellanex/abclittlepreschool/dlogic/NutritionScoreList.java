package com.sellanex.abclittlepreschool.dlogic;

/**
 * Exposes eight public fields with no accessors. NutritionScore reads 0.0 by default, and the
 * seven String fields read null.
 */
public class NutritionScoreList {

    public String StudentName;
    public String Gender;
    public double NutritionScore;
    public String RollNo;
    public String Age;
    public String Weight;
    public String Height;
    public String TotalPresentCount;
}
