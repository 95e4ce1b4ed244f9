/*
 * Backs a subject list with one row per MySubjectData, each showing the subject name next to a
 * check view that uses the Font Awesome typeface from assets. selectedSubject holds the chosen
 * index. setSelected stores a new index and calls notifyDataSetChanged so the list calls getView
 * again for the rows on screen.
 */
package com.sellanex.abclittlepreschool.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.dlogic.MySubjectData;

import java.util.ArrayList;
import java.util.List;

public class Select_Remark_Adapter extends BaseAdapter {
    List<String> listMonths;
    Activity activity;
    int selectedSubject;
    ArrayList<MySubjectData> mySubjectDatas;
    ArrayList<String> subject_lists;

    public Select_Remark_Adapter(Activity activity, int selectedSubject, ArrayList<MySubjectData> mySubjectDatas) {
        this.activity = activity;
        this.selectedSubject = selectedSubject;
        this.mySubjectDatas = mySubjectDatas;
    }

    @Override
    public int getCount() {
        return mySubjectDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mySubjectDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id, so ids follow list order rather than the subject
        // itself.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A new row is inflated on every call, and the recycled view passed in is discarded.
        view = activity.getLayoutInflater().inflate(R.layout.layout_subject_row, parent, false);
        // The font is read from assets again on every getView call.
        Typeface font = Typeface.createFromAsset(activity.getAssets(), "fontawesome-webfont.ttf");
        TextView check = (TextView) view.findViewById(R.id.img_check);
        check.setTypeface(font);
        TextView subjectName = (TextView) view.findViewById(R.id.tx_subject_name);
        subjectName.setText(mySubjectDatas.get(position).getSubject_name());
        if (position == selectedSubject) {
        }
        return view;
    }

    public void setSelected(int subject) {
        selectedSubject = subject;
        notifyDataSetChanged();
    }
}
