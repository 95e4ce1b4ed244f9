package com.sellanex.abclittlepreschool.dlogic;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable wrapper around one list of GroupMessages. Both ArrayList and GroupMessages are
 * Serializable, so a whole group with its messages can be serialized together.
 */
public class Groups implements Serializable {

    /**
     * The list is null until set, and the getter returns the stored list itself.
     */
    private ArrayList<GroupMessages> groupMessagesArrayList;

    public ArrayList<GroupMessages> getGroupMessagesArrayList() {
        return groupMessagesArrayList;
    }

    public void setGroupMessagesArrayList(ArrayList<GroupMessages> groupMessagesArrayList) {
        this.groupMessagesArrayList = groupMessagesArrayList;
    }
}
