/*
 * Shows the timetable for one weekday as a vertical list. newInstance stores the day name in the
 * argument bundle, onCreate reads it back, and onCreateView loads that day's rows through
 * DbHandler. It then binds the rows to an adapter chosen by the role name saved in shared
 * preferences: teachers get TeacherTimeTableAdapter and parents get ParentTimeTableAdapter. When
 * the shown day is today, the list scrolls to position current_lect + 1, read from the chosen
 * adapter class's static field. Any exception during view setup becomes a short toast, and the
 * inflated view is still returned.
 */
package com.sellanex.abclittlepreschool.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.adapter.ParentTimeTableAdapter;
import com.sellanex.abclittlepreschool.adapter.TeacherTimeTableAdapter;
import com.sellanex.abclittlepreschool.databaseHandlers.DbHandler;
import com.sellanex.abclittlepreschool.dlogic.TimeTableData;
import com.sellanex.abclittlepreschool.support.DateUtility;

import java.util.ArrayList;
import java.util.Date;

public class FragmentTimeTable extends Fragment {
    /**
     * Day name from the fragment arguments, used both for the database query and for comparing day
     * numbers with today.
     */
    private String weekdayname;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView recyclerView;
    private DbHandler dbHandler;
    /**
     * Rows for the selected day as returned by DbHandler; a size of zero hides the list.
     */
    private ArrayList<TimeTableData> timeTableClasses;
    //toolbar
    private TextView toolbar_title,toolbar_name;
    // newInstance constructor for creating fragment with arguments
    public static FragmentTimeTable newInstance(String weekdayname) {
        FragmentTimeTable fragment = new FragmentTimeTable();
        Bundle args = new Bundle();
        // The key "weekdayname" must match the one read in onCreate; the framework restores
        // arguments when it re-creates a fragment, which constructor parameters would not survive.
        args.putString("weekdayname", weekdayname);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the fragment was created without newInstance, weekdayname stays null and is passed as
        // it is to the query below.
        if (getArguments() != null) {
            weekdayname = getArguments().getString("weekdayname");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_time_table, container, false);
        try {

            Typeface text_font = Typeface.createFromAsset(getActivity().getAssets(),
                    "OpenSans-Regular.ttf");
            toolbar_title = (TextView) getActivity().findViewById(R.id.toolbar_title);
            toolbar_name = (TextView) getActivity().findViewById(R.id.toolbar_title_name);
            // Both title views belong to the hosting activity, so their visibility persists across
            // fragments; this screen shows the plain title and hides the name variant.
            toolbar_name.setVisibility(View.GONE);
            toolbar_title.setVisibility(View.VISIBLE);
             /*
            * Recycler view initialization
            *
            */
            recyclerView = (RecyclerView) v.findViewById(R.id.recycler_view);
            // use this setting to improve performance if you know that changes
            // in content do not change the layout size of the RecyclerView
            recyclerView.setHasFixedSize(true);

            // use a linear layout manager
            layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            dbHandler = new DbHandler(getActivity());
            timeTableClasses = dbHandler.getTimeTableOfDay(weekdayname);
            // With zero rows the RecyclerView is hidden instead of showing an empty list; a role
            // that equals neither the teacher nor the parent string leaves the list visible but
            // without an adapter.
            if(timeTableClasses.size() > 0)
            {
                // The saved role is compared case-insensitively against the role string resources,
                // and a missing key falls back to the empty default.
                SharedPreferences sPref = getActivity().getSharedPreferences(getResources().getString(R.string.spref_name), Context.MODE_PRIVATE);
                if(sPref.getString("role_name","").equalsIgnoreCase(getString(R.string.role_teacher)))
                {
                    // specify an adapter
                    adapter = new TeacherTimeTableAdapter(getContext(), timeTableClasses,weekdayname);
                    // Nested scrolling is disabled so the RecyclerView does not dispatch nested
                    // scroll events to a scrolling parent.
                    recyclerView.setNestedScrollingEnabled(false);
                    recyclerView.setAdapter(adapter);
                    // Compares DateUtility day numbers for the stored name and for the current
                    // date, so opening Monday's list on a Monday scrolls, while any other day
                    // stays at the top.
                    if(DateUtility.getDayNo(weekdayname) == DateUtility.getDayNo(new Date()))
                        recyclerView.smoothScrollToPosition(TeacherTimeTableAdapter.current_lect+1);
                }
                else if(sPref.getString("role_name","").equalsIgnoreCase(getString(R.string.role_parents)))
                {
                    // specify an adapter
                    adapter = new ParentTimeTableAdapter(getContext(), timeTableClasses,weekdayname);
                    recyclerView.setNestedScrollingEnabled(false);
                    recyclerView.setAdapter(adapter);
                    // Same today check as the teacher branch, reading the parent adapter's
                    // current_lect instead.
                    if(DateUtility.getDayNo(weekdayname) == DateUtility.getDayNo(new Date()))
                        recyclerView.smoothScrollToPosition(ParentTimeTableAdapter.current_lect+1);
                }

            }

            else
                recyclerView.setVisibility(View.GONE);


            // The handler is only needed for the query above, so the field drops its reference.
            dbHandler = null;
            getActivity().setTitle("Timetable");
        } catch (Exception e) {
            // Any failure during setup, including a toolbar view missing from the host activity,
            // is shown as a toast with the exception message.
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        return v;
    }

}
