/*
 * Walks the parent app from the timetable's Monday first-lecture dialog to that subject's homework
 * page, into one homework's details, and through the page's month filter. Each new screen is
 * reached through Daily.current, which launches the activity the previous screen started, so the
 * checks must follow the order in which the app starts its screens. The month picked in the filter
 * only shows on the homework page after the page is paused and resumed, as when the user returns
 * to it.
 */
package com.sellanex.abclittlepreschool.daily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.sellanex.abclittlepreschool.AppTestSupport;
import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.activity.MainActivity_Parent;
import com.sellanex.abclittlepreschool.activity.ViewHomeworkDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** A lecture's homework from the timetable: the subject's homework of the month, its details, the month filter. */
@RunWith(RobolectricTestRunner.class)
public class ClassHomeworkTest {

    @Test
    public void lectureHomeworkOpensItsDetailsAndFiltersByMonth() {
        MainActivity_Parent main = Daily.parent();
        // The lecture dialog's assign-homework view starts the subject's homework page;
        // Daily.current below picks up that started activity.
        Daily.mondayFirstLecture(main).findViewById(R.id.ll_assign_hw).performClick();
        Activity page = Daily.current(main);
        assertEquals("English - Nursery A", Daily.text(page, R.id.subject_class_name));
        List<View> rows = Daily.rows(page, R.id.view_homework_rcv);
        assertEquals(1, rows.size());
        // Row text joins every visible TextView with "|", so this prefix fixes the subject, the
        // day label and the title, in that order.
        assertTrue(Daily.textOf(rows.get(0)).startsWith("English|Today|Letter A|"));

        rows.get(0).performClick();
        Activity details = Daily.current(page);
        assertTrue(details instanceof ViewHomeworkDetails);
        assertEquals("Letter A", Daily.text(details, R.id.hw_title));
        assertEquals("From Teacher\nAnita Desai", Daily.text(details, R.id.sender_data));
        assertEquals(" 1 Attachment(s)", Daily.text(details, R.id.attachment_text));
        assertFalse(Daily.shown(details.findViewById(R.id.views_layout)));

        // The filter is started from the homework page, so it is looked up from the page and not
        // from the main activity.
        Daily.tap(page, R.id.filter);
        Activity filter = Daily.current(page);
        Daily.tap(filter, R.id.select_month);
        // The index subtracts one because getMonthValue counts January as 1; with today in March,
        // two months back is January, value 1, index 0.
        String month = filter.getResources().getStringArray(R.array.month_array)[Daily.today().minusMonths(2).getMonthValue() - 1];
        Daily.pick(filter, R.id.select_list, month);
        // Picking a row starts a fresh filter screen, and the selected-month label is read from
        // that newer screen.
        filter = Daily.current(filter);
        assertEquals("Selected Month : " + month, Daily.text(filter, R.id.select_month));
        Daily.tap(filter, R.id.done_btn);
        AppTestSupport.advance(400);
        // The page takes up the filter's month when it resumes, so its list and heading are
        // checked only after this.
        Daily.comeBack(page);
        assertEquals("Past Homework - " + month, Daily.text(page, R.id.past_month));
        assertEquals(0, Daily.rows(page, R.id.view_homework_rcv).size());
        // With no rows for that month the page reports it by toast rather than an empty-state
        // view.
        assertEquals("No homework assigned in this month", Daily.toast());
    }
}
