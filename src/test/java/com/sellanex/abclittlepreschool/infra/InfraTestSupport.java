package com.sellanex.abclittlepreschool.infra;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/** What the infra tests share: reading the backend stand-in's state over HTTP. */
final class InfraTestSupport {

    static final String BASE = "http://127.0.0.1:8990/";

    private InfraTestSupport() {
    }

    /** GET of a stand-in path: the body, or null for an error status. */
    static byte[] get(String path) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(path.startsWith("http") ? path : BASE + path).openConnection();
        if (c.getResponseCode() != 200)
            return null;
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }

    static JSONObject getJson(String path) throws Exception {
        return new JSONObject(new String(get(path), StandardCharsets.UTF_8));
    }
}
