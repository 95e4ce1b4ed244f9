package com.sellanex.abclittlepreschool.activity;

/**
 * The remark side of PrHomeworkDetails: the same subject list of the class in Helper. Opened under
 * the title "My Remarks", its subjects lead to ViewPastRemarkPage.
 */
public class PrRemarksDetails extends PrHomeworkDetails {
}
