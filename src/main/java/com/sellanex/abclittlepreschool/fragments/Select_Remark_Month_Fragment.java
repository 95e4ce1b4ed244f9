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
import com.sellanex.abclittlepreschool.activity.Filter_Remarks;

/**
 * Month list placed in Filter_Remarks's frame. A tap stores the month in the screen's statics and opens
 * the screen again with an extra, since Filter_Remarks reads its statics only when started with extras.
 */
public class Select_Remark_Month_Fragment extends Fragment {

    private String[] month_array;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.select_month_fragment, container, false);
        month_array = getResources().getStringArray(R.array.month_array);
        ListView month_list = (ListView) view.findViewById(R.id.select_list);
        month_list.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.dialog_month_picker_text, month_array));
        if (Filter_Remarks.selectedMonth >= 0)
            month_list.setItemChecked(Filter_Remarks.selectedMonth, true);
        month_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Filter_Remarks.selectedMonth = position;
                Filter_Remarks.selectMonthName = month_array[position];
                Filter_Remarks.setMonth(month_array[position]);
                Filter_Remarks.setMonthNumber(position + 1);
                Intent i = new Intent(getActivity(), Filter_Remarks.class);
                i.putExtra("month", month_array[position]);
                startActivity(i);
                getActivity().finish();
            }
        });
        return view;
    }
}
