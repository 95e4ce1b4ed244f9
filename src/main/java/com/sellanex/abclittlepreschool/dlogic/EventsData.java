/*
 * Serializable holder for one event's description, category, standard, date range and image list,
 * together with a shared constant for the status query parameter name. The constant is static, so
 * it belongs to the class rather than to any instance and is not written out when an instance is
 * serialized. Instance data is set and read through plain accessors.
 */
package com.sellanex.abclittlepreschool.dlogic;

import java.io.Serializable;
import java.util.ArrayList;

public class EventsData implements Serializable {

    /** Name of the status query parameter of the events list URL. */
    public static final String event_status_params = "status";

    private String eventsDescription;
    private String categoryName;
    private String standardName;
    private String startDate;
    private String endDate;
    /**
     * images is null until setImages is called. getImages then returns that same list object
     * rather than a copy, so any change a caller makes to it also changes this event's data.
     */
    private ArrayList<String> images;

    public String getEventsDescription() {
        return eventsDescription;
    }

    public void setEventsDescription(String eventsDescription) {
        this.eventsDescription = eventsDescription;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getStandardName() {
        return standardName;
    }

    public void setStandardName(String standardName) {
        this.standardName = standardName;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public void setImages(ArrayList<String> images) {
        this.images = images;
    }
}
