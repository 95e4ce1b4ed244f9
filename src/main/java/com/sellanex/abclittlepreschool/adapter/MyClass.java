/*
 * Binds Fragment_MyClass's rows and, on a tap, picks the destination from the screen title stored
 * in Helper rather than from the row itself. Each label is built from the class, subject and
 * count. Header rows are drawn bold and ignore taps. open either starts an activity with extras
 * (Remarks, Homework, Syllabus) or swaps the host's ViewPager to a single
 * Fragment_Attendance_Teacher page (Mark Attendance, Student Leaves). Before navigating, open
 * stores the class label in Helper, and for the syllabus it also stores the standard and subject
 * ids in SyllabusData's static fields.
 */
package com.sellanex.abclittlepreschool.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.activity.AssignHomeworkPage;
import com.sellanex.abclittlepreschool.activity.Assign_Teacher_Remark;
import com.sellanex.abclittlepreschool.activity.Fragment_Attendance_Teacher;
import com.sellanex.abclittlepreschool.activity.Syllabus;
import com.sellanex.abclittlepreschool.dlogic.MyClassData;
import com.sellanex.abclittlepreschool.dlogic.SyllabusData;
import com.sellanex.abclittlepreschool.support.Helper;

import java.util.ArrayList;

/**
 * Fragment_MyClass's rows: a class (or class and subject) with its count; header rows (StandardId
 * "0") are labels only. A tap opens the page that Helper.getPri_title() names: the remark form,
 * the homework form, the marking page (attendance and leaves) or the syllabus.
 */
public class MyClass extends RecyclerView.Adapter<MyClass.ViewHolder> {
    Context context;
    ArrayList<MyClassData> myClassDatas;

    public MyClass(Context context, ArrayList<MyClassData> myClassDatas) {
        this.context = context;
        this.myClassDatas = myClassDatas;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView class_name_txt;
        public TextView next_btn;

        public ViewHolder(View itemView) {
            super(itemView);
            class_name_txt = (TextView) itemView.findViewById(R.id.class_name);
            next_btn = (TextView) itemView.findViewById(R.id.next_click);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_remark_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try {
            final MyClassData row = myClassDatas.get(position);
            // Comparing from the literal keeps a null StandardId from throwing; such a row is
            // treated as a normal row.
            final boolean header = "0".equals(row.getStandardId());
            Typeface text_font = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");
            String label = row.getMyclass();
            // The subject is appended only when it is present and not already in the class text.
            // For example, "5 A" with "Maths" becomes "5 A - Maths", while "5 A Maths" stays as it
            // is.
            if (row.getSubjectName() != null && !row.getSubjectName().equals("") && !label.contains(row.getSubjectName())) {
                label = label + " - " + row.getSubjectName();
            }
            // A count of null, "" or "0" is left out; a count of "3" turns "5 A - Maths" into "5 A
            // - Maths (3)".
            if (row.getCount() != null && !row.getCount().equals("") && !row.getCount().equals("0")) {
                label = label + " (" + row.getCount() + ")";
            }
            holder.class_name_txt.setText(label);
            holder.class_name_txt.setTypeface(text_font, header ? Typeface.BOLD : Typeface.NORMAL);
            // INVISIBLE rather than GONE keeps the arrow's space in the row layout.
            holder.next_btn.setVisibility(header ? View.INVISIBLE : View.VISIBLE);
            holder.next_btn.setTypeface(Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf"));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // header is fixed per bind, so a recycled holder gets a fresh listener with
                    // the current row's value.
                    if (!header) {
                        open(row);
                    }
                }
            });
        } catch (Exception e) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void open(MyClassData row) {
        try {
            // A null title throws on equals and ends in the Toast. A title matching none of the
            // branches leaves intent null, so nothing happens.
            String title = Helper.getPri_title();
            Intent intent = null;
            if (title.equals("Remarks")) {
                Helper.setMy_Class(row.getMyclass());
                intent = new Intent(context, Assign_Teacher_Remark.class);
                // A subject id of "0" is passed as the string "true" for the class-teacher remark;
                // any other id, or null, gives "false".
                intent.putExtra("class_teacher_remark", "0".equals(row.getSubjectId()) ? "true" : "false");
                intent.putExtra("subject_id", row.getSubjectId());
                intent.putExtra("my_class", row.getMyclass());
            } else if (title.equals("Homework")) {
                // Homework and syllabus store "class - subject" in Helper, while remarks and
                // attendance store the class alone.
                Helper.setMy_Class(row.getMyclass() + " - " + row.getSubjectName());
                intent = new Intent(context, AssignHomeworkPage.class);
                intent.putExtra("subject_id", row.getSubjectId());
                intent.putExtra("class_name", row.getMyclass());
                intent.putExtra("subject_name", row.getSubjectName());
            } else if (title.equals("Syllabus")) {
                // These static fields are set before Syllabus is started.
                SyllabusData.std_id = row.getStandardId();
                SyllabusData.subject_id = row.getSubjectId();
                Helper.setMy_Class(row.getMyclass() + " - " + row.getSubjectName());
                intent = new Intent(context, Syllabus.class);
            } else if (title.equals("Mark Attendance") || title.equals("Student Leaves")) {
                // The marking page lists the class's leave applications too.
                Helper.setMy_Class(row.getMyclass());
                // No activity is started in this branch: the host's pager gets a one-page adapter
                // titled with the screen title, so intent stays null and the extras below are
                // skipped.
                FragmentActivity activity = (FragmentActivity) context;
                ViewPagerAdapter adapter = new ViewPagerAdapter(activity.getSupportFragmentManager());
                adapter.addFragment(new Fragment_Attendance_Teacher(), title);
                ((ViewPager) activity.findViewById(R.id.pager)).setAdapter(adapter);
            }
            if (intent != null) {
                // Every started screen gets std_div_id, added once here for all three activity
                // branches.
                intent.putExtra("std_div_id", row.getStdMapDivId());
                context.startActivity(intent);
            }
        } catch (Exception e) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        return myClassDatas.size();
    }
}
