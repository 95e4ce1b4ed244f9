package com.sellanex.abclittlepreschool.fragments;

import com.sellanex.abclittlepreschool.activity.Filter_Remarks;

/**
 * Month list placed in Filter_Remarks's frame: as Select_Month_Fragment, with the month stored in
 * Filter_Remarks's statics.
 */
public class Select_Remark_Month_Fragment extends Select_Month_Fragment {

    @Override
    protected int selectedMonth() {
        return Filter_Remarks.selectedMonth;
    }

    @Override
    protected Class<?> storeMonth(int position, String month) {
        Filter_Remarks.selectedMonth = position;
        Filter_Remarks.selectMonthName = month;
        Filter_Remarks.setMonth(month);
        Filter_Remarks.setMonthNumber(position + 1);
        return Filter_Remarks.class;
    }
}
