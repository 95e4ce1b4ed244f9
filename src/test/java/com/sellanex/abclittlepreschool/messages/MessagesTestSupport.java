package com.sellanex.abclittlepreschool.messages;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellanex.abclittlepreschool.AppTestSupport;

import org.robolectric.shadows.ShadowDownloadManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** What the messages tests share: the stand-in over HTTP, the texts a list shows, the download manager's side. */
final class MessagesTestSupport {

    static final String BASE = "http://127.0.0.1:8990/";

    private MessagesTestSupport() {
    }

    /** The stand-in reset to its seed, and no download requested yet. */
    static void start() {
        AppTestSupport.startBackend();
        ShadowDownloadManager.reset();
    }

    /** GET of a stand-in path; the body. */
    static String get(String path) throws Exception {
        return read((HttpURLConnection) new URL(BASE + path).openConnection());
    }

    /** POST of a JSON body to a stand-in path; the body. */
    static String post(String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(BASE + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("content-type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        return read(c);
    }

    private static String read(HttpURLConnection c) throws Exception {
        assertEquals(c.getURL().toString(), 200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            in.transferTo(b);
            return b.toString(StandardCharsets.UTF_8);
        }
    }

    /** Lays out a list and returns the texts of each row's TextViews, joined by " | ". */
    static List<String> rows(RecyclerView rcv) {
        rcv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rcv.layout(0, 0, 1080, 20000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rcv.getChildCount(); i++)
            out.add(texts(rcv.getChildAt(i)));
        return out;
    }

    /** The texts of a view's TextViews, in order, joined by " | ". */
    static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE)
            sb.append(sb.length() == 0 ? "" : " | ").append(((TextView) v).getText());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                collect(((ViewGroup) v).getChildAt(i), sb);
    }

    /** The request the app last handed to the download manager. */
    static DownloadManager.Request lastDownload(Context context) {
        ShadowDownloadManager dm = shadowOf((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE));
        return dm.getRequest(dm.getRequestCount() - 1);
    }

    /**
     * Plays the download manager for the last request: fetches its URL from the stand-in into its
     * destination, marks it successful and announces it, as the system does.
     */
    static byte[] completeDownload(Activity activity) throws Exception {
        DownloadManager.Request request = lastDownload(activity);
        ShadowDownloadManager.ShadowRequest r = shadowOf(request);
        HttpURLConnection c = (HttpURLConnection) new URL(r.getUri().toString()).openConnection();
        assertEquals(r.getUri().toString(), 200, c.getResponseCode());
        byte[] body;
        try (InputStream in = c.getInputStream()) {
            body = in.readAllBytes();
        }
        File to = new File(r.getDestination().getPath());
        to.getParentFile().mkdirs();
        Files.write(to.toPath(), body);
        r.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        announce(activity);
        return body;
    }

    /** Marks the last download failed and announces it. */
    static void failDownload(Activity activity) {
        shadowOf(lastDownload(activity)).setStatus(DownloadManager.STATUS_FAILED);
        announce(activity);
    }

    private static void announce(Activity activity) {
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        AppTestSupport.settle();
    }
}
