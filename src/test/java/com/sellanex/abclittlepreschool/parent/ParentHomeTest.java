/*
 * Runs the parent's home screens. The dashboard test checks the child header and the lecture card,
 * whose expected content is worked out from the day's lectures in the app's local database against
 * the current time. It also checks that the inactive module tiles only toast. A second test
 * switches between two children and checks that the dashboard, the Monday timetable and the
 * profile follow. A third reaches the about-school page both from the school name and from the
 * drawer.
 */
package com.sellanex.abclittlepreschool.parent;

import static com.sellanex.abclittlepreschool.AppTestSupport.settle;
import static com.sellanex.abclittlepreschool.parent.ParentScreens.*;
import static org.junit.Assert.*;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.activity.MainActivity_Parent;
import com.sellanex.abclittlepreschool.databaseHandlers.DbHandler;
import com.sellanex.abclittlepreschool.dlogic.TimeTableData;
import com.sellanex.abclittlepreschool.fragments.FragmentTimeTable;
import com.sellanex.abclittlepreschool.fragments.Fragment_Parent;
import com.sellanex.abclittlepreschool.fragments.Fragment_Student_Profile_New;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** The parent's home: dashboard, child switch, weekly timetable, about the school. */
@RunWith(RobolectricTestRunner.class)
public class ParentHomeTest {

    /**
     * Parses 12-hour times such as "09:30 AM"; the fixed English locale lets the AM/PM marker
     * parse whatever the default locale is.
     */
    private static LocalTime time(String t) {
        return LocalTime.parse(t, DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH));
    }

    @Test
    public void dashboard_showsTheChildsDay_andTheInactiveModulesStayClosed() {
        MainActivity_Parent home = sharmaHome();
        View dash = page(home).getView();
        assertEquals(" Aarav Sharma", text(home, R.id.toolbar_title_name));
        assertEquals("Nursery A", text(home, R.id.toolbar_std));
        assertEquals("GREENFIELD LITTLE SCHOOL", text(dash, R.id.school_name));

        // The lecture card: today's stored lectures (from the stand-in's timetable) against the time of day.
        String weekday = new SimpleDateFormat("EEEE").format(new Date());
        assertEquals(weekday, text(dash, R.id.weekday_tv));
        List<TimeTableData> day = new DbHandler(home).getTimeTableOfDay(weekday);
        LocalTime now = LocalTime.now();
        // There are three cases: no lectures, the time is at or past the last lecture's end, or a
        // lecture is still running or to come.
        if (day.isEmpty()) {
            assertEquals("TimeTable not Published", text(dash, R.id.timetable_text));
        } else if (!now.isBefore(time(day.get(day.size() - 1).getEndTime()))) {
            assertEquals("School Day Ends", text(dash, R.id.school_ends_text));
        } else {
            // The current lecture is the first whose end is still ahead; with ends at 09:30 AM and
            // 10:15 AM and the time at 09:45, i stops at 1.
            int i = 0;
            // The loop stops inside the list because the else-if already proved the last end is
            // still ahead.
            while (!now.isBefore(time(day.get(i).getEndTime())))
                i++;
            // The lectures' panel alone: the "not published" note shown while they loaded is gone.
            assertEquals(View.GONE, dash.findViewById(R.id.timetable_not_published).getVisibility());
            assertEquals(day.get(i).getSubjectName(), text(dash, R.id.current_lecture_subject));
            // A next lecture exists only if i is not the last index; tapping next then moves it
            // into the current slot.
            if (i + 1 < day.size()) {
                assertEquals(day.get(i + 1).getSubjectName(), text(dash, R.id.next_lecture_subject));
                tap(dash.findViewById(R.id.next_lecture_img));
                assertEquals(day.get(i + 1).getSubjectName(), text(dash, R.id.current_lecture_subject));
            }
        }

        // Each of the five tiles is expected only to toast, not to open a page.
        for (int tile : new int[]{R.id.fees_layout, R.id.quiz_layout, R.id.polls_lay, R.id.syllabus_layout, R.id.grp_lay}) {
            tap(dash.findViewById(tile));
            assertEquals("This module is not activated for your school", toast());
        }
        drawer(home, R.id.fee);
        // The drawer's fee item leaves the same dashboard view in place.
        assertSame(dash, page(home).getView());
    }

    private static RecyclerView mondayLectures(MainActivity_Parent home) {
        ((TabLayout) home.findViewById(R.id.tab_layout)).getTabAt(0).select();
        settle();
        assertTrue(page(home) instanceof FragmentTimeTable);
        return page(home).getView().findViewById(R.id.recycler_view);
    }

    private static String subject(RecyclerView lectures, int position) {
        return text(row(lectures, position), R.id.subject_name);
    }

    @Test
    public void switchingChild_reloadsTheDashboardTheTimetableAndTheProfile() {
        MainActivity_Parent home = sharmaHome();
        // Picking the second child keeps the dashboard and refreshes its header.
        pickChild(home, 1);
        assertTrue(page(home) instanceof Fragment_Parent);
        assertEquals(" Diya Sharma", text(home, R.id.toolbar_title_name));
        assertEquals("LKG A", text(home, R.id.toolbar_std));

        drawer(home, R.id.timetable);
        assertEquals(View.VISIBLE, home.findViewById(R.id.tab_layout).getVisibility());
        RecyclerView monday = mondayLectures(home);
        // Five Monday lectures, the first and last checked by subject.
        assertEquals(5, monday.getAdapter().getItemCount());
        assertEquals("Numbers", subject(monday, 0));
        assertEquals("EVS", subject(monday, 4));

        // On the timetable page the activity loads the new child's week itself: every lecture once, the last one too.
        pickChild(home, 0);
        monday = mondayLectures(home);
        assertEquals(5, monday.getAdapter().getItemCount());
        assertEquals("English", subject(monday, 0));
        assertEquals("RECESS", subject(monday, 2));
        assertEquals("Art", subject(monday, 4));

        tap(home.findViewById(R.id.profile_icon));
        assertTrue(page(home) instanceof Fragment_Student_Profile_New);
        assertEquals("Aarav Sharma", text(page(home).getView(), R.id.student_name));
        // A switch made on the profile page keeps that page and shows the other child.
        pickChild(home, 1);
        assertTrue(page(home) instanceof Fragment_Student_Profile_New);
        assertEquals("Diya Sharma", text(page(home).getView(), R.id.student_name));
    }

    @Test
    public void aboutSchool_fromTheDrawerAndFromTheSchoolName() {
        MainActivity_Parent home = sharmaHome();
        // Tapping the school name opens the about page in the same pager.
        tap(page(home).getView().findViewById(R.id.school_name));
        View about = page(home).getView();
        assertEquals("Greenfield Little School", text(about, R.id.school_name));
        assertEquals("Sunita Rao", text(about, R.id.mobile_txt));
        assertEquals("02025550108", text(about, R.id.contact_number_txt));

        // Another drawer page is opened first, so the about page is also reached from a page other
        // than the dashboard.
        drawer(home, R.id.report);
        drawer(home, R.id.about);
        assertEquals("office@greenfield.example", text(page(home).getView(), R.id.email_txt));
        assertEquals("About School", text(home, R.id.toolbar_title));
    }
}
