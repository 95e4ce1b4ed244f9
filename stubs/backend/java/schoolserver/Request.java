// Part of the stand-in for the school's backend, push service and file host, which can't be had (see SchoolServer).
package schoolserver;

import com.sun.net.httpserver.HttpExchange;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One request as the routes see it: the path segments (URL-decoded, empty ones dropped), the
 * role segment, the query and the body.
 *
 * <p>{@link #param} looks a name up in the query, then in a form body, then in the top level of
 * a JSON object body. Names are compared ignoring case and underscores, so "academic_yearid",
 * "Academic_YearId" and "AcademicYearId" are one name; give each differently spelled alias the
 * code sends (e.g. {@code param("tchrId", "teacherId", "Teacher_RegistrationId")}).
 */
public final class Request {

    public final SchoolServer server;
    public final String method;
    /** Path and query as received, for logs. */
    public final String uri;
    public final List<String> segments;
    /** "teacher", "parent", "principal", or "" when the path starts with a resource name. */
    public final String role;
    /** The Host header, e.g. "127.0.0.1:8990". */
    public final String host;
    private final HttpExchange exchange;
    private final Map<String, String> query;
    private final String body;
    private Map<String, String> bodyFields;

    Request(SchoolServer server, HttpExchange exchange) throws IOException {
        this.server = server;
        this.exchange = exchange;
        this.method = exchange.getRequestMethod().toUpperCase();
        this.uri = exchange.getRequestURI().toString();
        this.segments = new ArrayList<>();
        URI u = exchange.getRequestURI();
        // a target starting with "//" parses as an authority: it is the first path segment here
        String path = (u.getScheme() == null && u.getRawAuthority() != null ? "/" + u.getRawAuthority() : "") + u.getRawPath();
        for (String s : Routes.segments(path))
            segments.add(decode(s.replace("+", "%2B")));
        String first = segments.isEmpty() ? "" : segments.get(0);
        this.role = first.equals("teacher") || first.equals("parent") || first.equals("principal") ? first : "";
        String h = exchange.getRequestHeaders().getFirst("Host");
        this.host = h != null && !h.isEmpty() ? h
                : exchange.getLocalAddress().getHostString() + ":" + exchange.getLocalAddress().getPort();
        this.query = fields(exchange.getRequestURI().getRawQuery());
        try (InputStream in = exchange.getRequestBody()) {
            this.body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** "http://host/", the base the school lookup hands out. */
    public String backend() {
        return "http://" + host + "/";
    }

    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    public String body() {
        return body;
    }

    /** The body as a JSON object; throws JSONException when it is none. */
    public JSONObject json() throws JSONException {
        return new JSONObject(body.trim());
    }

    /** The body as a JSON array; throws JSONException when it is none. */
    public JSONArray jsonArray() throws JSONException {
        return new JSONArray(body.trim());
    }

    /** The first of these names that the request carries (see the class comment), or null. */
    public String param(String... names) {
        for (Map<String, String> m : new Map[]{query, bodyFields()})
            for (String n : names) {
                String v = m.get(key(n));
                if (v != null)
                    return v;
            }
        return null;
    }

    /** As {@link #param}, as an int; def when absent or not a number ("null", ""). */
    public int intParam(int def, String... names) {
        String v = param(names);
        try {
            return v == null ? def : Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private Map<String, String> bodyFields() {
        if (bodyFields != null)
            return bodyFields;
        String b = body.trim();
        bodyFields = new LinkedHashMap<>();
        if (b.startsWith("{")) {
            try {
                JSONObject o = new JSONObject(b);
                for (Iterator<String> it = o.keys(); it.hasNext(); ) {
                    String k = it.next();
                    bodyFields.put(key(k), o.isNull(k) ? "null" : String.valueOf(o.get(k)));
                }
            } catch (JSONException ignored) {
            }
        } else if (!b.startsWith("[")) {
            bodyFields = fields(b);
        }
        return bodyFields;
    }

    private static Map<String, String> fields(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null)
            return out;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty())
                continue;
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            out.putIfAbsent(key(k), v);
        }
        return out;
    }

    private static String key(String name) {
        return name.replace("_", "").toLowerCase();
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }
}
