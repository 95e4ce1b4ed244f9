/*
 * Supplies ListView rows that show, for each pending month, its name, an installment label and its
 * total amount. The month names and totals come from two lists passed to the four-argument
 * constructor and are read in parallel by position. The labels come from this class's own
 * installments field.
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

public class PerStudentFeeAdapter extends BaseAdapter {
    Context context;
    /**
     * Each adapter holds its own inflater, created from the context it was given.
     */
    public LayoutInflater layoutInflater = null;
    ArrayList<String> MonthName;
    ArrayList<Double> TotalAmount;
    /**
     * Labels are picked by position, so the list shown can hold at most 13 rows before getView
     * throws ArrayIndexOutOfBoundsException.
     */
    String[] installments = new String[]{"1st", "2nd", "3rd", "4th", "5th", "6th", "7th", "8th", "9th", "10th", "11th", "12th", "13th"};

    /**
     * This leaves MonthName and TotalAmount null, so getCount throws NullPointerException unless
     * the other constructor is used.
     */
    public PerStudentFeeAdapter(Context c){
        this.context = c ;
        layoutInflater = LayoutInflater.from(this.context)  ;
    }
    /**
     * Keeps references to the caller's lists, so TotalAmount needs at least as many entries as
     * MonthName.
     */
    public PerStudentFeeAdapter(Context c, ArrayList<String> MonthName,String[] installments, ArrayList<Double> TotalAmount){
        this.context = c ;
        this.MonthName = MonthName;
        this.TotalAmount = TotalAmount;
        layoutInflater = LayoutInflater.from(this.context)  ;
    }
    @Override
    public int getCount() {
        return MonthName.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, boxed, not a row object.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        View child = null;
        // A new row is inflated on every call; the passed view is never reused.
        child = layoutInflater.inflate(R.layout.fragment_fees_installment, null);
        TextView txtdate = (TextView) child.findViewById(R.id.DueDate);
        TextView txtinstallments = (TextView) child.findViewById(R.id.installment);
        TextView txtamt = (TextView) child.findViewById(R.id.amount);
        txtdate.setText(MonthName.get(position));
        txtinstallments.setText(installments[position]);
        txtamt.setText(""+ String.valueOf(TotalAmount.get(position)));
        return child;
    }
}
