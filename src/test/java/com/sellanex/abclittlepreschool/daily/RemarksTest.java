/*
 * Checks the remarks tile against a class remark the teacher posts over HTTP and a remark seeded
 * for today. It confirms that simply listing the remarks marks them seen on the school's side. It
 * then checks that search narrows the list and that the filter narrows it by subject and then by a
 * month with no remarks. Filter choices reach the home screen only after the filter closes and the
 * home screen is paused and resumed.
 */
package com.sellanex.abclittlepreschool.daily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.SearchView;
import android.view.View;

import com.sellanex.abclittlepreschool.AppTestSupport;
import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.activity.MainActivity_Parent;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The remarks tile: the month's remarks, the seen acknowledgement, search and the filter. */
@RunWith(RobolectricTestRunner.class)
public class RemarksTest {

    /** Whether Aarav's parent has seen each of today's remarks (the seed's English one, the posted class remark). */
    private static String seen() throws Exception {
        // Lists this month's remarks for roll 501 in division 11. Only those dated today are kept,
        // so older seeded remarks do not change the result. Their Ack flags are returned as a list
        // string in the server's order, e.g. "[false, false]".
        JSONArray remarks = new JSONArray(Daily.request("GET", "parent/api_ptremark/remarks_get_remark_with_academic_url?month="
                + Daily.today().getMonthValue() + "&studRollNo=501&stdDivID=11&academic_yearid=3&subjectid=0", null));
        List<Boolean> out = new ArrayList<>();
        for (int i = 0; i < remarks.length(); i++)
            if (remarks.getJSONObject(i).getString("Date").equals(Daily.today().toString()))
                out.add(remarks.getJSONObject(i).getBoolean("Ack"));
        return out.toString();
    }

    @Test
    public void shownRemarksAreSeenAndSearchAndFilterNarrowThem() throws Exception {
        // The remark text is posted with plus signs for spaces, and the app is expected to show it
        // with plain spaces.
        MainActivity_Parent main = Daily.parent();
        // a class remark the teacher gives Aarav today, as her remark page posts it
        Daily.request("POST", "teacher/api_tch_remark/remarks_post_list_remark_url", new JSONArray().put(new JSONObject()
                .put("Teacher_RegistrationId", 101).put("Student_Mapping_StandardDivisionRollNoId", 501).put("SubjectId", 0)
                .put("Remaks", "Shared+the+snacks+with+everyone.").put("AssignRemarksDate", Daily.today().toString())).toString());
        // Both of today's remarks start unseen, so the later "[true, true]" can only come from
        // listing them.
        assertEquals("[false, false]", seen());
        Daily.tap(main, R.id.remark_tv);
        List<View> rows = Daily.rows(main, R.id.remark_rcv);
        assertTrue(Daily.textOf(rows.get(0)).startsWith("English|Today|Read the whole story aloud today!|From Teacher\nAnita Desai"));
        // An extra settle lets the seen request sent while the list was shown complete before the
        // server is asked again.
        AppTestSupport.settle();
        // showing the remarks told the school they were seen: the teacher's "viewed by" lists have them
        assertEquals("[true, true]", seen());

        ((SearchView) main.findViewById(R.id.search_view)).setQuery("SNACKS", false);
        rows = Daily.rows(main, R.id.remark_rcv);
        assertEquals(1, rows.size());
        assertTrue(Daily.textOf(rows.get(0)).startsWith("Class Remark|"));
        assertTrue(Daily.textOf(rows.get(0)).contains("|Shared the snacks with everyone.|"));
        ((SearchView) main.findViewById(R.id.search_view)).setQuery("", false);

        Daily.tap(main, R.id.toolbar_filter);
        Activity filter = Daily.current(main);
        // This filter's pickers use the *_click ids, unlike the homework filter.
        Daily.tap(filter, R.id.select_subject_click);
        Daily.pick(filter, R.id.select_list, "English");
        filter = Daily.current(filter);
        Daily.tap(filter, R.id.done_btn);
        AppTestSupport.advance(400);
        Daily.comeBack(main);
        rows = Daily.rows(main, R.id.remark_rcv);
        assertEquals(1, rows.size());
        assertTrue(Daily.textOf(rows.get(0)).startsWith("English|"));

        // a month without remarks empties the list
        Daily.tap(main, R.id.toolbar_filter);
        filter = Daily.current(main);
        Daily.tap(filter, R.id.select_month_click);
        String[] months = filter.getResources().getStringArray(R.array.month_array);
        Daily.pick(filter, R.id.select_list, months[Daily.today().minusMonths(2).getMonthValue() - 1]);
        filter = Daily.current(filter);
        // The filter is left by its back button and not by Done, and the picked month still takes
        // effect on the home screen.
        Daily.tap(filter, R.id.back_btn);
        AppTestSupport.advance(400);
        Daily.comeBack(main);
        assertEquals(0, Daily.rows(main, R.id.remark_rcv).size());
        // A month with no remarks shows this toast and leaves the list empty.
        assertEquals("No remark assigned", Daily.toast());
    }
}
