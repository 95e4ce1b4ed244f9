/*
 * Serializable message record with a subject, message text, date, sender name, an int sender_type
 * and a DataMessages reference. The four Strings and the int serialize directly.
 */
package com.sellanex.abclittlepreschool.dlogic;

import java.io.Serializable;

public class PTCMessages implements Serializable {

    private String subject;
    private String message;
    private String date;
    private String sender_name;
    /**
     * sender_type is an int and reads 0 until setSender_type is called.
     */
    private int sender_type;
    /**
     * Serializing a PTCMessages whose dataMessages is non-null also requires the DataMessages
     * class to be serializable; otherwise writeObject throws NotSerializableException. A null
     * reference serializes without that requirement.
     */
    private DataMessages dataMessages;

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getSender_name() {
        return sender_name;
    }

    public void setSender_name(String sender_name) {
        this.sender_name = sender_name;
    }

    public int getSender_type() {
        return sender_type;
    }

    public void setSender_type(int sender_type) {
        this.sender_type = sender_type;
    }

    public void setDataMessages(DataMessages dataMessages) {
        this.dataMessages = dataMessages;
    }
}
