/*
 * Shows one weekday's timetable rows to a parent in a RecyclerView, highlights the lecture in
 * progress when that weekday is today, and marks with a star each row that has a saved note,
 * homework or a remark. Tapping a row that is not a recess opens a dialog that leads to the
 * child's homework screen, the remarks screen, or a reminder form. Reminders are saved through
 * DbHandler as NotesData under the weekday's date and the row's start and end times.
 * onBindViewHolder runs the same query to read them back, so a new note appears once
 * notifyDataSetChanged rebinds the rows. Child details come from the static selection in
 * ParentDetails.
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
import com.sellanex.abclittlepreschool.activity.RemarkStudentNew;
import com.sellanex.abclittlepreschool.activity.ViewPasthomeworkPage;
import com.sellanex.abclittlepreschool.alarm.SchoolStuffAlarmManager;
import com.sellanex.abclittlepreschool.databaseHandlers.DbHandler;
import com.sellanex.abclittlepreschool.dlogic.ChildData;
import com.sellanex.abclittlepreschool.dlogic.NotesData;
import com.sellanex.abclittlepreschool.dlogic.ParentDetails;
import com.sellanex.abclittlepreschool.dlogic.TimeTableData;
import com.sellanex.abclittlepreschool.ga.GoogleAnalytics;
import com.sellanex.abclittlepreschool.support.DateUtility;
import com.sellanex.abclittlepreschool.support.Helper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ParentTimeTableAdapter extends RecyclerView.Adapter<ParentTimeTableAdapter.ViewHolder> {
    /**
     * Static, so every adapter instance shares it. Binding the row whose time span contains the
     * current time overwrites it with that row's lecture number, unless the number is the text
     * "null".
     */
    public static int current_lect =0;
    /**
     * Weekday name this list shows. It is turned into a date for the note query, the highlight
     * check and the reminder titles.
     */
    String week_day_name;
    Context context;
    /**
     * The caller's list, held by reference and not copied, so any outside change to it needs a
     * notify call before the rows match.
     */
    ArrayList<TimeTableData> timeTables;
    private Dialog school_dialog;
    private SharedPreferences sPref;
    /**
     * Caches the four row views so binding does not search the layout again each time a row is
     * recycled.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        // Your holder should contain a member variable
        // for any view that will be set as you render a row
        public TextView srno;
        public TextView std_div;
        public TextView subject;
        public TextView time;

        public ViewHolder(View itemView) {
            super(itemView);
            srno = (TextView) itemView.findViewById(R.id.sr_no);
            std_div = (TextView) itemView.findViewById(R.id.class_name);
            subject = (TextView) itemView.findViewById(R.id.subject_name);
            time = (TextView) itemView.findViewById(R.id.time);
        }
    }

    public ParentTimeTableAdapter(Context context, ArrayList<TimeTableData> time_table_list, String week_day_name) {
        this.timeTables=time_table_list;
        this.context = context;
        this.week_day_name=week_day_name;
        sPref = context.getSharedPreferences(context.getString(R.string.spref_name), Context.MODE_PRIVATE);
    }

    // Usually involves inflating a layout from XML and returning the holder
    @Override
    public ParentTimeTableAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // Inflating with the parent but with attachToRoot false lets RecyclerView use the parent's
        // layout params while it attaches the row itself.
        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflate the custom layout
        View contactView = inflater.inflate(R.layout.parent_time_table_item, parent, false);

        // Return a new holder instance
        ViewHolder viewHolder = new ViewHolder(contactView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ParentTimeTableAdapter.ViewHolder holder, final int position) {
// Any exception during binding, such as a lecture number that Integer.parseInt cannot read, lands
// in the catch at the end and shows its message as a toast. The row can then be left only partly
// bound.
try{


           // The date of the shown weekday. It keys the notes query, so each row only sees notes
           // stored for that date and for its exact start and end times.
           final Date d= DateUtility.getDateFromWeekdayName(week_day_name);
            // Final because the click listeners below read it later. It is a snapshot taken at
            // bind time, and only a rebind picks up notes saved after it.
            final ArrayList<NotesData> notesDatas=new DbHandler(context).getAllNotes(DateUtility.getDateStringMMDDYYYY(d),timeTables.get(position).getStartTime(),timeTables.get(position).getEndTime());

            // The font is loaded from assets on every bind and is reused for all texts in the row
            // and in its dialogs.
            final Typeface text_font = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");

          Date date_time=new Date();  //To check completed,current,next lecture


            // The highlight logic runs only when the shown weekday is the same day of the week as
            // today. For other weekdays the background is not set here.
            if (DateUtility.getDayNo(week_day_name) == DateUtility.getDayNo(date_time)){
                // Joins the weekday's date string with the row's time text to build full Dates, so
                // they can be compared with the current time in milliseconds.
                Date start_time = DateUtility.getDateFromString(DateUtility.getDateStringMMDDYYYY(DateUtility.getDateFromWeekdayName(week_day_name)), "/", timeTables.get(position).getStartTime());
                Date end_time = DateUtility.getDateFromString(DateUtility.getDateStringMMDDYYYY(DateUtility.getDateFromWeekdayName(week_day_name)), "/", timeTables.get(position).getEndTime());

                // The start is inclusive and the end is exclusive. For example, with rows
                // 10:00-10:45 and 10:45-11:30, at exactly 10:45 only the second row is
                // highlighted.
                if ((date_time.getTime() >= start_time.getTime()) && date_time.getTime() < end_time.getTime()) {
                    holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.color_highlight));
                    if(!timeTables.get(position).getLecture_no().equalsIgnoreCase("null")) {
                        current_lect = Integer.parseInt(timeTables.get(position).getLecture_no());
                    }
                } else {
                    holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.cal_transparent));
                }
            }

          // The star appears if any note is stored for this slot or if the row's own flags report
          // homework or a remark. Otherwise the drawable is cleared, so a recycled row does not
          // keep an old star.
          if(notesDatas.size()>0 || timeTables.get(position).isHomewrok_present() || timeTables.get(position).isRemark_present()){
              holder.subject.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.star_24), null, null, null);
          }else{
              holder.subject.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
          }


        // A subject id of "0" or a lecture number of "null" marks a slot without a numbered
        // lecture. Its name is shown and the number badge is hidden. INVISIBLE keeps the badge's
        // space, so subjects stay aligned.
        if((timeTables.get(position).getSubjectId().equalsIgnoreCase("0")) || (timeTables.get(position).getLecture_no().equalsIgnoreCase("null"))){

               holder.subject.setText(timeTables.get(position).getSubjectName());
               holder.subject.setTypeface(text_font);
               holder.srno.setVisibility(View.INVISIBLE);
            }else{
            // A numbered slot with no subject shows "-" in place of the text "NOT ASSIGNED" but
            // still shows its lecture number.
            if(timeTables.get(position).getSubjectName().equalsIgnoreCase("NOT ASSIGNED")) {
                holder.subject.setText("-");
                holder.subject.setTypeface(text_font);
                holder.srno.setVisibility(View.VISIBLE);
                holder.srno.setBackground(context.getResources().getDrawable(R.drawable.sr_no));
                holder.srno.setText(timeTables.get(position).getLecture_no());
                holder.srno.setTypeface(text_font);
            }else{
                holder.subject.setText(timeTables.get(position).getSubjectName());
                holder.subject.setTypeface(text_font);
                holder.srno.setVisibility(View.VISIBLE);
                holder.srno.setBackground(context.getResources().getDrawable(R.drawable.sr_no));
                holder.srno.setText(timeTables.get(position).getLecture_no());
                holder.srno.setTypeface(text_font);
            }

        }

        //For the multi lecture of same subject
        if(position > 0) {
            // When a row has the same lecture number and the same start and end times as the row
            // just above, it is treated as part of a shared lecture and its badge is hidden. For
            // example, two rows "3" at 10:00-10:45 show the number only once. Because this runs
            // after the branch above, it overrides the VISIBLE set there.
            if ((timeTables.get(position).getLecture_no().equalsIgnoreCase(timeTables.get(position - 1).getLecture_no())) && (timeTables.get(position).getStartTime().equalsIgnoreCase(timeTables.get(position - 1).getStartTime())) && (timeTables.get(position).getEndTime().equalsIgnoreCase(timeTables.get(position - 1).getEndTime()))) {
                holder.srno.setVisibility(View.INVISIBLE);
            }
        }


        holder.time.setText(timeTables.get(position).getStartTime()+" - "+ timeTables.get(position).getEndTime());


        holder.time.setText(timeTables.get(position).getStartTime()+" - "+ timeTables.get(position).getEndTime());
        holder.time.setTypeface(text_font);

            // Captures position and holder, so the click reads whatever is in timeTables at that
            // index when the tap happens.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

               // Recess rows get no dialog. The first tap only marks the row as not clickable.
               if(!timeTables.get(position).getSubjectName().equalsIgnoreCase("RECESS")) {


                    // This d is the dialog, and it shadows the Date d used at the top of the bind.
                    final Dialog d = new Dialog(context);
                    d.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    d.setCancelable(true);
                    d.setContentView(R.layout.parent_time_table_dialog);

                    final TextView homework_icon = (TextView) d.findViewById(R.id.homework_icon);
                    final TextView remark_icon = (TextView) d.findViewById(R.id.remarks_icon);
                    final TextView reminder_icon = (TextView) d.findViewById(R.id.reminder_icon);
                    // The three icons are glyphs of the Font Awesome font, so the text in the
                    // layout is only readable with this typeface set.
                    Typeface font = Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");
                    homework_icon.setTypeface(font);
                    remark_icon.setTypeface(font);
                    reminder_icon.setTypeface(font);


                    final LinearLayout homework = (LinearLayout) d.findViewById(R.id.ll_assign_hw);
                    final LinearLayout remark = (LinearLayout) d.findViewById(R.id.ll_assign_remark);
                    // The dialog is shown before the remaining views are looked up and the
                    // listeners are attached. The views already exist after setContentView, so the
                    // order does not matter for findViewById.
                    d.show();
                    final LinearLayout reminder = (LinearLayout) d.findViewById(R.id.ll_reminder);

                    final TextView homework_tv = (TextView) d.findViewById(R.id.homework_tv);
                    final TextView remarks_tv = (TextView) d.findViewById(R.id.remarks_tv);
                    final TextView reminder_tv = (TextView) d.findViewById(R.id.reminder_tv);

                    homework_tv.setText("View Homework");
                    homework_tv.setTypeface(text_font);
                    remarks_tv.setText("View Remarks");
                    remarks_tv.setTypeface(text_font);
                  reminder_tv.setText("Remind Me");
                  reminder_tv.setTypeface(text_font);

                    // A stored note turns the reminder entry into a viewer and tags it "view". The
                    // reminder click uses that tag to choose its branch.
                    if (notesDatas.size() > 0) {
                        reminder_tv.setText("View Reminder");
                        reminder_tv.setTypeface(text_font);
                        reminder_tv.setTag("view");
                    }

                    // Slots with subject id "0" have no subject to fetch homework or remarks for.
                    // Both entries are disabled and greyed, and only the reminder stays active.
                    if (timeTables.get(position).getSubjectId().equalsIgnoreCase("0")) {
                        homework.setEnabled(false);
                        homework_icon.setTextColor(context.getResources().getColor(R.color.colorLine));
                        homework_tv.setTextColor(context.getResources().getColor(R.color.colorLine));
                        remark.setEnabled(false);
                        remark_icon.setTextColor(context.getResources().getColor(R.color.colorLine));
                        remarks_tv.setTextColor(context.getResources().getColor(R.color.colorLine));
                    }



                    reminder.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // A tag of "assign" opens an editable form that creates a new note.
                            // Any other tag opens the first stored note of this slot as read-only.
                            if (reminder_tv.getTag().equals("assign")){


                                    // The choice dialog closes first, so only the reminder form
                                    // stays on screen.
                                    d.dismiss();

                                    Dialog reminder_dialog = new Dialog(context);
                                    reminder_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    reminder_dialog.setCancelable(true);
                                    reminder_dialog.setContentView(R.layout.reminder_dialog);

                                    final TextView std_div_title = (TextView) reminder_dialog.findViewById(R.id.std_div_title);
                                    final TextView date_title = (TextView) reminder_dialog.findViewById(R.id.date_title);
                                    final EditText note_title = (EditText) reminder_dialog.findViewById(R.id.note_title);
                                    final EditText note_desc = (EditText) reminder_dialog.findViewById(R.id.note_desc);
                                    final Button save_note_btn = (Button) reminder_dialog.findViewById(R.id.save_note_btn);
                                    final CheckBox reminder_checkbox = (CheckBox) reminder_dialog.findViewById(R.id.reminder_checkbox);
                                    final TextView reminder_date = (TextView) reminder_dialog.findViewById(R.id.reminder_date);
                                    final TextView reminder_time = (TextView) reminder_dialog.findViewById(R.id.reminder_time);

                                    note_title.setTypeface(text_font);
                                    note_desc.setTypeface(text_font);
                                    save_note_btn.setTypeface(text_font);

                                    String main_title = timeTables.get(position).getSubjectName();
                                    // Only the plain subject name is stored as the note's title
                                    // field. The longer main_title with the time range is used
                                    // just for display.
                                    final String main_title_new = timeTables.get(position).getSubjectName();
                                    main_title = main_title + " (" + timeTables.get(position).getStartTime() + "-" + timeTables.get(position).getEndTime() + ")";
                                    // Stored as the note's time text, for example "10:00-10:45"
                                    // when the row starts at 10:00 and ends at 10:45.
                                    final String main_time = timeTables.get(position).getStartTime() + "-" + timeTables.get(position).getEndTime();
                                    main_title = main_title.trim();
                                    std_div_title.setText(main_title);
                                    std_div_title.setTypeface(text_font, Typeface.BOLD);

                                    // The note is dated by the shown weekday, not by the day it is
                                    // written. This same string is saved as the note date, so the
                                    // bind query finds the note again.
                                    String date_string = DateUtility.getDateStringMMDDYYYY(DateUtility.getDateFromWeekdayName(week_day_name));
                                    date_title.setText(date_string + " - " + week_day_name);
                                    date_title.setTypeface(text_font);

                                    // The current date and time become the reminder's default
                                    // values and the starting point of both pickers.
                                    Calendar c = Calendar.getInstance();
                                    int mYear = c.get(Calendar.YEAR);
                                    final int mMonth = c.get(Calendar.MONTH);
                                    final int mDay = c.get(Calendar.DAY_OF_MONTH);
                                    final int mHour = c.get(Calendar.HOUR_OF_DAY);
                                    final int mMinute = c.get(Calendar.MINUTE);


                                    // Calendar months start at zero, hence the +1. Month index 2
                                    // with day 5 shows as "5/3/" followed by the year, in
                                    // day/month/year order. DateUtility.getDateFromString later
                                    // reads this text back with the "/" separator.
                                    reminder_date.setText(mDay + "/" + (mMonth + 1) + "/" + mYear);
                                    reminder_date.setTypeface(text_font);

                                    reminder_time.setText(DateUtility.getTimeString(mHour, mMinute));

                                    reminder_date.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The pickers open only while the reminder box is
                                            // checked. Without it the date and time stay at their
                                            // defaults and are not saved.
                                            if (reminder_checkbox.isChecked()) {
                                                DatePickerDialog dpd = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                                                    @Override
                                                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                                        // The chosen date is checked together with the time
                                                        // text already shown. If that moment has passed, the
                                                        // field goes back to today's date captured when the
                                                        // form opened, not to the last valid choice.
                                                        if (DateUtility.isDatePassed(year, monthOfYear, dayOfMonth, reminder_time.getText().toString())) {
                                                            reminder_date.setText(mDay + "/" + (mMonth + 1) + "/" + mYear);
                                                            Toast.makeText(context, "Date is already passed.", Toast.LENGTH_SHORT).show();
                                                        } else {
                                                            reminder_date.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
                                                        }
                                                    }
                                                }, mYear, mMonth, mDay);
                                                dpd.show();
                                            }
                                        }
                                    });

                                    reminder_time.setTypeface(text_font);
                                    reminder_time.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (reminder_checkbox.isChecked()) {
                                                // The final false argument opens the picker in
                                                // 12-hour mode. The initial values are the captured
                                                // current time, not the value shown in the field.
                                                TimePickerDialog tpd = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                                                    @Override
                                                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

                                                        // The same check as for the date, but in the other
                                                        // direction: the chosen time is checked against the
                                                        // date text already shown, and a past result resets
                                                        // the field to the captured time.
                                                        if (DateUtility.isTimePassed(reminder_date.getText().toString(), hourOfDay, minute)) {
                                                            reminder_time.setText(DateUtility.getTimeString(mHour, mMinute));
                                                            Toast.makeText(context, "Time is already passed.", Toast.LENGTH_SHORT).show();
                                                        } else {
                                                            reminder_time.setText(DateUtility.getTimeString(hourOfDay, minute));
                                                        }
                                                    }
                                                }, mHour, mMinute, false);
                                                tpd.show();
                                            }
                                        }
                                    });

                                    save_note_btn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            try {
                                                // Input errors are thrown as plain Exceptions and
                                                // caught below, where their message becomes the
                                                // toast. An empty title stops the save before
                                                // anything is stored.
                                                if (note_title.getText().toString().equals("")) {
                                                    throw new Exception("Please enter title");
                                                }

                                                NotesData notesData = new NotesData();
                                                if (reminder_checkbox.isChecked()) {
                                                    // The date and time are checked again at save time,
                                                    // because a value that was valid when picked may
                                                    // have passed while the form stayed open.
                                                    Date targetDate = DateUtility.getDateFromString(reminder_date.getText().toString(), "/", reminder_time.getText().toString());

                                                    if (DateUtility.isDatePassed(targetDate)) {
                                                        throw new Exception("Reminder Date and Time Already Passed.");
                                                    }
                                                    notesData.setReminder_date(reminder_date.getText().toString());
                                                    notesData.setReminder_time(reminder_time.getText().toString());

                                                } else {
                                                    // Empty reminder fields mean the note has no alarm.
                                                    // The viewer branch tests for this empty date to
                                                    // hide the reminder row.
                                                    notesData.setReminder_date("");
                                                    notesData.setReminder_time("");
                                                }
                                                notesData.setNote_std_div_title(main_title_new);
                                                notesData.setNote_time(main_time);
                                                notesData.setNote_title(note_title.getText().toString());
                                                notesData.setNote_desc(note_desc.getText().toString());
                                                notesData.setNote_date(date_string);
                                                notesData.setStart_time(timeTables.get(position).getStartTime());
                                                notesData.setEnd_time(timeTables.get(position).getEndTime());


                                                // The note is written to the database before the
                                                // alarm is set and before the rows refresh. The
                                                // rebind then finds it and shows the star and "View
                                                // Reminder".
                                                new DbHandler(context).addNotes(notesData);
                                                reminder_dialog.dismiss();
                                                if (reminder_checkbox.isChecked()) {
                                                    // An alarm is scheduled only when the box is
                                                    // checked. It fires at the same parsed date and time
                                                    // and carries the subject name and the note title.
                                                    SchoolStuffAlarmManager alarmManager = new SchoolStuffAlarmManager();
                                                    alarmManager.setAlarm(context, DateUtility.getDateFromString(reminder_date.getText().toString(), "/", reminder_time.getText().toString()), notesData.getNote_std_div_title(), note_title.getText().toString());
                                                }
                                                // Rebinds every row, so each row's notesDatas
                                                // snapshot is queried again.
                                                notifyDataSetChanged();
                                                Toast.makeText(context, "Reminder saved successfully.", Toast.LENGTH_SHORT).show();
                                                //For Google Analytics
                                                GoogleAnalytics.sendEvent(context.getResources().getString(R.string.cat_reminders), context.getResources().getString(R.string.eve_reminder_used));

                                            } catch (Exception e) {
                                                // Shows the message of either validation exception,
                                                // or of any error from the database or the alarm. In
                                                // that case the form stays open, unless the failure
                                                // came after the dismiss.
                                                Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                                    reminder_dialog.show();





                            }else{
                                // Viewer branch. It reads only notesDatas.get(0), so when several
                                // notes share this slot, only the first one returned by the query
                                // is shown.
                                d.dismiss();
                                Dialog reminder_dialog = new Dialog(context);
                                reminder_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                reminder_dialog.setCancelable(true);
                                reminder_dialog.setContentView(R.layout.reminder_dialog);

                                final TextView std_div_title = (TextView) reminder_dialog.findViewById(R.id.std_div_title);
                                final TextView date_title = (TextView) reminder_dialog.findViewById(R.id.date_title);
                                final EditText note_title = (EditText) reminder_dialog.findViewById(R.id.note_title);
                                final EditText note_desc = (EditText) reminder_dialog.findViewById(R.id.note_desc);
                                final Button save_note_btn = (Button) reminder_dialog.findViewById(R.id.save_note_btn);
                                final CheckBox reminder_checkbox = (CheckBox) reminder_dialog.findViewById(R.id.reminder_checkbox);
                                final TextView reminder_date = (TextView) reminder_dialog.findViewById(R.id.reminder_date);
                                final TextView reminder_time = (TextView) reminder_dialog.findViewById(R.id.reminder_time);
                                final LinearLayout reminder_date_ll = (LinearLayout) reminder_dialog.findViewById(R.id.reminder_date_ll);

                                // The title is built in one of three ways. With standard "II",
                                // subject "Maths" and times 9:00-9:45 it becomes "II  Maths
                                // (9:00-9:45)". A standard of "null" leaves only the subject and
                                // time, and "NOT ASSIGNED" leaves only the time. trim removes the
                                // leading spaces that the shorter forms leave behind.
                                String main_title = "";

                                if (timeTables.get(position).getSubjectName().equalsIgnoreCase("NOT ASSIGNED")) {
                                    main_title = main_title + "  ";
                                    main_title = main_title + "  (" + timeTables.get(position).getStartTime() + "-" + timeTables.get(position).getEndTime() + ")";
                                    main_title = main_title.trim();
                                } else if (timeTables.get(position).getStandardName().equalsIgnoreCase("null")) {
                                    main_title = main_title + "  " + timeTables.get(position).getSubjectName();
                                    main_title = main_title + " (" + timeTables.get(position).getStartTime() + "-" + timeTables.get(position).getEndTime() + ")";
                                    main_title = main_title.trim();
                                } else {
                                    main_title = timeTables.get(position).getStandardName() + "  " + timeTables.get(position).getSubjectName();
                                    main_title = main_title + " (" + timeTables.get(position).getStartTime() + "-" + timeTables.get(position).getEndTime() + ")";
                                    main_title = main_title.trim();
                                }

                                std_div_title.setText(main_title);
                                std_div_title.setTypeface(text_font, Typeface.BOLD);
                                reminder_checkbox.setText("Reminder set on");
                                reminder_checkbox.setTypeface(text_font);
                                // The checkbox only reports whether the note has a reminder.
                                // Disabling it, together with the text fields, keeps the form
                                // read-only.
                                reminder_checkbox.setEnabled(false);

                                String date_string = DateUtility.getDateStringMMDDYYYY(DateUtility.getDateFromWeekdayName(week_day_name));
                                date_title.setText(date_string + " - " + week_day_name);
                                date_title.setTypeface(text_font);
                                note_title.setText("Reminder set for : " + notesDatas.get(0).getNote_title());
                                note_title.setTypeface(text_font);

                                note_desc.setText(notesDatas.get(0).getNote_desc());
                                note_desc.setTypeface(text_font);
                                note_title.setEnabled(false);
                                note_desc.setEnabled(false);

                                // A stored empty description is replaced in the view with
                                // placeholder text. The stored note itself is not changed.
                                if (notesDatas.get(0).getNote_desc().equalsIgnoreCase("")) {
                                    note_desc.setText("No Description Specified.");
                                    note_desc.setTypeface(text_font);
                                }


                                // A non-empty reminder date marks a note saved with the box
                                // checked, so its stored date and time are shown. Otherwise the
                                // whole date and time row is hidden.
                                if (!notesDatas.get(0).getReminder_date().equalsIgnoreCase("")) {
                                    reminder_checkbox.setChecked(true);
                                    reminder_date.setText(notesDatas.get(0).getReminder_date());
                                    reminder_date.setTypeface(text_font);
                                    reminder_time.setText(notesDatas.get(0).getReminder_time());
                                    reminder_time.setTypeface(text_font);

                                } else {
                                    reminder_date_ll.setVisibility(View.GONE);
                                }

                                // In this branch the save button only closes the dialog and
                                // nothing is written.
                                save_note_btn.setText("Close");
                                save_note_btn.setTypeface(text_font);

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
                            // Sets static Helper values before starting the screen. The class
                            // value is the subject text currently in the row, which is "-" for a
                            // slot that is not assigned.
                            Helper.setMy_Class(holder.subject.getText().toString());
                            Helper.setPri_title("My Homeworks");
                            Intent i = new Intent(context.getApplicationContext(), ViewPasthomeworkPage.class);
                            i.putExtra("subject_name",timeTables.get(position).getSubjectName());
                            // Class and section come from the child currently selected in
                            // ParentDetails, so this needs a selected index that is valid for
                            // getChildDatas.
                            i.putExtra("std_div_id", ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_id());
                            i.putExtra("subject_id",timeTables.get(position).getSubjectId());
                            i.putExtra("my_class",ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_name());
                            context.startActivity(i);
                            // The choice dialog is dismissed after the new screen starts, so it is
                            // not left behind when the user returns.
                            d.dismiss();
                        }
                    });

                    remark.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Passes the selected child's name, roll number and class ids, plus
                            // the row's subject, to the remarks screen. The subject id travels
                            // through the static Helper, not through the intent.
                            Intent i = new Intent(context, RemarkStudentNew.class);
                            final String student_name=ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStudent_name();
                            final String roll_no=ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getRoll_no();
                            final String std_div_roll_id=ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_roll_id();

                            Helper.setSubject_id(timeTables.get(position).getSubjectId());
                            Helper.setMy_Class(timeTables.get(position).getSubjectName());

                            i.putExtra("student_name",student_name);
                            i.putExtra("roll_no",roll_no);
                            i.putExtra("std_roll_no_id",std_div_roll_id);
                            i.putExtra("standard_details",ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_name());
                            i.putExtra("subject_name",timeTables.get(position).getSubjectName());

                            context.startActivity(i);
                            d.dismiss();
                        }
                    });

                } else {
                    // Once set, the row stays marked as not clickable, but the listener remains
                    // attached.
                    holder.itemView.setClickable(false);
                }
            }
            });
       }catch (Exception e){
           // This toast covers failures in the bind code outside the click listeners. Errors
           // raised later inside a listener are not caught here.
           Toast.makeText(context,e.getMessage(),Toast.LENGTH_SHORT).show();
       }

    }

    @Override
    public int getItemCount() {
        // Counts the held list directly, so each row that is added or removed there changes the
        // count on the next layout pass.
        return timeTables.size();
    }


}
