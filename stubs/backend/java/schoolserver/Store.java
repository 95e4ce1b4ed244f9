// Part of the stand-in for the school's backend, push service and file host, which can't be had (see SchoolServer).
package schoolserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The in-memory store of the backend stand-in, loaded from the seed file (stubs/backend/seed.json).
 *
 * <p>The seed is one JSON object of collections (arrays of objects with an "id") plus a few single
 * objects (school, fileHost, principal). Any string value "today", "today-N" or "today+N" in the
 * seed becomes the ISO date (yyyy-MM-dd) N days from the day the store is loaded, so the screens
 * of the current month always have records. Dates stay ISO in the store; routes format them as
 * each screen reads them ({@link #format}).
 *
 * <p>Collections are org.json objects, changed in place by POST routes ({@link #add}, or a put on
 * an object found with {@link #byId} / {@link #where}). Areas may add collections and fields to
 * the seed; see the seed itself for the entities and their fields.
 */
public final class Store {

    /** WEEK_DAYSNAME values and Timetable keys: full English names as in R.array.tab_bar. */
    public static final String[] WEEKDAYS = {"Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};

    private static final Pattern TODAY = Pattern.compile("today(?:([+-])(\\d+))?");

    /** The day the store was loaded: what "today" in the seed means. */
    public final LocalDate today;
    private final JSONObject data;

    Store(Path seed, LocalDate today) throws IOException, JSONException {
        this.today = today;
        this.data = (JSONObject) resolve(new JSONObject(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8)));
    }

    private Object resolve(Object v) throws JSONException {
        if (v instanceof JSONObject) {
            JSONObject o = (JSONObject) v;
            List<String> keys = new ArrayList<>();
            for (Iterator<String> it = o.keys(); it.hasNext(); )
                keys.add(it.next());
            for (String k : keys)
                o.put(k, resolve(o.get(k)));
        } else if (v instanceof JSONArray) {
            JSONArray a = (JSONArray) v;
            for (int i = 0; i < a.length(); i++)
                a.put(i, resolve(a.get(i)));
        } else if (v instanceof String) {
            Matcher m = TODAY.matcher((String) v);
            if (m.matches()) {
                long n = m.group(2) == null ? 0 : Long.parseLong(m.group(2));
                return today.plusDays("-".equals(m.group(1)) ? -n : n).toString();
            }
        }
        return v;
    }

    // ---------------------------------------------------------------- collections

    /** A single object of the seed (school, fileHost, principal), or a new empty one. */
    public JSONObject object(String name) throws JSONException {
        JSONObject o = data.optJSONObject(name);
        if (o == null) {
            o = new JSONObject();
            data.put(name, o);
        }
        return o;
    }

    /** The collection itself (created empty when the seed has none). */
    public JSONArray list(String name) throws JSONException {
        JSONArray a = data.optJSONArray(name);
        if (a == null) {
            a = new JSONArray();
            data.put(name, a);
        }
        return a;
    }

    public List<JSONObject> all(String name) throws JSONException {
        JSONArray a = list(name);
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < a.length(); i++)
            out.add(a.getJSONObject(i));
        return out;
    }

    /** The items whose field equals value (compared as text, so 11 and "11" match). */
    public List<JSONObject> where(String name, String field, Object value) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : all(name))
            if (String.valueOf(o.opt(field)).equals(String.valueOf(value)))
                out.add(o);
        return out;
    }

    public JSONObject byId(String name, int id) throws JSONException {
        List<JSONObject> l = where(name, "id", id);
        return l.isEmpty() ? null : l.get(0);
    }

    /** Adds item to the collection, giving it the next id when it has none; returns it. */
    public JSONObject add(String name, JSONObject item) throws JSONException {
        if (!item.has("id")) {
            int max = 0;
            for (JSONObject o : all(name))
                max = Math.max(max, o.optInt("id"));
            item.put("id", max + 1);
        }
        list(name).put(item);
        return item;
    }

    /** True when the JSON array field of o holds value (compared as text). */
    public static boolean has(JSONObject o, String field, Object value) {
        JSONArray a = o.optJSONArray(field);
        for (int i = 0; a != null && i < a.length(); i++)
            if (String.valueOf(a.opt(i)).equals(String.valueOf(value)))
                return true;
        return false;
    }

    // ---------------------------------------------------------------- users

    public JSONObject school() throws JSONException {
        return object("school");
    }

    /** "Teacher", "Parents" or "Principal" by the username's prefix, as Login decides; "" otherwise. */
    public static String roleOfUsername(String username) {
        String u = username == null ? "" : username.toLowerCase(Locale.ROOT);
        if (u.startsWith("tch"))
            return "Teacher";
        if (u.startsWith("pt"))
            return "Parents";
        if (u.startsWith("pr"))
            return "Principal";
        return "";
    }

    /** The principal, teacher or parent object with this username (the live one), or null. */
    public JSONObject user(String username) throws JSONException {
        if (username == null)
            return null;
        List<JSONObject> users = new ArrayList<>(all("teachers"));
        users.addAll(all("parents"));
        users.add(object("principal"));
        for (JSONObject u : users)
            if (username.equalsIgnoreCase(u.optString("username")))
                return u;
        return null;
    }

    /** The user when the name, password and role (Teacher/Parents/Principal) all match; else null. */
    public JSONObject login(String username, String password, String role) throws JSONException {
        JSONObject u = user(username);
        String list = role.equals("Teacher") ? "teachers" : role.equals("Parents") ? "parents" : "principal";
        boolean inList = list.equals("principal") ? u == object("principal") : all(list).contains(u);
        if (u == null || !inList || !roleOfUsername(username).equals(role) || !u.optString("password").equals(password))
            return null;
        return u;
    }

    public JSONObject teacher(int id) throws JSONException {
        return byId("teachers", id);
    }

    /** The teacher's name, or "" for an unknown id. */
    public String teacherName(int id) throws JSONException {
        JSONObject t = teacher(id);
        return t == null ? "" : t.getString("name");
    }

    // ---------------------------------------------------------------- school structure

    /** A class (standard + division); its id is the app's StandardDivId / std_div_id. */
    public JSONObject classById(int id) throws JSONException {
        return byId("classes", id);
    }

    public String standardName(JSONObject cls) throws JSONException {
        return byId("standards", cls.getInt("standard")).getString("name");
    }

    public String divisionName(JSONObject cls) throws JSONException {
        return byId("divisions", cls.getInt("division")).getString("name");
    }

    /** "Nursery A". */
    public String className(JSONObject cls) throws JSONException {
        return standardName(cls) + " " + divisionName(cls);
    }

    public String subjectName(int subjectId) throws JSONException {
        JSONObject s = byId("subjects", subjectId);
        return s == null ? "NOT ASSIGNED" : s.getString("name");
    }

    /** The teacher of a subject in a class, or 0. */
    public int subjectTeacher(JSONObject cls, int subjectId) throws JSONException {
        for (int i = 0; i < cls.getJSONArray("subjects").length(); i++) {
            JSONObject s = cls.getJSONArray("subjects").getJSONObject(i);
            if (s.getInt("subject") == subjectId)
                return s.getInt("teacher");
        }
        return 0;
    }

    /** Whether the teacher is the class's class teacher or teaches one of its subjects. */
    public static boolean teaches(JSONObject cls, int teacherId) throws JSONException {
        if (cls.optInt("classTeacher") == teacherId)
            return true;
        JSONArray subjects = cls.getJSONArray("subjects");
        for (int i = 0; i < subjects.length(); i++)
            if (subjects.getJSONObject(i).getInt("teacher") == teacherId)
                return true;
        return false;
    }

    /** The classes whose class teacher this is, by id. */
    public List<JSONObject> classesOfClassTeacher(int teacherId) throws JSONException {
        return where("classes", "classTeacher", teacherId);
    }

    /** The students of a class by roll number; a student's "roll" is the app's StandardDivisionRollNoId. */
    public List<JSONObject> studentsOf(int classId) throws JSONException {
        List<JSONObject> l = where("students", "class", classId);
        l.sort(Comparator.comparingInt(o -> o.optInt("rollNo")));
        return l;
    }

    public JSONObject studentByRoll(int roll) throws JSONException {
        List<JSONObject> l = where("students", "roll", roll);
        return l.isEmpty() ? null : l.get(0);
    }

    /** "Aarav Sharma". */
    public static String studentName(JSONObject student) throws JSONException {
        return student.getString("first") + " " + student.getString("last");
    }

    /** How much of a student's profile is filled in: the share of the filled profile fields, in whole percent. */
    public static int profilePercentage(JSONObject student) {
        String[] fields = {"first", "middle", "last", "gender", "dob", "blood", "pic", "emergency", "aadhar"};
        int filled = 0;
        for (String f : fields)
            if (!student.optString(f).isEmpty())
                filled++;
        return Math.round(filled * 100f / fields.length);
    }

    public JSONObject parentOf(JSONObject student) throws JSONException {
        return byId("parents", student.getInt("parent"));
    }

    public List<JSONObject> childrenOf(JSONObject parent) throws JSONException {
        return where("students", "parent", parent.getInt("id"));
    }

    // ---------------------------------------------------------------- timetable

    /** One period of a day's timetable, for a class or for a teacher. */
    public static final class Lecture {
        /** 1, 2, ... counting only lectures; 0 for the recess. */
        public final int number;
        public final String start, end;
        public final boolean recess;
        /** 0 when nothing is assigned (and for the recess). */
        public final int subjectId, classId, teacherId;

        Lecture(int number, String start, String end, boolean recess, int subjectId, int classId, int teacherId) {
            this.number = number;
            this.start = start;
            this.end = end;
            this.recess = recess;
            this.subjectId = subjectId;
            this.classId = classId;
            this.teacherId = teacherId;
        }
    }

    /**
     * A class's day: the school's periods ("periods" in the seed) with the subject the class's
     * "timetable" gives each lecture (0 = not assigned). The day ends after its last listed
     * lecture; a recess is kept only when a lecture follows it.
     */
    public List<Lecture> classDay(int classId, String weekday) throws JSONException {
        JSONObject cls = classById(classId);
        JSONArray subjects = cls == null ? null : cls.getJSONObject("timetable").optJSONArray(weekday);
        List<Lecture> out = new ArrayList<>();
        if (subjects == null)
            return out;
        JSONArray periods = list("periods");
        int n = 0;
        for (int i = 0; i < periods.length() && n < subjects.length(); i++) {
            JSONObject p = periods.getJSONObject(i);
            if (p.optBoolean("recess")) {
                out.add(new Lecture(0, p.getString("start"), p.getString("end"), true, 0, classId, 0));
            } else {
                int subject = subjects.getInt(n++);
                out.add(new Lecture(n, p.getString("start"), p.getString("end"), false, subject, classId,
                        subject == 0 ? 0 : subjectTeacher(cls, subject)));
            }
        }
        return out;
    }

    /**
     * A teacher's day: every period of the longest class day, each the lecture the teacher gives
     * then (classId and subjectId 0 for a free period), and the recess.
     */
    public List<Lecture> teacherDay(int teacherId, String weekday) throws JSONException {
        List<Lecture> longest = new ArrayList<>();
        List<List<Lecture>> days = new ArrayList<>();
        for (JSONObject cls : all("classes")) {
            List<Lecture> d = classDay(cls.getInt("id"), weekday);
            days.add(d);
            if (d.size() > longest.size())
                longest = d;
        }
        List<Lecture> out = new ArrayList<>();
        for (int i = 0; i < longest.size(); i++) {
            Lecture p = longest.get(i);
            Lecture mine = null;
            for (List<Lecture> d : days)
                if (i < d.size() && d.get(i).teacherId == teacherId && !d.get(i).recess)
                    mine = d.get(i);
            out.add(p.recess ? new Lecture(0, p.start, p.end, true, 0, 0, 0)
                    : mine != null ? mine : new Lecture(p.number, p.start, p.end, false, 0, 0, 0));
        }
        return out;
    }

    // ---------------------------------------------------------------- attendance

    /**
     * A student's mark on a day: "P", "A", "L", "HD", or null when the class was not marked.
     * The seed's "attendance" holds one entry per class and marked day, listing the rolls that
     * were absent (A), late (L) or on half day (HD); every other student was present.
     */
    public String attendance(int roll, LocalDate day) throws JSONException {
        JSONObject st = studentByRoll(roll);
        if (st == null)
            return null;
        for (JSONObject a : where("attendance", "class", st.getInt("class")))
            if (a.getString("date").equals(day.toString())) {
                for (String code : new String[]{"A", "L", "HD"})
                    if (has(a, code, roll))
                        return code;
                return "P";
            }
        return null;
    }

    /**
     * Attendance counts over [from, to]: {marked days, P, A, L, HD}, for one student (roll) or,
     * with roll 0, summed over all students of the class.
     */
    public int[] attendanceCounts(int classId, int roll, LocalDate from, LocalDate to) throws JSONException {
        int[] c = new int[5];
        for (JSONObject a : where("attendance", "class", classId)) {
            LocalDate d = LocalDate.parse(a.getString("date"));
            if (d.isBefore(from) || d.isAfter(to))
                continue;
            c[0]++;
            for (JSONObject st : studentsOf(classId)) {
                if (roll != 0 && st.getInt("roll") != roll)
                    continue;
                String code = attendance(st.getInt("roll"), d);
                c[code.equals("P") ? 1 : code.equals("A") ? 2 : code.equals("L") ? 3 : 4]++;
            }
        }
        return c;
    }

    /** "Present", "Absent", "Late", "HD" for a mark code, as the attendance screens compare. */
    public static String statusName(String code) {
        return code.equals("P") ? "Present" : code.equals("A") ? "Absent" : code.equals("L") ? "Late" : "HD";
    }

    /** part in whole as a percentage with two decimals; 0 when whole is 0. */
    public static double percent(int part, int whole) {
        return whole == 0 ? 0 : Math.round(part * 10000.0 / whole) / 100.0;
    }

    /** The grade of a percentage by the seed's "grades" (highest "min" not above it). */
    public String grade(double percent) throws JSONException {
        String g = "";
        int best = -1;
        for (JSONObject o : all("grades"))
            if (percent >= o.getInt("min") && o.getInt("min") > best) {
                best = o.getInt("min");
                g = o.getString("grade");
            }
        return g;
    }

    /** Text as the app reads it back with URLDecoder.decode. */
    public static String encode(String text) {
        return URLEncoder.encode(text, StandardCharsets.UTF_8);
    }

    // ---------------------------------------------------------------- dates

    /** An ISO date of the store as a LocalDate. */
    public static LocalDate date(String iso) {
        return LocalDate.parse(iso);
    }

    /** A date in a screen's pattern, e.g. format(d, "dd/MM/yyyy"), format(d, "d/M/yyyy"). */
    public static String format(LocalDate d, String pattern) {
        return d.format(DateTimeFormatter.ofPattern(pattern, Locale.ENGLISH));
    }

    /**
     * A date as the app sends it: "yyyy-M-d" (unpadded or padded, a "THH:mm:ss" tail ignored) or
     * "d/M/yyyy"; null when it is none of these.
     */
    public static LocalDate parseDate(String s) {
        if (s == null)
            return null;
        String t = s.trim();
        if (t.contains("T"))
            t = t.substring(0, t.indexOf('T'));
        for (String p : new String[]{"yyyy-M-d", "d/M/yyyy", "d-M-yyyy"})
            try {
                return LocalDate.parse(t, DateTimeFormatter.ofPattern(p));
            } catch (DateTimeParseException ignored) {
            }
        return null;
    }

    // ---------------------------------------------------------------- push

    /**
     * The push stand-in's record: {"messages": [{id, topic, data, priority, time}],
     * "subscriptions": {topic: [token, ...]}}. Not in the seed; empty after each load.
     */
    public JSONObject push() throws JSONException {
        JSONObject p = object("push");
        if (!p.has("messages")) {
            p.put("messages", new JSONArray());
            p.put("subscriptions", new JSONObject());
        }
        return p;
    }

    static String now() {
        return LocalDateTime.now().withNano(0).toString();
    }
}
