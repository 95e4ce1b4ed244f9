/*
 * Static strings that keep their values while the process lives; screens write them through the
 * setters and read them through the getters, with no checks.
 */
package com.sellanex.abclittlepreschool.support;

/**
 * Page state shared between screens: the current page title and the class, subject and exam
 * picked last.
 */
public class Helper {

    /**
     * Only pri_title starts as an empty string; the other four fields stay null until their setter
     * runs, so code that reads them must allow for null.
     */
    private static String pri_title = "";
    private static String my_Class;
    private static String std_Map_Div_Id;
    private static String subject_id;
    private static String exam_Type;

    public static String getPri_title() {
        return pri_title;
    }

    public static void setPri_title(String pri_title) {
        Helper.pri_title = pri_title;
    }

    public static String getMy_Class() {
        return my_Class;
    }

    public static void setMy_Class(String my_Class) {
        Helper.my_Class = my_Class;
    }

    public static String getStd_Map_Div_Id() {
        return std_Map_Div_Id;
    }

    public static void setStd_Map_Div_Id(String std_Map_Div_Id) {
        Helper.std_Map_Div_Id = std_Map_Div_Id;
    }

    public static String getSubject_id() {
        return subject_id;
    }

    public static void setSubject_id(String subject_id) {
        Helper.subject_id = subject_id;
    }

    public static String getExam_Type() {
        return exam_Type;
    }

    public static void setExam_Type(String exam_Type) {
        Helper.exam_Type = exam_Type;
    }
}
