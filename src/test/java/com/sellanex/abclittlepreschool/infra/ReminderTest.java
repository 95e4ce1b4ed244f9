/*
 * Drives a timetable reminder end to end through the app's own screens under Robolectric, for a
 * parent account and a teacher account. Each of these tests logs in, then remindAndFire opens
 * Monday's timetable with monday and opens the first lecture's note form through reminderItem and
 * reminderForm. It fills the form with fill, saves it, fires the scheduled alarm through
 * ShadowAlarmManager, and follows the posted notification into My Reminders. The helpers share no
 * fields; they pass along the RecyclerView and read whichever dialog ShadowDialog holds as latest,
 * so each must run right after the click that opens that dialog. The third test schedules through
 * SchoolStuffAlarmManager directly and checks only which activity the notification opens.
 */
package com.sellanex.abclittlepreschool.infra;

import static com.sellanex.abclittlepreschool.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.activity.MainActivityTeacher;
import com.sellanex.abclittlepreschool.activity.SplashScreen;
import com.sellanex.abclittlepreschool.alarm.SchoolStuffAlarmManager;
import com.sellanex.abclittlepreschool.fragments.Fragment_New_MyReminders;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A timetable row's reminder: the note, the alarm, what the fired alarm shows and opens, and My Reminders listing the note. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    /**
     * startBackend runs before each test; remindAndFire then needs My Reminders to be empty at its
     * start and checks this through the toast.
     */
    @Before
    public void setUp() {
        startBackend();
    }

    @Test
    public void parentReminder_firesAndOpensMyReminders() {
        // The parent's timetable calls the first Monday lecture just "English"; remindAndFire
        // checks the form header with startsWith and the My Reminders row with equals against this
        // title.
        remindAndFire(login("pt_sharma", "sharma123"), "English");
    }

    @Test
    public void teacherReminder_firesAndOpensMyReminders() {
        // The teacher's timetable puts the class before the subject, and the two spaces in
        // "Nursery  English" must match the shown label exactly, since the list row is compared
        // with equals.
        remindAndFire(login("tch_anita", "anita123"), "Nursery  English");
        // icon_no is read as a static after remindAndFire, so it reflects the state left by every
        // activity the test launched, including the one opened from the notification.
        assertEquals("no bottom-bar tab marked", 0, MainActivityTeacher.icon_no);
    }

    @Test
    public void reminderFiringAfterThePrincipalLogsIn_stillOpensTheApp() {
        // A teacher's reminder still pending when the principal logs in on the same device.
        Activity principal = login("pr_principal", "sunita123");
        // A time a day ahead keeps the alarm in the future; the test then fires it at once rather
        // than waiting for it.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // The alarm is set against the principal's activity with the teacher's lecture title,
        // without going through the timetable form.
        new SchoolStuffAlarmManager().setAlarm(principal, tomorrow.getTime(), "Nursery  English", "Bring crayons");
        ShadowAlarmManager alarms = shadowOf((AlarmManager) principal.getSystemService(Context.ALARM_SERVICE));
        // fireAlarm delivers the scheduled alarm immediately, and settle lets the resulting work
        // finish before the notification is read.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        settle();
        Notification posted = shadowOf((NotificationManager) principal.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        // Unlike remindAndFire, where the notification reopens the logged-in dashboard's class,
        // here the content intent must target SplashScreen.
        assertEquals(SplashScreen.class.getName(), shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    /** Opens Monday's timetable from the dashboard card. */
    private static RecyclerView monday(Activity main) {
        // The timetable_day card opens the day pager; settle runs between steps so that each
        // click's result exists before the next lookup.
        main.findViewById(R.id.timetable_day).performClick();
        settle();
        ViewPager pager = main.findViewById(R.id.pager);
        // Page 0 is Monday, and the first page's fragment view supplies the lecture rows.
        pager.setCurrentItem(0);
        settle();
        return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.recycler_view);
    }

    /** The first lecture's action dialog: its reminder item's label. */
    private static TextView reminderItem(RecyclerView rows) {
        // Clicking the first row opens the lecture's action dialog, and the label is read from
        // whatever dialog is now latest, so callers must dismiss it before later dialog checks.
        rows.getChildAt(0).performClick();
        return ShadowDialog.getLatestDialog().findViewById(R.id.ll_reminder).findViewById(R.id.reminder_tv);
    }

    /** The first lecture's reminder form. */
    private static Dialog reminderForm(RecyclerView rows) {
        // Confirms the lecture has no note yet; after a successful save the same label reads "View
        // Reminder".
        assertEquals("Remind Me", reminderItem(rows).getText().toString());
        // Clicking the reminder item makes the note form the latest dialog in place of the action
        // dialog; its Save button confirms that the right dialog was picked up.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_reminder).performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        assertEquals("Save", ((TextView) form.findViewById(R.id.save_note_btn)).getText().toString());
        return form;
    }

    /** A title, a description and the reminder ticked. */
    private static void fill(Dialog form) {
        ((TextView) form.findViewById(R.id.note_title)).setText("Bring crayons");
        ((TextView) form.findViewById(R.id.note_desc)).setText("The colour book too");
        ((CheckBox) form.findViewById(R.id.reminder_checkbox)).setChecked(true);
    }

    /** lecture: the first Monday lecture's title as the role's timetable names it. */
    private static void remindAndFire(Activity main, String lecture) {
        AlarmManager alarms = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager shadowAlarms = shadowOf(alarms);

        // My Reminders holds nothing yet.
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.my_reminders, 0);
        // With no notes saved, opening My Reminders shows a toast instead of a list.
        settle();
        assertEquals("No reminder found.", ShadowToast.getTextOfLatestToast());
        // The clock moves on by 600 before Home is tapped; the Home view is found by its tag on
        // the decor view.
        advance(600);
        main.getWindow().getDecorView().findViewWithTag("Home").performClick();
        settle();

        // A note needs a title; the form starts at the current minute, which has begun already.
        RecyclerView rows = monday(main);
        // This first form keeps its default date and time, so the save below must be refused.
        Dialog form = reminderForm(rows);
        String header = ((TextView) form.findViewById(R.id.std_div_title)).getText().toString();
        // The header starts with the lecture title and the first period's times, which shows that
        // the form belongs to the row that was clicked.
        assertTrue(header, header.startsWith(lecture + " (09:00 AM-09:40 AM)"));
        // A save with an empty title is refused by toast before any time check.
        form.findViewById(R.id.save_note_btn).performClick();
        assertEquals("Please enter title", ShadowToast.getTextOfLatestToast());
        fill(form);
        form.findViewById(R.id.save_note_btn).performClick();
        // The default time is the current minute, which has already begun, so even an immediate
        // save counts as past: no alarm is scheduled and the form stays open.
        assertTrue(ShadowToast.getTextOfLatestToast().toLowerCase().startsWith("reminder date and time already passed"));
        assertNull(shadowAlarms.peekNextScheduledAlarm());
        assertTrue(form.isShowing());
        // Dismissed so that a fresh form is built for the second attempt.
        form.dismiss();

        form = reminderForm(rows);
        fill(form);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        form.findViewById(R.id.reminder_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Only the date moves to tomorrow; the time keeps its default minute, so the trigger lands
        // about a day ahead.
        picker.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        settle();
        form.findViewById(R.id.save_note_btn).performClick();
        assertEquals("Reminder saved successfully.", ShadowToast.getTextOfLatestToast());
        ShadowAlarmManager.ScheduledAlarm alarm = shadowAlarms.peekNextScheduledAlarm();
        assertNotNull("alarm set", alarm);
        // 23 * 3600_000L is 23 hours in milliseconds; for example, a minute that began at 10:15
        // today, moved to tomorrow, triggers about 24 hours on and passes, while a same-day time
        // would fail.
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis() + 23 * 3600_000L);
        // The lecture now offers its note for viewing.
        settle();
        assertEquals("View Reminder", reminderItem(rows).getText().toString());
        // The action dialog is dismissed so that it no longer sits on top when the alarm fires.
        ShadowDialog.getLatestDialog().dismiss();

        // Firing runs the alarm's handling: it shows a custom toast whose title_2 view carries the
        // note title, and it posts notification id 0.
        shadowAlarms.fireAlarm(alarm);
        settle();
        TextView title2 = ShadowToast.getLatestToast().getView().findViewById(R.id.title_2);
        assertEquals("Bring crayons", title2.getText().toString());
        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(nm).getNotification(0);
        Intent open = shadowOf(posted.contentIntent).getSavedIntent();
        // The notification opens the same class as the role's dashboard, main.getClass(), so one
        // helper serves both roles.
        assertEquals(main.getClass().getName(), open.getComponent().getClassName());

        // Launching the notification's intent must land on the dashboard's My Reminders page,
        // which the toolbar title shows.
        Activity reminders = launch(open);
        assertEquals("My Reminders", ((TextView) reminders.findViewById(R.id.toolbar_title)).getText().toString());
        ViewPager pager = reminders.findViewById(R.id.pager);
        Fragment_New_MyReminders page = (Fragment_New_MyReminders) ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(0);
        RecyclerView list = page.getView().findViewById(R.id.reminders_rcv);
        // Exactly one note is listed, so the refused first save stored nothing.
        assertEquals(1, list.getAdapter().getItemCount());
        View note = list.getChildAt(0);
        assertEquals(lecture, ((TextView) note.findViewById(R.id.note_class_title)).getText().toString());
        assertEquals("Bring crayons", ((TextView) note.findViewById(R.id.note_title)).getText().toString());
        assertEquals("The colour book too", ((TextView) note.findViewById(R.id.note_desc)).getText().toString());
        // A visible note_reminder marks the note as carrying a reminder, which the checkbox ticked
        // in fill requested.
        assertEquals(View.VISIBLE, note.findViewById(R.id.note_reminder).getVisibility());
    }
}
