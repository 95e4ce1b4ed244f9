/*
 * Checks the homework tile of the parent app against data the class teacher posts over HTTP just
 * before. One test searches the month's list, opens a homework's details, and then reads back from
 * the teacher's side that opening it acknowledged the homework. The other drives the filter
 * screen: a subject, then a month with no homework, then Done with nothing picked, which restores
 * the full month list. Each filter round finishes the filter, advances the clock, and pauses and
 * resumes the home screen, because that is when the home screen reloads its list. Each test starts
 * the backend afresh through Daily.parent.
 */
package com.sellanex.abclittlepreschool.daily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.SearchView;
import android.view.View;

import com.sellanex.abclittlepreschool.AppTestSupport;
import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.activity.Filter_Homework;
import com.sellanex.abclittlepreschool.activity.Homework_Details;
import com.sellanex.abclittlepreschool.activity.MainActivity_Parent;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The homework tile: the month's list, search, a homework's details and acknowledgement, the filter. */
@RunWith(RobolectricTestRunner.class)
public class HomeworkTest {

    /** A homework the Nursery A teacher gives today, as her homework page posts it. */
    private static void teacherPosts(String title, int subject) throws Exception {
        // Division 11 is the child's class and subject 3 is the one the app shows as EVS; teacher
        // 101 is the sender the details page names. The date is today, so the homework falls in
        // the current month's list.
        Daily.request("POST", "teacher/api_tch_homework/homework_post_homework_url", new JSONObject()
                .put("StadDivId", 11).put("SubjectId", subject).put("Teacher_RegistrationId", 101)
                .put("AssignmentTitle", title).put("Assignment", "Draw and colour three circles.")
                .put("AssignmentDate", Daily.today().toString()).put("SubmittingDate", Daily.today().plusDays(1).toString())
                .put("files", new JSONArray().put(new JSONObject().put("FilePath", "docs/worksheet.pdf"))).toString());
    }

    /** Whether Aarav's parent acknowledged the class's EVS homework, as the teacher's past homework page reads it. */
    private static boolean acknowledgedByAarav() throws Exception {
        // Reads this month's EVS homework for the class from the teacher's API, and takes the
        // first homework and its first parent entry. This only works after teacherPosts, since an
        // empty array makes getJSONObject(0) throw.
        JSONObject hw = new JSONArray(Daily.request("GET", "teacher/api_tch_homework/parent_homework_get_homework_url_with_academic?stadDivId=11&month="
                + Daily.today().getMonthValue() + "&subjectId=3&AcademicYearId=3", null)).getJSONObject(0);
        return hw.getJSONArray("Parents").getJSONObject(0).getBoolean("Acknowledge");
    }

    @Test
    public void searchedHomeworkOpensWithItsAttachmentAndIsAcknowledged() throws Exception {
        MainActivity_Parent main = Daily.parent();
        teacherPosts("Shapes", 3);
        // Before the parent opens anything the posted homework is unacknowledged, so the later
        // true must come from opening the details.
        assertFalse(acknowledgedByAarav());
        Daily.tap(main, R.id.hw_tv);
        List<View> rows = Daily.rows(main, R.id.homework_rcv);
        // The seeded Letter A homework and the new one have no fixed order, so either of the first
        // two rows may hold it.
        assertTrue(Daily.textOf(rows.get(0)).contains("Letter A") || Daily.textOf(rows.get(1)).contains("Letter A"));

        ((SearchView) main.findViewById(R.id.search_view)).setQuery("circles", false);
        rows = Daily.rows(main, R.id.homework_rcv);
        assertEquals(1, rows.size());
        assertTrue(Daily.textOf(rows.get(0)).startsWith("EVS|Today|Shapes|"));
        // The attachment count comes from the one entry in the posted files array.
        assertTrue(Daily.textOf(rows.get(0)).contains(" 1 Attachment(s)"));

        rows.get(0).performClick();
        Activity details = Daily.current(main);
        assertTrue(details instanceof Homework_Details);
        assertEquals("Shapes", Daily.text(details, R.id.hw_title));
        assertEquals("Draw and colour three circles.", Daily.text(details, R.id.description_txt));
        assertEquals("From Teacher\nAnita Desai", Daily.text(details, R.id.sender_data));
        assertEquals(" 1 Attachment(s)", Daily.text(details, R.id.attachment_text));
        // views_layout stays hidden on the parent's details screen.
        assertFalse(Daily.shown(details.findViewById(R.id.views_layout)));
        // the acknowledgement reached the school: the teacher's "who acknowledged" list shows Aarav
        assertTrue(acknowledgedByAarav());
    }

    /**
     * The first filter round picks only a subject, the second only a month, and the third neither.
     */
    @Test
    public void filterPicksSubjectThenMonthAndNoPickShowsThisMonth() throws Exception {
        MainActivity_Parent main = Daily.parent();
        teacherPosts("Shapes", 3);
        Daily.tap(main, R.id.hw_tv);
        // The unfiltered count is kept so that the last round can prove that the list returns to
        // it.
        int all = Daily.rows(main, R.id.homework_rcv).size();

        Daily.tap(main, R.id.toolbar_filter);
        Activity filter = Daily.current(main);
        Daily.tap(filter, R.id.select_subject);
        Daily.pick(filter, R.id.select_list, "EVS");
        filter = Daily.current(filter);
        assertEquals("EVS", Daily.text(filter, R.id.select_subject));
        Daily.tap(filter, R.id.done_btn);
        AppTestSupport.advance(400);
        // After Done and the 400 advance, the filter is finishing, so it has handed its choice
        // back before the home screen resumes.
        assertTrue(filter.isFinishing());
        Daily.comeBack(main);
        List<View> rows = Daily.rows(main, R.id.homework_rcv);
        assertEquals(1, rows.size());
        assertTrue(Daily.textOf(rows.get(0)).startsWith("EVS|"));

        // two months ago: Nursery A had no homework then
        Daily.tap(main, R.id.toolbar_filter);
        filter = Daily.current(main);
        Daily.tap(filter, R.id.select_month);
        String[] months = filter.getResources().getStringArray(R.array.month_array);
        String twoMonthsAgo = months[Daily.today().minusMonths(2).getMonthValue() - 1];
        Daily.pick(filter, R.id.select_list, twoMonthsAgo);
        filter = Daily.current(filter);
        // This filter screen shows the bare month name, where the lecture homework filter shows it
        // with a "Selected Month : " prefix.
        assertEquals(twoMonthsAgo, Daily.text(filter, R.id.select_month));
        Daily.tap(filter, R.id.done_btn);
        AppTestSupport.advance(400);
        Daily.comeBack(main);
        assertEquals(0, Daily.rows(main, R.id.homework_rcv).size());
        // An empty month is reported by toast, and the list is left with no rows.
        assertEquals("No homework assigned", Daily.toast());

        // Done with no month or subject picked: this month's homework of every subject again
        Daily.tap(main, R.id.toolbar_filter);
        filter = Daily.current(main);
        // A freshly opened filter starts with no month picked, so the earlier month pick is not
        // carried over.
        assertEquals("Select Month", Daily.text(filter, R.id.select_month));
        Daily.tap(filter, R.id.done_btn);
        AppTestSupport.advance(400);
        Daily.comeBack(main);
        assertEquals(all, Daily.rows(main, R.id.homework_rcv).size());
        // Done with nothing picked resets the filter's static month number to 0, which the home
        // screen treats as the current month.
        assertEquals(0, Filter_Homework.getMonthNumber());
    }
}
