/*
 * Mixes two kinds of state. The static fields hold a single teacher's id, name, image path,
 * class-teacher count and class list; they are shared across the whole process and last until
 * overwritten, and Fragment_Class_Report reads the class list from here. The instance fields
 * teacherName, className and seen describe one row and belong to each object separately.
 */
package com.sellanex.abclittlepreschool.dlogic;

import java.util.ArrayList;

public class Teacher {

    private static String teacher_id;
    private static String teacher_name;
    private static String image_path;
    /**
     * Set separately from classTeacherClassDatas, and nothing here keeps the count and the list in
     * step.
     */
    private static int class_teacher_count;
    /**
     * Returned by reference, so a caller that changes the list changes it for every reader;
     * Fragment_Class_Report iterates over it and indexes into it.
     */
    private static ArrayList<ClassTeacherClassData> classTeacherClassDatas;
    private String teacherName;
    private String className;
    private boolean seen;

    public static String getTeacher_id() {
        return teacher_id;
    }

    public static void setTeacher_id(String teacher_id) {
        Teacher.teacher_id = teacher_id;
    }

    public static String getTeacher_name() {
        return teacher_name;
    }

    public static void setTeacher_name(String teacher_name) {
        Teacher.teacher_name = teacher_name;
    }

    public static String getImage_path() {
        return image_path;
    }

    public static void setImage_path(String image_path) {
        Teacher.image_path = image_path;
    }

    public static int getClass_teacher_count() {
        return class_teacher_count;
    }

    public static void setClass_teacher_count(int class_teacher_count) {
        Teacher.class_teacher_count = class_teacher_count;
    }

    public static ArrayList<ClassTeacherClassData> getClassTeacherClassDatas() {
        return classTeacherClassDatas;
    }

    public static void setClassTeacherClassDatas(ArrayList<ClassTeacherClassData> classTeacherClassDatas) {
        Teacher.classTeacherClassDatas = classTeacherClassDatas;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public boolean isSeen() {
        return seen;
    }

    public void setSeen(boolean seen) {
        this.seen = seen;
    }
}
