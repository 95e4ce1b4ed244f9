/*
 * Subject picker for the homework filter that reuses the remark subject list; only where the pick
 * is stored and which adapter draws the rows differ.
 */
package com.sellanex.abclittlepreschool.fragments;

import android.widget.ListAdapter;

import com.sellanex.abclittlepreschool.activity.Filter_Homework;
import com.sellanex.abclittlepreschool.adapter.Select_Subject_HomeworkAdpt;
import com.sellanex.abclittlepreschool.dlogic.MySubjectData;

import java.util.ArrayList;

/**
 * Subject list of the selected child's class, placed in Filter_Homework's frame: as
 * Select_Remark_Fragment, with the subject stored in Filter_Homework's statics.
 */
public class Select_Subject_Homework extends Select_Remark_Fragment {

    /**
     * Stores the row index, the subject name and its numeric id in Filter_Homework's statics;
     * parseInt throws NumberFormatException when the subject id is not an integer.
     */
    @Override
    protected Class<?> storeSubject(int position, MySubjectData subject) {
        Filter_Homework.selectedSubject = position;
        Filter_Homework.selectSubjectName = subject.getSubject_name();
        Filter_Homework.setSubject(subject.getSubject_name());
        Filter_Homework.setSubject_id(Integer.parseInt(subject.getSubject_id()));
        return Filter_Homework.class;
    }

    @Override
    protected ListAdapter subjectAdapter(ArrayList<MySubjectData> subjects) {
        // The adapter gets the index that storeSubject last stored.
        return new Select_Subject_HomeworkAdpt(getActivity(), Filter_Homework.selectedSubject, subjects);
    }
}
