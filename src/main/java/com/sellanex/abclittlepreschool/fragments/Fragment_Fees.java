/*
 * Builds the fees screen of the selected child by inflating the fees layout, finding its views,
 * and filling them with fixed labels, amounts and fonts in one pass inside onCreateView. The
 * toolbar title lives in the host activity, so it is looked up there and set to the selected
 * child's name from ParentDetails, while every other view comes from this fragment's own layout.
 * The non-academic due date and amount rows are hidden. Tapping the academic row opens
 * Academic_Fees_Activity, the only interaction the screen wires up.
 */
package com.sellanex.abclittlepreschool.fragments;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.activity.Academic_Fees_Activity;
import com.sellanex.abclittlepreschool.dlogic.Fees;
import com.sellanex.abclittlepreschool.dlogic.ParentDetails;

import java.util.ArrayList;

/**
 * Fragment whose view fields are all assigned during onCreateView, so none of them can be used
 * before the view has been created.
 */
public class Fragment_Fees extends Fragment {
    TextView  fees_assg;
    Animation animate_bounce;
    /**
     * View references filled in onCreateView; title points into the activity's toolbar rather than
     * into this fragment's layout.
     */
    private TextView title,transcation_header,upcoming_header,academic_fees_header,non_academic_fees_header,academic_month;
    private TextView non_academic_month,academic_circle,non_academic_circle;
    private TextView admission_date_t,admission_amount,admission_header,admission_ruppee,june_date_t,june_amount,june_fees_header,june_ruppe;
    private TextView nasa_trip_header,nasa_trip_date_t,nasa_amount,nasa_ruppee,plus_one,minus_one,minus_two;
    private TextView cash_one,online_one,online_two,a_due,a_due_data,a_amount,a_amount_data,a_ruppee_txt;
    private RecyclerView fees_recycler;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private LinearLayout non_amount_layout;
    private LinearLayout non_due_date_layout;
    private LinearLayout academic_layout_n;
    Fees fees;
    Fees fee1;
    ArrayList<Fees> feesArrayList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; passing true would attach it twice.
        View view = inflater.inflate(R.layout.fragment_fees_layout,container,false);

        // Both typefaces are loaded from assets each time the view is created; text_font styles
        // the labels and font is applied only to the four rupee TextViews, so their text is drawn
        // with that font's glyphs.
        Typeface text_font = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fontawesome-webfont.ttf");
        // Looked up through getActivity() because the toolbar belongs to the host activity's
        // layout; if that layout has no toolbar_title view, the next line fails with a
        // NullPointerException.
        title=(TextView)getActivity().findViewById(R.id.toolbar_title);
        // The selected child index must be a valid position in getChildDatas(); concatenating with
        // "" turns a null name into the text "null" rather than throwing.
        title.setText(""+ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStudent_name());
        title.setTypeface(text_font);
        title.setGravity(Gravity.CENTER);
        // The bounce animation is started once, on the fees_assigned view, each time the view is
        // created.
        animate_bounce= AnimationUtils.loadAnimation(getContext(),R.anim.bounce);

