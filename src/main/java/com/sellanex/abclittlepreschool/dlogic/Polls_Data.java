/*
 * Holds one poll's title, description, creation date as text, and an open flag. It is
 * Serializable, so it can be passed or stored whole.
 */
package com.sellanex.abclittlepreschool.dlogic;

import java.io.Serializable;

public class Polls_Data implements Serializable {

    private String polls_title;
    private String polls_descp;
    private String created_date;
    /**
     * Defaults to false, so a poll reads as closed until setOpen(true) is called.
     */
    private boolean open;

    public String getPolls_title() {
        return polls_title;
    }

    public void setPolls_title(String polls_title) {
        this.polls_title = polls_title;
    }

    public String getPolls_descp() {
        return polls_descp;
    }

    public void setPolls_descp(String polls_descp) {
        this.polls_descp = polls_descp;
    }

    public String getCreated_date() {
        return created_date;
    }

    public void setCreated_date(String created_date) {
        this.created_date = created_date;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }
}
