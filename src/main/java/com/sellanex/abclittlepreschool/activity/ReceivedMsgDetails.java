package com.sellanex.abclittlepreschool.activity;

import android.os.Bundle;

import com.sellanex.abclittlepreschool.dlogic.PTCReceivedMsgData;

/**
 * A message the class teacher received, opened from ViewPTConnectMessages ("received_msg", with
 * the class label in "class"): shown and acknowledged as PTConnect_Details does.
 */
public class ReceivedMsgDetails extends PTConnect_Details {

    @Override
    protected void readExtras(Bundle bundle) {
        ptcReceivedMsgData = (PTCReceivedMsgData) bundle.get("received_msg");
        message_id = ptcReceivedMsgData.getMessage_id();
        class_name = bundle.getString("class");
    }
}
