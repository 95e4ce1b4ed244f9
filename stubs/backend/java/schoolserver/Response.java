// Part of the stand-in for the school's backend, push service and file host, which can't be had (see SchoolServer).
package schoolserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/** An answer of the backend stand-in: a status, a content type and the body bytes. */
public final class Response {

    final int status;
    final String type;
    final byte[] body;

    public Response(int status, String type, byte[] body) {
        this.status = status;
        this.type = type;
        this.body = body;
    }

    /** A JSONObject or JSONArray, status 200. */
    public static Response json(Object value) {
        return new Response(200, "application/json; charset=utf-8", value.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Plain text exactly as given, status 200 (e.g. "Invalid user"). */
    public static Response text(String text) {
        return status(200, text);
    }

    /**
     * A JSON string, status 200: the app's POST answers are read as one line whose first and last
     * characters are cut off, so {@code quoted("Success")} is read as Success.
     */
    public static Response quoted(String text) {
        return new Response(200, "application/json; charset=utf-8", JSONObject.quote(text).getBytes(StandardCharsets.UTF_8));
    }

    public static Response status(int status, String text) {
        return new Response(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    static Response of(Object out) {
        if (out instanceof Response)
            return (Response) out;
        if (out instanceof JSONObject || out instanceof JSONArray)
            return json(out);
        return text(String.valueOf(out));
    }
}
