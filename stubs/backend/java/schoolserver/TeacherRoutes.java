// Part of the stand-in for the school's backend, push service and file host, which can't be had (see SchoolServer).
package schoolserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/**
 * Routes of the teacher's screens: class lists, students, attendance
 * marking and month views, the class's leave applications, posting homework, remarks, the
 * teacher's and other teachers' profiles, a student's profile, class and student reports. (A
 * class's past homework, the teacher's subjects and the exam routes are ParentDailyRoutes' and
 * ParentRoutes'.)
 *
 * <p>What a teacher posts lands in the seed's entities the parent's screens read: "attendance"
 * (one entry per class and day with the A/L/HD rolls), "homework", "remarks" (one per student),
 * and the "leaves" a parent applies for ("ack" set by the acknowledgement).
 */
final class TeacherRoutes {

    private TeacherRoutes() {
    }

    static void register(Routes r) {
        r.get("teacher/api_tch_myclass/myclass_get_class_teacher_std_url", TeacherRoutes::classTeacherClasses);
        r.get("teacher/api_tch_myclass/myclass_get_class_details_url", TeacherRoutes::classDetails);
        r.get("teacher/api_tch_submitmarks/submit_marks_get_std_subject_url", TeacherRoutes::remarkClasses);
        r.get("teacher/api_tch_student/student_get_student_url", TeacherRoutes::students);
        r.get("teacher/api_tch_attendance/attendance_get_day_attendance_url", TeacherRoutes::dayAttendance);
        r.post("teacher/api_tch_attendance/attendance_post_attendance_url", TeacherRoutes::markAttendance);
        r.get("teacher/api_tch_attendance/attendance_get_month_attendance_url", TeacherRoutes::monthAttendance);
        r.get("teacher/api_tch_reports/MonthWiseAttendance", TeacherRoutes::monthWiseAttendance);
        r.get("teacher/api_tch_reports/report_class_students_url", TeacherRoutes::classReport);
        r.get("teacher/api_tch_reports/report_student_url", TeacherRoutes::studentReport);
        r.get("teacher/api_tch_leave/leave_get_class_leaves_url", TeacherRoutes::classLeaves);
        r.post("teacher/api_tch_leave/leave_get_change_acknowledge_url", TeacherRoutes::acknowledgeLeave);
        r.post("teacher/api_tch_homework/homework_post_homework_url", TeacherRoutes::postHomework);
        r.post("teacher/api_tch_remark/remarks_post_list_remark_url", TeacherRoutes::postRemarks);
        r.get("teacher/api_tch_remark/remarks_get_remark_month_url_with_academic", TeacherRoutes::monthRemarks);
        r.get("teacher/api_tch_remark/remarks_get_student_remark_url", TeacherRoutes::studentRemarks);
        r.get("teacher/api_tch_account/teacher_profile_url", TeacherRoutes::ownProfile);
        r.post("teacher/api_tch_account/account_change_update_profile_pic", TeacherRoutes::updateProfile);
        r.post("teacher/api_tch_account/account_change_profile_pic", TeacherRoutes::changePicture);
        r.get("teacher/api_tch_account/account_get_profile_url", TeacherRoutes::teacherProfile);
        r.get("teacher/api_tch_account/account_get_student_profile_url", TeacherRoutes::studentProfile);
        r.post("teacher/api_tch_account/account_change_update_studentinfo_pic", TeacherRoutes::updateStudent);
    }

    private static int teacherId(Request req) {
        return req.intParam(0, "tchrId", "teacherId", "Teacher_RegistrationId", "Teacher_RegId", "TeacherId");
    }

    private static int classId(Request req) {
        return req.intParam(0, "stdDivId", "stanDivId", "stadDivId", "stddivid", "StadDivId", "StandardDivId",
                "Standard_Mapping_DivisionId");
    }

    /** The first and last day of month m (1-12): this year's when m is not after today's month, else last year's. */
    static LocalDate[] month(Store s, int m) {
        LocalDate first = LocalDate.of(m <= s.today.getMonthValue() ? s.today.getYear() : s.today.getYear() - 1, m, 1);
        return new LocalDate[]{first, first.withDayOfMonth(first.lengthOfMonth())};
    }

