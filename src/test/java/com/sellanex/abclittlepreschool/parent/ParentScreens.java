package com.sellanex.abclittlepreschool.parent;

import static com.sellanex.abclittlepreschool.AppTestSupport.advance;
import static com.sellanex.abclittlepreschool.AppTestSupport.settle;

import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.sellanex.abclittlepreschool.AppTestSupport;
import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.activity.MainActivity_Parent;
import com.sellanex.abclittlepreschool.adapter.ViewPagerAdapter;

import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** What the parent-main tests share: the parent's home after login, the drawer, the bottom bar, the shown page. */
final class ParentScreens {

    static final String BASE = "http://127.0.0.1:8990/";

    private ParentScreens() {
    }

    /** The seeded parent of Aarav (Nursery A, roll id 501) and Diya (LKG A, roll id 507), logged in. */
    static MainActivity_Parent sharmaHome() {
        AppTestSupport.startBackend();
        return AppTestSupport.login("pt_sharma", "sharma123");
    }

    /** Picks a drawer item as a user would and waits for its page. */
    static void drawer(MainActivity_Parent home, int itemId) {
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(itemId, 0);
        settle();
    }

    /** Taps a view after the bottom bar's half-second debounce has passed, and waits. */
    static void tap(View v) {
        advance(600);
        v.performClick();
        settle();
    }

    /** Picks a child in the toolbar's child dialog (its radio button) and confirms with Done. */
    static void pickChild(MainActivity_Parent home, int index) {
        tap(home.findViewById(R.id.toolbar_down_arrow));
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.widget.ListView children = d.findViewById(R.id.select_child_lst);
        children.getAdapter().getView(index, null, children).findViewById(R.id.radio).performClick();
        d.findViewById(R.id.done_btn).performClick();
        settle();
    }

    /** The page the activity's pager shows. */
    static Fragment page(MainActivity_Parent home) {
        ViewPager pager = home.findViewById(R.id.pager);
        return ((ViewPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The shown row of a list at a position (the list is laid out first if it has not been). */
    static View row(android.support.v7.widget.RecyclerView list, int position) {
        if (list.findViewHolderForAdapterPosition(position) == null) {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 4000);
        }
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** A GET to the backend stand-in, as the other roles' screens make it. */
    static String get(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(BASE + path).openConnection();
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; )
                out.write(b, 0, n);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
