package com.sellanex.abclittlepreschool.activity;

import android.os.Bundle;

import com.sellanex.abclittlepreschool.support.Helper;

/**
 * RemarkStudent as the viewers list, the remark form and the parent's timetable start it: extras
 * student_name, roll_no, std_roll_no_id, standard_details and subject_name. With a subject_name
 * the starter has put that subject's id in Helper (the timetable does); without one every remark
 * of the student is listed.
 */
public class RemarkStudentNew extends RemarkStudent {

    @Override
    protected void readExtras(Bundle bundle) {
        student_name = bundle.getString("student_name");
        roll_no = bundle.getString("roll_no");
        std_div_roll_id = bundle.getString("std_roll_no_id");
        standard_details = bundle.getString("standard_details");
        String subject_name = bundle.getString("subject_name");
        subject_id = null;
        if (subject_name != null) {
            standard_details = (standard_details == null ? "" : standard_details + " - ") + subject_name;
            subject_id = Helper.getSubject_id();
        }
    }
}
