/*
 * Holds one syllabus topic as Strings: its name and description, the standard, division and
 * subject it belongs to, chapter details and lesson data. It is the element type of SyllabusData's
 * topic list.
 */
package com.sellanex.abclittlepreschool.dlogic;

public class TopicsData {

    private String topic_name;
    private String topic_desc;
    private String standard_name;
    private String division_name;
    private String subject_name;
    private String chapter_details;
    private String lesson_data;

    public String getTopic_name() {
        return topic_name;
    }

    public void setTopic_name(String topic_name) {
        this.topic_name = topic_name;
    }

    public String getTopic_desc() {
        return topic_desc;
    }

    public void setTopic_desc(String topic_desc) {
        this.topic_desc = topic_desc;
    }

    /**
     * standard_name and division_name have setters but no getters in this class, so only code
     * inside it can read them.
     */
    public void setStandard_name(String standard_name) {
        this.standard_name = standard_name;
    }

    public void setDivision_name(String division_name) {
        this.division_name = division_name;
    }

    public String getSubject_name() {
        return subject_name;
    }

    public void setSubject_name(String subject_name) {
        this.subject_name = subject_name;
    }

    public String getChapter_details() {
        return chapter_details;
    }

    public void setChapter_details(String chapter_details) {
        this.chapter_details = chapter_details;
    }

    public String getLesson_data() {
        return lesson_data;
    }

    public void setLesson_data(String lesson_data) {
        this.lesson_data = lesson_data;
    }
}
