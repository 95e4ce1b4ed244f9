package com.sellanex.abclittlepreschool.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.activity.Filter_Month;

/**
 * Month list placed in Filter_Month's frame. A tap stores the month in the screen's statics and opens
 * the screen again with an extra, since Filter_Month reads its statics only when started with extras.
 * Select_Month_Homework_Fragment and Select_Remark_Month_Fragment are this list for Filter_Homework
 * and Filter_Remarks.
 */
public class Select_Month_Fragment extends Fragment {

    private String[] month_array;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.select_month_fragment, container, false);
        month_array = getResources().getStringArray(R.array.month_array);
        ListView month_list = (ListView) view.findViewById(R.id.select_list);
        month_list.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.dialog_month_picker_text, month_array));
        if (selectedMonth() >= 0)
            month_list.setItemChecked(selectedMonth(), true);
        month_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Intent i = new Intent(getActivity(), storeMonth(position, month_array[position]));
                i.putExtra("month", month_array[position]);
                startActivity(i);
                getActivity().finish();
            }
        });
        return view;
    }

    /** The month the filter screen holds (its index), or -1. */
    protected int selectedMonth() {
        return Filter_Month.selectedMonth;
    }

    /** Stores the tapped month in the filter screen's statics; returns that screen. */
    protected Class<?> storeMonth(int position, String month) {
        Filter_Month.selectedMonth = position;
        Filter_Month.selectMonthName = month;
        Filter_Month.setMonth(month);
        Filter_Month.setMonthNumber(position + 1);
        return Filter_Month.class;
    }
}
