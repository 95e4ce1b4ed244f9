package com.sellanex.abclittlepreschool.fragments;

import android.support.v7.widget.RecyclerView;

import com.sellanex.abclittlepreschool.adapter.Past_Event_Adapter;
import com.sellanex.abclittlepreschool.dlogic.EventsData;

import java.util.ArrayList;

/**
 * The past events tab: as Fragment_Ongoing, with status events_status_options[0] and
 * rows that open the event details (Events).
 */
public class Fragment_Past extends Fragment_Ongoing {

    @Override
    protected int statusIndex() {
        return 0;
    }

    @Override
    protected RecyclerView.Adapter eventsAdapter(ArrayList<EventsData> eventsDatas) {
        return new Past_Event_Adapter(getActivity(), eventsDatas);
    }
}
