// Part of the stand-in for the school's backend, push service and file host, which can't be had (see SchoolServer).
package schoolserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The route table of the school backend stand-in. A route is a method and a path of segments:
 * the role segment (teacher, parent, principal, or none) followed by the resource names the app
 * joins into its URLs, e.g. {@code "teacher/api_tch_account/account_get_new_login_url"}.
 * Empty segments are ignored on both sides, and {@code "*"} matches any one segment.
 *
 * <p>Adding a route is one line in the area's {@code register} method plus a handler:
 * <pre>
 *   r.get("parent/api_ptcalender/get_holiday_list_data_with_academics_url", ParentDailyRoutes::holidays);
 *
 *   static Object holidays(Request req, Store s) {
 *       JSONArray out = new JSONArray();
 *       for (JSONObject h : s.all("holidays")) out.put(new JSONObject().put("Occasion", h.getString("occasion")));
 *       return out;
 *   }
 * </pre>
 * A handler returns a {@link Response}, a JSONObject/JSONArray (sent as JSON), a String (sent as
 * plain text, as is), or null (404).
 */
public final class Routes {

    /** Computes an answer from the request and the store. */
    public interface Handler {
        Object handle(Request req, Store store) throws Exception;
    }

    static final class Route {
        final String method;
        final List<String> pattern;
        final Handler handler;

        Route(String method, List<String> pattern, Handler handler) {
            this.method = method;
            this.pattern = pattern;
            this.handler = handler;
        }

        boolean matches(String method, List<String> segments) {
            if (!this.method.equals(method) || pattern.size() != segments.size())
                return false;
            for (int i = 0; i < pattern.size(); i++) {
                String p = pattern.get(i);
                if (!p.equals("*") && !p.equals(segments.get(i)))
                    return false;
            }
            return true;
        }
    }

    private final List<Route> routes = new ArrayList<>();

    public void get(String path, Handler handler) {
        add("GET", path, handler);
    }

    public void post(String path, Handler handler) {
        add("POST", path, handler);
    }

    private void add(String method, String path, Handler handler) {
        routes.add(new Route(method, segments(path), handler));
    }

    /** The first route registered for this method and these segments, or null. */
    Route find(String method, List<String> segments) {
        for (Route r : routes)
            if (r.matches(method, segments))
                return r;
        return null;
    }

    static List<String> segments(String path) {
        List<String> out = new ArrayList<>(Arrays.asList(path.split("/")));
        out.removeIf(String::isEmpty);
        return out;
    }
}
