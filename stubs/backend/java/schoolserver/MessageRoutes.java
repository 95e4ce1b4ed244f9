// Part of the stand-in for the school's backend, push service and file host, which can't be had (see SchoolServer).
package schoolserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Routes of PT Connect, notices and circulars, and polls.
 *
 * <p>"ptMessages": {id, fromRole "Principal"|"Teacher", from (teacher id; the principal's id),
 * class (a teacher's message), date, subject, text, toTeachers, toRolls, attachments (paths under
 * ftp_directory_prefix), seenTeachers, seenRolls}. A message lists for each recipient; opening it
 * adds the reader to the seen lists that the sender's view counts read.
 *
 * <p>"notices": {id, title, text, date, by (the principal), to "parents"|"teachers"|"all",
 * classes (empty = every class), attachments (names under notice_gallery_path), seenRolls,
 * seenTeachers, seenPrincipal}. The principal's instant notice adds to the same collection; a
 * parent's acknowledgement (GET post_parent_acknowledge, typeId 3) is ParentDailyRoutes' route.
 */
final class MessageRoutes {

    private MessageRoutes() {
    }

    static void register(Routes r) {
        r.get("teacher/api_tch_ptconnect/principal_msg_get_teachers_msg_url", MessageRoutes::teacherReceived);
        r.get("parent/api_ptparent_ptc/principal_msg_get_parent_ptconnect_with_academic_url", MessageRoutes::parentReceived);
        r.get("parent/api_ptparent_ptc/ptc_acknowledge_message_url", MessageRoutes::parentSeenMessage);
        r.post("teacher/api_tch_ptconnect/ptc_acknowledge_message_url", MessageRoutes::teacherSeenMessage);
        r.post("teacher/api_tch_ptconnect/ptc_send_message_url", MessageRoutes::teacherSend);
        r.get("teacher/api_tch_ptconnect/ptc_get_sent_messages_url", MessageRoutes::teacherSent);
        r.post("principal/api_pr_ptconnect/ptc_principal_send_message_url", MessageRoutes::principalSend);
        r.get("principal/api_pr_ptconnect/ptc_principal_sent_messages_url", MessageRoutes::principalSent);
        r.get("parent/api_ptparent_notice/notice_get_notices_with_academic_url", MessageRoutes::notices);
        r.get("teacher/api_tch_principalmessage/notice_get_notices_with_academic_url", MessageRoutes::notices);
        r.get("principal/api_pr_notice/notice_get_notices_with_academic_url", MessageRoutes::notices);
        r.post("teacher/api_tch_principalmessage/notice_teacher_acknowledge_notice_url", MessageRoutes::teacherSeenNotice);
        r.post("principal/api_pr_notice/notice_principal_acknowledge_notice_url", MessageRoutes::principalSeenNotice);
        r.get("api_polls/polls_get_questions_url", MessageRoutes::pollQuestions);
    }

    // ---------------------------------------------------------------- PT Connect: received

    /** ?teacherId=&academic_yearid=: the messages sent to this teacher, newest first. */
    static Object teacherReceived(Request req, Store s) throws JSONException {
        int id = req.intParam(0, "teacherId", "tchrId", "Teacher_RegistrationId");
        if (s.teacher(id) == null)
            return null;
        JSONArray out = new JSONArray();
        for (JSONObject m : newestFirst(s.all("ptMessages")))
            if (Store.has(m, "toTeachers", id))
                out.put(received(s, m, Store.has(m, "seenTeachers", id)));
        return out;
    }

    /** ?StudDivRollId=&month=1..12&academic_yearid=: the child's messages of that month, newest first. */
    static Object parentReceived(Request req, Store s) throws JSONException {
        int roll = req.intParam(0, "StudDivRollId");
        int month = req.intParam(0, "month");
        if (s.studentByRoll(roll) == null)
            return null;
        JSONArray out = new JSONArray();
        for (JSONObject m : newestFirst(s.all("ptMessages")))
            if (Store.has(m, "toRolls", roll) && Store.date(m.getString("date")).getMonthValue() == month)
                out.put(received(s, m, Store.has(m, "seenRolls", roll)));
        return out;
    }

    /** A received message as Fragment_PTC_Message reads it (subject and body URL-encoded). */
    private static JSONObject received(Store s, JSONObject m, boolean seen) throws JSONException {
        boolean principal = m.getString("fromRole").equals("Principal");
        String sender = principal ? s.object("principal").getString("name") : s.teacher(m.getInt("from")).getString("name");
        return message(m)
                .put("Ack", seen)
                .put("Sender", sender)
                .put("Role", principal ? "Principal" : "Teacher");
    }

    /** The fields every message row carries. */
    private static JSONObject message(JSONObject m) throws JSONException {
        LocalDate d = Store.date(m.getString("date"));
        JSONArray files = new JSONArray();
        for (int i = 0; i < m.getJSONArray("attachments").length(); i++)
            files.put(new JSONObject().put("FileName", m.getJSONArray("attachments").getString(i)));
        return new JSONObject()
                .put("MessageId", String.valueOf(m.getInt("id")))
                .put("Dates", d.toString())
                .put("Days", Store.format(d, "EEEE"))
                .put("Subjects", Store.encode(m.getString("subject")))
                .put("Message", Store.encode(m.getString("text")))
                .put("Attachments", files);
    }

    /** ?StudDivRollId=&MessageId=: the child's parent opened the message. */
    static Object parentSeenMessage(Request req, Store s) throws JSONException {
        JSONObject m = s.byId("ptMessages", req.intParam(0, "MessageId", "typeMappingId"));
        int roll = req.intParam(0, "StudDivRollId");
        if (m == null || !Store.has(m, "toRolls", roll))
            return null;
        addOnce(m, "seenRolls", roll);
        return Response.quoted("Success");
    }

    /** {MessageId, Teacher_RegistrationId}: the teacher opened the message. */
    static Object teacherSeenMessage(Request req, Store s) throws JSONException {
        JSONObject m = s.byId("ptMessages", req.intParam(0, "MessageId"));
        int id = req.intParam(0, "Teacher_RegistrationId", "teacherId");
        if (m == null || !Store.has(m, "toTeachers", id))
            return null;
        addOnce(m, "seenTeachers", id);
        return Response.quoted("Success");
    }

    // ---------------------------------------------------------------- PT Connect: the class teacher

    /**
     * {Teacher_RegistrationId, StandardDivId, Subject, Message, StudDivRollIds: [roll], Attachments: [path]}:
     * a class teacher's message to chosen students of the class.
     */
    static Object teacherSend(Request req, Store s) throws JSONException {
        JSONObject b = req.json();
        int id = req.intParam(0, "Teacher_RegistrationId");
        JSONObject cls = s.classById(req.intParam(0, "StandardDivId"));
        JSONArray rolls = b.optJSONArray("StudDivRollIds");
        if (s.teacher(id) == null || cls == null || cls.getInt("classTeacher") != id || rolls == null || rolls.length() == 0
                || b.optString("Message").trim().isEmpty())
            return Response.quoted("Failed");
        JSONArray to = new JSONArray();
        for (int i = 0; i < rolls.length(); i++) {
            JSONObject st = s.studentByRoll(rolls.getInt(i));
            if (st == null || st.getInt("class") != cls.getInt("id"))
                return Response.quoted("Failed");
            to.put(st.getInt("roll"));
        }
        s.add("ptMessages", newMessage(b, "Teacher", id).put("class", cls.getInt("id"))
                .put("toTeachers", new JSONArray()).put("toRolls", to));
        return Response.quoted("Success");
    }

    /** ?teacherId=&std_div_id=: what this teacher sent to the class, with each student's seen flag. */
    static Object teacherSent(Request req, Store s) throws JSONException {
        int id = req.intParam(0, "teacherId", "Teacher_RegistrationId");
        int classId = req.intParam(0, "std_div_id", "stddivid", "StandardDivId");
        if (s.teacher(id) == null || s.classById(classId) == null)
            return null;
        JSONArray out = new JSONArray();
        for (JSONObject m : newestFirst(s.all("ptMessages"))) {
            if (!m.getString("fromRole").equals("Teacher") || m.getInt("from") != id || m.optInt("class") != classId)
                continue;
            JSONArray students = new JSONArray();
            for (int i = 0; i < m.getJSONArray("toRolls").length(); i++) {
                int roll = m.getJSONArray("toRolls").getInt(i);
                JSONObject st = s.studentByRoll(roll);
                students.put(new JSONObject()
                        .put("StudentName", Store.studentName(st))
                        .put("RollNo", String.valueOf(st.getInt("rollNo")))
                        .put("StadDivRollNoId", String.valueOf(roll))
                        .put("Ack", Store.has(m, "seenRolls", roll)));
            }
            out.put(message(m).put("Students", students));
        }
        return out;
    }

    // ---------------------------------------------------------------- PT Connect: the principal

    /** {Subject, Message, SendTo: "Teachers"|"Parents", Attachments: [path]}: to every teacher, or every student's parent. */
    static Object principalSend(Request req, Store s) throws JSONException {
        JSONObject b = req.json();
        String sendTo = b.optString("SendTo");
        if (b.optString("Message").trim().isEmpty() || !(sendTo.equals("Teachers") || sendTo.equals("Parents")))
            return Response.quoted("Failed");
        JSONArray teachers = new JSONArray(), rolls = new JSONArray();
        if (sendTo.equals("Teachers"))
            for (JSONObject t : s.all("teachers"))
                teachers.put(t.getInt("id"));
        else
            for (JSONObject st : s.all("students"))
                rolls.put(st.getInt("roll"));
        s.add("ptMessages", newMessage(b, "Principal", s.object("principal").getInt("id"))
                .put("toTeachers", teachers).put("toRolls", rolls));
        return Response.quoted("Success");
    }

    /** The principal's sent messages, each with its readers (teachers or students) and their seen flags, by class. */
    static Object principalSent(Request req, Store s) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject m : newestFirst(s.all("ptMessages"))) {
            if (!m.getString("fromRole").equals("Principal"))
                continue;
            JSONArray viewers = new JSONArray();
            for (int i = 0; i < m.getJSONArray("toTeachers").length(); i++) {
                int id = m.getJSONArray("toTeachers").getInt(i);
                StringBuilder classes = new StringBuilder();
                for (JSONObject c : s.classesOfClassTeacher(id))
                    classes.append(classes.length() == 0 ? "" : ", ").append(s.className(c));
                viewers.put(viewer(s.teacher(id).getString("name"), classes.toString(), Store.has(m, "seenTeachers", id)));
            }
            for (int i = 0; i < m.getJSONArray("toRolls").length(); i++) {
                int roll = m.getJSONArray("toRolls").getInt(i);
                JSONObject st = s.studentByRoll(roll);
                viewers.put(viewer(Store.studentName(st), s.className(s.classById(st.getInt("class"))), Store.has(m, "seenRolls", roll)));
            }
            out.put(message(m).put("Viewers", sortedByClass(viewers)));
        }
        return out;
    }

    private static JSONObject viewer(String name, String className, boolean seen) throws JSONException {
        return new JSONObject().put("Name", name).put("ClassName", className).put("Ack", seen);
    }

    private static JSONArray sortedByClass(JSONArray a) throws JSONException {
        List<JSONObject> l = new ArrayList<>();
        for (int i = 0; i < a.length(); i++)
            l.add(a.getJSONObject(i));
        l.sort(Comparator.comparing(o -> o.optString("ClassName")));
        return new JSONArray(l);
    }

    private static JSONObject newMessage(JSONObject b, String role, int from) throws JSONException {
        JSONArray files = b.optJSONArray("Attachments");
        return new JSONObject()
                .put("fromRole", role)
                .put("from", from)
                .put("date", LocalDate.now().toString())
                .put("subject", b.optString("Subject"))
                .put("text", b.optString("Message"))
                .put("attachments", files == null ? new JSONArray() : files)
                .put("seenTeachers", new JSONArray())
                .put("seenRolls", new JSONArray());
    }

    // ---------------------------------------------------------------- notices

    /**
     * The notices of the role the path names, newest first: a parent's (?StudDivRollId=) those to
     * parents or all for the child's class, a teacher's (?teacherId=) those to teachers or all,
     * the principal's every notice. "Ack" tells whether this reader has opened it.
     */
    static Object notices(Request req, Store s) throws JSONException {
        JSONObject st = null;
        int teacherId = 0;
        if (req.role.equals("parent") && (st = s.studentByRoll(req.intParam(0, "StudDivRollId"))) == null)
            return null;
        if (req.role.equals("teacher") && s.teacher(teacherId = req.intParam(0, "teacherId", "Teacher_RegistrationId")) == null)
            return null;
        JSONArray out = new JSONArray();
        for (JSONObject n : newestFirst(s.all("notices"))) {
            String to = n.optString("to", "all");
            boolean seen;
            if (st != null) {
                JSONArray classes = n.optJSONArray("classes");
                if (to.equals("teachers") || classes != null && classes.length() > 0 && !Store.has(n, "classes", st.getInt("class")))
                    continue;
                seen = Store.has(n, "seenRolls", st.getInt("roll"));
            } else if (teacherId != 0) {
                if (to.equals("parents"))
                    continue;
                seen = Store.has(n, "seenTeachers", teacherId);
            } else {
                seen = n.optBoolean("seenPrincipal");
            }
            JSONArray files = new JSONArray();
            JSONArray a = n.optJSONArray("attachments");
            for (int i = 0; a != null && i < a.length(); i++)
                files.put(new JSONObject().put("FileName", a.getString(i)));
            out.put(new JSONObject()
                    .put("NoticeId", String.valueOf(n.getInt("id")))
                    .put("Subject", n.getString("title"))
                    .put("Description", n.getString("text"))
                    .put("RefNo", "Ref. No. " + n.getInt("id"))
                    .put("Dates", Store.format(Store.date(n.getString("date")), "dd/MM/yyyy"))
                    .put("Sender", s.object("principal").getString("name"))
                    .put("Role", "Principal")
                    .put("Images", files)
                    .put("Ack", seen));
        }
        return out;
    }

    /** {School_NoticeBoardId, Teacher_RegistrationId}. */
    static Object teacherSeenNotice(Request req, Store s) throws JSONException {
        JSONObject n = s.byId("notices", req.intParam(0, "School_NoticeBoardId"));
        int id = req.intParam(0, "Teacher_RegistrationId");
        if (n == null || s.teacher(id) == null)
            return null;
        addOnce(n, "seenTeachers", id);
        return Response.quoted("Success");
    }

    /** {School_NoticeBoardId}. */
    static Object principalSeenNotice(Request req, Store s) throws JSONException {
        JSONObject n = s.byId("notices", req.intParam(0, "School_NoticeBoardId"));
        if (n == null)
            return null;
        n.put("seenPrincipal", true);
        return Response.quoted("Success");
    }

    // ---------------------------------------------------------------- polls

    /** ?title=: the questions of the poll with that title, each {Question, Options: [text]}. */
    static Object pollQuestions(Request req, Store s) throws JSONException {
        String title = req.param("title");
        for (JSONObject p : s.all("polls"))
            if (p.getString("question").equalsIgnoreCase(title == null ? "" : title.trim()))
                return new JSONArray().put(new JSONObject()
                        .put("Question", p.getString("question"))
                        .put("Options", p.getJSONArray("options")));
        return null;
    }

    // ---------------------------------------------------------------- helpers

    private static List<JSONObject> newestFirst(List<JSONObject> l) {
        l.sort(Comparator.comparing((JSONObject o) -> o.optString("date")).thenComparing(o -> o.optInt("id")).reversed());
        return l;
    }

    private static void addOnce(JSONObject o, String field, int value) throws JSONException {
        if (!o.has(field))
            o.put(field, new JSONArray());
        if (!Store.has(o, field, value))
            o.getJSONArray(field).put(value);
    }
}
