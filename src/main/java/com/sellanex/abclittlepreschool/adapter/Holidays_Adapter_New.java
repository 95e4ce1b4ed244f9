/*
 * Fills a holidays_adapter_new row from each HolidayData in list order, applying the OpenSans face
 * with bold, normal or italic style per field. The only decision is the date line: DateUtility
 * compares the start and last dates as "/"-separated strings, and the row shows a single date or a
 * range accordingly.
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
import com.sellanex.abclittlepreschool.dlogic.HolidayData;
import com.sellanex.abclittlepreschool.support.DateUtility;

import java.util.ArrayList;

/**
 * One row per holiday: the start day's number, month and year, weekday, occasion, description
 * and its dates ("On <date>" for a one-day holiday).
 */
public class Holidays_Adapter_New extends RecyclerView.Adapter<Holidays_Adapter_New.ViewHolder> {
    private Context context;
    private ArrayList<HolidayData> holidayDatas;

    public Holidays_Adapter_New(Context context, ArrayList<HolidayData> holidayDatas) {
        this.context = context;
        this.holidayDatas = holidayDatas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.holidays_adapter_new, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The face is loaded from assets again on every bind.
        Typeface text_font = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");
        HolidayData holiday = holidayDatas.get(position);
        holder.day_digit.setText(holiday.getStart_date_digit());
        holder.day_digit.setTypeface(text_font, Typeface.BOLD);
        // Reads as "<month> <year>, <weekday>", with the weekday last.
        holder.month_year.setText(holiday.getMonth_name() + " " + holiday.getYear_name() + ", " + holiday.getDay_name());
        holder.month_year.setTypeface(text_font);
        holder.title.setText(holiday.getHoliday_title());
        holder.title.setTypeface(text_font, Typeface.BOLD);
        holder.desc.setText(holiday.getHoliday_desc());
        holder.desc.setTypeface(text_font);
        // Equal dates give "On <start>"; otherwise the row shows "<start> to <last>". Both strings
        // are shown exactly as HolidayData holds them.
        if (DateUtility.isDateStringSame(holiday.getHoliday_date(), holiday.getLast_date(), "/")) {
            holder.dates.setText("On " + holiday.getHoliday_date());
        } else {
            holder.dates.setText(holiday.getHoliday_date() + " to " + holiday.getLast_date());
        }
        holder.dates.setTypeface(text_font, Typeface.ITALIC);
    }

    @Override
    public int getItemCount() {
        return holidayDatas.size();
    }

    /**
     * Non-static, so each holder keeps a reference to the adapter; it only caches the five
     * TextViews.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView day_digit, month_year, title, desc, dates;

        public ViewHolder(View itemView) {
            super(itemView);
            day_digit = (TextView) itemView.findViewById(R.id.holiday_day_digit);
            month_year = (TextView) itemView.findViewById(R.id.holiday_month_year);
            title = (TextView) itemView.findViewById(R.id.holiday_title);
            desc = (TextView) itemView.findViewById(R.id.holiday_desc);
            dates = (TextView) itemView.findViewById(R.id.holiday_dates);
        }
    }
}
