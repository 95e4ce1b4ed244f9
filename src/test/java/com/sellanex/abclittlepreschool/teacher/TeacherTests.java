package com.sellanex.abclittlepreschool.teacher;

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

import schoolserver.SchoolServer;
import schoolserver.Store;

/** What the teacher area's tests share: the store, the host's page, rows of lists, taps. */
final class TeacherTests {

    private TeacherTests() {
    }

    /** The backend stand-in's live store (what the parent's pages read too). */
    static Store store() {
        return SchoolServer.start().store();
    }

    /** Logs in as the class teacher of one class (Nursery A). */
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
        v.performClick();
        AppTestSupport.settle();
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
