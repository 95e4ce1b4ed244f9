// Part of the stand-in for the school's backend, push service and file host, which can't be had (see SchoolServer).
package schoolserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDate;
import java.util.List;

/**
 * Routes of the start and login: the school-code
 * lookup, the three logins, forgot password, the academic years, the first loads of the parent
 * and teacher home screens (dashboards and timetables), and the push stand-in.
 */
final class LoginRoutes {

    private LoginRoutes() {
    }

    static void register(Routes r) {
        r.get("api_school_url/school_code_url", LoginRoutes::schoolLookup);
        r.get("teacher/api_tch_account/account_get_new_login_url", LoginRoutes::teacherLogin);
        r.get("parent/api_ptaccount/account_get_academics", LoginRoutes::academicYears);
        r.get("teacher/api_tch_account/account_get_academics", LoginRoutes::academicYears);
        r.get("parent/api_ptaccount/account_get_new_login_url_with_academic_year", LoginRoutes::parentLogin);
        r.get("principal/api_pr_account/account_get_new_login_url", LoginRoutes::principalLogin);
        r.get("teacher/api_tch_account/account_forgot_password_url", LoginRoutes::forgotPassword);
        r.get("parent/api_ptaccount/account_get_dashboard_with_academics", LoginRoutes::parentDashboard);
        r.get("parent/api_parent_timetable_url/get_timetable_master", LoginRoutes::parentTimetable);
        r.get("teacher/api_tch_account/account_get_dashboard_new", LoginRoutes::teacherDashboard);
        r.get("teacher/api_teacher_timetable_url/get_timetable_master", LoginRoutes::teacherTimetable);
        r.post("push_send_url", LoginRoutes::pushSend);
        r.get("push_send_url", LoginRoutes::pushSent);
        r.post("push_subscribe_url", LoginRoutes::subscribe);
        r.get("push_subscribe_url", LoginRoutes::subscriptions);
    }

    // ---------------------------------------------------------------- school and logins

    /** ?SC=: Message "" and the school's details for a known code; a non-empty Message otherwise. */
    static Object schoolLookup(Request req, Store s) throws JSONException {
        JSONObject school = s.school();
        String code = req.param("SC");
        if (code == null || !code.trim().equals(school.getString("code")))
            return new JSONObject().put("Message", "Invalid school code");
        String b = req.backend();
        String hostName = req.host.replaceFirst(":\\d+$", "") + ":" + req.server.ftpPort();
        JSONObject fileHost = s.object("fileHost");
        return new JSONObject()
                .put("Message", "")
                .put("Backend", b)
                .put("TeacherApi", b + "teacher/")
                .put("ParentsApi", b + "parent/")
                .put("PrincipalApi", b + "principal/")
                .put("HostDetails", new JSONArray().put(new JSONObject()
                        .put("HostName", hostName)
                        .put("UserName", fileHost.getString("user"))
                        .put("Password", fileHost.getString("password"))))
                .put("SchoolName", school.getString("name"))
                .put("Logo", school.getString("logo"))
                .put("Principle", school.getString("principal"))
                .put("Addrress", school.getString("address"))
                .put("EmailID", school.getString("email"))
                .put("PhoneNo", school.getString("phone"))
                .put("WebSite", school.getString("website"))
                .put("GCM_ChannelName", school.getString("channel"));
    }

    static Object teacherLogin(Request req, Store s) throws JSONException {
        JSONObject t = s.login(req.param("username"), req.param("password"), "Teacher");
        if (t == null)
            return "Invalid user";
        int id = t.getInt("id");
        JSONObject timetable = new JSONObject();
        for (String day : Store.WEEKDAYS) {
            JSONArray lectures = new JSONArray();
            for (Store.Lecture l : s.teacherDay(id, day)) {
                boolean none = l.recess || l.subjectId == 0;
                JSONObject cls = s.classById(l.classId);
                lectures.put(new JSONObject()
                        .put("LectureNoId", l.recess ? "null" : String.valueOf(l.number))
                        .put("TeacherId", none ? "null" : String.valueOf(id))
                        .put("StandardName", cls == null ? "" : s.standardName(cls))
                        .put("DivisionName", cls == null ? "" : s.divisionName(cls))
                        .put("SubjectName", l.recess ? "RECESS" : s.subjectName(l.subjectId))
                        .put("StartTime", l.start)
                        .put("EndTime", l.end)
                        .put("StadDivId", none ? "null" : String.valueOf(l.classId))
                        .put("SubjectId", none ? "null" : String.valueOf(l.subjectId)));
            }
            timetable.put(day, lectures);
        }
        timetable.put("Sunday", new JSONArray());
        return new JSONObject()
                .put("Loginvm", loginvm(s, t))
                .put("ClassTeacher", classTeacher(s, id))
                .put("Timetable", timetable);
    }

