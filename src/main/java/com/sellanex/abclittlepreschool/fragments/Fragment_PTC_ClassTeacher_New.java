/*
 * Shows the PT Connect class list for a teacher, limited to the classes they head, and lets them
 * switch between sending and viewing messages for those classes. onCreateView takes over the host
 * activity's toolbar: it hides the toolbar's icons and shows its two-button tab bar. It then
 * builds the class rows from Teacher's class-teacher data and draws the Send tab. Each tab tap
 * sets tab_flag and calls showTab, which restyles both buttons and gives the RecyclerView a new
 * adapter carrying the flag. onDetach hands the toolbar back.
 */
package com.sellanex.abclittlepreschool.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.adapter.ClassTeacherPTConnectAdpt;
import com.sellanex.abclittlepreschool.dlogic.ClassTeacherClassData;
import com.sellanex.abclittlepreschool.dlogic.MyClassData;
import com.sellanex.abclittlepreschool.dlogic.Teacher;

import java.util.ArrayList;

/**
 * PT Connect for a class teacher: the classes they teach as class teacher, with the host
 * toolbar's two tabs. "Send" rows open AssignPTCMessage, "View" rows open ViewPTConnectMessages.
 */
public class Fragment_PTC_ClassTeacher_New extends Fragment {

    private RecyclerView class_rcv;
    private LinearLayout assign_layout, toolbar_icon_layout;
    private RelativeLayout assign_lay, view_lay;
    private TextView assign_btn, view_btn;
    /**
     * One row per class-teacher class. It is built once in onCreateView and reused by every
     * adapter that showTab creates.
     */
    private ArrayList<MyClassData> myClassDatas;
    /** true: the Send tab, false: the View tab. */
    public boolean tab_flag = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ptc_class_teacher_new, container, false);
        try {
            Typeface text_font = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");
            TextView title = (TextView) view.findViewById(R.id.title_txt);
            title.setText("PT Connect");
            title.setTypeface(text_font);
            class_rcv = (RecyclerView) view.findViewById(R.id.ptc_class_rcv);
            class_rcv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

            // The Send / View tabs are the host toolbar's assign bar, as on the remark page.
            assign_layout = (LinearLayout) getActivity().findViewById(R.id.toolbar_assign_layout);
            toolbar_icon_layout = (LinearLayout) getActivity().findViewById(R.id.toolbar_icons);
            assign_lay = (RelativeLayout) getActivity().findViewById(R.id.assign_lay);
            view_lay = (RelativeLayout) getActivity().findViewById(R.id.view_lay);
            assign_btn = (TextView) getActivity().findViewById(R.id.assign_btn);
            view_btn = (TextView) getActivity().findViewById(R.id.view_btn);
            // Hiding the icons and showing the tab bar changes the host's toolbar, so onDetach
            // must reverse it when the fragment leaves.
            toolbar_icon_layout.setVisibility(View.GONE);
            assign_layout.setVisibility(View.VISIBLE);
            assign_btn.setText("Send");
            view_btn.setText("View");
            assign_btn.setTypeface(text_font);
            view_btn.setTypeface(text_font);

            myClassDatas = new ArrayList<>();
            // Each class becomes a row labelled with its standard and division names joined by a
            // space, and it carries its std_div_id. For example, standard "Nursery" and division
            // "B" give "Nursery B". An empty class-teacher list gives an empty RecyclerView.
            for (ClassTeacherClassData classData : Teacher.getClassTeacherClassDatas()) {
                MyClassData myClassData = new MyClassData();
                myClassData.setMyclass(classData.getStd_name() + " " + classData.getDiv_name());
                myClassData.setStdMapDivId(classData.getStd_div_id());
                myClassDatas.add(myClassData);
            }
            // This call must follow the loop: showTab hands myClassDatas to the adapter, and
            // calling it earlier would pass null.
            showTab();

            assign_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the tab already shown still runs showTab and builds a fresh adapter.
                    tab_flag = true;
                    showTab();
                }
            });
            view_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tab_flag = false;
                    showTab();
                }
            });
        } catch (Exception e) {
            // Any failure above, such as a toolbar view missing from the host, only shows a toast.
            // The inflated view is still returned, so the page can appear without its list or
            // tabs.
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        return view;
    }

    /**
     * Styles the chosen tab and rebuilds the adapter: its flag is fixed when it is built and read
     * on tap, so each tab switch needs a new adapter.
     */
    private void showTab() {
        // Each branch sets both buttons and both backgrounds, so the look never depends on which
        // tab was shown before.
        if (tab_flag) {
            assign_btn.setTextColor(getResources().getColor(R.color.enabled_text_view_color));
            assign_btn.setBackgroundColor(getResources().getColor(R.color.enabled_text_bg_view_color));
            assign_lay.setBackground(getResources().getDrawable(R.drawable.assign_btn_drawable));
            view_btn.setTextColor(getResources().getColor(R.color.disabled_text_view_color));
            view_btn.setBackgroundColor(getResources().getColor(R.color.disabled_text_bg_view_color));
            view_lay.setBackground(getResources().getDrawable(R.drawable.view_btn_drawable));
        } else {
            view_btn.setTextColor(getResources().getColor(R.color.enabled_text_view_color));
            view_btn.setBackgroundColor(getResources().getColor(R.color.enabled_text_bg_view_color));
            view_lay.setBackground(getResources().getDrawable(R.drawable.view_disable_drawable));
            assign_btn.setTextColor(getResources().getColor(R.color.disabled_text_view_color));
            assign_btn.setBackgroundColor(getResources().getColor(R.color.disabled_text_bg_view_color));
            assign_lay.setBackground(getResources().getDrawable(R.drawable.assign_disable_drawable));
        }
        class_rcv.setAdapter(new ClassTeacherPTConnectAdpt(getContext(), myClassDatas, tab_flag));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Gives the host toolbar its own icons back.
        if (toolbar_icon_layout != null) {
            toolbar_icon_layout.setVisibility(View.VISIBLE);
            assign_layout.setVisibility(View.GONE);
        }
    }
}
