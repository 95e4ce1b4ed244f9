/*
 * Holds a notification's title and message as plain Strings set and read through simple accessors.
 */
package com.sellanex.abclittlepreschool.dlogic;

public class NotificationData {

    private String title;
    private String message;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
