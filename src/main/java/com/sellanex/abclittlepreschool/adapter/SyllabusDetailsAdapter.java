package com.sellanex.abclittlepreschool.adapter;

import android.app.Activity;

import com.sellanex.abclittlepreschool.dlogic.SyllabusData;
import com.sellanex.abclittlepreschool.dlogic.TopicsData;

import java.util.ArrayList;

/**
 * Terms of a subject's syllabus as groups, each chapter and lesson of the term as a child: as
 * SyllabusAdapter, with the term's and the chapter's texts.
 */
public class SyllabusDetailsAdapter extends SyllabusAdapter {

    public SyllabusDetailsAdapter(Activity activity, ArrayList<SyllabusData> syllabusDatas) {
        super(activity, syllabusDatas);
    }

    @Override
    protected String groupTitle(SyllabusData syllabusData) {
        return syllabusData.getTerm_name();
    }

    @Override
    protected String childTitle(TopicsData topicsData) {
        return topicsData.getChapter_details();
    }

    @Override
    protected String childText(TopicsData topicsData) {
        return topicsData.getLesson_data();
    }
}
