/*
 * Lists a parent's children for a single choice, each row showing a radio button, a Picasso-loaded
 * profile picture, the name, "Roll No." plus the roll number, and the class-division name.
 * Selection is kept in two places: the static selectedPosition, which decides which radio is drawn
 * checked, and the selected flag on each ChildData. Checking a radio, or tapping an unselected
 * row, clears every flag, marks that child, records its position and calls notifyDataSetChanged so
 * every row redraws against the new position. Because selectedPosition is static and starts at 0,
 * the first child shows as checked until another is picked, and the choice is shared by all
 * instances.
 */
package com.sellanex.abclittlepreschool.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.dlogic.ChildData;
import com.sellanex.abclittlepreschool.support.SchoolHelper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SelectChildAdapter  extends ArrayAdapter {
    private Activity activity;
    /**
     * These view fields point at the row most recently built by getView, because each call
     * reassigns them.
     */
    private RadioButton radio;
    public static int selectedPosition = 0;
    private  ArrayList<ChildData> selectChildDatas;
    private ImageView child_img;
    private TextView child_name_tv;
    private TextView child_rollno_tv;
    private TextView child_class_tv;
    public SelectChildAdapter(Activity activity, ArrayList<ChildData> selectChildDatas)
    {
        super(activity, R.layout.select_child_item,selectChildDatas);
        this.selectChildDatas=selectChildDatas;
        this.activity=activity;
    }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {

        // A new row is inflated on every call and the passed-in convertView is ignored, so views
        // and listeners are rebuilt from scratch each time.
        View view = activity.getLayoutInflater().inflate(R.layout.select_child_item, parent, false);

        radio = (RadioButton) view.findViewById(R.id.radio);
        child_img = (ImageView)view.findViewById(R.id.child_img);
        child_name_tv = (TextView)view.findViewById(R.id.child_name_tv);
        child_rollno_tv = (TextView)view.findViewById(R.id.child_rollno_tv);
        child_class_tv = (TextView)view.findViewById(R.id.child_class_tv);

        // The checked state comes from selectedPosition, not from the child's selected flag.
        if (position == selectedPosition) {
            radio.setChecked(true);
        } else {
            radio.setChecked(false);
        }

        // The image URL is backend_path, then the profilepic_path string resource, then the
        // child's picture name; the user drawable shows while it loads.
        Picasso.with(activity).load(SchoolHelper.backend_path +getContext().getResources().getString(R.string.profilepic_path)+selectChildDatas.get(position).getProfile_pic()).placeholder(R.drawable.user).into(child_img);
        child_name_tv.setText(selectChildDatas.get(position).getStudent_name());
        child_rollno_tv.setText("Roll No."+selectChildDatas.get(position).getRoll_no());
        child_class_tv.setText(selectChildDatas.get(position).getStd_div_name());

        // This is attached after setChecked above, so the initial checked state set during getView
        // does not fire it.
        radio.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    selectedPosition = position;
                    for (ChildData child : selectChildDatas) {
                        child.setSelected(false);
                    }
                    selectChildDatas.get(position).setSelected(isChecked );

                }
                // Called even when a radio is unchecked, so the list redraws and the radios follow
                // selectedPosition.
                notifyDataSetChanged();
            }
        });

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tapping the already-selected row only clears its flag and leaves
                // selectedPosition unchanged.
                if (selectChildDatas.get(position).isSelected()) {
                    selectChildDatas.get(position).setSelected(false);
                } else {
                    for (ChildData child : selectChildDatas) {
                        child.setSelected(false);
                    }
                    selectChildDatas.get(position).setSelected(true);
                    selectedPosition = position;

                }
                notifyDataSetChanged();
            }
        });


        return view;
    }
}
