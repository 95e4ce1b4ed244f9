package com.sellanex.abclittlepreschool.principal;

import static org.junit.Assert.assertTrue;

import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sellanex.abclittlepreschool.AppTestSupport;
import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.activity.MainActivityPrincipal;
import com.sellanex.abclittlepreschool.adapter.ViewPagerAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The principal's home screen as Login opens it, and the steps the principal's tests share. */
final class PrincipalTestSupport {

    static final String BASE = "http://127.0.0.1:8990/";

    private PrincipalTestSupport() {
    }

    /** Logs the seeded principal in through the Login screen: MainActivityPrincipal with its dashboard. */
    static MainActivityPrincipal home() {
        AppTestSupport.startBackend();
        return AppTestSupport.login("pr_principal", "sunita123");
    }

    /** The page the activity's one-page pager shows. */
    static Fragment page(MainActivityPrincipal home) {
        return ((ViewPagerAdapter) ((ViewPager) home.findViewById(R.id.pager)).getAdapter()).getItem(0);
    }

    /** Taps a dashboard tile and waits for the page it opens. */
    static Fragment tile(MainActivityPrincipal home, int tileId) {
        page(home).getView().findViewById(tileId).performClick();
        AppTestSupport.settle();
        return page(home);
    }

    /** Chooses a drawer item as a tap on it does, and waits for the page. */
    static Fragment drawer(MainActivityPrincipal home, int itemId) {
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(itemId, 0);
        AppTestSupport.settle();
        return page(home);
    }

    /** The list row at position, laid out, after the list has its rows. */
    static View row(RecyclerView list, int position) {
        AppTestSupport.waitFor("row " + position, () -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertTrue("row " + position + " is shown", holder != null);
        return holder.itemView;
    }

    /** What another role's app sends: a request to the backend stand-in, answered as text. */
    static String http(String method, String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(BASE + path).openConnection();
        c.setRequestMethod(method);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("content-type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; )
                b.write(buf, 0, n);
            return b.toString("UTF-8");
        }
    }

    static JSONArray array(String... objects) throws Exception {
        JSONArray a = new JSONArray();
        for (String o : objects)
            a.put(new JSONObject(o));
        return a;
    }
}
