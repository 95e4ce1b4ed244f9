/*
 * Holds one note: a std/div title, a note time, title, description and date, a start and end time,
 * and a reminder date and time. All nine are unparsed Strings set and read through plain
 * accessors. Nothing here schedules a reminder or checks that the times form a valid range; any
 * such use must parse these values elsewhere.
 */
package com.sellanex.abclittlepreschool.dlogic;

public class NotesData {

    private String note_std_div_title;
    /**
     * note_time is a separate field from start_time and end_time, and none of the three is filled
     * from the others.
     */
    private String note_time;
    private String note_title;
    private String note_desc;
    private String note_date;
    private String start_time;
    private String end_time;
    /**
     * reminder_date and reminder_time are stored independently of note_date. A reminder set after
     * the note's date, or without a matching time, is kept exactly as given.
     */
    private String reminder_date;
    private String reminder_time;

    public String getNote_std_div_title() {
        return note_std_div_title;
    }

    public void setNote_std_div_title(String note_std_div_title) {
        this.note_std_div_title = note_std_div_title;
    }

    public String getNote_time() {
        return note_time;
    }

    public void setNote_time(String note_time) {
        this.note_time = note_time;
    }

    public String getNote_title() {
        return note_title;
    }

    public void setNote_title(String note_title) {
        this.note_title = note_title;
    }

    public String getNote_desc() {
        return note_desc;
    }

    public void setNote_desc(String note_desc) {
        this.note_desc = note_desc;
    }

    public String getNote_date() {
        return note_date;
    }

    public void setNote_date(String note_date) {
        this.note_date = note_date;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getReminder_date() {
        return reminder_date;
    }

    public void setReminder_date(String reminder_date) {
        this.reminder_date = reminder_date;
    }

    public String getReminder_time() {
        return reminder_time;
    }

    public void setReminder_time(String reminder_time) {
        this.reminder_time = reminder_time;
    }
}
