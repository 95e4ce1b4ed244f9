/*
 * Backs an expandable list with chapter records that each hold their own topic list. Group counts
 * and positions index the outer list; child counts and positions index one group's topic list. The
 * row views get their text through the protected groupTitle, childTitle and childText hooks. A
 * subclass can therefore change what is shown, while counting, layouts and fonts stay in this
 * class. Ids are plain positions and are declared unstable, and child rows cannot be selected.
 */
package com.sellanex.abclittlepreschool.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.dlogic.SyllabusData;
import com.sellanex.abclittlepreschool.dlogic.TopicsData;

import java.util.ArrayList;

/**
 * Chapters of a syllabus as groups ("number. name"), their topics (name, description) as children.
 * SyllabusDetailsAdapter shows other fields of the same data in the same rows.
 */
public class SyllabusAdapter extends BaseExpandableListAdapter {
    private Activity activity;
    private ArrayList<SyllabusData> syllabusDatas;

    public SyllabusAdapter(Activity activity, ArrayList<SyllabusData> syllabusDatas) {
        this.activity = activity;
        this.syllabusDatas = syllabusDatas;
    }

    @Override
    public int getGroupCount() {
        return syllabusDatas.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A chapter with an empty topic list has no children and expands to nothing.
        return syllabusDatas.get(groupPosition).getTopic().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return syllabusDatas.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return syllabusDatas.get(groupPosition).getTopic().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are the positions themselves, which is why hasStableIds returns false. After the
        // list changes, an id no longer names the same chapter.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are unique only within one group; the first child of every group has id 0.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /** A group's title: "number. name" of the chapter. */
    protected String groupTitle(SyllabusData syllabusData) {
        // Chapter number 3 with name "Shapes" gives "3. Shapes".
        return syllabusData.getChapter_no() + ". " + syllabusData.getChapter_name();
    }

    /** A child's title: the topic's name. */
    protected String childTitle(TopicsData topicsData) {
        return topicsData.getTopic_name();
    }

    /** A child's text under its title: the topic's description. */
    protected String childText(TopicsData topicsData) {
        return topicsData.getTopic_desc();
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A new view is inflated only when no recycled view is offered. A reused view is refilled
        // below, so every field must be set on each call.
        if (convertView == null)
            convertView = activity.getLayoutInflater().inflate(R.layout.syllabus_adapter_group, parent, false);
        SyllabusData syllabusData = syllabusDatas.get(groupPosition);
        TextView title = (TextView) convertView.findViewById(R.id.chapter_title);
        title.setText(groupTitle(syllabusData));
        // Chapter titles use the regular face in bold; the face is loaded from assets on each
        // call.
        title.setTypeface(Typeface.createFromAsset(activity.getAssets(), "OpenSans-Regular.ttf"), Typeface.BOLD);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = activity.getLayoutInflater().inflate(R.layout.syllabus_adapter_child, parent, false);
        // Same two-level lookup as getChild: group first, then the topic within it.
        TopicsData topicsData = syllabusDatas.get(groupPosition).getTopic().get(childPosition);
        Typeface text_font = Typeface.createFromAsset(activity.getAssets(), "OpenSans-Regular.ttf");
        TextView title = (TextView) convertView.findViewById(R.id.topic_title);
        TextView desc = (TextView) convertView.findViewById(R.id.topic_desc);
        title.setText(childTitle(topicsData));
        title.setTypeface(text_font, Typeface.BOLD);
        desc.setText(childText(topicsData));
        desc.setTypeface(text_font);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning false keeps topic rows from being selected.
        return false;
    }
}
