/*
 * Shows the principal's home page: the school and principal names, and seven tiles that each open
 * one principal page. onCreateView sets up the host toolbar for the dashboard, hiding the glyphs
 * other pages leave visible and showing refresh. It also finds the host's ViewPager and wires
 * every tile to onClick. onClick maps the tapped tile to a new page fragment and its title, then
 * open sets the shared title and icon state, signals the activity, and replaces the pager's
 * content with that single page.
 */
package com.sellanex.abclittlepreschool.fragments;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.activity.MainActivityPrincipal;
import com.sellanex.abclittlepreschool.adapter.ViewPagerAdapter;
import com.sellanex.abclittlepreschool.dlogic.PrincipalData;
import com.sellanex.abclittlepreschool.support.Helper;
import com.sellanex.abclittlepreschool.support.SchoolHelper;

/**
 * Principal home page: the school's name and one tile per principal page. A tile sets the page
 * title in Helper, swaps the activity's one-page ViewPager to that page and broadcasts "reload"
 * so MainActivityPrincipal refreshes its bottom bar, as the drawer items do.
 */
public class Fragment_PrincipalDashboard extends Fragment implements View.OnClickListener {

    /**
     * The host's pager, found once in onCreateView; open gives it a new single-page adapter.
     */
    private ViewPager viewPager;
    private ViewPagerAdapter adapter;
    private TextView toolbar_refresh;
    private TextView toolbar_date;

    /**
     * TILES and ICONS are parallel arrays: entry i of each belongs to the same tile, so entries
     * must be added or removed in both together.
     */
    private static final int[] TILES = {R.id.attendance_lay, R.id.homework_lay, R.id.remarks_lay,
            R.id.my_school_lay, R.id.reports_lay, R.id.notices_lay, R.id.events_lay};
    private static final int[] ICONS = {R.id.attendance_icon, R.id.homework_icon, R.id.remarks_icon,
            R.id.my_school_icon, R.id.reports_icon, R.id.notices_icon, R.id.events_icon};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_principal_dashboard, container, false);
        try {
            Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fontawesome-webfont.ttf");
            Typeface text_font = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");

            TextView toolbar_title = (TextView) getActivity().findViewById(R.id.toolbar_title);
            toolbar_title.setText("Dashboard");
            toolbar_title.setTypeface(text_font);
            // The refresh glyph is shown only on the dashboard. open makes it INVISIBLE when a
            // tile is chosen, which keeps its space in the toolbar.
            toolbar_refresh = (TextView) getActivity().findViewById(R.id.toolbar_refresh);
            toolbar_refresh.setVisibility(View.VISIBLE);
            toolbar_date = (TextView) getActivity().findViewById(R.id.toolbar_date);
            // The profile page leaves its edit and update glyphs shown; the dashboard has neither.
            getActivity().findViewById(R.id.toolbar_edit).setVisibility(View.GONE);
            getActivity().findViewById(R.id.toolbar_filter).setVisibility(View.GONE);
            getActivity().findViewById(R.id.toolbar_done).setVisibility(View.GONE);
            getActivity().findViewById(R.id.send_btn).setVisibility(View.GONE);

            viewPager = (ViewPager) getActivity().findViewById(R.id.pager);

            TextView school_name = (TextView) v.findViewById(R.id.school_name);
            school_name.setText(SchoolHelper.school_name);
            school_name.setTypeface(text_font, Typeface.BOLD);
            TextView principal_name = (TextView) v.findViewById(R.id.principal_name);
            principal_name.setText("Welcome, " + PrincipalData.getPrincipal_name());
            principal_name.setTypeface(text_font);

            // Sets this fragment as every tile's click listener and gives each tile's icon the
            // Font Awesome typeface loaded above.
            for (int i = 0; i < TILES.length; i++) {
                v.findViewById(TILES[i]).setOnClickListener(this);
                ((TextView) v.findViewById(ICONS[i])).setTypeface(font);
            }
        } catch (Exception e) {
            // A missing view in the host or in the layout stops setup here and shows a toast; the
            // dashboard view is still returned.
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        return v;
    }

    @Override
    public void onClick(View view) {
        try {
            int id = view.getId();
            // Each tile id maps to one page and a title. The title also becomes the page title
            // given to ViewPagerAdapter. An unknown id opens nothing.
            if (id == R.id.attendance_lay) {
                open(new Fragment_PrAttendance(), "Attendance");
            } else if (id == R.id.homework_lay) {
                // PrStatsAdapter_New and PrStatsDetailsAdapter open the homework pages only under
                // this title.
                open(new Fragment_PrNewHomework(), "My Homework");
            } else if (id == R.id.remarks_lay) {
                open(new Fragment_PrNewRemarks(), "My Remarks");
            } else if (id == R.id.my_school_lay) {
                open(new Fragment_My_School(), "My School");
            } else if (id == R.id.reports_lay) {
                open(new Fragment_Principal_ResultReport(), "Result Report");
            } else if (id == R.id.notices_lay) {
                open(new Fragment_Notices_Circulars(), "Notices / Circulars");
            } else if (id == R.id.events_lay) {
                open(new Fragment_Events(), "Events");
            }
        } catch (Exception e) {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The broadcast is sent before the pager swap, which removes this fragment from the activity.
     */
    private void open(Fragment fragment, String title) {
        // Sets the shared page title and MainActivityPrincipal.icon_no first, so both are in place
        // before the "reload" broadcast goes out.
        Helper.setPri_title(title);
        MainActivityPrincipal.icon_no = 0;
        toolbar_refresh.setVisibility(View.INVISIBLE);
        toolbar_date.setVisibility(View.GONE);
        getActivity().sendBroadcast(new Intent("reload"));
        // A new adapter holding only the chosen page replaces the pager's content. It uses the
        // activity's fragment manager, since the new page takes this fragment's place in the
        // activity.
        adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
        adapter.addFragment(fragment, title);
        viewPager.setAdapter(adapter);
    }
}
