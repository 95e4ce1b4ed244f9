/*
 * Fills a ListView with one numbered row per school division. Each row's label uses the standard
 * name picked by MySchoolAdapter's static selected_sec and selected_std, so these must be set
 * before the list is drawn.
 */
package com.sellanex.abclittlepreschool.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.dlogic.SchoolDivisonData;

import java.util.ArrayList;

class DivisonListViewAdapter extends ArrayAdapter<SchoolDivisonData> {

    private Context context;
    private ArrayList<SchoolDivisonData> schoolDivisonDatas;

    public DivisonListViewAdapter(Context context, int resource, ArrayList<SchoolDivisonData> objects) {
        super(context, 0, objects);
        this.context = context;
        this.schoolDivisonDatas = objects;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // An existing convertView is reused. A new view is inflated through the context cast to
        // Activity, so a non-Activity context throws ClassCastException.
        if(convertView == null) {
            convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.school_divison_layout, parent, false);
        }
        TextView divison_name = (TextView) convertView.findViewById(R.id.divison_name);
        ImageView div_chat_icon = (ImageView) convertView.findViewById(R.id.div_chat_icon);

        // Numbering is 1-based: position 0 with standard "X" and division "A" reads "1. X A".
        divison_name.setText(position+1 + ". " +MySchoolAdapter.schoolSectionsDatas.get(MySchoolAdapter.selected_sec).getSchoolStandardDatas().get(MySchoolAdapter.selected_std).getStandardName()
                + " " + schoolDivisonDatas.get(position).getDivisonName());

        div_chat_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        return convertView;
    }

    /**
     * The count comes from the list passed in, which is the same list given to ArrayAdapter.
     */
    @Override
    public int getCount() {
        return schoolDivisonDatas.size();
    }
}
