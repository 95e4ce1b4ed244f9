/*
 * Supplies a grid of checkboxes, one per class and division. Each checkbox is labelled with the
 * standard and division names and is checked or unchecked according to the entry's selected state
 * when the cell is drawn.
 */
package com.sellanex.abclittlepreschool.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.dlogic.ClassTeacherClassData;

import java.util.ArrayList;

public class ClassGridViewAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<ClassTeacherClassData> classTeacherClassDatas;


    public ClassGridViewAdapter(Context context, ArrayList<ClassTeacherClassData> classTeacherClassDatas) {
        this.context = context;
        this.classTeacherClassDatas = classTeacherClassDatas;

    }





    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View gridView = convertView;
        if (convertView == null) {
            // Only a missing convertView is inflated, and the context must be an Activity or this
            // cast throws ClassCastException.
            LayoutInflater layoutInflater = ((Activity) context).getLayoutInflater();
            gridView = layoutInflater.inflate(R.layout.checkbox_layout, parent, false);
        }

        CheckBox checkbox = (CheckBox) gridView.findViewById(R.id.checkbox);
        // Reused cells are fully reset because the label and the checked state are written on
        // every call.
        checkbox.setText(classTeacherClassDatas.get(position).getStd_name()+" "+ classTeacherClassDatas.get(position).getDiv_name());
        // No change listener is attached here, so toggling a checkbox does not change the entry's
        // selected state through this adapter.
        checkbox.setChecked(classTeacherClassDatas.get(position).isSelected());


        return gridView;
    }

    @Override
    public int getCount() {
        return classTeacherClassDatas.size();
    }

    @Override
    public Object getItem(int i) {
        return classTeacherClassDatas.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable if the list is reordered.
        return i;
    }
}
