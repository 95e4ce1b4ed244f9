/*
 * Lists MyClassData rows as "Class - <class>" and routes a tap by the flag fixed at construction.
 * With flag true, the class label goes to Helper and the host's ViewPager gets a new
 * ViewPagerAdapter holding only a Fragment_Attendance_Teacher, so the marking page replaces the
 * list inside the same screen. With flag false, View_Month_Attendance is started with the class's
 * std_div_id and name. The first path needs context to be the hosting FragmentActivity with an
 * R.id.pager view.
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
import com.sellanex.abclittlepreschool.activity.Fragment_Attendance_Teacher;
import com.sellanex.abclittlepreschool.activity.View_Month_Attendance;
import com.sellanex.abclittlepreschool.dlogic.MyClassData;
import com.sellanex.abclittlepreschool.support.Helper;

import java.util.ArrayList;

/**
 * The class teacher's classes on the attendance page. On the Mark tab (flag true) a row opens the
 * marking page for that class in the host's pager; on the View tab it opens the class's month
 * attendance.
 */
public class CTMarkAttendanceAdpt extends RecyclerView.Adapter<CTMarkAttendanceAdpt.ViewHolder> {
    Context context;
    ArrayList<MyClassData> myClassDatas;
    /**
     * The same value applies to every row: true opens marking in the pager, false opens the month
     * view.
     */
    boolean flag;

    public CTMarkAttendanceAdpt(Context context, ArrayList<MyClassData> myClassDatas, boolean flag) {
        this.context = context;
        this.myClassDatas = myClassDatas;
        this.flag = flag;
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
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_homework_view, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        try {
            // Both typefaces are created from assets again on each bind.
            Typeface text_font = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");
            Typeface font = Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");
            holder.class_name_txt.setText("Class" + " - " + myClassDatas.get(position).getMyclass());
            holder.class_name_txt.setTypeface(text_font);
            holder.next_btn.setTypeface(font);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the final parameter captured at bind time, so the click uses the
                    // row that was at that index when it was bound.
                    try {
                        if (flag) {
                            // The marking page finds its class by this "std div" label.
                            Helper.setMy_Class(myClassDatas.get(position).getMyclass());
                            // A context that is not a FragmentActivity, or a layout without
                            // R.id.pager, throws here and ends in the Toast below.
                            FragmentActivity activity = (FragmentActivity) context;
                            // The pager's pages are replaced by a single page titled "Mark
                            // Attendance".
                            ViewPagerAdapter adapter = new ViewPagerAdapter(activity.getSupportFragmentManager());
                            adapter.addFragment(new Fragment_Attendance_Teacher(), "Mark Attendance");
                            ((ViewPager) activity.findViewById(R.id.pager)).setAdapter(adapter);
                        } else {
                            Intent intent = new Intent(context, View_Month_Attendance.class);
                            // The month view needs only the class's std div id and its display
                            // name.
                            intent.putExtra("std_div_id", myClassDatas.get(position).getStdMapDivId());
                            intent.putExtra("standard_name", myClassDatas.get(position).getMyclass());
                            context.startActivity(intent);
                        }
                    } catch (Exception e) {
                        Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Exception e) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        return myClassDatas.size();
    }
}
