/*
 * Builds a tabbed events page. It sets the host activity's shared toolbar title from Helper, then
 * puts three child fragments into one ViewPagerAdapter that feeds both the pager and the tab
 * strip.
 */
package com.sellanex.abclittlepreschool.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.adapter.ViewPagerAdapter;
import com.sellanex.abclittlepreschool.support.Helper;

/**
 * Events_New's Past, Ongoing and Upcoming tabs as a page of the parent's and principal's home
 * screens. The host sets the page title (Helper.getPri_title) before adding this page.
 */
public class Fragment_Events extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_events, container, false);
        // The toolbar lives in the host activity, so this page only works inside an activity whose
        // layout has toolbar_title; otherwise findViewById returns null and setText throws.
        TextView toolbar_title = (TextView) getActivity().findViewById(R.id.toolbar_title);
        toolbar_title.setText(Helper.getPri_title());
        toolbar_title.setGravity(Gravity.CENTER);
        toolbar_title.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf"));

        TabLayout tabLayout = (TabLayout) view.findViewById(R.id.event_tab_layout);
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.event_pager);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // Tabs follow insertion order: Past, Ongoing, Upcoming.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        adapter.addFragment(new Fragment_Past(), "Past");
        adapter.addFragment(new Fragment_Ongoing(), "Ongoing");
        adapter.addFragment(new Fragment_Upcoming(), "Upcoming");
        viewPager.setAdapter(adapter);
        // setupWithViewPager takes the tab labels from the adapter's page titles, so the names
        // given to addFragment are what the tabs show.
        tabLayout.setupWithViewPager(viewPager);
        return view;
    }
}
