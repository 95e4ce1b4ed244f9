/*
 * Tests of Fragment_TeacherDashboard inside the teacher home activity, against the backend that
 * setUp starts. dashboard() moves the clock 2 s forward so the counters have finished counting
 * before they are read. The lecture test writes today's timetable straight into the DbHandler
 * cache and presses the toolbar refresh. It chooses times so that nearly any clock time falls in a
 * known lecture. Other tests pick a class from a dialog, open the weekday timetable and a
 * lecture's homework form, and check that module tiles stay behind their activation toasts. The
 * last test builds ExamMarksheet directly, after setting the statics it is given.
 */
package com.sellanex.abclittlepreschool.teacher;

import static com.sellanex.abclittlepreschool.teacher.TeacherTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.sellanex.abclittlepreschool.AppTestSupport;
import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.activity.AssignHomeworkPage;
import com.sellanex.abclittlepreschool.activity.ExamMarksheet;
import com.sellanex.abclittlepreschool.activity.MainActivityTeacher;
import com.sellanex.abclittlepreschool.databaseHandlers.DbHandler;
import com.sellanex.abclittlepreschool.dlogic.ExamMarksheetData;
import com.sellanex.abclittlepreschool.dlogic.TimeTableData;
import com.sellanex.abclittlepreschool.fragments.FragmentTimeTable;
import com.sellanex.abclittlepreschool.fragments.Fragment_Class_Report;
import com.sellanex.abclittlepreschool.fragments.Fragment_TeacherDashboard;
import com.sellanex.abclittlepreschool.support.DateUtility;
import com.sellanex.abclittlepreschool.support.Helper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/** The teacher's home: school, lectures, the class panel, the timetable tabs, the module tiles. */
@RunWith(RobolectricTestRunner.class)
public class TeacherDashboardTest {

    @Before
    public void setUp() {
        AppTestSupport.startBackend();
    }

    private static Fragment_TeacherDashboard dashboard(MainActivityTeacher home) {
        // 2000 ms lets the animated counters reach their final values before the fragment is
        // returned.
        AppTestSupport.advance(2000); // the panel's counters count up
        return page(home, Fragment_TeacherDashboard.class);
    }

    @Test
    public void oneClassTeacherSeesSchoolClassPanelAndStepsThroughLectures() {
        MainActivityTeacher home = anita();
        View v = dashboard(home).getView();
        assertEquals("GREENFIELD LITTLE SCHOOL", text(v, R.id.school_name));
        // Nursery A: three students, today's register has no absentee; one homework today.
        assertEquals(View.VISIBLE, v.findViewById(R.id.class_teacher_title).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.select_class_ll).getVisibility());
        // Three students and three present, since nobody is absent today; the homework count text
        // keeps its leading space.
        assertEquals("3", text(v, R.id.student_count));
        assertEquals("3", text(v, R.id.total_present));
        assertEquals(" 1", text(v, R.id.hw_count_tv));
        assertEquals(View.VISIBLE, v.findViewById(R.id.gallery_ll).getVisibility());

        // Today's timetable in the local cache: three lectures, the middle one spanning the day.
        String today = new SimpleDateFormat("EEEE").format(new Date());
        // The spans cover the day: English 00:00–00:01, Numbers 00:01–23:58, EVS 23:58–23:59, so
        // the test works at almost any time.
        String[][] lectures = {{"English", "12:00 AM", "12:01 AM"}, {"Numbers", "12:01 AM", "11:58 PM"}, {"EVS", "11:58 PM", "11:59 PM"}};
        DbHandler db = new DbHandler(home);
        // Emptied first, so that only these three rows exist for today.
        db.deleteTimeTables();
        for (int i = 0; i < lectures.length; i++) {
            TimeTableData t = new TimeTableData();
            t.setWeekdayName(today);
            t.setSubjectName(lectures[i][0]);
            t.setStartTime(lectures[i][1]);
            t.setEndTime(lectures[i][2]);
            // Every row is class 11 (Nursery A) and not a recess; subject id and lecture number
            // run from 1 to 3.
            t.setStdDivId("11");
            t.setSubjectId(String.valueOf(i + 1));
            t.setLecture_no(String.valueOf(i + 1));
            t.setStandardName("Nursery A");
            t.setIsRecess("0");
            db.addTimeTable(t);
        }
        // The refresh makes the dashboard read the cache again; dashboard() then waits 2 s once
        // more.
        click(home.findViewById(R.id.toolbar_refresh));
        v = dashboard(home).getView();

