/*
 * Checks the principal's daily statistics pages, whose figures come from what teacher-side
 * requests post to the seeded backend. Each test first posts through PrincipalTestSupport.http,
 * dated today with LocalDate.now() so it counts for the day, then opens the dashboard tile and
 * reads the lists. Attendance shows per-class totals. Homework and remarks go from the class list
 * to that class's subjects, then to the subject's past items, with the ids carried in intent
 * extras. A request the backend refuses is shown as the no-internet toast.
 */
package com.sellanex.abclittlepreschool.principal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sellanex.abclittlepreschool.AppTestSupport;
import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.activity.MainActivityPrincipal;
import com.sellanex.abclittlepreschool.activity.PrHomeworkDetails;
import com.sellanex.abclittlepreschool.activity.PrRemarksDetails;
import com.sellanex.abclittlepreschool.activity.ViewPastRemarkPage;
import com.sellanex.abclittlepreschool.activity.ViewPasthomeworkPage;
import com.sellanex.abclittlepreschool.dlogic.PrincipalData;
import com.sellanex.abclittlepreschool.fragments.Fragment_PrAttendance;
import com.sellanex.abclittlepreschool.fragments.Fragment_PrNewHomework;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

/**
 * The day's statistics from the dashboard tiles, computed from what the teachers post: attendance
 * per class; homework and remarks per class, then the class's subjects, then the subject's past
 * homework or remarks.
 */
@RunWith(RobolectricTestRunner.class)
public class PrincipalStatsTest {

