/*
 * Lists reminder notes read from the local DbHandler database and sets the shared activity toolbar
 * title according to the stored role. Findcomponents must run first because it assigns context,
 * which the DbHandler and the adapter's Activity cast both use. An empty result only shows a toast
 * and leaves the list without an adapter.
 */
package com.sellanex.abclittlepreschool.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.adapter.MyNotesAdapterNew;
import com.sellanex.abclittlepreschool.databaseHandlers.DbHandler;
import com.sellanex.abclittlepreschool.dlogic.NotesData;
import com.sellanex.abclittlepreschool.ga.GoogleAnalytics;

import java.util.ArrayList;

public class Fragment_New_MyReminders extends Fragment {

    private Context context;
    private SharedPreferences sPref;
    private RecyclerView reminder;
    private ArrayList<NotesData> notesDatas;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private DbHandler dbHandler;
    private LinearLayout assign_layout, toolbar_icon_layout;
    TextView toolbar_title_parent, toolbar_title;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_reminders_new, container, false);
        GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_reminder_list));
        Findcomponents(view);
        // context is set inside Findcomponents, so this call must stay after it.
        dbHandler=new DbHandler(context);
        notesDatas=dbHandler.getAllNotes();
        if (notesDatas.size()>0){
            // The cast needs the fragment to be hosted by an Activity, which is then what
            // getContext returns.
            adapter =new MyNotesAdapterNew((Activity) context,notesDatas);
            reminder.setAdapter(adapter);
        }
        else
        {
            Toast.makeText(context, "No reminder found.", Toast.LENGTH_SHORT).show();
        }

        return view;
    }

    private void Findcomponents(View view){
        // Mode 0 is Context.MODE_PRIVATE; role_name is compared, ignoring case, with the role
        // strings below.
        sPref = getContext().getSharedPreferences(this.getResources().getString(R.string.spref_name), 0);
        assign_layout= (LinearLayout) getActivity().findViewById(R.id.toolbar_assign_layout);
        toolbar_icon_layout = (LinearLayout) getActivity().findViewById(R.id.toolbar_icons);
        Typeface text_font = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");
        reminder=(RecyclerView)view.findViewById(R.id.reminders_rcv);
        toolbar_title = (TextView) getActivity().findViewById(R.id.toolbar_title);
        // Both toolbar fields point to the same toolbar_title view.
        toolbar_title_parent = (TextView) getActivity().findViewById(R.id.toolbar_title);
        context=getContext();
        reminder.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        reminder.setLayoutManager(layoutManager);
        // Parents get only the title; teachers also see the toolbar icons and lose the assign
        // layout; any other role leaves the toolbar unchanged.
        if (sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_parents))) {
            toolbar_title_parent.setText("My Reminders");
            toolbar_title_parent.setGravity(Gravity.CENTER);
            toolbar_title_parent.setTypeface(text_font);

        }
        else if (sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_teacher))) {
            toolbar_icon_layout.setVisibility(View.VISIBLE);
            assign_layout.setVisibility(View.GONE);
            toolbar_title.setText("My Reminders");
            toolbar_title.setGravity(Gravity.CENTER);
            toolbar_title.setTypeface(text_font);
        }
    }
}
