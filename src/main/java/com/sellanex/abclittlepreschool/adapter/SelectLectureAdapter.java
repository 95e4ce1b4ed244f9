/*
 * Turns timetable entries into list rows that show, for each entry, the date of its weekday
 * followed by the weekday name, plus its start and end time in parentheses. DateUtility turns the
 * weekday name into a date and formats it.
 */
package com.sellanex.abclittlepreschool.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.dlogic.TimeTableData;
import com.sellanex.abclittlepreschool.support.DateUtility;

import java.util.List;

public class SelectLectureAdapter extends ArrayAdapter<TimeTableData> {

    List<TimeTableData> timeTableDatas;
    Context context;

    public SelectLectureAdapter(Context context, int resource, List<TimeTableData> objects) {
        // The resource argument is not used; 0 is passed because getView inflates
        // select_lecture_item itself.
        super(context,0, objects);
        this.timeTableDatas = objects;
        this.context = context;

    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View  v = convertView;
       try {
           // A recycled convertView is reused and only new rows are inflated; the cast requires
           // the context to be an Activity.
           if (v == null) {
               v = ((Activity) context).getLayoutInflater().inflate(R.layout.select_lecture_item, parent, false);
           }

           TextView date_title = (TextView) v.findViewById(R.id.date_title);
           TextView time = (TextView) v.findViewById(R.id.time);


           String week_day_name = timeTableDatas.get(position).getWeekdayName();

           date_title.setText(DateUtility.getDateStringMMDDYYYY(DateUtility.getDateFromWeekdayName(week_day_name)) + " " + week_day_name);
           // For example, a start of "10:00" and an end of "11:00" give "( 10:00-11:00 )".
           time.setText("( " + timeTableDatas.get(position).getStartTime() + "-" + timeTableDatas.get(position).getEndTime() + " )");


       }
       catch (Exception e)
       {
           // On any failure a toast shows the message, and the row is returned filled only as far
           // as it got.
           Toast.makeText(context.getApplicationContext(),e.getMessage(),Toast.LENGTH_SHORT).show();

       }

        return v;

    }
}
