/*
 * Drives an expandable list in which each group is one past remark and its children are the
 * students that remark lists. Group rows show the remark date and text, get a highlight background
 * when the date is today, and show a sender line unless the role stored in shared preferences is
 * the teacher role. Child rows show a student's roll number and name, with a seen or unseen icon.
 * Tapping a child stores the adapter's subject id in Helper and opens RemarkStudent with that
 * student's name, roll number and std_div_roll_id. The preferences are opened once in the
 * constructor and read again on every group bind.
 */
package com.sellanex.abclittlepreschool.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.activity.RemarkStudent;
import com.sellanex.abclittlepreschool.dlogic.PastRemarkData;
import com.sellanex.abclittlepreschool.support.DateUtility;
import com.sellanex.abclittlepreschool.support.Helper;

import java.util.ArrayList;
import java.util.Date;

public class PastRemarkAdapter extends BaseExpandableListAdapter {
    private Context context;
    /**
     * Handed to Helper on a child tap rather than put in the intent.
     */
    String subject_id;
    public ArrayList<PastRemarkData> pastRemarkDatas;
    /**
     * Preferences file named by the spref_name resource; getGroupView reads its "role_name" entry.
     */
    private SharedPreferences sPref;


    public PastRemarkAdapter(Context context, ArrayList<PastRemarkData> pastRemarkDatas, String subject_id) {
        this.context = context;
        this.pastRemarkDatas = pastRemarkDatas;
        this.subject_id = subject_id;
        sPref = context.getSharedPreferences(context.getResources().getString(R.string.spref_name), Context.MODE_PRIVATE);
    }


    @Override
    public int getGroupCount() {
        return pastRemarkDatas.size();
    }

    @Override
    public int getChildrenCount(int i) {
        // Requires every remark's student list to be non-null, or this throws.
        return pastRemarkDatas.get(i).getRemarkStudentDatas().size();
    }

    @Override
    public Object getGroup(int i) {
        return pastRemarkDatas.get(i);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return pastRemarkDatas.get(groupPosition).getRemarkStudentDatas().get(childPosition);
    }

    /**
     * Group ids are group positions, and child ids are positions inside their group, so a child id
     * is unique only together with its group id.
     */
    @Override
    public long getGroupId(int i) {
        return i;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean b, View view, ViewGroup viewGroup) {
        // Reuses the recycled view when one is given; otherwise inflates the header layout without
        // a parent.
        if (view == null) {
            LayoutInflater infalInflater = (LayoutInflater) context.getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE);
            view = infalInflater.inflate(R.layout.past_remark_header_layout, null);
        }
        RelativeLayout remark_rl = (RelativeLayout) view.findViewById(R.id.remark_rl);
        TextView remark_date = (TextView) view.findViewById(R.id.remark_date);
        TextView remark = (TextView) view.findViewById(R.id.remark);
        TextView sender_tv = (TextView) view.findViewById(R.id.sender_tv);

        remark_date.setText(pastRemarkDatas.get(groupPosition).getRemark_date());
        remark.setText(pastRemarkDatas.get(groupPosition).getRemark());

        // Same-day test: both dates go through one formatter and are compared as strings, so a
        // remark dated today gets the highlight colour.
        if (DateUtility.getDateStringMMDDYYYY(DateUtility.getDateFromString(pastRemarkDatas.get(groupPosition).getRemark_date(),"-")).equalsIgnoreCase(DateUtility.getDateStringMMDDYYYY(new Date())))
        {
            remark_rl.setBackgroundColor(context.getResources().getColor(R.color.color_highlight));
        }
        else
        {
            // The white branch is needed because a recycled header may still carry the highlight
            // from another group.
            remark_rl.setBackgroundColor(context.getResources().getColor(R.color.colorWhite));
        }

        // The sender line shows for every role except the teacher role, including when "role_name"
        // is missing and getString returns its empty default.
        if (!(sPref.getString("role_name", "").equalsIgnoreCase(context.getString(R.string.role_teacher)))) {
            sender_tv.setVisibility(View.VISIBLE);
            sender_tv.setText("From "+ pastRemarkDatas.get(groupPosition).getRoleName()+"\n"+pastRemarkDatas.get(groupPosition).getSenderName());
        }
        else
        {
            sender_tv.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean b, View view, ViewGroup viewGroup) {
        // The inflater is fetched on every call, even when a recycled view makes it unneeded.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (view == null) {
            view = inflater.inflate(R.layout.past_remark_content_layout, null);
        }

        ImageView seen_icon = (ImageView) view.findViewById(R.id.seen_icon);
        TextView roll_no = (TextView) view.findViewById(R.id.roll_no);
        TextView name = (TextView) view.findViewById(R.id.student_name);

        roll_no.setText(pastRemarkDatas.get(groupPosition).getRemarkStudentDatas().get(childPosition).getRollNo());
        name.setText(pastRemarkDatas.get(groupPosition).getRemarkStudentDatas().get(childPosition).getStudName());

        // The student's seen flag picks the icon; both branches set a drawable so recycled rows
        // show the correct one.
        if (pastRemarkDatas.get(groupPosition).getRemarkStudentDatas().get(childPosition).isSeen()) {
            seen_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.seen));
        } else {
            seen_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.unseen));
        }

        // Each bind attaches a new listener whose group and child positions are fixed at bind
        // time.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(context, RemarkStudent.class);

                // The subject id travels through Helper and is set before the activity starts; the
                // student fields go in as intent extras.
                Helper.setSubject_id(subject_id);
                i.putExtra("StudentName", pastRemarkDatas.get(groupPosition).getRemarkStudentDatas().get(childPosition).getStudName());
                i.putExtra("RollNo", pastRemarkDatas.get(groupPosition).getRemarkStudentDatas().get(childPosition).getRollNo());
                i.putExtra("std_div_roll_id", pastRemarkDatas.get(groupPosition).getRemarkStudentDatas().get(childPosition).getStd_div_roll_id());
                context.startActivity(i);
            }
        });
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
