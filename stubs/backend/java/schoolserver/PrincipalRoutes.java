// Part of the stand-in for the school's backend, push service and file host, which can't be had (see SchoolServer).
package schoolserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.Month;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Routes of the principal's screens: the
 * profile and its picture, today's attendance, homework and remark statistics per class (computed
 * from the same attendance, homework and remark entities the teacher routes write), past remarks,
 * the school structure and a class's details, the instant notice and who saw a notice, the result
 * reports, and the fees module's per-student dues. (The principal's events tab is served by
 * ParentDailyRoutes.events.)
 */
final class PrincipalRoutes {

    private PrincipalRoutes() {
    }

    static void register(Routes r) {
        r.get("principal/api_pr_account/account_get_profile_url", PrincipalRoutes::profile);
        r.post("principal/api_pr_account/account_change_update_profile_pic", PrincipalRoutes::updateProfile);
        r.post("principal/api_pr_dashboard/account_change_profile_pic", PrincipalRoutes::changePicture);
        r.post("principal/api_pr_account/account_change_profile_pic", PrincipalRoutes::changePicture);
        r.get("principal/api_pr_attendance/pr_attendance_get_attendance_stats_url", PrincipalRoutes::attendanceStats);
        r.get("principal/api_pr_homework/HomeworkStat", PrincipalRoutes::homeworkStats);
        r.get("principal/api_pr_remark/pr_remarks_get_remark_stats_url", PrincipalRoutes::remarkStats);
        r.get("principal/api_pr_remark/remarks_get_remark_month_url", PrincipalRoutes::remarksOfMonth);
        r.get("principal/api_pr_myschool/my_school_get_school_structure", PrincipalRoutes::schoolStructure);
        r.get("principal/api_pr_myschool/my_school_get_class_details", PrincipalRoutes::classDetails);
        r.get("principal/api_pr_myschool/my_school_get_class_subjects", PrincipalRoutes::classSubjects);
        r.get("principal/api_pr_notice/GetNoticeParentViewsByPrincipal", PrincipalRoutes::noticeViews);
        r.post("principal/api_pr_notice/pr_notice_send_instant_notice_url", PrincipalRoutes::sendNotice);
        r.get("principal/api_pr_notice/pr_notice_get_sent_notices_url", PrincipalRoutes::sentNotices);
        r.get("principal/api_pr_reports/pr_report_get_exam_types_url", PrincipalRoutes::examTypes);
        r.get("principal/api_pr_reports/pr_report_get_result_summary_url", PrincipalRoutes::resultSummary);
        r.get("principal/api_pr_reports/pr_report_get_class_students_url", PrincipalRoutes::classStudents);
        r.get("teacher/fee_url/monthly_pending_fee", PrincipalRoutes::monthlyPendingFee);
    }

    /** The principal when the request names its id under one of these keys; else null. */
    private static JSONObject principal(Request req, Store s, String... keys) throws JSONException {
        JSONObject p = s.object("principal");
        String id = req.param(keys);
        return id != null && id.trim().equals(String.valueOf(p.optInt("id"))) ? p : null;
    }

    /** The value, or JSON null when it is missing or empty (the screens show "not provided"). */
    private static Object orNull(JSONObject o, String key) {
        String v = o.optString(key);
        return v.isEmpty() ? JSONObject.NULL : v;
    }

    private static LocalDate day(Request req, Store s, String... keys) {
        LocalDate d = Store.parseDate(req.param(keys));
        return d == null ? s.today : d;
    }

    // ---------------------------------------------------------------- profile

    /** ?principalId=: {"PrincipalProfile": [{PrincipalName, MobileNo, EmailId, BirthDate, Qualification, Exprience}]}. */
    static Object profile(Request req, Store s) throws JSONException {
        JSONObject p = principal(req, s, "principalId");
        if (p == null)
            return new JSONObject().put("Message", "Invalid principal");
        return new JSONObject().put("PrincipalProfile", new JSONArray().put(new JSONObject()
                .put("PrincipalName", p.getString("name"))
                .put("MobileNo", orNull(p, "mobile"))
                .put("EmailId", orNull(p, "email"))
                .put("BirthDate", orNull(p, "dob"))
                .put("Qualification", orNull(p, "qualification"))
                .put("Exprience", orNull(p, "experience"))));
    }

