/*
 * Holds one holiday as eight String fields: its start and last dates, title and description, and
 * separately stored day, year and month names plus a start date digit. Getters return exactly what
 * the setters stored. None of the name or digit fields is worked out from holiday_date, so the
 * code that fills the object decides whether they agree.
 */
package com.sellanex.abclittlepreschool.dlogic;

public class HolidayData {

    /**
     * holiday_date and last_date bound the holiday. Nothing checks their order, and a single-day
     * holiday may hold the same value in both or leave last_date null, depending on whoever fills
     * it.
     */
    private String holiday_date;
    private String last_date;
    private String holiday_title;
    private String holiday_desc;
    /**
     * day_name, year_name, month_name and start_date_digit duplicate parts of a date as text.
     * Changing holiday_date through its setter leaves these four unchanged.
     */
    private String day_name;
    private String year_name;
    private String month_name;
    private String start_date_digit;

    public String getHoliday_date() {
        return holiday_date;
    }

    public void setHoliday_date(String holiday_date) {
        this.holiday_date = holiday_date;
    }

    public String getLast_date() {
        return last_date;
    }

    public void setLast_date(String last_date) {
        this.last_date = last_date;
    }

    public String getHoliday_title() {
        return holiday_title;
    }

    public void setHoliday_title(String holiday_title) {
        this.holiday_title = holiday_title;
    }

    public String getHoliday_desc() {
        return holiday_desc;
    }

    public void setHoliday_desc(String holiday_desc) {
        this.holiday_desc = holiday_desc;
    }

    public String getDay_name() {
        return day_name;
    }

    public void setDay_name(String day_name) {
        this.day_name = day_name;
    }

    public String getYear_name() {
        return year_name;
    }

    public void setYear_name(String year_name) {
        this.year_name = year_name;
    }

    public String getMonth_name() {
        return month_name;
    }

    public void setMonth_name(String month_name) {
        this.month_name = month_name;
    }

    public String getStart_date_digit() {
        return start_date_digit;
    }

    public void setStart_date_digit(String start_date_digit) {
        this.start_date_digit = start_date_digit;
    }
}
