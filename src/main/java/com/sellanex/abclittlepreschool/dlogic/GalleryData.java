/*
 * Holds one gallery entry: a title, a date, a description, a weekday name and a list of image
 * strings. All are set and read through plain accessors.
 */
package com.sellanex.abclittlepreschool.dlogic;

import java.util.ArrayList;

public class GalleryData {

    private String title;
    private String date;
    private String description;
    /**
     * weekday_name is stored on its own rather than computed from date, so a caller that updates
     * one must also update the other to keep them in step.
     */
    private String weekday_name;
    /**
     * image_list stays null until set. The getter hands back the stored list itself, not a copy.
     */
    private ArrayList<String> image_list;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getWeekday_name() {
        return weekday_name;
    }

    public void setWeekday_name(String weekday_name) {
        this.weekday_name = weekday_name;
    }

    public ArrayList<String> getImage_list() {
        return image_list;
    }

    public void setImage_list(ArrayList<String> image_list) {
        this.image_list = image_list;
    }
}
