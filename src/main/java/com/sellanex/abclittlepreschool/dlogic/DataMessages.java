package com.sellanex.abclittlepreschool.dlogic;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Wraps a list of attachments in a Serializable object. The list can be read or changed directly
 * through the public field or through the accessors.
 */
public class DataMessages implements Serializable {

    public ArrayList<AttachmentData> attachmentDatas;


    public ArrayList<AttachmentData> getAttachmentDatas() {
        return attachmentDatas;
    }

    public void setAttachmentDatas(ArrayList<AttachmentData> attachmentDatas) {
        this.attachmentDatas = attachmentDatas;
    }
}