    private static JSONObject loginvm(Store s, JSONObject t) throws JSONException {
        return new JSONObject()
                .put("TeacherName", t.getString("name"))
                .put("TeacherId", String.valueOf(t.getInt("id")))
                .put("ProfilePic", t.optString("pic", "null"))
                .put("ClassTeacherCount", String.valueOf(s.classesOfClassTeacher(t.getInt("id")).size()));
    }

    private static JSONArray classTeacher(Store s, int teacherId) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject c : s.classesOfClassTeacher(teacherId))
            out.put(new JSONObject()
                    .put("ClsTchrStadId", String.valueOf(c.getInt("standard")))
                    .put("ClsTchrStandard", s.standardName(c))
                    .put("ClsTchrDivId", String.valueOf(c.getInt("division")))
                    .put("ClsTchrDivision", s.divisionName(c))
                    .put("ClsTchrStadDivId", String.valueOf(c.getInt("id"))));
        return out;
    }

    /** StatusId 0 marks the current year. */
    static Object academicYears(Request req, Store s) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject y : s.all("years"))
            out.put(new JSONObject()
                    .put("StatusId", y.getInt("status"))
                    .put("Academic_YearId", y.getInt("id"))
                    .put("Academic_YearName", y.getString("name")));
        return out;
    }

    static Object parentLogin(Request req, Store s) throws JSONException {
        JSONObject p = s.login(req.param("username"), req.param("password"), "Parents");
        if (p == null)
            return "Invalid user";
        JSONArray children = new JSONArray();
        for (JSONObject st : s.childrenOf(p))
            children.put(child(req, s, st));
        return new JSONObject().put("ChildVm", children);
    }

    /** A ChildVm entry (login and parent dashboard). */
    private static JSONObject child(Request req, Store s, JSONObject st) throws JSONException {
        JSONObject cls = s.classById(st.getInt("class"));
        JSONObject parent = s.parentOf(st);
        JSONObject a = parent.getJSONObject("address");
        return new JSONObject()
                .put("StandardDivisionRollNoId", String.valueOf(st.getInt("roll")))
                .put("StandardDivId", String.valueOf(cls.getInt("id")))
                .put("StandardId", String.valueOf(cls.getInt("standard")))
                .put("StandardName", s.standardName(cls))
                .put("DivisionName", s.divisionName(cls))
                .put("RollNo", String.valueOf(st.getInt("rollNo")))
                .put("Name", Store.studentName(st))
                .put("FirstName", st.getString("first"))
                .put("ProfilePicPath", req.backend() + "profilepic_path/")
                .put("ProfilePic", st.optString("pic", "null"))
                .put("StudentId", String.valueOf(st.getInt("id")))
                .put("FatherName", parent.getString("father"))
                .put("MotherName", parent.getString("mother"))
                .put("Gender", st.getString("gender"))
                .put("DOB", st.getString("dob"))
                .put("MobileNo", parent.getString("mobile"))
                .put("BloodGroup", st.optString("blood", "null"))
                .put("Add", new JSONArray().put(new JSONObject()
                        .put("ResidentialAddress", a.getString("line"))
                        .put("CityName", a.getString("city"))
                        .put("StateName", a.getString("state"))
                        .put("CountryName", a.getString("country"))
                        .put("Nationality", a.getString("nationality"))));
    }

    static Object principalLogin(Request req, Store s) throws JSONException {
        JSONObject p = s.login(req.param("username"), req.param("password"), "Principal");
        if (p == null)
            return "Invalid user";
        return new JSONArray().put(new JSONObject()
                .put("PrincipleName", p.getString("name"))
                .put("PrincipleId", String.valueOf(p.getInt("id")))
                .put("ProfilePic", p.optString("pic", "null")));
    }

    /** ?UserName=: "Success" (quoted) for a known user of any role. */
    static Object forgotPassword(Request req, Store s) throws JSONException {
        return Response.quoted(s.user(req.param("UserName")) != null ? "Success" : "Invalid username");
    }

    // ---------------------------------------------------------------- home screens

    /** ?Date=yyyy-M-d&stadDivRollNoId=&academic_yearid=: the day's counts and mark, the month's attendance, gallery, child. */
    static Object parentDashboard(Request req, Store s) throws JSONException {
        int roll = req.intParam(0, "stadDivRollNoId");
        JSONObject st = s.studentByRoll(roll);
        if (st == null)
            return null;
        int classId = st.getInt("class");
        LocalDate day = date(req.param("Date"), s);
        String iso = day.toString();
        int homework = 0, remarks = 0, messages = 0;
        for (JSONObject h : s.where("homework", "class", classId))
            if (h.getString("date").equals(iso))
                homework++;
        for (JSONObject r : s.where("remarks", "roll", roll))
            if (r.getString("date").equals(iso))
                remarks++;
        for (JSONObject m : s.where("ptMessages", "date", iso))
            if (Store.has(m, "toRolls", roll))
                messages++;
        String mark = s.attendance(roll, day);
        return new JSONObject()
                .put("HomeworkCount", String.valueOf(homework))
                .put("RemarkCount", String.valueOf(remarks))
                .put("PrincipalMessage", String.valueOf(messages))
                .put("Attendance", mark == null ? JSONObject.NULL : new JSONObject().put("Status", Store.statusName(mark)))
                .put("MonthlyAttendance", new JSONArray().put(monthAttendance(s, classId, roll, day)))
                .put("Gallery", gallery(s, classId))
                .put("ChildVm", new JSONArray().put(child(req, s, st)));
    }

    private static JSONObject monthAttendance(Store s, int classId, int roll, LocalDate day) throws JSONException {
        int[] c = s.attendanceCounts(classId, roll, day.withDayOfMonth(1), day.withDayOfMonth(day.lengthOfMonth()));
        int marks = c[1] + c[2] + c[3] + c[4];
        return new JSONObject()
                .put("NoOfDays", String.valueOf(c[0]))
                .put("P_Percent", Store.percent(c[1], marks))
                .put("A_Percent", Store.percent(c[2], marks))
                .put("L_Percent", Store.percent(c[3], marks))
                .put("HD_Percent", Store.percent(c[4], marks));
    }

    /** The albums a class sees (its own and the whole school's), newest first. */
    private static JSONArray gallery(Store s, int classId) throws JSONException {
        List<JSONObject> albums = s.all("gallery");
        albums.sort((a, b) -> b.optString("date").compareTo(a.optString("date")));
        JSONArray out = new JSONArray();
        for (JSONObject g : albums) {
            if (g.getJSONArray("classes").length() > 0 && !Store.has(g, "classes", classId))
                continue;
            JSONArray images = new JSONArray();
            for (int i = 0; i < g.getJSONArray("images").length(); i++)
                images.put(new JSONObject().put("ImageName", g.getJSONArray("images").getString(i)));
            out.put(new JSONObject()
                    .put("Title", g.getString("title"))
                    .put("Date", Store.format(Store.date(g.getString("date")), "d/M/yyyy"))
                    .put("Image", images));
        }
        return out;
    }

    /** ?StandardMappingDivisionId=&AcademicYearId=: the class's week, Monday to Saturday. */
    static Object parentTimetable(Request req, Store s) throws JSONException {
        int classId = req.intParam(0, "StandardMappingDivisionId");
        if (s.classById(classId) == null)
            return new JSONArray();
        JSONArray out = new JSONArray();
        for (String day : Store.WEEKDAYS) {
            JSONArray lectures = new JSONArray();
            for (Store.Lecture l : s.classDay(classId, day))
                lectures.put(new JSONObject()
                        .put("Subject", l.recess ? "RECESS" : s.subjectName(l.subjectId))
                        .put("SubjectId", String.valueOf(l.subjectId))
                        .put("IsRecess", l.recess ? "1" : "0")
                        .put("Teacher_RegistrationId", String.valueOf(l.teacherId))
                        .put("STARTTIME", l.start)
                        .put("ENDTIME", l.end));
            out.put(new JSONObject()
                    .put("Weekday", new JSONObject().put("WEEK_DAYSNAME", day))
                    .put("Lectures", lectures));
        }
        return out;
    }

    /** ?date=yyyy-M-d&tchrid=&academic_yearid=: profile, the day's counts and, per own class, attendance and gallery. */
    static Object teacherDashboard(Request req, Store s) throws JSONException {
        int id = req.intParam(0, "tchrid", "tchrId", "teacherId", "Teacher_RegistrationId");
        JSONObject t = s.teacher(id);
        if (t == null)
            return null;
        LocalDate day = date(req.param("date"), s);
        String iso = day.toString();
        int homework = 0, remarks = 0, messages = 0;
        for (JSONObject h : s.where("homework", "teacher", id))
            if (h.getString("date").equals(iso))
                homework++;
        for (JSONObject r : s.where("remarks", "teacher", id))
            if (r.getString("date").equals(iso))
                remarks++;
        for (JSONObject m : s.where("ptMessages", "date", iso))
            if (Store.has(m, "toTeachers", id))
                messages++;
        JSONArray attendance = new JSONArray();
        for (JSONObject c : s.classesOfClassTeacher(id)) {
            int classId = c.getInt("id");
            int[] today = s.attendanceCounts(classId, 0, day, day);
            int[] month = s.attendanceCounts(classId, 0, day.withDayOfMonth(1), day.withDayOfMonth(day.lengthOfMonth()));
            int marks = month[1] + month[2] + month[3] + month[4];
            int classHomework = 0, classRemarks = 0;
            for (JSONObject h : s.where("homework", "class", classId))
                if (h.getString("date").equals(iso))
                    classHomework++;
            for (JSONObject st : s.studentsOf(classId))
                for (JSONObject r : s.where("remarks", "roll", st.getInt("roll")))
                    if (r.getString("date").equals(iso))
                        classRemarks++;
            attendance.put(new JSONObject()
                    .put("StandardDivId", String.valueOf(classId))
                    .put("StandardName", s.standardName(c))
                    .put("DivisionName", s.divisionName(c))
                    .put("TotalStudents", String.valueOf(s.studentsOf(classId).size()))
                    .put("Present_Date", String.valueOf(today[1]))
                    .put("Absent_Date", String.valueOf(today[2]))
                    .put("Late_Date", String.valueOf(today[3]))
                    .put("HalfDay_Date", String.valueOf(today[4]))
                    .put("Present_Percent", String.valueOf(Store.percent(month[1], marks)))
                    .put("Absent_Percent", String.valueOf(Store.percent(month[2], marks)))
                    .put("Late_Percent", String.valueOf(Store.percent(month[3], marks)))
                    .put("HalfDay_Percent", String.valueOf(Store.percent(month[4], marks)))
                    .put("NoOfDays", String.valueOf(month[0]))
                    .put("HomeworkCount", String.valueOf(classHomework))
                    .put("RemarkCount", String.valueOf(classRemarks))
                    .put("PrincipalMessage", String.valueOf(messages))
                    .put("Gallery", gallery(s, classId)));
        }
        return new JSONObject()
                .put("Loginvm", loginvm(s, t))
                .put("HomeworkCount", String.valueOf(homework))
                .put("RemarkCount", String.valueOf(remarks))
                .put("PrincipalMessage", String.valueOf(messages))
                .put("Attendance", attendance)
                .put("ClassTeacher", classTeacher(s, id));
    }

    /** ?Teacher_RegistrationId=&AcademicYearId=: the teacher's week, with free periods and the recess. */
    static Object teacherTimetable(Request req, Store s) throws JSONException {
        int id = req.intParam(0, "Teacher_RegistrationId", "tchrId", "teacherId");
        if (s.teacher(id) == null)
            return new JSONArray();
        JSONArray week = new JSONArray();
        for (String day : Store.WEEKDAYS) {
            JSONArray lectures = new JSONArray();
            for (Store.Lecture l : s.teacherDay(id, day)) {
                JSONObject cls = s.classById(l.classId);
                String marker = l.recess ? "RECESS" : "NOT ASSIGNED";
                lectures.put(new JSONObject()
                        .put("Subject", l.recess || l.subjectId == 0 ? marker : s.subjectName(l.subjectId))
                        .put("SubjectId", String.valueOf(l.subjectId))
                        .put("IsRecess", l.recess ? "1" : "0")
                        .put("Class", cls == null ? marker : s.className(cls))
                        .put("Teacher_RegistrationId", String.valueOf(id))
                        .put("StadDivId", String.valueOf(l.classId))
                        .put("STARTTIME", l.start)
                        .put("ENDTIME", l.end));
            }
            week.put(new JSONObject()
                    .put("Weekday", new JSONObject().put("WEEK_DAYSNAME", day))
                    .put("Lectures", lectures));
        }
        return new JSONArray().put(new JSONObject().put("TimeTable", week));
    }

    private static LocalDate date(String text, Store s) {
        LocalDate d = Store.parseDate(text);
        return d == null ? s.today : d;
    }

    // ---------------------------------------------------------------- push stand-in

    /**
     * The push service's send: header "Authorization: key=..." and a JSON body
     * {"to": "/topics/<topic>", "data": {...}, "priority": ...}; records the message under its
     * topic and answers {"message_id": n}. A missing key answers 401, a body without "to" 400.
     */
    static Object pushSend(Request req, Store s) throws JSONException {
        String auth = req.header("Authorization");
        if (auth == null || !auth.trim().startsWith("key="))
            return Response.status(401, "Authorization key=... required");
        JSONObject body;
        try {
            body = req.json();
        } catch (Exception e) {
            return Response.status(400, "JSON body required");
        }
        String to = body.optString("to");
        if (to.isEmpty())
            return Response.status(400, "\"to\" required");
        JSONArray messages = s.push().getJSONArray("messages");
        int id = messages.length() + 1;
        // The message is only appended to the shared push store, where pushSent can list it; this
        // route sends nothing to the tokens that subscribe has registered for the topic, as a real
        // push service would.
        messages.put(new JSONObject()
                .put("id", id)
                .put("topic", topic(to))
                .put("data", body.opt("data") == null ? new JSONObject() : body.get("data"))
                .put("priority", body.optString("priority"))
                .put("time", Store.now()));
        return new JSONObject().put("message_id", id);
    }

    /** ?topic=: the messages sent (to that topic). */
    static Object pushSent(Request req, Store s) throws JSONException {
        String topic = req.param("topic");
        JSONArray out = new JSONArray();
        JSONArray messages = s.push().getJSONArray("messages");
        for (int i = 0; i < messages.length(); i++)
            if (topic == null || messages.getJSONObject(i).getString("topic").equals(topic(topic)))
                out.put(messages.getJSONObject(i));
        return new JSONObject().put("messages", out);
    }

    /** {"to": topic, "token": id, "action": "subscribe" | "unsubscribe"}: adds or removes the token. */
    static Object subscribe(Request req, Store s) throws JSONException {
        String to = req.param("to", "topic");
        String token = req.param("token");
        String action = req.param("action");
        if (to == null || to.isEmpty() || token == null || token.isEmpty())
            return Response.status(400, "\"to\" and \"token\" required");
        if (action == null)
            action = "subscribe";
        if (!action.equals("subscribe") && !action.equals("unsubscribe"))
            return Response.status(400, "action must be subscribe or unsubscribe");
        JSONObject subs = s.push().getJSONObject("subscriptions");
        String topic = topic(to);
        JSONArray tokens = subs.optJSONArray(topic);
        JSONArray kept = new JSONArray();
        for (int i = 0; tokens != null && i < tokens.length(); i++)
            if (!tokens.getString(i).equals(token))
                kept.put(tokens.getString(i));
        if (action.equals("subscribe"))
            kept.put(token);
        subs.put(topic, kept);
        return new JSONObject().put("topic", topic).put("action", action).put("subscribers", kept.length());
    }

    /** ?topic=: {"topic": t, "tokens": [...]}; without a topic, every topic's tokens. */
    static Object subscriptions(Request req, Store s) throws JSONException {
        JSONObject subs = s.push().getJSONObject("subscriptions");
        String topic = req.param("topic");
        if (topic == null)
            return subs;
        JSONArray tokens = subs.optJSONArray(topic(topic));
        return new JSONObject().put("topic", topic(topic)).put("tokens", tokens == null ? new JSONArray() : tokens);
    }

    private static String topic(String to) throws JSONException {
        return to.startsWith("/topics/") ? to.substring("/topics/".length()) : to;
    }
}
