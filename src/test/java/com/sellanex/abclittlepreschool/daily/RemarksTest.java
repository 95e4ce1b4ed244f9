package com.sellanex.abclittlepreschool.daily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.SearchView;
import android.view.View;

import com.sellanex.abclittlepreschool.AppTestSupport;
import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.activity.MainActivity_Parent;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The remarks tile: the month's remarks, the seen acknowledgement, search and the filter. */
@RunWith(RobolectricTestRunner.class)
public class RemarksTest {

    @Test
    public void shownRemarksAreSeenAndSearchAndFilterNarrowThem() throws Exception {
        MainActivity_Parent main = Daily.parent();
        JSONObject unseen = Daily.store().byId("remarks", 1);
        // a class remark the teacher gives today, as her remark page posts it
        Daily.store().add("remarks", new JSONObject().put("roll", 501).put("subject", 0).put("teacher", 101)
                .put("date", Daily.store().today.toString()).put("text", "Shared the snacks with everyone.").put("ack", true));
        assertFalse(unseen.getBoolean("ack"));
        Daily.tap(main, R.id.remark_tv);
        List<View> rows = Daily.rows(main, R.id.remark_rcv);
        assertTrue(Daily.textOf(rows.get(0)).startsWith("English|Today|Read the whole story aloud today!|From Teacher\nAnita Desai"));
        AppTestSupport.settle();
        // showing the remark told the school it was seen: the teacher's "viewed by" list has it
        assertTrue(unseen.getBoolean("ack"));

        ((SearchView) main.findViewById(R.id.search_view)).setQuery("SNACKS", false);
        rows = Daily.rows(main, R.id.remark_rcv);
        assertEquals(1, rows.size());
        assertTrue(Daily.textOf(rows.get(0)).startsWith("Class Remark|"));
        assertTrue(Daily.textOf(rows.get(0)).contains("|Shared the snacks with everyone.|"));
        ((SearchView) main.findViewById(R.id.search_view)).setQuery("", false);

        Daily.tap(main, R.id.toolbar_filter);
        Activity filter = Daily.current(main);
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
        Daily.pick(filter, R.id.select_list, months[Daily.store().today.minusMonths(2).getMonthValue() - 1]);
        filter = Daily.current(filter);
        Daily.tap(filter, R.id.back_btn);
        AppTestSupport.advance(400);
        Daily.comeBack(main);
        assertEquals(0, Daily.rows(main, R.id.remark_rcv).size());
        assertEquals("No remark assigned", Daily.toast());
    }
}
