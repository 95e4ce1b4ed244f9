package com.sellanex.abclittlepreschool.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sellanex.abclittlepreschool.AppTestSupport;
import com.sellanex.abclittlepreschool.activity.MainActivityTeacher;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;

/** What the teacher area's tests share: requests to the stand-in, the host's page, rows of lists, taps. */
final class TeacherTests {

    static final String BASE = "http://127.0.0.1:8990/";

    private TeacherTests() {
    }

    /** A GET of the backend stand-in (path after the base), as the app's pages make it. */
    static String get(String path) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(BASE + path).openConnection();
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            throw new AssertionError(path, e);
        }
    }

    /** A JSON POST to the backend stand-in; returns the answer. */
    static String post(String path, String json) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(BASE + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            throw new AssertionError(path, e);
        }
    }

    /** The first object of the array at path whose field holds value. */
    static JSONObject find(String path, String field, String value) throws JSONException {
        JSONArray a = new JSONArray(get(path));
        for (int i = 0; i < a.length(); i++)
            if (value.equals(a.getJSONObject(i).optString(field)))
                return a.getJSONObject(i);
        throw new AssertionError("no " + field + " " + value + " in " + a);
    }

    /** This month as the screens write it, e.g. "&month=12&year=2025". */
    static String thisMonth() {
        Calendar c = Calendar.getInstance();
        return "&month=" + (c.get(Calendar.MONTH) + 1) + "&year=" + c.get(Calendar.YEAR);
    }

    /** Logs in as the class teacher of one class (Nursery A); returns once the dashboard has its data. */
    static MainActivityTeacher anita() {
        return AppTestSupport.login("tch_anita", "anita123");
    }

    /** Logs in as the class teacher of two classes (Nursery B, LKG A). */
    static MainActivityTeacher ravi() {
        return AppTestSupport.login("tch_ravi", "ravi123");
    }

    /** The page the host's pager shows now, as the given class. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T page(FragmentActivity host, Class<T> cls) {
        for (Fragment f : host.getSupportFragmentManager().getFragments())
            if (cls.isInstance(f) && f.getUserVisibleHint() && f.getView() != null)
                return (T) f;
        throw new AssertionError("the host shows no " + cls.getSimpleName());
    }

    /** Taps view id of the page (tiles, buttons), then lets the app answer. */
    static void tap(Fragment page, int id) {
        click(page.getView().findViewById(id));
    }

    static void click(View v) {
        assertNotNull(v);
        ShadowToast.reset();
        v.performClick();
        AppTestSupport.settle();
    }

    static void assertRows(int n, RecyclerView list) {
        assertEquals(n, rows(list));
    }

    static void assertToast(String expected) {
        assertEquals(expected, toast());
    }

    static void assertText(String expected, View root, int id) {
        assertEquals(expected, text(root, id));
    }

    static void assertText(String expected, Activity a, int id) {
        assertText(expected, a.getWindow().getDecorView(), id);
    }

    /** Lays the list out and returns row i. */
    static View row(RecyclerView list, int i) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
        assertNotNull("no row " + i, holder);
        return holder.itemView;
    }

    static int rows(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The text of view id in row i. */
    static String text(RecyclerView list, int i, int id) {
        return ((TextView) row(list, i).findViewById(id)).getText().toString();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static RecyclerView list(View root, int id) {
        return (RecyclerView) root.findViewById(id);
    }

    static RecyclerView list(Activity a, int id) {
        return (RecyclerView) a.findViewById(id);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Opens the activity that from started last. */
    static <T extends Activity> T next(Activity from) {
        return AppTestSupport.launch(AppTestSupport.nextStarted(from));
    }

    /** Whether from has started no further activity. */
    static boolean nothingStarted(Activity from) {
        return shadowOf(from).peekNextStartedActivity() == null;
    }
}
