/*
 * Builds its whole view tree in code from the constructors. It keeps three parallel arrays indexed
 * by grid cell, 0 to 41 as row * 7 + column: the day text views, their underline views, and the
 * Date each cell stands for. Cells outside the month hold null. initializeCalendar lays a month
 * onto the grid, and every mark method maps a Date to its cell through cellOf, ignoring dates
 * outside the shown month. The selected cell and the remembered current day are the only state
 * carried between calls, and initializeCalendar reapplies the current-day mark after clearing the
 * grid.
 */
package com.sellanex.abclittlepreschool.controls;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * A month calendar: a header with the month name between previous/next arrows, a row of weekday
 * names and a 6 x 7 grid of days (weeks start on Sunday). Each day can carry three coloured
 * underlines (second, third, fourth), can be the selected day and can be today.
 * Taps on a day and on the arrows go to the RobotoCalendarListener; the arrows do not change
 * the month themselves, the listener calls initializeCalendar with the month to show.
 */
public class RobotoCalendarView extends LinearLayout {

    public interface RobotoCalendarListener {
        void onDateSelected(Date date);

        void onRightButtonClick();

        void onLeftButtonClick();
    }

    /**
     * Six weeks always fit a month: a 31-day month starting on Saturday needs 6 + 31 = 37 cells,
     * which is under 42.
     */
    private static final int ROWS = 6;
    /**
     * Underline slots per cell, filled by the three mark...UnderlineWithStyle methods.
     */
    private static final int UNDERLINES = 3;
    private static final int SELECTED_COLOR = Color.rgb(0x3F, 0x51, 0xB5);
    private static final int CURRENT_DAY_COLOR = Color.rgb(0xE9, 0x1E, 0x63);

    private RobotoCalendarListener robotoCalendarListener;
    private TextView monthTitle;
    /**
     * Indexed by cell, filled once by build and reused for every month.
     */
    private final TextView[] dayTexts = new TextView[ROWS * 7];
    private final View[][] underlines = new View[ROWS * 7][UNDERLINES];
    /**
     * Filled by initializeCalendar. A null entry marks a blank cell, which the click handler
     * ignores.
     */
    private final Date[] cellDates = new Date[ROWS * 7];
    /**
     * First day of the shown month with its time fields cleared; cellOf compares year and month
     * against it.
     */
    private Calendar shownMonth;
    /**
     * Remembered so that initializeCalendar can mark it again after a month change.
     */
    private Date currentDay;
    /**
     * -1 means no cell is selected; it is reset whenever a month is laid out.
     */
    private int selectedCell = -1;

    public RobotoCalendarView(Context context) {
        super(context);
        // build creates the views and lays out the current month, so a new view is usable without
        // further calls.
        build();
    }

