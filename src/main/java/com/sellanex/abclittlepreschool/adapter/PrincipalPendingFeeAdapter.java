/*
 * Fills a ListView with one row per class, each showing how many students still owe fees and the
 * total pending amount. The data comes as four parallel lists indexed by row position: standard
 * name, division name, student count and pending total. The row count comes from the standard-name
 * list alone, so the other three must be at least that long.
 */
package com.sellanex.abclittlepreschool.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellanex.abclittlepreschool.R;

import java.util.ArrayList;

public class PrincipalPendingFeeAdapter extends BaseAdapter {
    Context context;
    /**
     * These empty initial lists are replaced by the constructor's arguments.
     */
    ArrayList<String> PendingStandardName = new ArrayList<>();
    ArrayList<Integer> PendingNoOfStudent = new ArrayList<>();
    ArrayList<Double> PendingTotalFee = new ArrayList<>();
    ArrayList<String> PendingDivisionName = new ArrayList<>();
    /**
     * Each adapter holds its own inflater, created from the context it was given.
     */
    public LayoutInflater layoutInflater = null;

    public PrincipalPendingFeeAdapter(Context context, ArrayList<String> PendingStandardName,ArrayList<String> PendingDivisionName,ArrayList<Integer> PendingNoOfStudent,ArrayList<Double> PendingTotalFee) {
        this.context = context;
        this.PendingStandardName = PendingStandardName;
        this.PendingDivisionName = PendingDivisionName;
        this.PendingNoOfStudent = PendingNoOfStudent;
        this.PendingTotalFee = PendingTotalFee;
        layoutInflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return PendingStandardName.size();
    }
    @Override
    public Object getItem(int i) {
        // Returns the row position itself, boxed, not an element of the data lists.
        return i;
    }
    @Override
    public long getItemId(int i) {
        return i;
    }
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View view1;
        {
            // Each call inflates a fresh row from custom_principle_pending. With a null parent,
            // the layout params on the XML root are not applied.
            view1 = layoutInflater.inflate(R.layout.custom_principle_pending, null);
            TextView standard = (TextView) view1.findViewById(R.id.classdiv);
            TextView students = (TextView) view1.findViewById(R.id.pendingstudents);
            TextView amt = (TextView) view1.findViewById(R.id.pendingamt);
            TextView input_division = (TextView) view1.findViewById(R.id.division_class);

            standard.setText(PendingStandardName.get(i));
            input_division.setText(PendingDivisionName.get(i));
            students.setText(""+String.valueOf(PendingNoOfStudent.get(i)));
            // The pending total always prints through Double formatting, so zero shows as "0.0"
            // and 1200.5 as "1200.5". The paid adapter shows zero as "0" instead.
            amt.setText(""+String.valueOf(PendingTotalFee.get(i)));
        }
        return view1;
    }
}
