// Stand-in for the MonthPickerDialog library (com.whiteelephant.monthpicker), which no registry
// serves. Written from the app's callers: a plain dialog, built in code, with a grid of month
// names (DateFormatSymbols) within the month range, a year row with previous/next steps unless
// showMonthOnly() is set, and OK, which calls onDateSet(month 0-based, year).
package com.whiteelephant.monthpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;

public class MonthPickerDialog {

    public interface OnDateSetListener {
        void onDateSet(int selectedMonth, int selectedYear);
    }

    public interface OnMonthChangedListener {
        void onMonthChanged(int selectedMonth);
    }

    private final AlertDialog dialog;

    private MonthPickerDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public void show() {
        dialog.show();
    }

    public static class Builder {

        private final Context context;
        private final OnDateSetListener onDateSetListener;
        private OnMonthChangedListener onMonthChangedListener;
        private int year;
        private int month;
        private int minYear = 1;
        private int maxYear = 9999;
        private int minMonth = 0;
        private int maxMonth = 11;
        private boolean monthOnly;
        private String title;

        public Builder(Context context, OnDateSetListener onDateSetListener, int year, int month) {
            this.context = context;
            this.onDateSetListener = onDateSetListener;
            this.year = year;
            this.month = month;
        }

        public Builder setMinYear(int minYear) {
            this.minYear = minYear;
            return this;
        }

        /** The year shown and answered at first. */
        public Builder setActivatedYear(int year) {
            this.year = year;
            return this;
        }

        public Builder setMaxYear(int maxYear) {
            this.maxYear = maxYear;
            return this;
        }

        /** Hides the year row; the answer carries the activated year. */
        public Builder showMonthOnly() {
            this.monthOnly = true;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /** First and last month (0-based) offered. */
        public Builder setMonthRange(int minMonth, int maxMonth) {
            this.minMonth = minMonth;
            this.maxMonth = maxMonth;
            return this;
        }

        public Builder setOnMonthChangedListener(OnMonthChangedListener listener) {
            this.onMonthChangedListener = listener;
            return this;
        }

        public MonthPickerDialog build() {
            final int first = Math.max(0, Math.min(minMonth, 11));
            final int last = Math.max(first, Math.min(maxMonth, 11));
            final int[] selected = {Math.max(first, Math.min(month, last)),
                    Math.max(minYear, Math.min(year, maxYear))};

            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
            root.setPadding(pad, pad, pad, pad);

            if (!monthOnly) {
                LinearLayout yearRow = new LinearLayout(context);
                yearRow.setOrientation(LinearLayout.HORIZONTAL);
                yearRow.setGravity(Gravity.CENTER);
                Button previous = new Button(context);
                previous.setText("<");
                final TextView yearText = new TextView(context);
                yearText.setGravity(Gravity.CENTER);
                yearText.setTextSize(20);
                yearText.setText(String.valueOf(selected[1]));
                Button next = new Button(context);
                next.setText(">");
                previous.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (selected[1] > minYear) {
                            selected[1]--;
                            yearText.setText(String.valueOf(selected[1]));
                        }
                    }
                });
                next.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (selected[1] < maxYear) {
                            selected[1]++;
                            yearText.setText(String.valueOf(selected[1]));
                        }
                    }
                });
                yearRow.addView(previous);
                yearRow.addView(yearText, new LinearLayout.LayoutParams(0,
                        LinearLayout.LayoutParams.WRAP_CONTENT, 1));
                yearRow.addView(next);
                root.addView(yearRow);
            }

            String[] allMonths = new DateFormatSymbols().getShortMonths();
            String[] months = new String[last - first + 1];
            for (int i = 0; i < months.length; i++) {
                months[i] = allMonths[first + i];
            }
            GridView grid = new GridView(context);
            grid.setNumColumns(3);
            grid.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
            grid.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_activated_1, months));
            grid.setItemChecked(selected[0] - first, true);
            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    selected[0] = first + position;
                    if (onMonthChangedListener != null) {
                        onMonthChangedListener.onMonthChanged(selected[0]);
                    }
                }
            });
            root.addView(grid);

            AlertDialog.Builder builder = new AlertDialog.Builder(context)
                    .setView(root)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            onDateSetListener.onDateSet(selected[0], selected[1]);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null);
            if (title != null) {
                builder.setTitle(title);
            }
            return new MonthPickerDialog(builder.create());
        }
    }
}
