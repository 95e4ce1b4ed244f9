/*
 * Fills a list of teachers in which each row shows a seen or unseen icon, a numbered name and a
 * class heading. Rows are grouped by comparing each row's class with the row above it, so a class
 * heading appears once only when rows of the same class sit next to each other. An error while
 * filling a row is shown as a toast, and the row is still returned.
 */
package com.sellanex.abclittlepreschool.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.dlogic.Teacher;

import java.util.ArrayList;

public class PTCTeachersViewsAdapter extends ArrayAdapter<Teacher> {
    Context context;
    ArrayList<Teacher> teachers;

    public PTCTeachersViewsAdapter(Context context, int resource, ArrayList<Teacher> teachers) {
        // The resource argument is not used; 0 goes to the superclass because getView inflates its
        // own layout.
        super(context, 0, teachers);
        this.context = context;
        this.teachers = teachers;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView;
        // A fresh row is inflated on every call, and convertView is not reused.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rowView = inflater.inflate(R.layout.homework_parent_views_item, parent, false);
        try {

            ImageView status = (ImageView) rowView.findViewById(R.id.status);
            TextView name_tv = (TextView) rowView.findViewById(R.id.name_tv);
            TextView class_tv = (TextView) rowView.findViewById(R.id.class_tv);

            // The icon comes from the teacher's seen flag: the seen drawable when true, the unseen
            // one otherwise.
            if (teachers.get(position).isSeen()) {
                status.setImageDrawable(context.getResources().getDrawable(R.drawable.seen));
            } else {
                status.setImageDrawable(context.getResources().getDrawable(R.drawable.unseen));
            }

            // Numbering starts at 1, so position 0 shows "1. " before the name.
            name_tv.setText((position + 1) + ". " + teachers.get(position).getTeacherName());

            // A null or empty class hides the label. Otherwise, the first row and any row whose
            // class differs from the previous row (ignoring case) shows the class name, and a
            // repeat shows a ditto mark. Classes A, A, B display as A, ditto, B.
            if (teachers.get(position).getClassName() != null && !teachers.get(position).getClassName().equalsIgnoreCase("")) {
                if (position != 0 && !teachers.get(position).getClassName().equalsIgnoreCase(teachers.get(position - 1).getClassName())) {
                    class_tv.setVisibility(View.VISIBLE);
                    class_tv.setText(teachers.get(position).getClassName());
                } else if (position == 0) {
                    class_tv.setVisibility(View.VISIBLE);
                    class_tv.setText(teachers.get(position).getClassName());
                } else {
                    class_tv.setVisibility(View.VISIBLE);
                    class_tv.setText(" \" ");
                }
            } else {
                class_tv.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        return rowView;
    }
}
