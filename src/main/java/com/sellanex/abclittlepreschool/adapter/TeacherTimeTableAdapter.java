/*
 * Binds one weekday's timetable rows into a RecyclerView, one row per lecture, showing lecture
 * number, class, subject and time range. On each bind it asks DbHandler for homework, remarks and
 * notes saved for that weekday's date and the row's start and end time, and stars the subject if
 * any exist. When the weekday is today, it highlights the row whose time range holds the current
 * time. Tapping a lecture row opens an action dialog: homework and remarks start other activities
 * with extras naming the class and subject, and the reminder action either opens a form that saves
 * a NotesData row and may schedule an alarm, or shows the first saved note read-only. Saving calls
 * notifyDataSetChanged, so the rebind re-reads the database and refreshes the star and the
 * dialog's reminder label.
 */
package com.sellanex.abclittlepreschool.adapter;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.activity.AssignHomeworkPage;
import com.sellanex.abclittlepreschool.activity.Assign_Teacher_Remark;
import com.sellanex.abclittlepreschool.alarm.SchoolStuffAlarmManager;
import com.sellanex.abclittlepreschool.controls.SchoolStuffDialog;
import com.sellanex.abclittlepreschool.databaseHandlers.DbHandler;
import com.sellanex.abclittlepreschool.dlogic.HomeworkDataSqlite;
import com.sellanex.abclittlepreschool.dlogic.NotesData;
import com.sellanex.abclittlepreschool.dlogic.RemarksDataSqlite;
import com.sellanex.abclittlepreschool.dlogic.TimeTableData;
import com.sellanex.abclittlepreschool.ga.GoogleAnalytics;
import com.sellanex.abclittlepreschool.support.DateUtility;
import com.sellanex.abclittlepreschool.support.Helper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class TeacherTimeTableAdapter extends RecyclerView.Adapter<TeacherTimeTableAdapter.ViewHolder> {


    /**
     * Rows to display; each adapter position indexes this list directly, and getItemCount returns
     * its size.
     */
    ArrayList<TimeTableData> timeTables;
    Context context;
    /**
     * Weekday name shown by this adapter; DateUtility turns it into the calendar date used for
     * database queries and titles, and into a day number compared with today's.
     */
    String week_day_name;
    private Dialog school_dialog;
    /**
     * Static, so every adapter instance shares it; set to the lecture number of the row found to
     * be running now, and left unchanged when no row matches.
     */
    public static int current_lect = 0;


    /**
     * One handler per adapter, used for reads on every bind and for inserting notes when a
     * reminder is saved.
     */
    DbHandler dbHandler;
    private SharedPreferences sPref;

    /**
     * Keeps the caller's list reference rather than a copy, so changes the caller makes to that
     * list appear after a notifyDataSetChanged.
     */
    public TeacherTimeTableAdapter(Context context, ArrayList<TimeTableData> dataArgs, String week_day_name) {
        this.timeTables = dataArgs;
        this.context = context;
        this.week_day_name = week_day_name;

        // Opens the app's private preferences file, named by the spref_name string resource.
        sPref = context.getSharedPreferences(context.getString(R.string.spref_name), Context.MODE_PRIVATE);

        dbHandler = new DbHandler(context);


    }

    /**
     * Inflates the row layout with attachToRoot false, because RecyclerView attaches the returned
     * view itself.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.teacher_time_table_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);

        return viewHolder;
    }


    /**
     * All binding runs inside one try block: any exception, such as a failed date parse or a
     * non-numeric lecture number, shows its message as a toast and leaves the row bound only up to
     * that point.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        try {
            school_dialog = new SchoolStuffDialog(context);

            // Calendar date of the displayed weekday; its MM/DD/YYYY string plus the row's start
            // and end time strings key the three queries below.
            Date d = DateUtility.getDateFromWeekdayName(week_day_name);

            final Typeface text_font = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");

            // The three lists are final so the click listener can read them; they hold the
            // database state at bind time and only change when the row is bound again.
            final ArrayList<HomeworkDataSqlite> homeworkDataSqlites = dbHandler.getAllHomeworks(DateUtility.getDateStringMMDDYYYY(d), timeTables.get(position).getStartTime(), timeTables.get(position).getEndTime());

            final ArrayList<RemarksDataSqlite> remarksDataSqlites = dbHandler.getAllRemarks(DateUtility.getDateStringMMDDYYYY(d), timeTables.get(position).getStartTime(), timeTables.get(position).getEndTime());

            final ArrayList<NotesData> notesDatas = dbHandler.getAllNotes(DateUtility.getDateStringMMDDYYYY(d), timeTables.get(position).getStartTime(), timeTables.get(position).getEndTime());


            // Highlight the lecture that is running right now
            Date date_time = new Date();
            // Highlighting is only considered when the displayed weekday has the same day number
            // as the current date.
            if (DateUtility.getDayNo(week_day_name) == DateUtility.getDayNo(date_time)) {

                // Builds full date-times for the lecture by joining the weekday's date string with
                // the row's start and end time strings.
                Date start_time = DateUtility.getDateFromString(DateUtility.getDateStringMMDDYYYY(DateUtility.getDateFromWeekdayName(week_day_name)), "/", timeTables.get(position).getStartTime());

                Date end_time = DateUtility.getDateFromString(DateUtility.getDateStringMMDDYYYY(DateUtility.getDateFromWeekdayName(week_day_name)), "/", timeTables.get(position).getEndTime());

                // Start is inclusive and end exclusive, so back-to-back lectures never both
                // highlight: with 09:00-09:45 and 09:45-10:30, at 09:45 only the second row
                // matches.
                if (date_time.getTime() >= start_time.getTime() && date_time.getTime() < end_time.getTime()) {

                    holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.color_highlight));

                    // A lecture number of the literal text "null" is skipped; any other
                    // non-numeric text makes parseInt throw, which the outer catch turns into a
                    // toast.
                    if (!timeTables.get(position).getLecture_no().equalsIgnoreCase("null")) {
                        current_lect = Integer.parseInt(timeTables.get(position).getLecture_no());
                    }
                } else {
                    holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.cal_transparent));
                }
            }

            // Three cases by subject: RECESS hides the lecture number, NOT ASSIGNED shows "-" but
            // keeps the number, and any other subject shows its name and number.
            if (timeTables.get(position).getSubjectName().equalsIgnoreCase("RECESS")) {
                holder.subject.setText("Recess");
                holder.subject.setTypeface(text_font);
                holder.srno.setVisibility(View.INVISIBLE);
            } else if (timeTables.get(position).getSubjectName().equalsIgnoreCase("NOT ASSIGNED")) {
                holder.subject.setText("-");
                holder.subject.setTypeface(text_font);
                holder.srno.setVisibility(View.VISIBLE);
                holder.srno.setBackground(context.getResources().getDrawable(R.drawable.sr_no));
                holder.srno.setText(timeTables.get(position).getLecture_no());
                holder.subject.setTypeface(text_font);
            } else {

                holder.subject.setText(timeTables.get(position).getSubjectName());
                holder.subject.setTypeface(text_font);

                holder.srno.setVisibility(View.VISIBLE);
                holder.srno.setBackground(context.getResources().getDrawable(R.drawable.sr_no));
                holder.srno.setText(timeTables.get(position).getLecture_no());
                holder.subject.setTypeface(text_font);
            }
            // Runs after the visibility set above so it can override it: when a row repeats the
            // previous row's subject and lecture number, ignoring case, its number is hidden, so a
            // double period shows the number once (rows with Maths/2 and Maths/2 show "2" only on
            // the first).
            if (position > 0) {

                if (timeTables.get(position).getSubjectName().equalsIgnoreCase(timeTables.get(position - 1).getSubjectName()) && timeTables.get(position).getLecture_no().equalsIgnoreCase(timeTables.get(position - 1).getLecture_no())) {
                    holder.srno.setVisibility(View.INVISIBLE);

                }

            }

            // Class column uses the same markers as the subject: "-" for NOT ASSIGNED, empty for
            // RECESS, otherwise the standard name.
            if (timeTables.get(position).getStandardName().equalsIgnoreCase("NOT ASSIGNED")) {
                holder.std_div.setText("-");
                holder.std_div.setTypeface(text_font);
            } else if (timeTables.get(position).getStandardName().equalsIgnoreCase("RECESS")) {
                holder.std_div.setText("");
                holder.std_div.setTypeface(text_font);
            } else {
                holder.std_div.setText(timeTables.get(position).getStandardName());
                holder.std_div.setTypeface(text_font);
            }


            // Time column shows the raw start and end strings joined by " - ".
            holder.time.setText(timeTables.get(position).getStartTime() + " - " + timeTables.get(position).getEndTime());
            holder.time.setTypeface(text_font);

            // Star icon on the left of the subject when any homework, remark or note exists for
            // this slot; the else branch clears it, because a recycled view may still carry the
            // icon from an earlier row.
            if (homeworkDataSqlites.size() > 0 || remarksDataSqlites.size() > 0 || notesDatas.size() > 0) {
                holder.subject.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.star_24), null, null, null);
            } else {
                holder.subject.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }

            // The listener reads position as captured at this bind, so it stays valid only until
            // the list changes and the row is bound again.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only real lectures get the action dialog; a tap on a RECESS or NOT ASSIGNED
                    // row falls to the else branch, which marks the row not clickable.
                    if (!timeTables.get(position).getSubjectName().equalsIgnoreCase("RECESS") && !timeTables.get(position).getSubjectName().equalsIgnoreCase("NOT ASSIGNED")) {
                        final Dialog d = new Dialog(context);
                        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        d.setCancelable(true);
                        d.setContentView(R.layout.teacher_timetable_dialog);


                        // Icon font for the three icon TextViews; the labels keep the regular
                        // OpenSans face.
                        Typeface font = Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");

                        TextView
                                homework_icon = (TextView) d.findViewById(R.id.homework_icon),
                                remark_icon = (TextView) d.findViewById(R.id.remarks_icon),
                                reminder_icon = (TextView) d.findViewById(R.id.reminder_icon);
                        TextView
                                homework_tv = (TextView) d.findViewById(R.id.homework_tv),
                                remarks_tv = (TextView) d.findViewById(R.id.remarks_tv),
                                reminder_tv = (TextView) d.findViewById(R.id.reminder_tv);


                        homework_icon.setTypeface(font);
                        remark_icon.setTypeface(font);
                        reminder_icon.setTypeface(font);


                        homework_tv.setText("Assign Homework");
                        homework_tv.setTypeface(text_font);
                        remarks_tv.setText("Assign Remarks");
                        remarks_tv.setTypeface(text_font);
                        reminder_tv.setText("Remind Me");
                        reminder_tv.setTypeface(text_font);


                        // With at least one saved note, the reminder label changes and its tag
                        // becomes "view", which sends the reminder click to the read-only branch;
                        // that branch reads notesDatas.get(0), which this size check makes sure
                        // exists.
                        if (notesDatas.size() > 0) {
                            reminder_tv.setText("View Reminder");
                            reminder_tv.setTypeface(text_font);
                            reminder_tv.setTag("view");
                        }


                        homework_icon.setTypeface(font);
                        remark_icon.setTypeface(font);
                        reminder_icon.setTypeface(font);

                        // Layouts for the three actions; homework and reminder are final because
                        // the listeners below use them.
                        final LinearLayout homework = (LinearLayout) d.findViewById(R.id.ll_assign_hw);
                        LinearLayout remark = (LinearLayout) d.findViewById(R.id.ll_assign_remark);
                        final LinearLayout reminder = (LinearLayout) d.findViewById(R.id.ll_reminder);


                        // Homework and remarks are disabled and greyed with colorLine when the
                        // weekday's day number is later than today's, or when the row has an empty
                        // subject id.
                        if (DateUtility.getDayNo(week_day_name) > DateUtility.getDayNo(new Date()) || timeTables.get(position).getSubjectId().equalsIgnoreCase("")) {
                            homework.setEnabled(false);
                            homework_icon.setTextColor(context.getResources().getColor(R.color.colorLine));
                            homework_tv.setTextColor(context.getResources().getColor(R.color.colorLine));
                            remark.setEnabled(false);
                            remark_icon.setTextColor(context.getResources().getColor(R.color.colorLine));
                            remarks_tv.setTextColor(context.getResources().getColor(R.color.colorLine));
                        }

                        // The dialog is shown before its listeners are attached; both happen on
                        // the UI thread in this one call, so no click can arrive in between.
                        d.show();
                        reminder.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The tag decides the mode: only "assign" opens the editable form,
                                // and any other tag opens the saved note read-only; the action
                                // dialog is dismissed in both cases.
                                if (reminder_tv.getTag().equals("assign")) {
                                    d.dismiss();
                                    final Dialog reminder_dialog = new Dialog(context);
                                    reminder_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    reminder_dialog.setCancelable(true);
                                    reminder_dialog.setContentView(R.layout.reminder_dialog);
                                    TextView std_div_title = (TextView) reminder_dialog.findViewById(R.id.std_div_title);
                                    TextView date_title = (TextView) reminder_dialog.findViewById(R.id.date_title);

                                    final EditText note_title = (EditText) reminder_dialog.findViewById(R.id.note_title);
                                    final EditText note_desc = (EditText) reminder_dialog.findViewById(R.id.note_desc);
                                    Button save_note_btn = (Button) reminder_dialog.findViewById(R.id.save_note_btn);
                                    final CheckBox reminder_checkbox = (CheckBox) reminder_dialog.findViewById(R.id.reminder_checkbox);
                                    final TextView reminder_date = (TextView) reminder_dialog.findViewById(R.id.reminder_date);
                                    final TextView reminder_time = (TextView) reminder_dialog.findViewById(R.id.reminder_time);

                                    note_title.setTypeface(text_font);
                                    note_desc.setTypeface(text_font);
                                    save_note_btn.setTypeface(text_font);

                                    // main_title gets the time range appended for the form header,
                                    // while main_title_new keeps only "standard  subject" and is
                                    // stored as the note's title.
                                    String main_title = "", main_title_new = "";

                                    main_title = timeTables.get(position).getStandardName() + "  " + timeTables.get(position).getSubjectName();
                                    main_title_new = timeTables.get(position).getStandardName() + "  " + timeTables.get(position).getSubjectName();


                                    main_title += " (" + timeTables.get(position).getStartTime() + "-" + timeTables.get(position).getEndTime() + ")";
                                    String main_time = timeTables.get(position).getStartTime() + "-" + timeTables.get(position).getEndTime();

                                    main_title = main_title.trim();
                                    std_div_title.setText(main_title);
                                    std_div_title.setTypeface(text_font, Typeface.BOLD);

                                    // The header shows the weekday's MM/DD/YYYY date followed by
                                    // its name.
                                    String date_string = DateUtility.getDateStringMMDDYYYY(DateUtility.getDateFromWeekdayName(week_day_name));
                                    date_title.setText(date_string + " - " + week_day_name);
                                    date_title.setTypeface(text_font);


                                    // Reminder defaults are the current date and time;
                                    // Calendar.MONTH counts from 0, so one is added for display,
                                    // and January shows as month 1 in the day/month/year text.
                                    Calendar c = Calendar.getInstance();
                                    int mYear = c.get(Calendar.YEAR);
                                    int mMonth = c.get(Calendar.MONTH);
                                    int mDay = c.get(Calendar.DAY_OF_MONTH);
                                    int mHour = c.get(Calendar.HOUR_OF_DAY);
                                    int mMinute = c.get(Calendar.MINUTE);

                                    reminder_date.setText(mDay + "/" + (mMonth + 1) + "/" + mYear);
                                    reminder_date.setTypeface(text_font);

                                    reminder_time.setText(DateUtility.getTimeString(mHour, mMinute));

                                    // Final copies of today's date, used by the date-picker
                                    // callback to open on today and to restore the default when a
                                    // past date is picked.
                                    final int finalMYear = mYear;
                                    final int finalMDay = mDay;
                                    final int finalMMonth = mMonth;

                                    reminder_date.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Pickers only open while the reminder checkbox is
                                            // ticked; otherwise the date and time text stay at
                                            // their defaults.
                                            if (reminder_checkbox.isChecked()) {
                                                DatePickerDialog dpd = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                                                    @Override
                                                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                                                          int dayOfMonth) {

                                                        // Checks the picked date together with the time
                                                        // currently shown; a past result restores today's
                                                        // date and shows a toast instead of keeping the
                                                        // pick.
                                                        if (!DateUtility.isDatePassed(year, monthOfYear, dayOfMonth, reminder_time.getText().toString())) {

                                                            // DatePicker months also start at 0, hence
                                                            // monthOfYear + 1 in the stored day/month/year text.
                                                            reminder_date.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
                                                            reminder_date.setTypeface(text_font);
                                                        } else {
                                                            reminder_date.setText(finalMDay + "/" + (finalMMonth + 1) + "/" + finalMYear);
                                                            reminder_date.setTypeface(text_font);
                                                            Toast.makeText(context, "Date is already passed.", Toast.LENGTH_SHORT).show();
                                                        }
                                                    }
                                                }, finalMYear, finalMMonth, finalMDay);
                                                dpd.show();
                                            }
                                        }
                                    });

                                    reminder_time.setTypeface(text_font);
                                    reminder_time.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (reminder_checkbox.isChecked()) {
                                                TimePickerDialog tpd = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                                                    @Override
                                                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                                                        // Checks the picked time against the date currently
                                                        // shown; a past result restores the hour and minute
                                                        // captured when the form opened.
                                                        if (!DateUtility.isTimePassed(reminder_date.getText().toString(), hourOfDay, minute)) {
                                                            reminder_time.setText(DateUtility.getTimeString(hourOfDay, minute));
                                                            reminder_time.setTypeface(text_font);
                                                        } else {
                                                            reminder_time.setText(DateUtility.getTimeString(mHour, mMinute));
                                                            reminder_time.setTypeface(text_font);
                                                            Toast.makeText(context, "Time is already passed.", Toast.LENGTH_SHORT).show();
                                                        }
                                                    }
                                                }, mHour, mMinute, false);
                                                tpd.show();
                                            }
                                        }
                                    });
                                    // Final copies of the title, time range and date string for
                                    // the save listener.
                                    final String finalMain_title_new = main_title_new;
                                    final String finalMain_time = main_time;
                                    final String finalDate_string = date_string;
                                    save_note_btn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            try {
                                                // Validation failures are thrown as Exceptions whose
                                                // message the catch below shows as a toast; the form
                                                // stays open so the user can correct it.
                                                if (note_title.getText().toString().equals("")) {
                                                    throw new Exception("Please enter title");
                                                }
                                                NotesData notesData = new NotesData();

                                                if (reminder_checkbox.isChecked()) {
                                                    // The reminder text is parsed back into a Date and
                                                    // checked again at save time, because the chosen
                                                    // moment may have passed while the form was open.
                                                    Date targetDate = DateUtility.getDateFromString(reminder_date.getText().toString(), "/", reminder_time.getText().toString());

                                                    if (DateUtility.isDatePassed(targetDate)) {

                                                        throw new Exception("Reminder date and time already passed");
                                                    } else {
                                                        notesData.setReminder_date(reminder_date.getText().toString());
                                                        notesData.setReminder_time(reminder_time.getText().toString());
                                                    }
                                                } else {
                                                    // Without a reminder both fields are stored as empty
                                                    // strings; the read-only branch uses an empty
                                                    // reminder date to hide the date row.
                                                    notesData.setReminder_date("");
                                                    notesData.setReminder_time("");
                                                }

                                                notesData.setNote_std_div_title(finalMain_title_new);
                                                notesData.setNote_time(finalMain_time);
                                                notesData.setNote_title(note_title.getText().toString());
                                                notesData.setNote_desc(note_desc.getText().toString());
                                                // The note is stored under the timetable weekday's
                                                // date and the row's start and end times, the same
                                                // keys the bind-time getAllNotes query uses, so it
                                                // is found on the next bind.
                                                notesData.setNote_date(finalDate_string);
                                                notesData.setStart_time(timeTables.get(position).getStartTime());
                                                notesData.setEnd_time(timeTables.get(position).getEndTime());

                                                // The note is inserted before the form closes and
                                                // before any alarm is set, so a failure in the
                                                // insert leaves the form open with a toast and no
                                                // alarm scheduled.
                                                dbHandler.addNotes(notesData);
                                                reminder_dialog.dismiss();


                                                if (reminder_checkbox.isChecked()) {
                                                    SchoolStuffAlarmManager alarmManager = new SchoolStuffAlarmManager();
                                                    // The alarm fires at the parsed reminder date-time
                                                    // and carries the class-and-subject title and the
                                                    // note title.
                                                    alarmManager.setAlarm(context, DateUtility.getDateFromString(reminder_date.getText().toString(), "/", reminder_time.getText().toString()), notesData.getNote_std_div_title(), note_title.getText().toString());
                                                }


                                                // Rebinding all rows re-runs the database queries,
                                                // so this row gains its star and its next action
                                                // dialog offers View Reminder.
                                                notifyDataSetChanged();


                                                Toast.makeText(context, "Reminder saved successfully.", Toast.LENGTH_SHORT).show();
                                                // Reports a reminders-category analytics event, with
                                                // category and event names taken from string
                                                // resources.
                                                GoogleAnalytics.sendEvent(context.getResources().getString(R.string.cat_reminders), context.getResources().getString(R.string.eve_reminder_used));

                                            } catch (Exception e) {
                                                // Shows the validation message or any other failure
                                                // from saving, parsing or scheduling.
                                                Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                                    reminder_dialog.show();
                                } else {
                                    d.dismiss();
                                    // Read-only mode reuses the reminder form layout, disabling
                                    // inputs instead of wiring a save.
                                    final Dialog reminder_dialog = new Dialog(context);
                                    reminder_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    reminder_dialog.setCancelable(true);
                                    reminder_dialog.setContentView(R.layout.reminder_dialog);
                                    TextView std_div_title = (TextView) reminder_dialog.findViewById(R.id.std_div_title);
                                    TextView date_title = (TextView) reminder_dialog.findViewById(R.id.date_title);


                                    EditText note_title = (EditText) reminder_dialog.findViewById(R.id.note_title);
                                    EditText note_desc = (EditText) reminder_dialog.findViewById(R.id.note_desc);
                                    Button save_note_btn = (Button) reminder_dialog.findViewById(R.id.save_note_btn);
                                    CheckBox reminder_checkbox = (CheckBox) reminder_dialog.findViewById(R.id.reminder_checkbox);
                                    TextView reminder_date = (TextView) reminder_dialog.findViewById(R.id.reminder_date);
                                    TextView reminder_time = (TextView) reminder_dialog.findViewById(R.id.reminder_time);
                                    LinearLayout reminder_date_ll = (LinearLayout) reminder_dialog.findViewById(R.id.reminder_date_ll);


                                    // Title rules: for NOT ASSIGNED only the time range; for a
                                    // standard name of literal "null" only subject and time;
                                    // otherwise standard, subject and time. trim removes the
                                    // leading spaces that the first two cases add.
                                    String main_title = "";
                                    if (timeTables.get(position).getSubjectName().equalsIgnoreCase("NOT ASSIGNED")) {
                                        main_title = "  ";
                                        main_title += "  " + " (" + timeTables.get(position).getStartTime() + "-" + timeTables.get(position).getEndTime() + ")";
                                        main_title = main_title.trim();
                                    } else {
                                        if (timeTables.get(position).getStandardName().equalsIgnoreCase("null")) {
                                            main_title = "  " + timeTables.get(position).getSubjectName();
                                            main_title += " (" + timeTables.get(position).getStartTime() + "-" + timeTables.get(position).getEndTime() + ")";
                                            main_title = main_title.trim();
                                        } else {
                                            main_title = timeTables.get(position).getStandardName() + "  " + timeTables.get(position).getSubjectName();
                                            main_title += " (" + timeTables.get(position).getStartTime() + "-" + timeTables.get(position).getEndTime() + ")";
                                            main_title = main_title.trim();
                                        }
                                    }

                                    std_div_title.setText(main_title);
                                    reminder_checkbox.setText("Reminder set on");
                                    // The checkbox is disabled so the stored reminder state cannot
                                    // be toggled here.
                                    reminder_checkbox.setEnabled(false);

                                    String date_string = DateUtility.getDateStringMMDDYYYY(DateUtility.getDateFromWeekdayName(week_day_name));
                                    date_title.setText(date_string + " - " + week_day_name);

                                    // Only the first note for the slot is displayed, taken from
                                    // the list fetched at bind time.
                                    note_title.setText(notesDatas.get(0).getNote_title());
                                    note_desc.setText(notesDatas.get(0).getNote_desc());
                                    note_title.setEnabled(false);
                                    note_desc.setEnabled(false);
                                    // Empty descriptions are replaced with a placeholder text in
                                    // the disabled field.
                                    if (notesDatas.get(0).getNote_desc().equalsIgnoreCase("")) {
                                        note_desc.setText("No Description Specified.");
                                    }
                                    // A stored reminder date ticks the box and shows the stored
                                    // date and time; an empty one hides the whole date row.
                                    if (!notesDatas.get(0).getReminder_date().equalsIgnoreCase("")) {
                                        reminder_checkbox.setChecked(true);
                                        reminder_date.setText(notesDatas.get(0).getReminder_date());
                                        reminder_time.setText(notesDatas.get(0).getReminder_time());
                                    } else {
                                        reminder_date_ll.setVisibility(View.GONE);
                                    }
                                    // The save button is relabelled and only closes the dialog;
                                    // nothing is written in this mode.
                                    save_note_btn.setText("Close");
                                    save_note_btn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            reminder_dialog.dismiss();
                                        }
                                    });
                                    reminder_dialog.show();
                                }
                            }
                        });

                        homework.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Repeats the weekday check at click time, so no homework is
                                // assigned for a weekday later than today, and it proceeds only
                                // when the label's tag equals "assign".
                                if (DateUtility.getDayNo(week_day_name) <= DateUtility.getDayNo(new Date())) {
                                    // No future homeworks
                                    if (homework_tv.getTag().equals("assign")) {

                                        // Stores a "standard - subject" class label and the
                                        // homework toolbar title through Helper's static setters
                                        // before the activity starts.
                                        Helper.setMy_Class(timeTables.get(position).getStandardName() + " - " + timeTables.get(position).getSubjectName());

                                        Helper.setPri_title(context.getResources().getString(R.string.toolbar_title_hw));

                                        Intent i = new Intent(context, AssignHomeworkPage.class);
                                        TimeTableData timeTableData = new TimeTableData(timeTables.get(position));
                                        timeTableData.setDate(DateUtility.getDateStringMMDDYYYY(DateUtility.getDateFromWeekdayName(week_day_name)));
                                        // The homework screen receives the class-division id,
                                        // subject id, class name and subject name as string
                                        // extras.
                                        i.putExtra("std_div_id", timeTables.get(position).getStdDivId());
                                        i.putExtra("subject_id", timeTables.get(position).getSubjectId());
                                        i.putExtra("class_name", timeTables.get(position).getStandardName());
                                        i.putExtra("subject_name", timeTables.get(position).getSubjectName());

                                        context.startActivity(i);
                                        // The action dialog is dismissed after the activity is
                                        // started.
                                        d.dismiss();
                                    }
                                }
                            }
                        });
                        remark.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Same weekday check and "assign" tag condition as homework, here
                                // for the remarks label.
                                if (DateUtility.getDayNo(week_day_name) <= DateUtility.getDayNo(new Date())) {
                                    // No future Remarks
                                    if (remarks_tv.getTag().equals("assign")) {
                                        Helper.setMy_Class(timeTables.get(position).getStandardName() + " - " + timeTables.get(position).getSubjectName());

                                        Helper.setPri_title(context.getResources().getString(R.string.toolbar_title_remarks));

                                        Intent i = new Intent(context, Assign_Teacher_Remark.class);

                                        TimeTableData timeTableData = new TimeTableData(timeTables.get(position));
                                        timeTableData.setDate(DateUtility.getDateStringMMDDYYYY(DateUtility.getDateFromWeekdayName(week_day_name)));
                                        // Marks the remark as subject-level rather than a
                                        // class-teacher remark, passing the flag as the string
                                        // "false".
                                        i.putExtra("class_teacher_remark", "false");
                                        i.putExtra("std_div_id", timeTables.get(position).getStdDivId());
                                        i.putExtra("subject_id", timeTables.get(position).getSubjectId());
                                        i.putExtra("my_class", timeTables.get(position).getStandardName());
                                        context.startActivity(i);
                                        d.dismiss();
                                    }
                                }
                            }
                        });
                    } else {
                        holder.itemView.setClickable(false);
                    }
                }


            });
        } catch (Exception e) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Row count follows the held list, so changes to it need a notify call before they show.
     */
    @Override
    public int getItemCount() {
        return timeTables.size();
    }


    /**
     * Looks up the four row TextViews once per inflated view, so binding does not repeat
     * findViewById.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView homework_indicator;
        public TextView
                srno,
                std_div,
                subject,
                time;


        public ViewHolder(View itemView) {
            super(itemView);

            srno = (TextView) itemView.findViewById(R.id.sr_no);
            std_div = (TextView) itemView.findViewById(R.id.class_name);
            subject = (TextView) itemView.findViewById(R.id.subject_name);
            time = (TextView) itemView.findViewById(R.id.time);


        }
    }


}
