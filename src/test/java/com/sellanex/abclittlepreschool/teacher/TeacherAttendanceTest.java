/*
 * Teacher attendance flows, run against the backend that setUp starts and driven through
 * TeacherTests' static helpers. A teacher with one class opens marking from the dashboard tile,
 * toggles a student, and submits. The test then reads the parent attendance endpoint to confirm,
 * acknowledges a leave, and expects the no-internet toast once the static teacher API path points
 * at a closed port. A teacher with several classes reaches the month register and a student's
 * calendar, the marking page, and the drawer's Student Leaves through a class list. The last test
 * rotates while a failing request is still loading.
 */
package com.sellanex.abclittlepreschool.teacher;

import static com.sellanex.abclittlepreschool.teacher.TeacherTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sellanex.abclittlepreschool.AppTestSupport;
import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.activity.AttendanceCalendarNew;
import com.sellanex.abclittlepreschool.activity.Fragment_Attendance_CTeacher;
import com.sellanex.abclittlepreschool.activity.Fragment_Attendance_Teacher;
import com.sellanex.abclittlepreschool.activity.MainActivityTeacher;
import com.sellanex.abclittlepreschool.activity.View_Month_Attendance;
import com.sellanex.abclittlepreschool.fragments.Fragment_MyClass;
import com.sellanex.abclittlepreschool.fragments.Fragment_TeacherDashboard;
import com.sellanex.abclittlepreschool.support.SchoolHelper;

import org.junit.Before;
import java.text.SimpleDateFormat;
import java.util.Date;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Marking a class's attendance, its month view with a student's calendar, and the leave applications. */
@RunWith(RobolectricTestRunner.class)
public class TeacherAttendanceTest {

    @Before
    public void setUp() {
        AppTestSupport.startBackend();
    }

    @Test
    public void oneClassTeacherMarksTodayAndAcknowledgesALeave() throws Exception {
        MainActivityTeacher home = anita();
        // The attendance tile opens the marking page inside the host's pager, which is why the
        // next line looks it up with page().
        tap(page(home, Fragment_TeacherDashboard.class), R.id.attendance);
        View page = page(home, Fragment_Attendance_Teacher.class).getView();
        assertEquals("Class - Nursery A", text(page, R.id.class_name));
        RecyclerView students = list(page, R.id.attendance_rcv);
        assertRows(3, students);
        assertEquals("P", text(students, 1, R.id.status));
        // The second row (index 1) starts at "P"; one tap on its status turns it to "A".
        click(row(students, 1).findViewById(R.id.status)); // Kabir: P -> A
        assertEquals("A", text(students, 1, R.id.status));
        click(page.findViewById(R.id.submit_btn));
        assertToast("Attendance marked successfully");
        // What the parent's attendance calendar then shows.
        String today = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        // The parent's monthly attendance query for academic year 3 plus thisMonth(); find() picks
        // the record whose ADate is today's dd/MM/yyyy text.
        String calendar = "parent/api_ptparent_attendance/attendance_get_student_attendance_monthly_with_academic_url?academic_yearid=3" + thisMonth();
        // Roll 502 is the row toggled to "A" and must read Absent; roll 501 was left alone and
        // stays Present.
        assertEquals("Absent", find(calendar + "&StdDivRollId=502", "ADate", today).getString("Status"));
        assertEquals("Present", find(calendar + "&StdDivRollId=501", "ADate", today).getString("Status"));

        // Kabir's leave application, acknowledged from the same page.
        RecyclerView leaves = list(page, R.id.leave_rcv);
        assertRows(1, leaves);
        assertEquals("Kabir Verma", text(leaves, 0, R.id.stud_name_tv));
        click(row(leaves, 0).findViewById(R.id.acknowledge_btn));
        assertToast("Leave acknowledged successfully");
        // The backend's leave 1 for class 11 now has Acknowledge true.
        assertTrue(find("teacher/api_tch_leave/leave_get_class_leaves_url?stdDivId=11", "LeaveAppId", "1").getBoolean("Acknowledge"));
        // The acknowledged row hides its button with GONE rather than disabling it.
        assertEquals(View.GONE, row(leaves, 0).findViewById(R.id.acknowledge_btn).getVisibility());

        // A request that gets no answer.
        String api = SchoolHelper.teacher_api_path;
        // Port 9 on loopback is the test's request that gets no answer; the static path is
        // restored in finally so later tests in the same JVM reach the backend again.
        SchoolHelper.teacher_api_path = "http://127.0.0.1:9/teacher/";
        try {
            click(page.findViewById(R.id.submit_btn));
            // The failure is reported with the app's no_working_internet_msg string, not with a
            // server message.
            assertToast(home.getString(R.string.no_working_internet_msg));
        } finally {
            SchoolHelper.teacher_api_path = api;
        }
    }