    /** True when the date lies in month m (1-12) of this year, or of last year when that month is still to come. */
    static boolean inMonth(Store s, String iso, int m) {
        if (m < 1 || m > 12)
            return false;
        LocalDate[] range = month(s, m);
        LocalDate d = Store.date(iso);
        return !d.isBefore(range[0]) && !d.isAfter(range[1]);
    }

    private static JSONObject classRow(Store s, JSONObject c) throws JSONException {
        return new JSONObject()
                .put("StandardName", s.standardName(c))
                .put("DivisionName", s.divisionName(c))
                .put("StadDivId", String.valueOf(c.getInt("id")))
                .put("standardId", String.valueOf(c.getInt("standard")));
    }

    // ---------------------------------------------------------------- classes and students

    /** ?teacherId=: the classes this teacher is class teacher of, with today's homework count. */
    static Object classTeacherClasses(Request req, Store s) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject c : s.classesOfClassTeacher(teacherId(req))) {
            int homework = 0;
            for (JSONObject h : s.where("homework", "class", c.getInt("id")))
                if (h.getString("date").equals(s.today.toString()))
                    homework++;
            out.put(classRow(s, c).put("HomeworkCount", String.valueOf(homework)));
        }
        return out;
    }

    /** ?tchrId=: the remark page's class-teacher and subject rows, each with this month's remark count. */
    static Object remarkClasses(Request req, Store s) throws JSONException {
        int id = teacherId(req);
        int m = s.today.getMonthValue();
        JSONArray classTeacher = new JSONArray(), subjectTeacher = new JSONArray();
        for (JSONObject c : s.classesOfClassTeacher(id))
            classTeacher.put(new JSONObject()
                    .put("RemarkCount", String.valueOf(remarkGroups(s, c.getInt("id"), 0, m).size()))
                    .put("ClsTchrStadId", String.valueOf(c.getInt("standard")))
                    .put("ClsTchrStadDivId", String.valueOf(c.getInt("id")))
                    .put("ClsTchrStandard", s.standardName(c))
                    .put("ClsTchrDivision", s.divisionName(c)));
        for (JSONObject c : s.all("classes")) {
            JSONArray subjects = c.getJSONArray("subjects");
            for (int i = 0; i < subjects.length(); i++) {
                JSONObject sub = subjects.getJSONObject(i);
                if (sub.getInt("teacher") != id)
                    continue;
                int subject = sub.getInt("subject");
                subjectTeacher.put(new JSONObject()
                        .put("RemarkCount", String.valueOf(remarkGroups(s, c.getInt("id"), subject, m).size()))
                        .put("StandardId", String.valueOf(c.getInt("standard")))
                        .put("StadDivId", String.valueOf(c.getInt("id")))
                        .put("SubjectId", String.valueOf(subject))
                        .put("SubjectName", s.subjectName(subject))
                        .put("StandardName", s.standardName(c))
                        .put("DivisionName", s.divisionName(c)));
            }
        }
        return new JSONObject().put("ClassTeacher", classTeacher).put("SubjectTeacher", subjectTeacher);
    }

    /** ?stddivid=: the class's students by roll number. */
    static Object students(Request req, Store s) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject st : s.studentsOf(classId(req)))
            out.put(new JSONObject()
                    .put("StudentName", st.getString("first"))
                    .put("Surname", st.getString("last"))
                    .put("RollNo", String.valueOf(st.getInt("rollNo")))
                    .put("StadDivRollNoId", String.valueOf(st.getInt("roll"))));
        return out;
    }

    /** ?stdDivId=: the class's students (with profile completion) and its subject teachers. */
    static Object classDetails(Request req, Store s) throws JSONException {
        JSONObject c = s.classById(classId(req));
        if (c == null)
            return new JSONObject().put("Students", new JSONArray()).put("Teachers", new JSONArray());
        JSONArray students = new JSONArray(), teachers = new JSONArray();
        for (JSONObject st : s.studentsOf(c.getInt("id")))
            students.put(new JSONObject()
                    .put("StudentName", Store.studentName(st))
                    .put("RollNo", String.valueOf(st.getInt("rollNo")))
                    .put("StudentRegId", String.valueOf(st.getInt("id")))
                    .put("StadDivRollNoId", String.valueOf(st.getInt("roll")))
                    .put("ProfilePercentage", String.valueOf(Store.profilePercentage(st))));
        JSONArray subjects = c.getJSONArray("subjects");
        for (int i = 0; i < subjects.length(); i++) {
            JSONObject sub = subjects.getJSONObject(i);
            teachers.put(new JSONObject()
                    .put("TeacherName", s.teacherName(sub.getInt("teacher")))
                    .put("SubjectName", s.subjectName(sub.getInt("subject")))
                    .put("Teacher_RegistrationId", String.valueOf(sub.getInt("teacher"))));
        }
        return new JSONObject().put("Students", students).put("Teachers", teachers);
    }

    // ---------------------------------------------------------------- attendance

    /** ?stdDivId=&date=yyyy-MM-dd: each student's mark that day ("P" when the day is not marked yet). */
    static Object dayAttendance(Request req, Store s) throws JSONException {
        LocalDate day = Store.parseDate(req.param("date", "Date"));
        if (day == null)
            day = s.today;
        JSONArray out = new JSONArray();
        for (JSONObject st : s.studentsOf(classId(req))) {
            String mark = s.attendance(st.getInt("roll"), day);
            out.put(new JSONObject()
                    .put("StadDivRollNoId", String.valueOf(st.getInt("roll")))
                    .put("RollNo", String.valueOf(st.getInt("rollNo")))
                    .put("StudentName", Store.studentName(st))
                    .put("Status", mark == null ? "P" : mark)
                    .put("Marked", mark != null));
        }
        return out;
    }

    /**
     * {StdDivId, Date (yyyy-MM-dd), Attendance: [{StadDivRollNoId, Status P|A|L|HD}]}: the class's
     * marks for that day, replacing any earlier ones; students not listed are present.
     */
    static Object markAttendance(Request req, Store s) throws JSONException {
        JSONObject body = req.json();
        int classId = body.optInt("StdDivId");
        LocalDate day = Store.parseDate(body.optString("Date"));
        JSONArray marks = body.optJSONArray("Attendance");
        if (s.classById(classId) == null || day == null || marks == null || marks.length() == 0)
            return Response.quoted("Failed");
        JSONObject entry = null;
        for (JSONObject a : s.where("attendance", "class", classId))
            if (a.getString("date").equals(day.toString()))
                entry = a;
        if (entry == null)
            entry = s.add("attendance", new JSONObject().put("class", classId).put("date", day.toString()));
        for (String code : new String[]{"A", "L", "HD"})
            entry.put(code, new JSONArray());
        for (int i = 0; i < marks.length(); i++) {
            JSONObject m = marks.getJSONObject(i);
            JSONObject st = s.studentByRoll(m.optInt("StadDivRollNoId"));
            String code = m.optString("Status");
            if (st == null || st.getInt("class") != classId)
                continue;
            if (code.equals("A") || code.equals("L") || code.equals("HD"))
                entry.getJSONArray(code).put(st.getInt("roll"));
        }
        return Response.quoted("Success");
    }

    /** ?stdDivId=&month=: each student's P/A/L/HD day counts in that month. */
    static Object monthAttendance(Request req, Store s) throws JSONException {
        int classId = classId(req);
        LocalDate[] range = month(s, req.intParam(s.today.getMonthValue(), "month"));
        JSONArray out = new JSONArray();
        for (JSONObject st : s.studentsOf(classId)) {
            int[] c = s.attendanceCounts(classId, st.getInt("roll"), range[0], range[1]);
            out.put(new JSONObject()
                    .put("StdDivRollId", String.valueOf(st.getInt("roll")))
                    .put("Name", Store.studentName(st))
                    .put("RollNo", String.valueOf(st.getInt("rollNo")))
                    .put("P", String.valueOf(c[1]))
                    .put("A", String.valueOf(c[2]))
                    .put("L", String.valueOf(c[3]))
                    .put("HD", String.valueOf(c[4])));
        }
        return out;
    }

    /** ?stanDivId=&month=: the class's month: students, marked days and the four percentages. */
    static Object monthWiseAttendance(Request req, Store s) throws JSONException {
        int classId = classId(req);
        LocalDate[] range = month(s, req.intParam(s.today.getMonthValue(), "month"));
        int[] c = s.attendanceCounts(classId, 0, range[0], range[1]);
        int marks = c[1] + c[2] + c[3] + c[4];
        return new JSONArray().put(new JSONObject()
                .put("NoOfStudent", String.valueOf(s.studentsOf(classId).size()))
                .put("NoOfDays", String.valueOf(c[0]))
                .put("P_Percent", String.valueOf(Store.percent(c[1], marks)))
                .put("A_Percent", String.valueOf(Store.percent(c[2], marks)))
                .put("L_Percent", String.valueOf(Store.percent(c[3], marks)))
                .put("HD_Percent", String.valueOf(Store.percent(c[4], marks))));
    }

    // ---------------------------------------------------------------- reports

    private static final LocalDate EVER = LocalDate.of(1900, 1, 1);

    /** ?stanDivId=: each student with the share of marked days present, over all marked days. */
    static Object classReport(Request req, Store s) throws JSONException {
        int classId = classId(req);
        JSONArray out = new JSONArray();
        for (JSONObject st : s.studentsOf(classId)) {
            int[] c = s.attendanceCounts(classId, st.getInt("roll"), EVER, s.today);
            out.put(new JSONObject()
                    .put("StdDivRollId", String.valueOf(st.getInt("roll")))
                    .put("StudentName", Store.studentName(st))
                    .put("RollNo", String.valueOf(st.getInt("rollNo")))
                    .put("PresentPercent", String.valueOf(Store.percent(c[1], c[0])))
                    .put("ProfilePic", st.optString("pic", "null")));
        }
        return out;
    }

    /** ?StdDivRollId=: a student's attendance over all marked days and the remarks given. */
    static Object studentReport(Request req, Store s) throws JSONException {
        JSONObject st = s.studentByRoll(req.intParam(0, "StdDivRollId", "stdDivRollId", "std_div_roll_id"));
        if (st == null)
            return new JSONObject().put("Message", "No such student");
        int[] c = s.attendanceCounts(st.getInt("class"), st.getInt("roll"), EVER, s.today);
        return new JSONObject()
                .put("Message", "")
                .put("StudentName", Store.studentName(st))
                .put("RollNo", String.valueOf(st.getInt("rollNo")))
                .put("StandardName", s.className(s.classById(st.getInt("class"))))
                .put("NoOfDays", String.valueOf(c[0]))
                .put("P", String.valueOf(c[1]))
                .put("A", String.valueOf(c[2]))
                .put("L", String.valueOf(c[3]))
                .put("HD", String.valueOf(c[4]))
                .put("P_Percent", String.valueOf(Store.percent(c[1], c[0])))
                .put("Remarks", remarksOf(s, st.getInt("roll"), null));
    }

    // ---------------------------------------------------------------- leaves

    /** ?stdDivId=: the leave applications of the class's students, newest first. */
    static Object classLeaves(Request req, Store s) throws JSONException {
        int classId = classId(req);
        List<JSONObject> leaves = new ArrayList<>();
        for (JSONObject l : s.all("leaves")) {
            JSONObject st = s.studentByRoll(l.getInt("roll"));
            if (st != null && st.getInt("class") == classId)
                leaves.add(l);
        }
        leaves.sort((a, b) -> b.optString("from").compareTo(a.optString("from")));
        JSONArray out = new JSONArray();
        for (JSONObject l : leaves) {
            JSONObject st = s.studentByRoll(l.getInt("roll"));
            out.put(new JSONObject()
                    .put("LeaveAppId", String.valueOf(l.getInt("id")))
                    .put("RollNo", String.valueOf(st.getInt("rollNo")))
                    .put("FirstName", st.getString("first"))
                    .put("LastName", st.getString("last"))
                    .put("FromDate", Store.format(Store.date(l.getString("from")), "dd/MM/yyyy"))
                    .put("ToDate", Store.format(Store.date(l.getString("to")), "dd/MM/yyyy"))
                    .put("Reason", l.optString("reason"))
                    .put("Acknowledge", l.optBoolean("ack")));
        }
        return out;
    }

    /** {"leaveAppId": id}: marks the leave acknowledged. */
    static Object acknowledgeLeave(Request req, Store s) throws JSONException {
        JSONObject leave = s.byId("leaves", req.intParam(0, "leaveAppId"));
        if (leave == null)
            return Response.quoted("Failed");
        leave.put("ack", true);
        return Response.quoted("Success");
    }

    // ---------------------------------------------------------------- homework

    /**
     * {Teacher_RegistrationId, StadDivId, SubjectId, AssignmentTitle, Assignment, AssignmentDate,
     * SubmittingDate (yyyy-MM-dd), files: [{FilePath}]}: a new homework for the class.
     */
    static Object postHomework(Request req, Store s) throws JSONException {
        JSONObject b = req.json();
        JSONObject cls = s.classById(b.optInt("StadDivId"));
        String title = b.optString("AssignmentTitle").trim(), text = b.optString("Assignment").trim();
        LocalDate date = Store.parseDate(b.optString("AssignmentDate"));
        LocalDate due = Store.parseDate(b.optString("SubmittingDate"));
        if (cls == null || s.teacher(b.optInt("Teacher_RegistrationId")) == null || text.isEmpty())
            return Response.quoted("Failed");
        JSONArray files = new JSONArray();
        JSONArray f = b.optJSONArray("files");
        for (int i = 0; f != null && i < f.length(); i++)
            files.put(f.getJSONObject(i).getString("FilePath"));
        s.add("homework", new JSONObject()
                .put("class", cls.getInt("id"))
                .put("subject", b.optInt("SubjectId"))
                .put("teacher", b.optInt("Teacher_RegistrationId"))
                .put("date", (date == null ? s.today : date).toString())
                .put("due", (due == null ? s.today : due).toString())
                .put("title", title)
                .put("text", text)
                .put("files", files)
                .put("ack", new JSONArray()));
        return Response.quoted("Success");
    }

    // ---------------------------------------------------------------- remarks

    /**
     * The array Assign_Teacher_Remark sends, one entry per chosen student: Teacher_RegistrationId,
     * Student_Mapping_StandardDivisionRollNoId, SubjectId (0 = class remark), Remaks (URL-encoded),
     * AssignRemarksDate (yyyy-MM-dd). One remark per student.
     */
    static Object postRemarks(Request req, Store s) throws JSONException {
        JSONArray list = req.jsonArray();
        int added = 0;
        for (int i = 0; i < list.length(); i++) {
            JSONObject o = list.getJSONObject(i);
            JSONObject st = s.studentByRoll(o.optInt("Student_Mapping_StandardDivisionRollNoId"));
            String text = Request.decode(o.optString("Remaks")).trim();
            if (st == null || text.isEmpty() || s.teacher(o.optInt("Teacher_RegistrationId")) == null)
                continue;
            LocalDate date = Store.parseDate(o.optString("AssignRemarksDate"));
            s.add("remarks", new JSONObject()
                    .put("roll", st.getInt("roll"))
                    .put("subject", o.optInt("SubjectId"))
                    .put("teacher", o.optInt("Teacher_RegistrationId"))
                    .put("date", (date == null ? s.today : date).toString())
                    .put("text", text)
                    .put("ack", false));
            added++;
        }
        return Response.quoted(added > 0 ? "Success" : "Failed");
    }

    /** The remarks of a class's students for one subject (0 = class remarks) in month m, grouped by date, text and sender. */
    private static List<List<JSONObject>> remarkGroups(Store s, int classId, int subject, int m) throws JSONException {
        List<JSONObject> remarks = new ArrayList<>();
        for (JSONObject st : s.studentsOf(classId))
            for (JSONObject r : s.where("remarks", "roll", st.getInt("roll")))
                if (r.optInt("subject") == subject && inMonth(s, r.getString("date"), m))
                    remarks.add(r);
        remarks.sort(TeacherRoutes::newestFirst);
        List<List<JSONObject>> groups = new ArrayList<>();
        outer:
        for (JSONObject r : remarks) {
            for (List<JSONObject> g : groups) {
                JSONObject f = g.get(0);
                if (f.getString("date").equals(r.getString("date")) && f.getString("text").equals(r.getString("text"))
                        && f.getInt("teacher") == r.getInt("teacher")) {
                    g.add(r);
                    continue outer;
                }
            }
            List<JSONObject> g = new ArrayList<>();
            g.add(r);
            groups.add(g);
        }
        return groups;
    }

    /** ?tchrId=&stanDivId=&subId=&month=: the class's remarks of the month, one entry per remark with the students it went to. */
    static Object monthRemarks(Request req, Store s) throws JSONException {
        JSONArray out = new JSONArray();
        for (List<JSONObject> g : remarkGroups(s, classId(req), req.intParam(0, "subId", "subjectId"),
                req.intParam(s.today.getMonthValue(), "month"))) {
            JSONObject first = g.get(0);
            String sender = s.teacherName(first.getInt("teacher"));
            JSONArray students = new JSONArray();
            for (JSONObject r : g) {
                JSONObject st = s.studentByRoll(r.getInt("roll"));
                students.put(new JSONObject()
                        .put("RollNo", String.valueOf(st.getInt("rollNo")))
                        .put("StudentName", Store.studentName(st))
                        .put("Acknowledge", r.optBoolean("ack"))
                        .put("StadDivRollNoId", String.valueOf(st.getInt("roll")))
                        .put("RoleName", "Teacher")
                        .put("SenderName", sender));
            }
            out.put(new JSONObject()
                    .put("RemarkDate", first.getString("date"))
                    .put("Remark", Store.encode(first.getString("text")))
                    .put("RoleName", "Teacher")
                    .put("SenderName", sender)
                    .put("StudentArrays", students));
        }
        return out;
    }

    /** By date, newest first; a later entry of the same day first. */
    private static int newestFirst(JSONObject a, JSONObject b) {
        int c = b.optString("date").compareTo(a.optString("date"));
        return c != 0 ? c : b.optInt("id") - a.optInt("id");
    }

    /** A student's remarks (of one subject when subject is not null), newest first. */
    private static JSONArray remarksOf(Store s, int roll, Integer subject) throws JSONException {
        List<JSONObject> remarks = new ArrayList<>();
        for (JSONObject r : s.where("remarks", "roll", roll))
            if (subject == null || r.optInt("subject") == subject)
                remarks.add(r);
        remarks.sort(TeacherRoutes::newestFirst);
        JSONArray out = new JSONArray();
        for (JSONObject r : remarks)
            out.put(new JSONObject()
                    .put("Remark", Store.encode(r.getString("text")))
                    .put("RemarkDate", r.getString("date"))
                    .put("SubjectName", r.optInt("subject") == 0 ? "Class Remark" : s.subjectName(r.getInt("subject")))
                    .put("SenderName", s.teacherName(r.getInt("teacher"))));
        return out;
    }

    /** ?StudDivRollId=&subjectId= (absent, empty or "null" = every subject): one student's remarks. */
    static Object studentRemarks(Request req, Store s) throws JSONException {
        String subject = req.param("subjectId");
        Integer sub = null;
        try {
            sub = subject == null ? null : Integer.valueOf(subject.trim());
        } catch (NumberFormatException ignored) {
        }
        return remarksOf(s, req.intParam(0, "StudDivRollId", "studRollNo", "StdDivRollId"), sub);
    }

    // ---------------------------------------------------------------- profiles

    private static String orNull(String v) {
        return v == null || v.isEmpty() ? "null" : v;
    }

    /** The names of the subjects the teacher teaches in any class, each once, in class order. */
    private static List<String> subjectsTaught(Store s, int teacherId) throws JSONException {
        List<String> names = new ArrayList<>();
        for (JSONObject c : s.all("classes")) {
            JSONArray subs = c.getJSONArray("subjects");
            for (int i = 0; i < subs.length(); i++)
                if (subs.getJSONObject(i).getInt("teacher") == teacherId) {
                    String name = s.subjectName(subs.getJSONObject(i).getInt("subject"));
                    if (!names.contains(name))
                        names.add(name);
                }
        }
        return names;
    }

    /** ?tchrId=: the logged-in teacher's profile page. */
    static Object ownProfile(Request req, Store s) throws JSONException {
        JSONObject t = s.teacher(teacherId(req));
        if (t == null)
            return new JSONArray();
        List<String> subjects = subjectsTaught(s, t.getInt("id")), classes = new ArrayList<>();
        for (JSONObject c : s.classesOfClassTeacher(t.getInt("id")))
            classes.add(s.className(c));
        return new JSONArray().put(new JSONObject()
                .put("TeacherName", t.getString("name"))
                .put("BirthDate", orNull(t.optString("dob")))
                .put("MobileNumber", orNull(t.optString("mobile")))
                .put("Qualification", orNull(t.optString("qualification")))
                .put("YearOfExperience", orNull(t.optString("experience")))
                .put("SubjectTeacher", subjects.isEmpty() ? "null" : String.join(", ", subjects))
                .put("ClassTeacherOf", classes.isEmpty() ? "null" : String.join(", ", classes)));
    }

    /** {Teacher_RegId, YearOfExperience, MobileNumber (10 digits), DateOfBirth (yyyy-MM-dd), Qualification}. */
    static Object updateProfile(Request req, Store s) throws JSONException {
        JSONObject t = s.teacher(teacherId(req));
        String mobile = req.param("MobileNumber");
        LocalDate dob = Store.parseDate(req.param("DateOfBirth"));
        if (t == null)
            return Response.quoted("Invalid teacher");
        if (mobile == null || !mobile.matches("\\d{10}"))
            return Response.quoted("Invalid mobile number");
        if (dob == null)
            return Response.quoted("Invalid birth date");
        t.put("mobile", mobile)
                .put("dob", dob.toString())
                .put("qualification", req.param("Qualification"))
                .put("experience", req.param("YearOfExperience"));
        return Response.quoted("Success");
    }

    /** {TeacherId, Teacher_RegistrationId, Path}: the picture uploaded to profilepic_path becomes the teacher's. */
    static Object changePicture(Request req, Store s) throws JSONException {
        JSONObject t = s.teacher(teacherId(req));
        String path = req.param("Path");
        if (t == null || path == null || path.isEmpty())
            return Response.quoted("Failed");
        t.put("pic", path);
        return Response.quoted("Success");
    }

    /** ?tchrId=: another teacher's profile as TeacherProfileNew reads it. */
    static Object teacherProfile(Request req, Store s) throws JSONException {
        JSONObject t = s.teacher(teacherId(req));
        if (t == null)
            return new JSONObject().put("TeacherProfile", new JSONArray()).put("ClassTeacher", new JSONArray())
                    .put("SubjectTeacher", new JSONArray());
        JSONArray classes = new JSONArray(), subjects = new JSONArray();
        for (JSONObject c : s.classesOfClassTeacher(t.getInt("id")))
            classes.put(new JSONObject().put("StandardName", s.standardName(c)).put("DivisionName", s.divisionName(c)));
        for (String n : subjectsTaught(s, t.getInt("id")))
            subjects.put(new JSONObject().put("SubjectName", n));
        return new JSONObject()
                .put("TeacherProfile", new JSONArray().put(new JSONObject()
                        .put("TeacherName", t.getString("name"))
                        .put("BirthDate", orNull(t.optString("dob")))
                        .put("MobileNo", orNull(t.optString("mobile")))
                        .put("Qualification", orNull(t.optString("qualification")))
                        .put("Exprience", orNull(t.optString("experience")))
                        .put("ProfilePic", orNull(t.optString("pic")))))
                .put("ClassTeacher", classes)
                .put("SubjectTeacher", subjects);
    }

    /** ?StudentRegId=: a student's profile as StudentProfileNew reads it. */
    static Object studentProfile(Request req, Store s) throws JSONException {
        JSONObject st = s.byId("students", req.intParam(0, "StudentRegId"));
        if (st == null)
            return new JSONArray();
        JSONObject p = s.parentOf(st);
        JSONObject a = p.getJSONObject("address");
        return new JSONArray().put(new JSONObject()
                .put("StudentName", Store.studentName(st))
                .put("RollNo", String.valueOf(st.getInt("rollNo")))
                .put("FirstName", orNull(st.optString("first")))
                .put("MiddleName", orNull(st.optString("middle")))
                .put("LastName", orNull(st.optString("last")))
                .put("FatherMobileNo", orNull(p.optString("mobile")))
                .put("Address", a.getString("line") + ", " + a.getString("city"))
                .put("ProfilePic", orNull(st.optString("pic"))));
    }

    /** {FirstName, MiddleName, LastName, RollNo, StudMapStdDivId (the roll id)}: a class teacher's edit of a student's names. */
    static Object updateStudent(Request req, Store s) throws JSONException {
        JSONObject st = s.studentByRoll(req.intParam(0, "StudMapStdDivId"));
        String first = req.param("FirstName"), last = req.param("LastName");
        if (st == null || first == null || first.trim().isEmpty() || last == null || last.trim().isEmpty())
            return Response.quoted("Failed");
        st.put("first", first.trim()).put("middle", req.param("MiddleName") == null ? "" : req.param("MiddleName").trim())
                .put("last", last.trim());
        return Response.quoted("Success");
    }
}