    /**
     * Untrimmed text of a TextView within a list row.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void attendanceShowsTheMarksATeacherPosted() throws Exception {
        MainActivityPrincipal home = PrincipalTestSupport.home();
        // Ravi marks Nursery B for today: Rohan absent, the others present.
        PrincipalTestSupport.http("POST", "teacher/api_tch_attendance/attendance_post_attendance_url",
                new JSONObject().put("StdDivId", 12).put("Date", LocalDate.now().toString())
                        .put("Attendance", PrincipalTestSupport.array("{StadDivRollNoId:504,Status:P}",
                                "{StadDivRollNoId:505,Status:A}", "{StadDivRollNoId:506,Status:P}")).toString());

        // The attendance is posted before the tile opens, so the page's first load already
        // includes it.
        Fragment_PrAttendance page = (Fragment_PrAttendance) PrincipalTestSupport.tile(home, R.id.attendance_lay);
        RecyclerView list = (RecyclerView) page.getView().findViewById(R.id.attendance_month_rcv);
        // Row 1 is Nursery B. roll_no shows 3, the number of marks posted; the two P give present
        // 2 and the one A gives absent 1.
        View nurseryB = PrincipalTestSupport.row(list, 1);
        assertEquals("Nursery B", text(nurseryB, R.id.stud_name));
        assertEquals("3", text(nurseryB, R.id.roll_no));
        assertEquals("2", text(nurseryB, R.id.item_present_tv));
        assertEquals("1", text(nurseryB, R.id.item_absent_tv));
        // The late count of 1 for LKG A comes from the seeded data, not from the post above.
        View lkgA = PrincipalTestSupport.row(list, 2);
        assertEquals("LKG A", text(lkgA, R.id.stud_name));
        assertEquals("1", text(lkgA, R.id.item_late_tv));
    }

    @Test
    public void homeworkLeadsFromTheClassesToASubjectsPastHomework() throws Exception {
        MainActivityPrincipal home = PrincipalTestSupport.home();
        // Ravi gives LKG A homework today; Nursery A and B already have some.
        PrincipalTestSupport.http("POST", "teacher/api_tch_homework/homework_post_homework_url",
                new JSONObject().put("Teacher_RegistrationId", 102).put("StadDivId", 21).put("SubjectId", 1)
                        .put("AssignmentTitle", "Letter B").put("Assignment", "Find three things that start with B.")
                        .put("AssignmentDate", LocalDate.now().toString())
                        .put("SubmittingDate", LocalDate.now().plusDays(2).toString()).toString());

        // The class list on the homework page uses the id remarks_rcv, the same id the remarks
        // tile's list uses.
        Fragment_PrNewHomework page = (Fragment_PrNewHomework) PrincipalTestSupport.tile(home, R.id.homework_lay);
        RecyclerView classes = (RecyclerView) page.getView().findViewById(R.id.remarks_rcv);
        assertEquals("Nursery A", text(PrincipalTestSupport.row(classes, 0), R.id.class_name));
        View lkgA = PrincipalTestSupport.row(classes, 2);
        assertEquals("LKG A", text(lkgA, R.id.class_name));
        lkgA.performClick();

        // launch() starts the intent the class-row tap started, and the instanceof check confirms
        // it is PrHomeworkDetails.
        Activity details = AppTestSupport.launch(AppTestSupport.nextStarted(home));
        assertTrue(details instanceof PrHomeworkDetails);
        assertEquals("LKG A", ((TextView) details.findViewById(R.id.toolbar_title)).getText().toString());
        View english = PrincipalTestSupport.row((RecyclerView) details.findViewById(R.id.subjects_rcv), 0);
        assertEquals("English", text(english, R.id.class_name));
        english.performClick();

        // The extras are the strings "21" and "1", matching the StadDivId and SubjectId posted as
        // numbers.
        Intent past = AppTestSupport.nextStarted(details);
        assertEquals(ViewPasthomeworkPage.class.getName(), past.getComponent().getClassName());
        assertEquals("21", past.getStringExtra("std_div_id"));
        assertEquals("1", past.getStringExtra("subject_id"));
        Activity pastPage = AppTestSupport.launch(past);
        RecyclerView homework = (RecyclerView) pastPage.findViewById(R.id.view_homework_rcv);
        // The condition holds only when the adapter is set and has exactly one item, the homework
        // posted above for that class and subject.
        AppTestSupport.waitFor("the past homework", () -> homework.getAdapter() != null && homework.getAdapter().getItemCount() == 1);
    }

    @Test
    public void remarksLeadFromTheClassesToASubjectsPastRemarks() throws Exception {
        MainActivityPrincipal home = PrincipalTestSupport.home();
        // Ravi remarks on two LKG A students in Numbers today: one remark, two students.
        JSONArray remark = new JSONArray();
        // One object per student, each with the same teacher, subject, text and date, and all sent
        // in a single POST. The remark text uses + in place of spaces.
        for (int roll : new int[]{508, 509})
            remark.put(new JSONObject().put("Teacher_RegistrationId", "102").put("Student_Mapping_StandardDivisionRollNoId", roll)
                    .put("SubjectId", "2").put("Remaks", "Sorted+the+beads+by+colour").put("AssignRemarksDate", LocalDate.now().toString()));
        PrincipalTestSupport.http("POST", "teacher/api_tch_remark/remarks_post_list_remark_url", remark.toString());

        // In this list LKG A sits at row 1, whereas the homework tile lists it at row 2.
        RecyclerView classes = (RecyclerView) PrincipalTestSupport.tile(home, R.id.remarks_lay).getView().findViewById(R.id.remarks_rcv);
        assertEquals("Nursery A", text(PrincipalTestSupport.row(classes, 0), R.id.class_name));
        View lkgA = PrincipalTestSupport.row(classes, 1);
        assertEquals("LKG A", text(lkgA, R.id.class_name));
        lkgA.performClick();

        Activity details = AppTestSupport.launch(AppTestSupport.nextStarted(home));
        assertTrue(details instanceof PrRemarksDetails);
        // Numbers is the second subject row, and its id matches the SubjectId "2" posted above.
        View numbers = PrincipalTestSupport.row((RecyclerView) details.findViewById(R.id.subjects_rcv), 1);
        assertEquals("Numbers", text(numbers, R.id.class_name));
        numbers.performClick();

        Intent past = AppTestSupport.nextStarted(details);
        assertEquals(ViewPastRemarkPage.class.getName(), past.getComponent().getClassName());
        Activity pastPage = AppTestSupport.launch(past);
        RecyclerView remarks = (RecyclerView) pastPage.findViewById(R.id.view_remark_rcv);
        // Row 0 holds the newest remark. The + signs of the posted text are displayed as spaces,
        // and " 0 views" keeps its leading space.
        View newest = PrincipalTestSupport.row(remarks, 0);
        assertEquals("Sorted the beads by colour", text(newest, R.id.remark_title));
        assertEquals(" 0 views", text(newest, R.id.views_tv));
    }

    @Test
    public void aRefusedRequestShowsTheConnectionMessage() {
        MainActivityPrincipal home = PrincipalTestSupport.home();
        // The stand-in answers 404 for a principal it does not know.
        PrincipalData.setPrincipal_id("99");
        PrincipalTestSupport.tile(home, R.id.homework_lay);
        // The refused answer raises the same toast as having no network.
        assertEquals(home.getString(R.string.no_working_internet_msg), ShadowToast.getTextOfLatestToast());
    }
}