    public RobotoCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        build();
    }

    public void setRobotoCalendarListener(RobotoCalendarListener robotoCalendarListener) {
        this.robotoCalendarListener = robotoCalendarListener;
    }

    /** Shows the month of the given calendar; clears the selection and the underlines. */
    public void initializeCalendar(Calendar calendar) {
        // clear() before set() zeroes the time fields, so only the year, the month and day 1
        // remain.
        shownMonth = Calendar.getInstance();
        shownMonth.clear();
        shownMonth.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 1);
        monthTitle.setText(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(shownMonth.getTime()));

        // Counts the blank leading cells, from 0 for a month starting on Sunday up to 6 for
        // Saturday. A month starting on Wednesday gives 4 - 1 = 3, so day 1 sits in cell 3.
        int offset = shownMonth.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int daysInMonth = shownMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
        selectedCell = -1;
        for (int cell = 0; cell < ROWS * 7; cell++) {
            // With offset 3, cell 0 gives day -2 (blank) and cell 3 gives day 1.
            int day = cell - offset + 1;
            TextView dayText = dayTexts[cell];
            // Every cell is reset, because cells keep the previous month's colours, fonts,
            // selection circle and underlines.
            dayText.setBackgroundColor(Color.TRANSPARENT);
            dayText.setTextColor(Color.DKGRAY);
            dayText.setTypeface(Typeface.DEFAULT);
            for (View underline : underlines[cell]) {
                underline.setVisibility(View.INVISIBLE);
            }
            if (day >= 1 && day <= daysInMonth) {
                // Working on a clone keeps shownMonth on day 1.
                Calendar cellDay = (Calendar) shownMonth.clone();
                cellDay.set(Calendar.DAY_OF_MONTH, day);
                cellDates[cell] = cellDay.getTime();
                dayText.setText(String.valueOf(day));
            } else {
                cellDates[cell] = null;
                dayText.setText("");
            }
        }
        // The selection was just cleared, so today's cell is coloured if today falls in this
        // month.
        if (currentDay != null) {
            markDayAsCurrentDay(currentDay);
        }
    }

    /** Shows the day in the accent colour and bold (when it is in the shown month). */
    public void markDayAsCurrentDay(Date date) {
        // Stored even when the day is outside the shown month, so the mark takes effect once that
        // month is shown.
        currentDay = date;
        int cell = cellOf(date);
        // A selected cell keeps its white-on-circle look; the current-day colour goes only on an
        // unselected cell.
        if (cell >= 0 && cell != selectedCell) {
            dayTexts[cell].setTextColor(CURRENT_DAY_COLOR);
            dayTexts[cell].setTypeface(Typeface.DEFAULT_BOLD);
        }
    }

    /** Puts the selection circle on the day (when it is in the shown month), off the previous one. */
    public void markDayAsSelectedDay(Date date) {
        int cell = cellOf(date);
        // A day outside the shown month leaves the existing selection unchanged.
        if (cell < 0) {
            return;
        }
        if (selectedCell >= 0) {
            dayTexts[selectedCell].setBackgroundColor(Color.TRANSPARENT);
            dayTexts[selectedCell].setTextColor(Color.DKGRAY);
            dayTexts[selectedCell].setTypeface(Typeface.DEFAULT);
            int previous = selectedCell;
            // Cleared before re-marking, because markDayAsCurrentDay skips the cell equal to
            // selectedCell.
            selectedCell = -1;
            // If the previously selected cell is today, it gets its current-day colour and bold
            // back.
            if (currentDay != null && previous == cellOf(currentDay)) {
                markDayAsCurrentDay(currentDay);
            }
        }
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(SELECTED_COLOR);
        // The circle replaces the transparent background. initializeCalendar and the next
        // selection put the plain background back with setBackgroundColor.
        dayTexts[cell].setBackground(circle);
        // The text turns white but keeps its typeface, so today's cell stays bold when selected.
        dayTexts[cell].setTextColor(Color.WHITE);
        selectedCell = cell;
    }

    /** First underline slot under the day, in the colour resource given. */
    public void markSecondUnderlineWithStyle(int colorRes, Date date) {
        markUnderline(0, colorRes, date);
    }

    /** Second underline slot under the day, in the colour resource given. */
    public void markThirdUnderlineWithStyle(int colorRes, Date date) {
        markUnderline(1, colorRes, date);
    }

    /** Third underline slot under the day, in the colour resource given. */
    public void markFourthUnderlineWithStyle(int colorRes, Date date) {
        markUnderline(2, colorRes, date);
    }

    private void markUnderline(int slot, int colorRes, Date date) {
        int cell = cellOf(date);
        if (cell >= 0) {
            // colorRes is a resource id used as the underline's background. The mark stays until
            // initializeCalendar hides it.
            underlines[cell][slot].setBackgroundResource(colorRes);
            underlines[cell][slot].setVisibility(View.VISIBLE);
        }
    }

    /** Index of the grid cell that shows this day, or -1 when the day is not in the shown month. */
    private int cellOf(Date date) {
        // Uses the default time zone, as shownMonth does, so both see the same year and month.
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        if (day.get(Calendar.YEAR) != shownMonth.get(Calendar.YEAR) || day.get(Calendar.MONTH) != shownMonth.get(Calendar.MONTH)) {
            return -1;
        }
        // Same offset as in initializeCalendar. Day 10 of a month with offset 3 is cell 3 + 10 - 1
        // = 12, which is row 1, column 5.
        int offset = shownMonth.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        return offset + day.get(Calendar.DAY_OF_MONTH) - 1;
    }

    private void build() {
        setOrientation(VERTICAL);
        // Sizes are given in dp and converted to pixels by the screen density: 8 dp at density 2
        // is 16 px.
        float density = getResources().getDisplayMetrics().density;
        int pad = Math.round(8 * density);

        LinearLayout header = new LinearLayout(getContext());
        header.setOrientation(HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        TextView left = headerArrow("<");
        left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (robotoCalendarListener != null) {
                    robotoCalendarListener.onLeftButtonClick();
                }
            }
        });
        TextView right = headerArrow(">");
        right.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (robotoCalendarListener != null) {
                    robotoCalendarListener.onRightButtonClick();
                }
            }
        });
        monthTitle = new TextView(getContext());
        monthTitle.setGravity(Gravity.CENTER);
        monthTitle.setTextSize(18);
        monthTitle.setTypeface(Typeface.DEFAULT_BOLD);
        monthTitle.setTextColor(Color.BLACK);
        // Weights 1:5:1 give each arrow a seventh of the width and the title the remaining five
        // sevenths.
        header.addView(left, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        header.addView(monthTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 5));
        header.addView(right, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        header.setPadding(0, pad, 0, pad);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout weekdays = new LinearLayout(getContext());
        weekdays.setOrientation(HORIZONTAL);
        // getShortWeekdays is indexed by the Calendar day constants, with index 0 unused, which is
        // why the loop runs from SUNDAY through SATURDAY.
        String[] shortNames = new DateFormatSymbols(Locale.getDefault()).getShortWeekdays();
        for (int dayOfWeek = Calendar.SUNDAY; dayOfWeek <= Calendar.SATURDAY; dayOfWeek++) {
            TextView name = new TextView(getContext());
            name.setGravity(Gravity.CENTER);
            name.setText(shortNames[dayOfWeek].toUpperCase(Locale.getDefault()));
            name.setTextColor(Color.GRAY);
            weekdays.addView(name, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(weekdays, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // Each day is a 32 dp square; its underlines are three quarters of that width and 2 dp
        // high.
        int daySize = Math.round(32 * density);
        int lineHeight = Math.round(2 * density);
        for (int row = 0; row < ROWS; row++) {
            LinearLayout week = new LinearLayout(getContext());
            week.setOrientation(HORIZONTAL);
            for (int column = 0; column < 7; column++) {
                // Final so that each click listener keeps its own cell.
                final int cell = row * 7 + column;
                LinearLayout dayCell = new LinearLayout(getContext());
                dayCell.setOrientation(VERTICAL);
                dayCell.setGravity(Gravity.CENTER_HORIZONTAL);
                dayCell.setPadding(0, lineHeight, 0, lineHeight);
                TextView dayText = new TextView(getContext());
                dayText.setGravity(Gravity.CENTER);
                dayCell.addView(dayText, new LayoutParams(daySize, daySize));
                dayTexts[cell] = dayText;
                for (int slot = 0; slot < UNDERLINES; slot++) {
                    View underline = new View(getContext());
                    underline.setVisibility(View.INVISIBLE);
                    LayoutParams params = new LayoutParams(daySize * 3 / 4, lineHeight);
                    params.topMargin = lineHeight / 2;
                    dayCell.addView(underline, params);
                    underlines[cell][slot] = underline;
                }
                dayCell.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The cell's date is looked up at tap time, so after a month change the
                        // same listener reports the new month's day. Blank cells send nothing.
                        if (cellDates[cell] != null && robotoCalendarListener != null) {
                            robotoCalendarListener.onDateSelected(cellDates[cell]);
                        }
                    }
                });
                week.addView(dayCell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
            addView(week, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }

        // Needs monthTitle and every cell array to be filled first, so it must stay the last step
        // of build.
        initializeCalendar(Calendar.getInstance());
    }

    private TextView headerArrow(String arrow) {
        TextView view = new TextView(getContext());
        view.setText(arrow);
        view.setTextSize(22);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.BLACK);
        return view;
    }
}
