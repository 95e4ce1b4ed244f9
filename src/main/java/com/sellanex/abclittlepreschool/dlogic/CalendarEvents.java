/*
 * Describes one calendar entry as an int category plus eight String fields for its type, title,
 * date range, time range and class names. All access goes through plain getters and setters that
 * store and return values unchanged. Nothing here parses, validates or links the fields, so
 * keeping them consistent is up to the code that fills them.
 */
package com.sellanex.abclittlepreschool.dlogic;

public class CalendarEvents {

    /**
     * category is the only primitive field, so it reads 0 when setCategory was never called, while
     * every String field reads null; a real category of 0 cannot be told apart from an unset one.
     */
    private int category;
    private String event_type;
    private String event_title;
    /**
     * Dates and times stay as separate, unparsed Strings. No method compares start with end, so an
     * end_date before start_date is stored as given, and any sorting or range check needs the
     * caller to parse first.
     */
    private String start_date;
    private String end_date;
    private String start_time;
    private String end_time;
    private String std_name;
    private String div_name;

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getEvent_type() {
        return event_type;
    }

    public void setEvent_type(String event_type) {
        this.event_type = event_type;
    }

    public String getEvent_title() {
        return event_title;
    }

    public void setEvent_title(String event_title) {
        this.event_title = event_title;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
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

    public String getStd_name() {
        return std_name;
    }

    public void setStd_name(String std_name) {
        this.std_name = std_name;
    }

    public String getDiv_name() {
        return div_name;
    }

    public void setDiv_name(String div_name) {
        this.div_name = div_name;
    }
}
