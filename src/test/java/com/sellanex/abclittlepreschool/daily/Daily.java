package com.sellanex.abclittlepreschool.daily;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.sellanex.abclittlepreschool.AppTestSupport;
import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.activity.MainActivity_Parent;
import com.sellanex.abclittlepreschool.adapter.ViewPagerAdapter;
import com.sellanex.abclittlepreschool.controls.RobotoCalendarView;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/** What the parent-daily tests share: the parent's home, its drawer and tiles, list rows, requests to the stand-in. */
final class Daily {

    private Daily() {
    }

    /** Resets the stand-in and logs in pt_sharma (Aarav, Nursery A, roll 501, is the selected child). */
    static MainActivity_Parent parent() {
        AppTestSupport.startBackend();
        return AppTestSupport.login("pt_sharma", "sharma123");
    }

    /** The stand-in's today (its store is loaded afresh by each test). */
    static LocalDate today() {
        return LocalDate.now();
    }

    /**
     * A request to the stand-in as another of the school's apps (the teacher's) makes it; its
     * store may live in another test sandbox, so tests reach it over HTTP like the app.
     */
    static String request(String method, String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8990/" + path).openConnection();
        c.setRequestMethod(method);
        if (json != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Picks a drawer item, as a tap on it does, and waits for the page's requests. */
    static void drawer(MainActivity_Parent main, int itemId) {
        NavigationView nav = (NavigationView) main.findViewById(R.id.nav_view);
        main.onNavigationItemSelected(nav.getMenu().findItem(itemId));
        AppTestSupport.settle();
    }

    /** Taps a view of the activity (tile, toolbar icon, button) and waits. */
    static void tap(Activity activity, int viewId) {
        View v = activity.findViewById(viewId);
        if (v == null)
            throw new AssertionError("no view " + activity.getResources().getResourceEntryName(viewId));
        v.performClick();
        AppTestSupport.settle();
    }

    static String text(Activity activity, int viewId) {
        return ((TextView) activity.findViewById(viewId)).getText().toString();
    }

    static String text(View parent, int viewId) {
        return ((TextView) parent.findViewById(viewId)).getText().toString();
    }

    /** The rows a list shows, laid out as on a phone screen. */
    static List<View> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            out.add(list.getChildAt(i));
        return out;
    }

    static List<View> rows(Activity activity, int listId) {
        return rows((RecyclerView) activity.findViewById(listId));
    }

    /** All the text a row shows, joined with "|". */
    static String textOf(View row) {
        StringBuilder sb = new StringBuilder();
        collect(row, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE)
            sb.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                collect(((ViewGroup) v).getChildAt(i), sb);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static boolean shown(View v) {
        return v != null && v.getVisibility() == View.VISIBLE;
    }

    /** The day cell of the calendar page that shows date (a LinearLayout: the number, then three underlines). */
    static ViewGroup dayCell(RobotoCalendarView calendar, LocalDate date) {
        int offset = date.withDayOfMonth(1).getDayOfWeek().getValue() % 7;
        int cell = offset + date.getDayOfMonth() - 1;
        return (ViewGroup) ((ViewGroup) calendar.getChildAt(2 + cell / 7)).getChildAt(cell % 7);
    }

    /** Taps the calendar's previous (false) or next (true) month arrow and waits. */
    static void pageMonth(RobotoCalendarView calendar, boolean next) {
        ((ViewGroup) calendar.getChildAt(0)).getChildAt(next ? 2 : 0).performClick();
        AppTestSupport.settle();
    }

    /** The user leaves a screen that another one covered and comes back to it (pause, resume). */
    static void comeBack(Activity activity) {
        Instrumentation ins = InstrumentationRegistry.getInstrumentation();
        ins.callActivityOnPause(activity);
        ins.callActivityOnResume(activity);
        AppTestSupport.settle();
    }

    /** Taps the row of a list view (a picker) whose text contains the given text. */
    static void pick(Activity activity, int listId, String text) {
        ListView list = (ListView) activity.findViewById(listId);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (textOf(row).contains(text)) {
                list.performItemClick(row, i, i);
                AppTestSupport.settle();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** Opens the drawer's timetable, shows Monday's tab and taps its first lecture: the lecture's dialog. */
    static Dialog mondayFirstLecture(MainActivity_Parent main) {
        drawer(main, R.id.timetable);
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        pager.setCurrentItem(0);
        AppTestSupport.settle();
        Fragment monday = ((ViewPagerAdapter) pager.getAdapter()).getItem(0);
        rows((RecyclerView) monday.getView().findViewById(R.id.recycler_view)).get(0).performClick();
        AppTestSupport.settle();
        return ShadowDialog.getLatestDialog();
    }

    /** The screen the given one started, shown and with its requests answered. */
    static Activity current(Activity from) {
        return AppTestSupport.launch(shadowOf(from).getNextStartedActivity());
    }
}
