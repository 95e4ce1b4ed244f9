/*
 * Models one syllabus chapter (number, name and term) with its list of topics as TopicsData. The
 * static ids belong to the class, not to any chapter, so each write replaces the value that every
 * reader sees.
 */
package com.sellanex.abclittlepreschool.dlogic;

import java.util.ArrayList;

public class SyllabusData {

    /** Ids of the syllabus shown by the Syllabus screen. */
    public static String std_id;
    public static String subject_id;
    public static String exam_type_id;

    private String chapter_no;
    private String chapter_name;
    private String term_name;
    /**
     * Stored by reference exactly as given to setTopic, and null until that is called.
     */
    private ArrayList<TopicsData> topic;

    public String getChapter_no() {
        return chapter_no;
    }

    public void setChapter_no(String chapter_no) {
        this.chapter_no = chapter_no;
    }

    public String getChapter_name() {
        return chapter_name;
    }

    public void setChapter_name(String chapter_name) {
        this.chapter_name = chapter_name;
    }

    public String getTerm_name() {
        return term_name;
    }

    public void setTerm_name(String term_name) {
        this.term_name = term_name;
    }

    public ArrayList<TopicsData> getTopic() {
        return topic;
    }

    public void setTopic(ArrayList<TopicsData> topic) {
        this.topic = topic;
    }
}
