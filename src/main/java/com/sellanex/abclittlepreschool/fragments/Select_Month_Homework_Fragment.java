package com.sellanex.abclittlepreschool.fragments;

import com.sellanex.abclittlepreschool.activity.Filter_Homework;

/**
 * Month list placed in Filter_Homework's frame: as Select_Month_Fragment, with the month stored in
 * Filter_Homework's statics.
 */
public class Select_Month_Homework_Fragment extends Select_Month_Fragment {

    @Override
    protected int selectedMonth() {
        return Filter_Homework.selectedMonth;
    }

    @Override
    protected Class<?> storeMonth(int position, String month) {
        Filter_Homework.selectedMonth = position;
        Filter_Homework.selectMonthName = month;
        Filter_Homework.setMonth(month);
        Filter_Homework.setMonthNumber(position + 1);
        return Filter_Homework.class;
    }
}