    /** {PrincipalRegId, Experiance, Qualification, MobileNumber, DateOfBirth (yyyy-MM-dd), EmailId}: quoted "Success". */
    static Object updateProfile(Request req, Store s) throws JSONException {
        JSONObject p = principal(req, s, "PrincipalRegId");
        if (p == null)
            return Response.quoted("Invalid principal");
        LocalDate dob = Store.parseDate(req.param("DateOfBirth"));
        if (dob == null || dob.isAfter(s.today))
            return Response.quoted("Invalid birth date");
        p.put("dob", dob.toString())
                .put("experience", req.param("Experiance", "Experience"))
                .put("qualification", req.param("Qualification"))
                .put("mobile", req.param("MobileNumber"))
                .put("email", req.param("EmailId"));
        return Response.quoted("Success");
    }

    /** {NonTeachingStaffId, School_NonTeaching_StaffId, Path}: the uploaded file becomes the principal's picture. */
    static Object changePicture(Request req, Store s) throws JSONException {
        JSONObject p = principal(req, s, "NonTeachingStaffId", "School_NonTeaching_StaffId");
        String path = req.param("Path");
        if (p == null || path == null || path.trim().isEmpty())
            return Response.quoted("Failed");
        p.put("pic", path.trim());
        return Response.quoted("Success");
    }

    // ---------------------------------------------------------------- statistics of the day

    /** Every class, by standard and then division. */
    private static List<JSONObject> classes(Store s) throws JSONException {
        List<JSONObject> l = s.all("classes");
        l.sort((a, b) -> a.optInt("standard") != b.optInt("standard") ? a.optInt("standard") - b.optInt("standard")
                : a.optInt("division") - b.optInt("division"));
        return l;
    }

    private static JSONObject classRow(Store s, JSONObject cls) throws JSONException {
        return new JSONObject()
                .put("StandardId", String.valueOf(cls.getInt("standard")))
                .put("StandardName", s.standardName(cls))
                .put("DivisionId", String.valueOf(cls.getInt("division")))
                .put("DivisionName", s.divisionName(cls))
                .put("StandardDivId", String.valueOf(cls.getInt("id")));
    }

    /** ?todayDate=yyyy-M-d&staffId=: per class, the students and the day's P, A, L, HD marks. */
    static Object attendanceStats(Request req, Store s) throws JSONException {
        if (principal(req, s, "staffId") == null)
            return null;
        LocalDate day = day(req, s, "todayDate");
        JSONArray out = new JSONArray();
        for (JSONObject cls : classes(s)) {
            int[] c = s.attendanceCounts(cls.getInt("id"), 0, day, day);
            out.put(classRow(s, cls)
                    .put("NoOfStudent", String.valueOf(s.studentsOf(cls.getInt("id")).size()))
                    .put("P", String.valueOf(c[1]))
                    .put("A", String.valueOf(c[2]))
                    .put("L", String.valueOf(c[3]))
                    .put("HD", String.valueOf(c[4])));
        }
        return out;
    }

    /** ?todayDate=&staffId=: one inner array per standard, holding its classes given homework that day. */
    static Object homeworkStats(Request req, Store s) throws JSONException {
        if (principal(req, s, "staffId") == null)
            return null;
        String iso = day(req, s, "todayDate").toString();
        Map<Integer, JSONArray> byStandard = new LinkedHashMap<>();
        for (JSONObject cls : classes(s)) {
            int count = 0;
            for (JSONObject h : s.where("homework", "class", cls.getInt("id")))
                if (h.getString("date").equals(iso))
                    count++;
            if (count > 0)
                byStandard.computeIfAbsent(cls.getInt("standard"), k -> new JSONArray())
                        .put(classRow(s, cls).put("AssignmentCount", String.valueOf(count)));
        }
        JSONArray out = new JSONArray();
        for (JSONArray a : byStandard.values())
            out.put(a);
        return out;
    }

