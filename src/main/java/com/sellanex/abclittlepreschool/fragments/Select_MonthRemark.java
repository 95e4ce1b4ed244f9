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
import android.widget.TextView;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.activity.Filter_Remark_Teacher;

/**
 * The month list of Filter_Remark_Teacher. A pick is handed back through the filter's statics
 * (name, and number 1-12); the filter is then opened again with an extra, which is how it reads
 * them, and the current one closes.
 */
public class Select_MonthRemark extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_month_picker, container, false);
        TextView title_tv = (TextView) v.findViewById(R.id.title_tv);
        ListView month_lv = (ListView) v.findViewById(R.id.month_lv);
        final String[] months = getResources().getStringArray(R.array.month_array);
        title_tv.setText("Select Month");
        month_lv.setAdapter(new ArrayAdapter<String>(getContext(), R.layout.dialog_month_picker_text, months));
        month_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Filter_Remark_Teacher.setMonth(months[position]);
                Filter_Remark_Teacher.setMonthNumber(position + 1);
                Intent intent = new Intent(getActivity(), Filter_Remark_Teacher.class);
                intent.putExtra("month_selected", months[position]);
                startActivity(intent);
                getActivity().finish();
            }
        });
        return v;
    }
}
