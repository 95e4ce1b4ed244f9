/*
 * Serializable record of one group message: its text, the date and time it was received as
 * separate Strings, and the sender. All four are Strings, so serialization needs nothing more.
 */
package com.sellanex.abclittlepreschool.dlogic;

import java.io.Serializable;

public class GroupMessages implements Serializable {

    private String message;
    /**
     * Date and time are kept apart and unparsed. Sorting messages chronologically means combining
     * and parsing both fields; comparing the Strings alone orders them only if the stored format
     * happens to allow it.
     */
    private String received_date;
    private String received_time;
    private String sent_by;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getReceived_date() {
        return received_date;
    }

    public void setReceived_date(String received_date) {
        this.received_date = received_date;
    }

    public String getReceived_time() {
        return received_time;
    }

    public void setReceived_time(String received_time) {
        this.received_time = received_time;
    }

    public String getSent_by() {
        return sent_by;
    }

    public void setSent_by(String sent_by) {
        this.sent_by = sent_by;
    }
}