        fees_assg=(TextView)view.findViewById(R.id.fees_assigned);
        fees_assg.startAnimation(animate_bounce);
        upcoming_header=(TextView)view.findViewById(R.id.upcoming_header_tv);
        transcation_header=(TextView)view.findViewById(R.id.transcation_header_tv);
        academic_fees_header=(TextView)view.findViewById(R.id.academic_text);
        non_academic_fees_header=(TextView)view.findViewById(R.id.non_academic_text);
        june_fees_header=(TextView)view.findViewById(R.id.june_fees_h);
        admission_header=(TextView)view.findViewById(R.id.admission_h);
        nasa_trip_header=(TextView)view.findViewById(R.id.nasa_h);
        non_amount_layout=(LinearLayout) view.findViewById(R.id.non_amount_tv);
        non_due_date_layout=(LinearLayout) view.findViewById(R.id.non_due_date);
        academic_layout_n=(LinearLayout) view.findViewById(R.id.academic_layout_new);
        minus_one=(TextView)view.findViewById(R.id.june_minus);
        minus_two=(TextView)view.findViewById(R.id.nasa_minus);
        plus_one=(TextView)view.findViewById(R.id.admission_plus);
        june_date_t=(TextView)view.findViewById(R.id.june_date);
        admission_date_t=(TextView)view.findViewById(R.id.admission_date);
        nasa_trip_date_t=(TextView)view.findViewById(R.id.nasa_date);
        online_one=(TextView)view.findViewById(R.id.june_online);
        online_two=(TextView)view.findViewById(R.id.nasa_online);
        cash_one=(TextView)view.findViewById(R.id.admission_cash);
        june_amount=(TextView)view.findViewById(R.id.june_amount_tv);
        admission_amount=(TextView)view.findViewById(R.id.admission_amount_tv);
        nasa_amount=(TextView)view.findViewById(R.id.nasa_amount_tv);
        june_ruppe=(TextView)view.findViewById(R.id.june_rupee_tv);
        admission_ruppee=(TextView)view.findViewById(R.id.admission_rupee_tv);
        nasa_ruppee=(TextView)view.findViewById(R.id.nasa_rupee_tv);
        academic_circle=(TextView)view.findViewById(R.id.academic_tv);
        non_academic_circle=(TextView)view.findViewById(R.id.non_academic_tv);
        academic_month=(TextView)view.findViewById(R.id.month_name_data);
        non_academic_month=(TextView)view.findViewById(R.id.non_month_name_data);
        a_ruppee_txt=(TextView)view.findViewById(R.id.a_amount_rupee);
        a_due=(TextView)view.findViewById(R.id.a_due_date);
        a_due_data=(TextView)view.findViewById(R.id.a_due_date_data);
        a_amount=(TextView)view.findViewById(R.id.a_amount);
        a_amount_data=(TextView)view.findViewById(R.id.a_amount_data);
        june_ruppe.setTypeface(font);
        admission_ruppee.setTypeface(font);
        nasa_ruppee.setTypeface(font);
        a_ruppee_txt.setTypeface(font);
        upcoming_header.setText("Upcoming Fees Payment");
        upcoming_header.setTypeface(text_font, Typeface.BOLD);
        transcation_header.setText("Transactions");
        transcation_header.setTypeface(text_font,Typeface.BOLD);
        // INVISIBLE rather than GONE keeps the space of the hidden non-academic rows, so the
        // surrounding layout does not shift; view.INVISIBLE is the static View constant reached
        // through an instance.
        non_due_date_layout.setVisibility(view.INVISIBLE);
        non_amount_layout.setVisibility(view.INVISIBLE);
        // Short codes shown inside the circle views, A for the academic card and NA for the
        // non-academic card.
        academic_circle.setText("A");
        academic_circle.setTypeface(text_font);
        non_academic_circle.setText("NA");
        non_academic_circle.setTypeface(text_font);
        academic_fees_header.setText("Academic");
        academic_fees_header.setTypeface(text_font,Typeface.BOLD);
        non_academic_fees_header.setText("Non Academic");
        non_academic_fees_header.setTypeface(text_font,Typeface.BOLD);
        non_academic_month.setText("June Fees");
        non_academic_month.setTypeface(text_font,Typeface.ITALIC);
        academic_month.setText("June Fees");
        academic_month.setTypeface(text_font,Typeface.ITALIC);
        a_due.setText("Due Date");
        a_due.setTypeface(text_font,Typeface.BOLD);
        a_due_data.setText("21st Dec 2018");
        a_due_data.setTypeface(text_font);
        a_amount.setText("Amount");
        a_amount.setTypeface(text_font,Typeface.BOLD);
        // Amounts are plain digit strings; the currency symbol comes from the separate rupee
        // TextView beside each amount.
        a_amount_data.setText("5000");
        a_amount_data.setTypeface(text_font);
        june_amount.setText("5000");
        june_amount.setTypeface(text_font,Typeface.BOLD);
        june_fees_header.setText("June Fees");
        june_fees_header.setTypeface(text_font,Typeface.BOLD);
        admission_header.setText("Admission Refund");
        admission_header.setTypeface(text_font,Typeface.BOLD);
        nasa_trip_header.setText("NASA Trip");
        nasa_trip_header.setTypeface(text_font,Typeface.BOLD);
        admission_amount.setText("10000");
        admission_amount.setTypeface(text_font,Typeface.BOLD);
        nasa_amount.setText("20000");
        nasa_amount.setTypeface(text_font,Typeface.BOLD);
        online_two.setText("Online");
        online_two.setTypeface(text_font);
        online_one.setText("Online");
        online_one.setTypeface(text_font);
        cash_one.setText("Cash");
        cash_one.setTypeface(text_font);
        // The sign views mark the direction of each transaction row: "-" for June Fees and NASA
        // Trip, "+" for Admission Refund.
        minus_one.setText("-");
        minus_one.setTypeface(text_font,Typeface.BOLD);
        minus_two.setText("-");
        minus_two.setTypeface(text_font,Typeface.BOLD);
        plus_one.setText("+");
        plus_one.setTypeface(text_font,Typeface.BOLD);
        // The whole academic_layout_new container is clickable, so a tap anywhere on the academic
        // card starts Academic_Fees_Activity with no extras.
        academic_layout_n.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getContext(),Academic_Fees_Activity.class);
                startActivity(intent);
            }
        });
        // The returned view is the fragment's content; the toolbar title changes above persist in
        // the activity after this fragment is replaced.
        return view;
    }
}
