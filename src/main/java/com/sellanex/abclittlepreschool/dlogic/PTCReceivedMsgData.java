/*
 * Holds one received message entry: its id, the sender's name and numeric sender type, a seen
 * flag, and the message body as a nested PrincipalMessageData. It is Serializable, so serializing
 * an instance also serializes the nested PrincipalMessageData.
 */
package com.sellanex.abclittlepreschool.dlogic;

import java.io.Serializable;

public class PTCReceivedMsgData implements Serializable {

    private String message_id;
    private String sender_name;
    /**
     * Sender kind is a plain int, and nothing here limits it to a set of allowed values.
     */
    private int sender_type;
    private boolean seen;
    private PrincipalMessageData principalMessageData;

    public String getMessage_id() {
        return message_id;
    }

    public void setMessage_id(String message_id) {
        this.message_id = message_id;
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

    public boolean isSeen() {
        return seen;
    }

    public void setSeen(boolean seen) {
        this.seen = seen;
    }

    public PrincipalMessageData getPrincipalMessageData() {
        return principalMessageData;
    }

    public void setPrincipalMessageData(PrincipalMessageData principalMessageData) {
        this.principalMessageData = principalMessageData;
    }
}
