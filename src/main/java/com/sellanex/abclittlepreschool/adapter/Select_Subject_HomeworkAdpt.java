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

public class Select_Subject_HomeworkAdpt extends BaseAdapter {
    List<String> listMonths;
    Activity activity;
    ArrayList<String> subject_lists;
    int selectedSubject;
    ArrayList<MySubjectData> mySubjectDatas;


    public Select_Subject_HomeworkAdpt(Activity activity, int selectedSubject, ArrayList<MySubjectData> mySubjectDatas) {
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
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        view = activity.getLayoutInflater().inflate(R.layout.layout_subject_row, parent, false);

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
