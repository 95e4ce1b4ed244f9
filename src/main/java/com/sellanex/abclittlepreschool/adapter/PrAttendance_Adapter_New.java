/*
 * Fills the monthly-attendance row layout with figures for each class. The ViewHolder maps the
 * layout's roll-number and student-name views to the student count and the class name.
 * onBindViewHolder reads the student count from the record itself and the four attendance numbers
 * from its nested month data. The class label joins the standard and division names with a space,
 * and one font face is applied to all six views in a loop.
 */
package com.sellanex.abclittlepreschool.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.dlogic.PrAttendanceData;

import java.util.ArrayList;

/**
 * One row per class for Fragment_PrAttendance: the number of students, the class, then the day's
 * present, absent, late and half-day counts (the columns of View_Month_Attendance_Adapter).
 */
public class PrAttendance_Adapter_New extends RecyclerView.Adapter<PrAttendance_Adapter_New.ViewHolder> {

    private Context context;
    private ArrayList<PrAttendanceData> prAttendanceDatas;

    public PrAttendance_Adapter_New(Context context, ArrayList<PrAttendanceData> prAttendanceDatas) {
        this.context = context;
        this.prAttendanceDatas = prAttendanceDatas;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView students, class_name, present, absent, late, halfDay;

        public ViewHolder(View itemView) {
            super(itemView);
            // The reused layout's ids do not match how they are used here. The roll-number view
            // shows the class's student total, and the student-name view shows the class.
            students = (TextView) itemView.findViewById(R.id.roll_no);
            class_name = (TextView) itemView.findViewById(R.id.stud_name);
            present = (TextView) itemView.findViewById(R.id.item_present_tv);
            absent = (TextView) itemView.findViewById(R.id.item_absent_tv);
            late = (TextView) itemView.findViewById(R.id.item_late_tv);
            halfDay = (TextView) itemView.findViewById(R.id.item_halfday_tv);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_month_attendance_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Typeface text_font = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");
        PrAttendanceData data = prAttendanceDatas.get(position);
        holder.students.setText(data.getTotalStudents());
        // Standard "Nursery" and division "A" show as "Nursery A".
        holder.class_name.setText(data.getPrStatsData().getStd_name() + " " + data.getPrStatsData().getDiv_name());
        // The four counts come from the nested month data, not from the record's own fields.
        holder.present.setText(data.getAttendanceMonthData().getPresent());
        holder.absent.setText(data.getAttendanceMonthData().getAbsent());
        holder.late.setText(data.getAttendanceMonthData().getLate());
        holder.halfDay.setText(data.getAttendanceMonthData().getHalfDay());
        // All six views get the regular face with no bold or italic style.
        for (TextView tv : new TextView[]{holder.students, holder.class_name, holder.present, holder.absent, holder.late, holder.halfDay}) {
            tv.setTypeface(text_font);
        }
    }

    @Override
    public int getItemCount() {
        return prAttendanceDatas.size();
    }
}
