/*
 * Shows one row per student for a month's attendance: roll number, name and the present, absent,
 * late and half-day counts. The activity given to the constructor supplies the font asset and
 * starts the attendance calendar screen when a row is tapped. That screen receives the student's
 * roll id, name and the four counts as extras. Any exception while binding is shown as a toast
 * with its message.
 */
package com.sellanex.abclittlepreschool.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.activity.AttendanceCalendarNew;
import com.sellanex.abclittlepreschool.dlogic.AttendanceMonthData;

import java.util.ArrayList;

public class View_Month_Attendance_Adapter extends RecyclerView.Adapter<View_Month_Attendance_Adapter.ViewHolder> {
    /**
     * Backing list; each row index is the list index, and getItemCount returns its size.
     */
    ArrayList<AttendanceMonthData> attendanceMonthDatas;
    /**
     * Used both to load the font from assets and as the context for starting the calendar screen.
     */
    Activity activity;

    public View_Month_Attendance_Adapter(Activity activity, ArrayList<AttendanceMonthData> dataArgs) {
        this.attendanceMonthDatas = dataArgs;
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_month_attendance_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        try {
            Typeface text_font = Typeface.createFromAsset(activity.getAssets(), "OpenSans-Regular.ttf");

            holder.rollNo.setText(attendanceMonthDatas.get(position).getRollNo());
            holder.rollNo.setTypeface(text_font);

            holder.studName.setText(attendanceMonthDatas.get(position).getStudName());

            holder.studName.setTypeface(text_font);

            // toString is called on each count, so the getters return objects. A null count throws
            // here; the catch below shows it as a toast, and the later fields of that row stay
            // unbound.
            holder.present.setText(attendanceMonthDatas.get(position).getPresent().toString());
            holder.present.setTypeface(text_font);

            holder.absent.setText(attendanceMonthDatas.get(position).getAbsent().toString());
            holder.absent.setTypeface(text_font);

            holder.late.setText(attendanceMonthDatas.get(position).getLate().toString());
            holder.late.setTypeface(text_font);

            holder.halfDay.setText(attendanceMonthDatas.get(position).getHalfDay().toString());
            holder.halfDay.setTypeface(text_font);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                                                   @Override
                                                   public void onClick(View v) {
                                                       // The counts use the short keys "p", "a", "l" and
                                                       // "h" for present, absent, late and half-day, and
                                                       // the calendar screen must read these same keys.
                                                       Intent i = new Intent(activity, AttendanceCalendarNew.class);

                                                       i.putExtra("std_div_roll_id", attendanceMonthDatas.get(position).getStdDivRollId());
                                                       i.putExtra("stud_name", attendanceMonthDatas.get(position).getStudName());

                                                       // putExtra picks its overload from each getter's
                                                       // declared type, so the receiving screen must read
                                                       // each count with the matching type.
                                                       i.putExtra("p", attendanceMonthDatas.get(position).getPresent());
                                                       i.putExtra("a", attendanceMonthDatas.get(position).getAbsent());
                                                       i.putExtra("l", attendanceMonthDatas.get(position).getLate());
                                                       i.putExtra("h", attendanceMonthDatas.get(position).getHalfDay());

                                                       activity.startActivity(i);
                                                   }
                                               }
            );
        }catch(Exception e){
            // The toast shows only the exception message, which may be null for some exceptions.
            Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        return attendanceMonthDatas.size();
    }

    /**
     * Holds the six text views of a row, found once per inflated row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView rollNo;
        public TextView studName;
        public TextView present;
        public TextView absent;
        public TextView late;
        public TextView halfDay;

        public ViewHolder(View itemView) {
            super(itemView);
            rollNo = (TextView) itemView.findViewById(R.id.roll_no);
            studName = (TextView) itemView.findViewById(R.id.stud_name);
            present = (TextView) itemView.findViewById(R.id.item_present_tv);
            absent = (TextView) itemView.findViewById(R.id.item_absent_tv);
            late = (TextView) itemView.findViewById(R.id.item_late_tv);
            halfDay = (TextView) itemView.findViewById(R.id.item_halfday_tv);
        }
    }
}