    @Test
    public void severalClassTeacherPicksAClassToViewOrMark() {
        MainActivityTeacher home = ravi();
        tap(page(home, Fragment_TeacherDashboard.class), R.id.attendance);
        RecyclerView classes = list(page(home, Fragment_Attendance_CTeacher.class).getView(), R.id.attendance_rcv);
        // Two classes, with Nursery B first, so index 1 below is LKG A.
        assertRows(2, classes);
        assertEquals("Class - Nursery B", text(classes, 0, R.id.class_name));

        // View: the month's register of Nursery B, then a student's calendar.
        click(home.findViewById(R.id.view_btn));
        // Looked up again after each mode button, so the tap goes to the rows shown in that mode.
        classes = list(page(home, Fragment_Attendance_CTeacher.class).getView(), R.id.attendance_rcv);
        click(row(classes, 0));
        // next() returns the activity started from the given one, typed by the assignment.
        View_Month_Attendance month = next(home);
        assertEquals("Class - Nursery B", text(month, R.id.subject_class_name));
        RecyclerView register = list(month, R.id.attendance_month_rcv);
        assertRows(3, register);
        click(row(register, 0));
        AttendanceCalendarNew calendar = next(month);
        assertEquals("Zoya Khan", text(calendar, R.id.student_name_tv));

        // Mark: the marking page of LKG A in the host's pager.
        click(home.findViewById(R.id.assign_btn));
        classes = list(page(home, Fragment_Attendance_CTeacher.class).getView(), R.id.attendance_rcv);
        // In mark mode a class row opens the marking page in the host's pager instead of a new
        // activity.
        click(row(classes, 1));
        View page = page(home, Fragment_Attendance_Teacher.class).getView();
        assertEquals("Class - LKG A", text(page, R.id.class_name));
        assertRows(3, list(page, R.id.attendance_rcv));
        // Row 1 starts at "L" because the backend data has that student late today.
        assertEquals("L", text(list(page, R.id.attendance_rcv), 1, R.id.status)); // Vivaan, late today

        // The drawer's Student Leaves: the classes, then a class's applications.
        NavigationView drawer = (NavigationView) home.findViewById(R.id.nav_view);
        // Calls the activity's listener directly with the menu item, then settles.
        home.onNavigationItemSelected(drawer.getMenu().findItem(R.id.student_leaves));
        AppTestSupport.settle();
        classes = list(page(home, Fragment_MyClass.class).getView(), R.id.myClass_rcv);
        assertRows(2, classes);
        assertEquals("LKG A", text(classes, 1, R.id.class_name));
        click(row(classes, 1));
        // A class picked here lands on Fragment_Attendance_Teacher, whose leave list is read.
        RecyclerView leaves = list(page(home, Fragment_Attendance_Teacher.class).getView(), R.id.leave_rcv);
        assertRows(1, leaves);
        assertEquals("Family function", text(leaves, 0, R.id.reason_tv));
        // This leave is acknowledged in the backend data, so its button starts out GONE.
        assertEquals(View.GONE, row(leaves, 0).findViewById(R.id.acknowledge_btn).getVisibility()); // acknowledged already
    }

    @Test
    public void studentLeavesLeftWhileTheirRequestFailsDoNotCrash() {
        MainActivityTeacher home = anita();
        // Sets the static teacher API path to the closed port, so the Student Leaves request
        // fails.
        SchoolHelper.teacher_api_path = "http://127.0.0.1:9/teacher/"; // a request that gets no answer
        NavigationView drawer = (NavigationView) home.findViewById(R.id.nav_view);
        // There is no assertion here; the test passes when rotateWhileLoading returns without an
        // exception.
        AppTestSupport.rotateWhileLoading(home, () -> home.onNavigationItemSelected(drawer.getMenu().findItem(R.id.student_leaves)));
    }
}