    /** ?todayDate=&staffId=: one single-object array per class whose students got remarks that day. */
    static Object remarkStats(Request req, Store s) throws JSONException {
        if (principal(req, s, "staffId") == null)
            return null;
        String iso = day(req, s, "todayDate").toString();
        JSONArray out = new JSONArray();
        for (JSONObject cls : classes(s)) {
            int count = 0;
            for (JSONObject st : s.studentsOf(cls.getInt("id")))
                for (JSONObject r : s.where("remarks", "roll", st.getInt("roll")))
                    if (r.getString("date").equals(iso))
                        count++;
            if (count > 0)
                out.put(new JSONArray().put(classRow(s, cls).put("RemarkCount", String.valueOf(count))));
        }
        return out;
    }

    /**
     * ?stanDivId=&subId=&month=1..12: the class's remarks in that subject and month (of the last
     * twelve months), newest first; a remark given to several students is one entry.
     */
    static Object remarksOfMonth(Request req, Store s) throws JSONException {
        int classId = req.intParam(0, "stanDivId");
        int subject = req.intParam(-1, "subId");
        int month = req.intParam(s.today.getMonthValue(), "month");
        Map<String, JSONObject> remarks = new LinkedHashMap<>();
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject st : s.studentsOf(classId))
            for (JSONObject r : s.where("remarks", "roll", st.getInt("roll")))
                if (r.optInt("subject") == subject && TeacherRoutes.inMonth(s, r.getString("date"), month))
                    all.add(r);
        all.sort((a, b) -> b.optString("date").compareTo(a.optString("date")));
        for (JSONObject r : all) {
            JSONObject t = s.teacher(r.optInt("teacher"));
            String sender = t == null ? s.object("principal").getString("name") : t.getString("name");
            String role = t == null ? "Principal" : "Teacher";
            String key = r.getString("date") + "|" + r.optInt("teacher") + "|" + r.getString("text");
            JSONObject remark = remarks.get(key);
            if (remark == null) {
                remark = new JSONObject()
                        .put("RemarkDate", r.getString("date"))
                        .put("Remark", Store.encode(r.getString("text")))
                        .put("RoleName", role)
                        .put("SenderName", sender)
                        .put("StudentArrays", new JSONArray());
                remarks.put(key, remark);
            }
            JSONObject st = s.studentByRoll(r.getInt("roll"));
            remark.getJSONArray("StudentArrays").put(new JSONObject()
                    .put("RollNo", String.valueOf(st.getInt("rollNo")))
                    .put("StudentName", Store.studentName(st))
                    .put("Acknowledge", r.optBoolean("ack"))
                    .put("StadDivRollNoId", String.valueOf(st.getInt("roll")))
                    .put("RoleName", role)
                    .put("SenderName", sender));
        }
        return new JSONArray(remarks.values());
    }

    // ---------------------------------------------------------------- my school

    /** Sections, their standards that have classes, and each standard's divisions (classes). */
    static Object schoolStructure(Request req, Store s) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject section : s.all("sections")) {
            JSONArray standards = new JSONArray();
            for (JSONObject std : s.where("standards", "section", section.getInt("id"))) {
                JSONArray divisions = new JSONArray();
                for (JSONObject cls : classes(s))
                    if (cls.getInt("standard") == std.getInt("id"))
                        divisions.put(new JSONObject()
                                .put("DivisionId", String.valueOf(cls.getInt("division")))
                                .put("DivisionName", s.divisionName(cls))
                                .put("StandardDivId", String.valueOf(cls.getInt("id"))));
                if (divisions.length() > 0)
                    standards.put(new JSONObject()
                            .put("StandardId", String.valueOf(std.getInt("id")))
                            .put("StandardName", std.getString("name"))
                            .put("Divisions", divisions));
            }
            out.put(new JSONObject()
                    .put("SectionId", String.valueOf(section.getInt("id")))
                    .put("SectionName", section.getString("name"))
                    .put("Standards", standards));
        }
        return out;
    }

    /** ?standivid=: the class teacher, the student counts, the students and the subject teachers. */
    static Object classDetails(Request req, Store s) throws JSONException {
        JSONObject cls = s.classById(req.intParam(0, "standivid"));
        if (cls == null)
            return new JSONObject().put("Message", "Class not found");
        JSONObject t = s.teacher(cls.optInt("classTeacher"));
        List<JSONObject> students = s.studentsOf(cls.getInt("id"));
        int male = 0;
        JSONArray studentsP = new JSONArray();
        for (JSONObject st : students) {
            if (st.optString("gender").equalsIgnoreCase("Male"))
                male++;
            studentsP.put(new JSONObject()
                    .put("StudentName", Store.studentName(st))
                    .put("RollNo", String.valueOf(st.getInt("rollNo")))
                    .put("StudentRegId", String.valueOf(st.getInt("id")))
                    .put("ProfilePercentage", String.valueOf(Store.profilePercentage(st))));
        }
        JSONArray teachers = new JSONArray();
        JSONArray subjects = cls.getJSONArray("subjects");
        for (int i = 0; i < subjects.length(); i++) {
            JSONObject teacher = s.teacher(subjects.getJSONObject(i).getInt("teacher"));
            if (teacher != null)
                teachers.put(new JSONObject()
                        .put("TeacherName", teacher.getString("name"))
                        .put("SubjectName", s.subjectName(subjects.getJSONObject(i).getInt("subject")))
                        .put("Teacher_RegistrationId", String.valueOf(teacher.getInt("id"))));
        }
        return new JSONObject()
                .put("Message", "")
                .put("TeacherName", t == null ? "Not assigned" : t.getString("name"))
                .put("ProfilePic", t == null ? "null" : t.optString("pic", "null"))
                .put("Qualification", t == null ? "null" : t.optString("qualification", "null"))
                .put("YearOfExperience", t == null ? "null" : t.optString("experience", "null"))
                .put("Studentcount", String.valueOf(students.size()))
                .put("StudentMalecount", String.valueOf(male))
                .put("StudentFemalecount", String.valueOf(students.size() - male))
                .put("StudentsP", studentsP)
                .put("Teachers", teachers);
    }

    /** ?standivid=: the subjects taught in the class. */
    static Object classSubjects(Request req, Store s) throws JSONException {
        JSONObject cls = s.classById(req.intParam(0, "standivid"));
        if (cls == null)
            return null;
        JSONArray out = new JSONArray();
        JSONArray subjects = cls.getJSONArray("subjects");
        for (int i = 0; i < subjects.length(); i++) {
            int id = subjects.getJSONObject(i).getInt("subject");
            out.put(new JSONObject().put("SubjectId", String.valueOf(id)).put("SubjectName", s.subjectName(id)));
        }
        return out;
    }

    // ---------------------------------------------------------------- notices

    /** ?nid=&stddivid=: each student of the class and whether the notice was seen for them ("true"/"false"). */
    static Object noticeViews(Request req, Store s) throws JSONException {
        JSONObject notice = s.byId("notices", req.intParam(0, "nid"));
        if (notice == null || s.classById(req.intParam(0, "stddivid")) == null)
            return null;
        JSONArray out = new JSONArray();
        for (JSONObject st : s.studentsOf(req.intParam(0, "stddivid")))
            out.put(new JSONObject()
                    .put("StudentName", Store.studentName(st))
                    .put("Ack", String.valueOf(Store.has(notice, "seenRolls", st.getInt("roll")))));
        return out;
    }

    /** {PrincipalId, Title, Notice, StandardDivIds: [id, ...]}: a notice to the parents of those classes, dated today. */
    static Object sendNotice(Request req, Store s) throws JSONException {
        JSONObject p = principal(req, s, "PrincipalId");
        if (p == null)
            return Response.quoted("Invalid principal");
        JSONObject body = req.json();
        String title = body.optString("Title").trim();
        String text = body.optString("Notice").trim();
        JSONArray ids = body.optJSONArray("StandardDivIds");
        JSONArray classes = new JSONArray();
        for (int i = 0; ids != null && i < ids.length(); i++)
            if (s.classById(ids.optInt(i)) != null)
                classes.put(ids.optInt(i));
        if (title.isEmpty() || text.isEmpty())
            return Response.quoted("Notice is empty");
        if (classes.length() == 0)
            return Response.quoted("No class selected");
        s.add("notices", new JSONObject()
                .put("title", title)
                .put("text", text)
                .put("date", s.today.toString())
                .put("by", p.getInt("id"))
                .put("to", "parents")
                .put("classes", classes)
                .put("attachments", new JSONArray())
                .put("seenRolls", new JSONArray())
                .put("seenTeachers", new JSONArray())
                .put("urgent", true));
        return Response.quoted("Success");
    }

    /**
     * ?principalId=: the principal's notices to parents, newest first, one row per class they
     * went to (no classes = every class), with the class's seen count.
     */
    static Object sentNotices(Request req, Store s) throws JSONException {
        JSONObject p = principal(req, s, "principalId");
        if (p == null)
            return null;
        List<JSONObject> notices = s.where("notices", "by", p.getInt("id"));
        notices.removeIf(n -> n.optString("to").equals("teachers"));
        notices.sort((a, b) -> a.optString("date").equals(b.optString("date")) ? b.optInt("id") - a.optInt("id")
                : b.optString("date").compareTo(a.optString("date")));
        JSONArray out = new JSONArray();
        for (JSONObject n : notices)
            for (JSONObject cls : classes(s)) {
                if (n.getJSONArray("classes").length() > 0 && !Store.has(n, "classes", cls.getInt("id")))
                    continue;
                int seen = 0;
                List<JSONObject> students = s.studentsOf(cls.getInt("id"));
                for (JSONObject st : students)
                    if (Store.has(n, "seenRolls", st.getInt("roll")))
                        seen++;
                out.put(new JSONObject()
                        .put("NoticeId", String.valueOf(n.getInt("id")))
                        .put("Title", n.getString("title"))
                        .put("Notice", n.getString("text"))
                        .put("NoticeDate", Store.format(Store.date(n.getString("date")), "dd/MM/yyyy"))
                        .put("StandardDivId", String.valueOf(cls.getInt("id")))
                        .put("ClassName", s.className(cls))
                        .put("SeenCount", String.valueOf(seen))
                        .put("StudentCount", String.valueOf(students.size())));
            }
        return out;
    }

    // ---------------------------------------------------------------- reports

    static Object examTypes(Request req, Store s) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject e : s.all("examTypes"))
            out.put(new JSONObject().put("ExamTypeId", String.valueOf(e.getInt("id"))).put("ExamTypeName", e.getString("name")));
        return out;
    }

    /** A student's percentage in an exam over the subjects marked, or -1 when unmarked. */
    private static double examPercent(Store s, int exam, int roll) throws JSONException {
        JSONObject type = s.byId("examTypes", exam);
        for (JSONObject m : s.where("marks", "roll", roll))
            if (m.getInt("exam") == exam && type != null) {
                JSONObject marks = m.getJSONObject("marks");
                int sum = 0;
                for (Iterator<String> it = marks.keys(); it.hasNext(); )
                    sum += marks.getInt(it.next());
                return marks.length() == 0 ? -1 : Store.percent(sum, marks.length() * type.getInt("total"));
            }
        return -1;
    }

    /**
     * ?stddivid=&examtypeId=: once the class's result is submitted, the number of students of
     * each grade and their share of the marked students.
     */
    static Object resultSummary(Request req, Store s) throws JSONException {
        int classId = req.intParam(0, "stddivid");
        int exam = req.intParam(0, "examtypeId");
        if (s.classById(classId) == null)
            return null;
        boolean submitted = false;
        for (JSONObject r : s.where("results", "class", classId))
            if (r.getInt("exam") == exam && r.optInt("submitted") == 1)
                submitted = true;
        JSONArray grades = new JSONArray();
        int marked = 0;
        if (submitted) {
            Map<String, Integer> counts = new LinkedHashMap<>();
            for (JSONObject g : s.all("grades"))
                counts.put(g.getString("grade"), 0);
            for (JSONObject st : s.studentsOf(classId)) {
                double per = examPercent(s, exam, st.getInt("roll"));
                if (per >= 0) {
                    marked++;
                    counts.merge(s.grade(per), 1, Integer::sum);
                }
            }
            for (Map.Entry<String, Integer> e : counts.entrySet())
                grades.put(new JSONObject()
                        .put("Grade", e.getKey())
                        .put("Count", e.getValue())
                        .put("Percentage", Store.percent(e.getValue(), marked)));
        }
        return new JSONObject()
                .put("Submitted", submitted ? "1" : "0")
                .put("Students", String.valueOf(marked))
                .put("Grades", grades);
    }

    /**
     * ?stddivid=: the class's students with their overall attendance (share of present marks), and
     * the remarks its students got, with how often each student got each.
     */
    static Object classStudents(Request req, Store s) throws JSONException {
        int classId = req.intParam(0, "stddivid");
        if (s.classById(classId) == null)
            return null;
        JSONArray students = new JSONArray();
        Map<String, Map<JSONObject, Integer>> remarks = new LinkedHashMap<>();
        for (JSONObject st : s.studentsOf(classId)) {
            int[] c = s.attendanceCounts(classId, st.getInt("roll"), LocalDate.MIN, s.today);
            students.put(new JSONObject()
                    .put("StadDivRollNoId", String.valueOf(st.getInt("roll")))
                    .put("StudentName", Store.studentName(st))
                    .put("RollNo", String.valueOf(st.getInt("rollNo")))
                    .put("PresentPercentage", String.valueOf(Store.percent(c[1], c[1] + c[2] + c[3] + c[4])))
                    .put("ProfilePic", st.optString("pic", "null")));
            for (JSONObject r : s.where("remarks", "roll", st.getInt("roll")))
                remarks.computeIfAbsent(r.getString("text"), k -> new LinkedHashMap<>()).merge(st, 1, Integer::sum);
        }
        JSONArray out = new JSONArray();
        for (Map.Entry<String, Map<JSONObject, Integer>> e : remarks.entrySet()) {
            JSONArray who = new JSONArray();
            int count = 0;
            for (Map.Entry<JSONObject, Integer> w : e.getValue().entrySet()) {
                count += w.getValue();
                who.put(new JSONObject()
                        .put("RollNo", String.valueOf(w.getKey().getInt("rollNo")))
                        .put("StudentName", Store.studentName(w.getKey()))
                        .put("Count", w.getValue()));
            }
            out.put(new JSONObject().put("Remark", e.getKey()).put("Count", count).put("Students", who));
        }
        return new JSONObject().put("Students", students).put("Remarks", out);
    }

    // ---------------------------------------------------------------- fees

    /**
     * ?stadDivRollNoId=<roll>&monthId=: the student's unpaid fee months (every month of each
     * schedule not paid, or only the month numbered monthId), each with its share of the
     * schedule's amount and, once the schedule's due date has passed, its fine.
     */
    static Object monthlyPendingFee(Request req, Store s) throws JSONException {
        int roll = req.intParam(0, "stadDivRollNoId");
        if (s.studentByRoll(roll) == null)
            return null;
        int month = req.intParam(0, "monthId");
        JSONArray out = new JSONArray();
        for (JSONObject f : s.all("feeSchedules")) {
            boolean paid = false;
            for (JSONObject pay : s.where("feePayments", "roll", roll))
                if (pay.getInt("schedule") == f.getInt("id") && pay.optString("status").equals("Paid"))
                    paid = true;
            if (paid)
                continue;
            JSONArray months = f.getJSONArray("months");
            boolean late = Store.date(f.getString("due")).isBefore(s.today);
            for (int i = 0; i < months.length(); i++) {
                if (month >= 1 && month <= 12 && !months.getString(i).equalsIgnoreCase(
                        Month.of(month).getDisplayName(TextStyle.FULL, Locale.ENGLISH)))
                    continue;
                out.put(new JSONObject()
                        .put("MonthName", months.getString(i))
                        .put("Amount", (f.getDouble("amount") + f.optDouble("other", 0)) / months.length())
                        .put("Fine", late ? f.optDouble("fine", 0) : 0.0));
            }
        }
        return out;
    }
}
