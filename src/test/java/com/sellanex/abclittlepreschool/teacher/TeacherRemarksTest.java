/*
 * Tests of the teacher's remarks screens. Each test starts from anita's login and the dashboard's
 * remark tile. assignClassRemark walks the assign form through its validation toasts and leaves
 * REMARK on the first student of Nursery A. The other tests build on that remark: they read it
 * back from the parents' endpoint, reuse it from the favourites sheet, and find it on the
 * past-remarks page with search, details, viewers and the month filter. The last test rotates the
 * host while a request fails and passes as long as nothing throws.
 */
package com.sellanex.abclittlepreschool.teacher;

import static com.sellanex.abclittlepreschool.teacher.TeacherTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.widget.EditText;
import android.widget.ListView;

import com.sellanex.abclittlepreschool.AppTestSupport;
import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.activity.Assign_Teacher_Remark;
import com.sellanex.abclittlepreschool.activity.Filter_Remark_Teacher;
import com.sellanex.abclittlepreschool.activity.MainActivityTeacher;
import com.sellanex.abclittlepreschool.activity.RemarkStudentNew;
import com.sellanex.abclittlepreschool.activity.ViewPastRemarkDetails;
import com.sellanex.abclittlepreschool.activity.ViewPastRemarkPage;
import com.sellanex.abclittlepreschool.activity.ViewedByStudentsRemarks;
import com.sellanex.abclittlepreschool.fragments.Fragment_TeacherDashboard;
import com.sellanex.abclittlepreschool.fragments.Fragment_Teacher_Remark;
import com.sellanex.abclittlepreschool.support.SchoolHelper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

/** Remarks: the classes and subjects, assigning one to chosen students, the past ones by month, who viewed them. */
@RunWith(RobolectricTestRunner.class)
public class TeacherRemarksTest {

    /**
     * Typed into the form as is, but looked up URL-encoded in the parents' endpoint, since the
     * backend stores it encoded.
     */
    private static final String REMARK = "Sang the rhyme beautifully";

    @Before
    public void setUp() {
        AppTestSupport.startBackend();
    }

    private static RecyclerView classes(MainActivityTeacher home) {
        return list(page(home, Fragment_Teacher_Remark.class).getView(), R.id.remark_recycler);
    }

    /** Assigns REMARK as a class remark to Nursery A's first student. */
    private static MainActivityTeacher assignClassRemark() {
        MainActivityTeacher home = anita();
        tap(page(home, Fragment_TeacherDashboard.class), R.id.remark_lay);
        RecyclerView classes = classes(home);
        // The list expects seven rows: "My Class" at 0, its class at 1 (tapped below), "My
        // Subjects" at 2, and subjects from row 3.
        assertRows(7, classes);
        assertEquals("My Class", text(classes, 0, R.id.class_name));
        assertEquals("My Subjects", text(classes, 2, R.id.class_name));
        assertTrue(text(classes, 3, R.id.class_name).startsWith("Nursery A - English"));
        click(row(classes, 1));
        Assign_Teacher_Remark form = next(home);
        RecyclerView students = list(form, R.id.remarks_rcv);
        assertRows(3, students);

        // Students are checked before the remark text, so the toasts come in this order.
        click(form.findViewById(R.id.send_btn));
        assertToast("No student selected.");
        // Tapping a row's status view selects that student.
        click(row(students, 0).findViewById(R.id.status));
        click(form.findViewById(R.id.send_btn));
        assertToast("No remark assigned.");
        ((EditText) form.findViewById(R.id.remarks_et)).setText(REMARK);
        click(form.findViewById(R.id.send_btn));
        assertToast("Remark assigned successfully.");
        // A successful send finishes the form.
        assertTrue(form.isFinishing());
        return home;
    }

    @Test
    public void assignRemarkToChosenStudentsAndKeepItAsFavourite() throws Exception {
        assignClassRemark();
        // The parents' remark lists: Aarav's has it as a class remark of today, Kabir's not.
        String remarks = "parent/api_ptremark/remarks_get_remark_with_academic_url?stdDivID=11&academic_yearid=3&subjectid=0" + thisMonth();
        JSONObject r = find(remarks + "&studRollNo=501", "Remarks", URLEncoder.encode(REMARK, "UTF-8"));
        assertEquals("null", r.getString("Subject"));
        // Only the first ten characters, the yyyy-MM-dd part, are compared with today.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), r.getString("Date").substring(0, 10));
        // Only the first student was selected, so the second child's list must not contain the
        // remark.
        assertFalse(get(remarks + "&studRollNo=502").contains(URLEncoder.encode(REMARK, "UTF-8")));

        // The remark is offered again from the favourites of the next form; sent again, it stays one favourite.
        MainActivityTeacher home = anita();
        tap(page(home, Fragment_TeacherDashboard.class), R.id.remark_lay);
        assertRows(7, classes(home));
        click(row(classes(home), 3));
        Assign_Teacher_Remark form = next(home);
        ListView favourites = favourites(form);
        assertEquals(1, favourites.getCount());
        // performItemClick on a freshly built row view fills remarks_et with the favourite.
        favourites.performItemClick(favourites.getAdapter().getView(0, null, favourites), 0, 0);
        assertEquals(REMARK, ((EditText) form.findViewById(R.id.remarks_et)).getText().toString());
        sendToTheFirstStudent(form);

        // Another remark joins it; a favourite's delete icon takes it off the sheet and off the phone.
        click(row(classes(home), 3));
        form = next(home);
        ((EditText) form.findViewById(R.id.remarks_et)).setText("Counted to twenty");
        sendToTheFirstStudent(form);
        click(row(classes(home), 3));
        form = next(home);
        favourites = favourites(form);
        // Two favourites after two distinct remarks shows that resending REMARK did not add a
        // duplicate.
        assertEquals(2, favourites.getCount());
        favourites.getAdapter().getView(0, null, favourites).findViewById(R.id.delete_icon).performClick();
        assertEquals(1, favourites.getCount());
        assertEquals("Counted to twenty", favourites.getAdapter().getItem(0));
        // Opening a new sheet still gives one, so the delete outlasted the dialog's adapter.
        assertEquals(1, favourites(form).getCount());
    }

