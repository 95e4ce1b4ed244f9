/*
 * Fills a ListView with one row per class, each showing how many students have paid fees and the
 * total amount paid. The data comes as four parallel lists indexed by row position: standard name,
 * division name, student count and total fee. The row count comes from the standard-name list
 * alone, so the other three must be at least that long.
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

public class PrincipalPaidFeeAdapter extends BaseAdapter {
    Context context;
    /**
     * These empty initial lists are replaced by the constructor's arguments.
     */
    ArrayList<String> PaidStandardName = new ArrayList<>();
    ArrayList<Integer> PaidNoOfStudent = new ArrayList<>();
    ArrayList<Double> PaidTotalFee = new ArrayList<>();
    ArrayList<String> PaidDivisionName = new ArrayList<>();
    /**
     * Each adapter holds its own inflater, created from the context it was given.
     */
    public LayoutInflater layoutInflater = null;

    public PrincipalPaidFeeAdapter(Context context, ArrayList<String> PaidStandardName,ArrayList<String> PaidDivisionName,ArrayList<Integer> PaidNoOfStudent, ArrayList<Double> PaidTotalFee) {
        this.context = context;
        this.PaidStandardName = PaidStandardName;
        this.PaidDivisionName = PaidDivisionName;
        this.PaidNoOfStudent = PaidNoOfStudent;
        this.PaidTotalFee = PaidTotalFee;
        layoutInflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return PaidStandardName.size();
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
            // Each call inflates a fresh row from custom_principal_paidfee. With a null parent,
            // the layout params on the XML root are not applied.
            view1 = layoutInflater.inflate(R.layout.custom_principal_paidfee, null);
            TextView standard = (TextView) view1.findViewById(R.id.classdiv);
            TextView students = (TextView) view1.findViewById(R.id.paidstudents);
            TextView amt = (TextView) view1.findViewById(R.id.paidamt);
            TextView input_division = (TextView) view1.findViewById(R.id.division_class);

            standard.setText(PaidStandardName.get(i));
            input_division.setText(PaidDivisionName.get(i));
            // The count prints as a plain integer: 12 gives "12".
            students.setText(""+String.valueOf(PaidNoOfStudent.get(i)));
            // A non-zero total prints through Double formatting, so 2500 shows as "2500.0". A zero
            // total prints as "0" instead.
            if(!PaidTotalFee.get(i).equals("null") && PaidTotalFee.get(i)!=0)
                amt.setText(""+String.valueOf(PaidTotalFee.get(i)));
            else
                amt.setText("0");
        }
        return view1;
    }
}
