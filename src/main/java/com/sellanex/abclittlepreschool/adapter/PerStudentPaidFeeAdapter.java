/*
 * Supplies ListView rows for paid fees. Each row shows a month name, an installment label chosen
 * by position, and the matching amount from Sum, with the two lists read in parallel by index.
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

public class PerStudentPaidFeeAdapter extends BaseAdapter {
    Context context;
    /**
     * Both lists start empty, so an adapter made with the one-argument constructor reports zero
     * rows.
     */
    ArrayList<Double> Sum = new ArrayList<>();
    ArrayList<String> MonthName = new ArrayList<String>();
    /**
     * Each adapter holds its own inflater, created from the context it was given.
     */
    public LayoutInflater layoutInflater = null;
    /**
     * Labels are picked by position, so at most 13 rows can be shown before getView throws
     * ArrayIndexOutOfBoundsException.
     */
    String[] installments = new String[]{"1st", "2nd", "3rd", "4th", "5th", "6th", "7th", "8th", "9th", "10th", "11th", "12th", "13th"};

    public PerStudentPaidFeeAdapter(Context c){
        this.context = c ;
        layoutInflater = LayoutInflater.from(this.context)  ;
    }
    /**
     * Replaces the empty defaults with the caller's lists; Sum needs at least as many entries as
     * MonthName.
     */
    public PerStudentPaidFeeAdapter(Context c, ArrayList<String> MonthName, ArrayList<Double> Sum){
        this.context = c ;
        this.MonthName = MonthName;
        this.Sum = Sum;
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
        // A fresh row is inflated for every position; the passed view is never reused.
        child = layoutInflater.inflate(R.layout.fragment_fees_installment, null);
        TextView txtdate = (TextView) child.findViewById(R.id.DueDate);
        TextView txtinstallments = (TextView) child.findViewById(R.id.installment);
        TextView txtamt = (TextView) child.findViewById(R.id.amount);
        txtdate.setText(MonthName.get(position));
        txtinstallments.setText(installments[position]);
        txtamt.setText(""+ String.valueOf(Sum.get(position)));
        return child;
    }
}
