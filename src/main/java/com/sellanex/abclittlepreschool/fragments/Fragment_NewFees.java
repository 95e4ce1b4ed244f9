/*
 * Shows a child's fees screen with two tabs, fee dues and paid fees, inside the host activity's
 * shared header. onCreateView binds views from both the activity and its own layout. It fills the
 * header from shared preferences and the selected child in ParentDetails, and builds two fixed
 * Fees entries. Each tab button sets tab_flag, recolors the tabs through toggleTabs and attaches a
 * new FeesNewAdapter over the same list with that flag. A broadcast receiver registered in
 * onCreateView reloads the header's profile picture and is unregistered in onDestroyView.
 */
package com.sellanex.abclittlepreschool.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.adapter.FeesNewAdapter;
import com.sellanex.abclittlepreschool.controls.RoundedImageView;
import com.sellanex.abclittlepreschool.dlogic.Fees;
import com.sellanex.abclittlepreschool.dlogic.ParentDetails;
import com.sellanex.abclittlepreschool.support.SchoolHelper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Fragment_NewFees extends Fragment {


    private TextView title;

    private TextView student_name_txt;
    private RoundedImageView img;
    private TextView school_name;
    private TextView standard;
    private TextView roll_no;
    private TextView transcation_header;
    private View fee_view,paid_fee_view;
    private  TextView fee_txt,paid_fee;

 private RecyclerView fees_recycler;
    private RecyclerView.LayoutManager layoutManager;

    private RecyclerView.Adapter adapter;
    private LinearLayout toolbar_fees,toolbar_icons;
    /**
     * True selects the fee dues tab and false the paid fees tab, and every FeesNewAdapter built
     * here receives it. Because it is public and starts true, the first view opens on dues. If it
     * is false when onCreateView runs, no adapter is attached until a tab is tapped.
     */
    public boolean tab_flag=true;
    /**
     * Labels from the fees_choice_option array; only index 0 is read, by SetTextBackColor, to
     * recognise the dues tab.
     */
    private String[] fees_status;
    private SharedPreferences sPref;
    ArrayList<Fees> feesArrayList;


    private TextView online_one;
    private TextView online_two;
    private TextView cash_one;
    private TextView minus_one;
    private TextView minus_two;
    private TextView plus_one;
    
    Fees fees1,fees2;

    Animation animate_bounce;
    TextView fees_assg;

    private TextView a_amount;
    private TextView a_amount_data;
    private TextView a_due;
    private TextView a_due_data;
    private TextView a_ruppee_txt;
    private TextView academic_circle;
    private TextView academic_fees_header;
    private LinearLayout academic_layout_n;
    private TextView academic_month;
    private TextView admission_amount;
    private TextView admission_date_t;
    private TextView admission_header;
    private TextView admission_ruppee;
    private TextView june_amount;
    private TextView june_date_t;
    private TextView june_fees_header;
    private TextView june_ruppe;
    private TextView nasa_amount;
    private TextView nasa_ruppee;
    private TextView nasa_trip_date_t;
    private TextView nasa_trip_header;
    private TextView non_academic_circle;
    private TextView non_academic_fees_header;
    private TextView non_academic_month;
    private LinearLayout non_amount_layout;
    private LinearLayout non_due_date_layout;
    private TextView upcoming_header;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_fees, container, false);

        try
        {
            // These views live in the host activity's layout, not this fragment's, so the fragment
            // relies on an activity that has these ids. A missing id gives null, and the next use
            // throws inside this try, skipping the rest of the setup.
            toolbar_icons =(LinearLayout)getActivity().findViewById(R.id.toolbar_icons);
            toolbar_fees =(LinearLayout)getActivity().findViewById(R.id.toolbar_fees_layout);
            img = (RoundedImageView) getActivity().findViewById(R.id.imageView_round);
            school_name=(TextView) getActivity().findViewById(R.id.school_name_txt) ;
            student_name_txt=(TextView) getActivity().findViewById(R.id.student_name_new) ;
            standard=(TextView) getActivity().findViewById(R.id.standard_name) ;
            roll_no=(TextView) getActivity().findViewById(R.id.roll_no) ;
            // The tab buttons and their underline bars come from the fragment's own inflated view.
            fee_txt=(TextView) view.findViewById(R.id.fees_btn);
            fee_view=(View)view.findViewById(R.id.fees_bar);
            paid_fee=(TextView) view.findViewById(R.id.paid_fees_btn);
            paid_fee_view=(View)view.findViewById(R.id.paid_fees_bar);

            fees_recycler=(RecyclerView) view.findViewById(R.id.fees_rcv);

            // use this setting to improve performance if you know that changes
            // in content do not change the layout size of the RecyclerView
            fees_recycler.setHasFixedSize(true);

            // use a linear layout manager
            layoutManager = new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false);
            fees_recycler.setLayoutManager(layoutManager);


            // Swaps the activity toolbar to its fees variant while this screen is shown.
            toolbar_icons.setVisibility(View.GONE);
            toolbar_fees.setVisibility(View.VISIBLE);



            fees_status=getActivity().getResources().getStringArray(R.array.fees_choice_option);
            sPref = getActivity().getSharedPreferences(getString(R.string.spref_name), Context.MODE_PRIVATE);

            final Typeface text_font = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");
            Typeface.createFromAsset(getActivity().getAssets(), "fontawesome-webfont.ttf");

            feesArrayList=new ArrayList<>();
            fees1=new Fees();
            fees2=new Fees();

            // The tabs are colored and the first adapter attached before the list is filled below.
            // The adapter therefore receives a reference to the list that the two add calls later
            // grow.
            if(tab_flag)
            {
                toggleTabs();
                adapter=new FeesNewAdapter(getContext(),feesArrayList,tab_flag);
                fees_recycler.setAdapter(adapter);

            }

            fee_txt.setText("FEE DUES");
            fee_txt.setTypeface(text_font,Typeface.BOLD);
            paid_fee.setText("PAID FEES");
            paid_fee.setTypeface(text_font,Typeface.BOLD);


            school_name.setText(SchoolHelper.school_name);
            school_name.setTypeface(text_font);

            // The leading space is part of the shown text; a missing preference leaves just that
            // space.
            student_name_txt.setText(" "+ sPref.getString("Student_Name",""));
            student_name_txt.setTypeface(text_font);



            // Class and division are joined by a space: for example, "II" and "B" show "II B", and
            // with neither stored the text is a single space.
            standard.setText(sPref.getString("Standard_name","") + " " + sPref.getString("Division_name",""));
            standard.setTypeface(text_font);

            // Reads the roll number of the child at the selected index, and the empty-string
            // concatenation turns the returned value into text. An index outside the child list
            // throws and skips the remaining setup, including the tab listeners and the receiver.
            roll_no.setText(""+(ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getRoll_no()));
            roll_no.setTypeface(text_font);

            // Both entries use fixed values and differ only in title, due date, payment date and
            // receipt date.
            fees1.setFees_title("Academic Fee");
            fees1.setAmount("4000");
            fees1.setDue_date("3rd February 2019");
            fees1.setSchedules("Jan,Feb,Mar");
            fees1.setPayment_date("2nd February 2019");
            fees1.setReciept_date("2nd February 2019");
            feesArrayList.add(fees1);

            fees2.setFees_title("Non Academic Fee");
            fees2.setAmount("4000");
            fees2.setDue_date("4th February 2019");
            fees2.setSchedules("Jan,Feb,Mar");
            fees2.setPayment_date("3rd February 2019");
            fees2.setReciept_date("3rd February 2019");
            feesArrayList.add(fees2);


            // Each tab tap sets the flag, recolors both tabs, then swaps in a new adapter over the
            // same list. The flag reaches the adapter only through its constructor, so changing
            // tabs needs this rebuild.
            fee_txt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    tab_flag=true;
                    toggleTabs();
                    adapter=new FeesNewAdapter(getContext(),feesArrayList,tab_flag);
                    fees_recycler.setAdapter(adapter);

                }
            });
            paid_fee.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    tab_flag=false;
                    toggleTabs();
                    adapter=new FeesNewAdapter(getContext(),feesArrayList,tab_flag);
                    fees_recycler.setAdapter(adapter);
                }
            });

            // reloads the child's profile picture when a "reload_profile" broadcast arrives
            mMessageReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent)
                {
                    // The URL joins the backend base, the profile picture folder and the selected
                    // child's file name, then encodes spaces as %20, so a file named "my pic.jpg"
                    // ends in "my%20pic.jpg". getResources needs the fragment to still be attached
                    // when the broadcast arrives.
                    String path = (SchoolHelper.backend_path + getResources().getString(R.string.profilepic_path) + (ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getProfile_pic())).replace(" ", "%20");
                    Log.e("Profile", " " + path);
                    // The user drawable shows until the image loads into the activity's round
                    // header image.
                    Picasso.with(context).load(path).placeholder(R.drawable.user).into(img);

                }
            };
            // Registered on getContext(), the same context onDestroyView unregisters from. The
            // action must match the "reload_profile" string the sender uses.
            getContext().registerReceiver(mMessageReceiver, new IntentFilter("reload_profile"));






        }
        catch(Exception e){}





        return view;
    }

    /**
     * Non-null only between a successful registration in onCreateView and the next onDestroyView.
     */
    private BroadcastReceiver mMessageReceiver;

    @Override
    public void onDestroyView() {
        // The null check covers a setup that failed before registration. Clearing the field stops
        // a second unregister, which Android rejects with IllegalArgumentException.
        if (mMessageReceiver != null) {
            getContext().unregisterReceiver(mMessageReceiver);
            mMessageReceiver = null;
        }
        super.onDestroyView();
    }

    /**
     * Colors the tabs from a label rather than from tab_flag. First both tabs and bars get the
     * plain disabled colors; then a label equal, ignoring case, to fees_status[0] enables the dues
     * tab, and any other label enables the paid tab. A null label or unset array throws, and the
     * message is shown as a toast.
     */
    public void SetTextBackColor(String strEvents) {
        try
        {
            fee_txt.setTextColor(getResources().getColor(R.color.disabled_tab_text_color));
            paid_fee.setTextColor(getResources().getColor(R.color.disabled_tab_text_color));

            fee_txt.setBackgroundColor(getResources().getColor(R.color.disabled_tab_color));
            paid_fee.setBackgroundColor(getResources().getColor(R.color.disabled_tab_color));

            fee_view.setBackgroundColor(getResources().getColor(R.color.disabled_view_color));
            paid_fee_view.setBackgroundColor(getResources().getColor(R.color.disabled_view_color));



            if (strEvents.equalsIgnoreCase(fees_status[0])) {
                fee_txt.setTextColor(getResources().getColor(R.color.enabled_tab_text_color));
                fee_txt.setBackgroundColor(getResources().getColor(R.color.enabled_tab_color));

                fee_view.setBackgroundColor(getResources().getColor(R.color.enabled_tab_view_color));
                }
            else {
                paid_fee.setTextColor(getResources().getColor(R.color.enabled_tab_text_color));
                paid_fee.setBackgroundColor(getResources().getColor(R.color.enabled_tab_color));

                paid_fee_view.setBackgroundColor(getResources().getColor(R.color.enabled_tab_view_color));
            }

        }
        catch(Exception e)
        {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Applies tab_flag to the tab pair: the selected tab and its bar take the enabled colors, and
     * the other takes the _fees disabled colors, which differ from those SetTextBackColor uses.
     * The tab views must already be bound by onCreateView, otherwise this throws.
     */
    public void toggleTabs()
    {

        if(tab_flag)
        {
            fee_txt.setTextColor(getResources().getColor(R.color.enabled_tab_text_color));
            fee_txt.setBackgroundColor(getResources().getColor(R.color.enabled_tab_color));
            fee_view.setBackgroundColor(getResources().getColor(R.color.enabled_tab_view_color));
            paid_fee.setTextColor(getResources().getColor(R.color.disabled_tab_text_color_fees));
            paid_fee.setBackgroundColor(getResources().getColor(R.color.disabled_tab_color_fees));
            paid_fee_view.setBackgroundColor(getResources().getColor(R.color.disabled_view_color_fees));
        }
        else
        {
            paid_fee.setTextColor(getResources().getColor(R.color.enabled_tab_text_color));
            paid_fee.setBackgroundColor(getResources().getColor(R.color.enabled_tab_color));
            paid_fee_view.setBackgroundColor(getResources().getColor(R.color.enabled_tab_view_color));
            fee_txt.setTextColor(getResources().getColor(R.color.disabled_tab_text_color_fees));
            fee_txt.setBackgroundColor(getResources().getColor(R.color.disabled_tab_color_fees));
            fee_view.setBackgroundColor(getResources().getColor(R.color.disabled_view_color_fees));
        }



    }

}
