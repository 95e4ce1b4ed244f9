/*
 * Holds a single attachment path string; because the class is Serializable and its only field is a
 * String, an instance can go through Java object serialization as is.
 */
package com.sellanex.abclittlepreschool.dlogic;

import java.io.Serializable;

public class AttachmentData implements Serializable {

    private String attachment_path;

    public String getAttachment_path() {
        return attachment_path;
    }

    public void setAttachment_path(String attachment_path) {
        this.attachment_path = attachment_path;
    }
}