    /** The form's favourite remarks sheet. */
    private static ListView favourites(Assign_Teacher_Remark form) {
        // Each call opens a new sheet and reads its list from the latest dialog.
        click(form.findViewById(R.id.defRemark_btn));
        return (ListView) dialog().findViewById(R.id.remarks_lv);
    }

    private static void sendToTheFirstStudent(Assign_Teacher_Remark form) {
        // Selects only row 0; the remark text must already be set.
        click(row(list(form, R.id.remarks_rcv), 0).findViewById(R.id.status));
        click(form.findViewById(R.id.send_btn));
        assertToast("Remark assigned successfully.");
    }

    @Test
    public void pastRemarksByMonthWithSearchDetailsAndViewers() {
        MainActivityTeacher home = assignClassRemark();
        click(home.findViewById(R.id.view_btn));
        click(row(classes(home), 1));
        ActivityController<ViewPastRemarkPage> ctl = Robolectric.buildActivity(ViewPastRemarkPage.class, AppTestSupport.nextStarted(home)).setup();
        AppTestSupport.settle();
        ViewPastRemarkPage past = ctl.get();
        RecyclerView remarks = list(past, R.id.view_remark_rcv);
        // settle() can return before the list fills, so the test waits until rows appear.
        AppTestSupport.waitFor("this month's remarks", () -> rows(remarks) > 0);
        assertEquals(REMARK, text(remarks, 0, R.id.remark_title));
        assertEquals("Today", text(remarks, 0, R.id.day_name));

        ((SearchView) past.findViewById(R.id.search_view)).setQuery("rhyme", false);
        // "rhyme" matches REMARK, so the filtered list keeps its one row.
        assertRows(1, list(past, R.id.view_remark_rcv));

        // Details, who viewed it, and that student's remarks.
        click(row(list(past, R.id.view_remark_rcv), 0));
        ViewPastRemarkDetails details = next(past);
        assertEquals(" 0 views", text(details, R.id.views_tv));
        click(details.findViewById(R.id.seen));
        ViewedByStudentsRemarks viewers = next(details);
        assertEquals("Nursery A", text(viewers, R.id.subject_class_name));
        click(row(list(viewers, R.id.viewed_by_rcv), 0));
        RemarkStudentNew student = next(viewers);
        assertTrue(text(student, R.id.student_name_tv).startsWith("Aarav Sharma"));
        assertRows(3, list(student, R.id.remark_rcv)); // and the two of the seed
        assertEquals(REMARK, text(list(student, R.id.remark_rcv), 0, R.id.remark_title));

        // The month filter: two months back holds no class remark.
        click(past.findViewById(R.id.filter));
        Filter_Remark_Teacher filter = next(past);
        click(filter.findViewById(R.id.select_month));
        ListView months = (ListView) filter.findViewById(R.id.month_lv);
        // Adding 10 modulo 12 is subtracting 2 with wrap-around: in February, Calendar.MONTH is 1,
        // and (1 + 10) % 12 = 11.
        int pick = (Calendar.getInstance().get(Calendar.MONTH) + 10) % 12;
        months.performItemClick(months.getAdapter().getView(pick, null, months), pick, pick);
        // Choosing a month makes the filter start a fresh copy of itself and finish; launching
        // that intent shows the chosen state.
        Intent reopened = AppTestSupport.nextStarted(filter);
        assertTrue(filter.isFinishing());
        Filter_Remark_Teacher chosen = AppTestSupport.launch(reopened);
        String month = past.getResources().getStringArray(R.array.month_array)[pick];
        assertEquals("Selected Month : " + month, text(chosen, R.id.select_month));
        click(chosen.findViewById(R.id.done_btn));
        // Time is advanced and the page paused and resumed so it reloads for the chosen month
        // before the checks.
        AppTestSupport.advance(500);
        ctl.pause().resume();
        AppTestSupport.settle();
        assertEquals("Past Remark - " + month, text(past, R.id.past_month));
        assertToast("No remark assigned in this month");
        assertRows(0, list(past, R.id.view_remark_rcv));
    }

    @Test
    public void remarkClassesLeftWhileTheirRequestFailsDoNotCrash() {
        MainActivityTeacher home = anita();
        SchoolHelper.teacher_api_path = "http://127.0.0.1:9/teacher/"; // a request that gets no answer
        // There is no assertion: the test passes if the click, the rotation and the failed request
        // throw nothing.
        AppTestSupport.rotateWhileLoading(home, () ->
                page(home, Fragment_TeacherDashboard.class).getView().findViewById(R.id.remark_lay).performClick());
    }
}