        Calendar now = Calendar.getInstance();
        // Minute of the day; for example, 14:30 gives 14*60+30 = 870.
        int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        // 0 → English (0); 1 to 1437 → Numbers (1); 1438 → EVS (2); 1439, at 23:59 and past EVS's
        // end, → -1. For example, 870 gives 1.
        int current = minute < 1 ? 0 : minute < 23 * 60 + 58 ? 1 : minute < 23 * 60 + 59 ? 2 : -1;
        // After the last lecture the panel shows only the end-of-day text, so nothing else is
        // checked.
        if (current == -1) {
            assertEquals("School Day Ends", text(v, R.id.school_end_day_text));
            return;
        }
        assertEquals(lectures[current][0], text(v, R.id.current_lecture_subject));
        // Start and end times are on two lines of the same view.
        assertEquals(lectures[current][1] + "\n" + lectures[current][2], text(v, R.id.current_lecture_time));
        // A next lecture exists only for indexes 0 and 1; tapping next makes it the current one.
        if (current < 2) {
            assertEquals(lectures[current + 1][0], text(v, R.id.next_lecture_subject));
            click(v.findViewById(R.id.next_lecture_img));
            assertEquals(lectures[current + 1][0], text(v, R.id.current_lecture_subject));
        }
        // If next was tapped, previous returns to index current; from EVS (2) it steps back to
        // Numbers (1). For example, current 1 goes to EVS and back to Numbers.
        click(v.findViewById(R.id.previous_lec_img));
        assertEquals(lectures[current < 2 ? current : 1][0], text(v, R.id.current_lecture_subject));
    }

    @Test
    public void severalClassTeacherPicksTheClassOfThePanel() {
        MainActivityTeacher home = ravi();
        View v = dashboard(home).getView();
        // With several classes the class picker is shown, and the panel starts on Nursery B.
        assertEquals(View.VISIBLE, v.findViewById(R.id.select_class_ll).getVisibility());
        assertEquals(" Nursery B", text(v, R.id.class_name));

        click(v.findViewById(R.id.class_name_tv));
        // The picker dialog's list reuses the month_lv id.
        ListView classes = (ListView) dialog().findViewById(R.id.month_lv);
        assertEquals(2, classes.getCount());
        // Clicks position 1 (LKG A) with a freshly built row view and id 1.
        classes.performItemClick(classes.getAdapter().getView(1, null, classes), 1, 1);
        // Waits again for the counters to finish after the class change.
        AppTestSupport.advance(2000);
        assertEquals(" LKG A", text(v, R.id.class_name));
        assertEquals("Class LKG A Attendance", text(v, R.id.class_name_tv));
        assertEquals("1", text(v, R.id.total_late)); // Vivaan came late today
        // The pick is also stored in Fragment_Class_Report's static index, as 1.
        assertEquals(1, Fragment_Class_Report.selected_std_div_index);
        // The gallery is drawn again for the picked class, not added to the one shown.
        assertEquals(2, ((ViewFlipper) v.findViewById(R.id.viewFlipper)).getChildCount());
    }

    @Test
    public void timetableTileOpensWeekdayTabsWithLectureDialog() {
        MainActivityTeacher home = anita();
        // An empty cache makes the dashboard fetch the timetable itself.
        new DbHandler(home).deleteTimeTables();
        // After the wait, the refresh reloads the timetable into the cache emptied above.
        AppTestSupport.advance(1000); // refresh ignores taps within a second of the last
        click(home.findViewById(R.id.toolbar_refresh));
        // Polls until the cache reports a timetable.
        AppTestSupport.waitFor("the fetched timetable", () -> new DbHandler(home).isTimeTableAvailable());

        click(page(home, Fragment_TeacherDashboard.class).getView().findViewById(R.id.timetable_day));
        TabLayout tabs = (TabLayout) home.findViewById(R.id.tab_layout);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        ViewPager pager = (ViewPager) home.findViewById(R.id.pager);
        // Seven pages, one for each weekday.
        assertEquals(7, pager.getAdapter().getCount());
        // The tabs open on today.
        int today = DateUtility.getDayNo(new Date());
        // getDayNo counts from Monday = 0, so on a Wednesday the pager and the tab are both at 2.
        assertEquals(today, pager.getCurrentItem());
        assertEquals(today, tabs.getSelectedTabPosition());
        assertEquals("Timetable", text(home, R.id.toolbar_title));
        // Moves to Monday's page and settles before its list is read.
        pager.setCurrentItem(0);
        AppTestSupport.settle();

        // Monday, first lecture: English in Nursery A.
        android.support.v7.widget.RecyclerView monday = list(page(home, FragmentTimeTable.class).getView(), R.id.recycler_view);
        assertRows(5, monday); // four lectures and the recess
        assertEquals("English", text(monday, 0, R.id.subject_name));
        // Tapping a lecture row opens the dialog whose assign-homework option is clicked next.
        click(row(monday, 0));
        click(dialog().findViewById(R.id.ll_assign_hw));
        Intent form = AppTestSupport.nextStarted(home);
        assertEquals(AssignHomeworkPage.class.getName(), form.getComponent().getClassName());
        // The lecture's class id, not the teacher's id.
        assertEquals("11", form.getStringExtra("std_div_id"));
        // Subject id 1, the first lecture's subject.
        assertEquals("1", form.getStringExtra("subject_id"));

        // The Home tag is searched across the whole window; tapping it hides the weekday tabs.
        click(home.getWindow().getDecorView().findViewWithTag("Home"));
        assertEquals(View.GONE, tabs.getVisibility());
    }

    @Test
    public void moduleTilesStayBehindTheActivationCheck() {
        MainActivityTeacher home = anita();
        Fragment_TeacherDashboard d = dashboard(home);
        // Each of the four tiles shows the same not-activated toast.
        for (int tile : new int[]{R.id.grp_lay, R.id.syllabus_layout, R.id.polls_lay, R.id.quiz_layout}) {
            tap(d, tile);
            assertToast("This module is not activated for your school");
        }
        tap(d, R.id.exams_lay);
        assertToast("Exams is not enabled for your school");
        // None of the tile taps started an activity.
        assertTrue(nothingStarted(home));

        // The marksheet itself, started as its starter would: LKG A is not submitted and lacks a mark.
        ExamMarksheetData.std_div_id = "21";
        // Set before the build, together with the two intent extras below.
        Helper.setMy_Class("LKG A");
        Helper.setExam_Type("Term 1");
        ExamMarksheet sheet = Robolectric.buildActivity(ExamMarksheet.class,
                new Intent(home, ExamMarksheet.class).putExtra("exam_type_id", "1").putExtra("exam_type_name", "Term 1")).setup().get();
        // Lets the sheet finish loading before its rows are counted.
        AppTestSupport.settle();
        assertRows(3, list(sheet, R.id.exam_results_rcv));
        // The submit row is visible because LKG A's sheet has not been submitted.
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.submit_ll).getVisibility());
        click(sheet.findViewById(R.id.submit_btn));
        // The sheet refuses to submit while a mark is missing.
        assertToast("Please make sure that all subjects marks are provided.");
    }
}
