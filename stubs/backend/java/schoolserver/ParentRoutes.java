// Part of the stand-in for the school's backend, push service and file host, which can't be had (see SchoolServer).
package schoolserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

/**
 * Routes of the parent's main screens: the child's
 * profile and its edit, the profile picture, change password, the gallery (parents and
 * teachers), exam types and results (with the marksheet and its submit), the attendance report,
 * the class's subjects and remarks for My Report, leave applications, bugs and suggestions, and
 * the fee screens with the payment stand-in (which answers unpaid).
 */
final class ParentRoutes {

    private ParentRoutes() {
    }

    static void register(Routes r) {
        r.get("parent/api_ptaccount/account_get_profile_url", ParentRoutes::profile);
        r.post("parent/api_ptaccount/account_change_update_profile_pic", ParentRoutes::updateProfile);
        r.post("parent/api_ptaccount/account_change_profile_pic", ParentRoutes::changeProfilePic);
        r.post("parent/api_ptaccount/account_change_password", ParentRoutes::changePassword);
        r.post("parent/api_ptaccount/account_bugs_suggestion_url", ParentRoutes::suggestion);
        r.get("parent/api_ptcalender/events_get_gallery_data_url", ParentRoutes::parentGallery);
        r.get("teacher/api_tch_events/events_get_gallery_new_url", ParentRoutes::teacherGallery);
        r.get("teacher/api_tch_exams/exam_get_exam_type_url", ParentRoutes::examTypes);
        r.get("parent/api_ptreport/report_get_exam_types_url", ParentRoutes::reportExamTypes);
        r.get("teacher/api_tch_exams/exam_get_student_marks_new_url", ParentRoutes::studentMarks);
        r.get("teacher/api_tch_exams/exam_get_std_marks_new_url", ParentRoutes::classMarks);
        r.post("teacher/api_submit_marks_url/submit_marks_submit_to_admin_url", ParentRoutes::submitToAdmin);
        r.get("parent/api_ptreport/report_attendance_student_url", ParentRoutes::attendanceReport);
        r.get("parent/api_ptmyclass/myclass_get_class_subject_teacher_with_academics_url", ParentRoutes::classSubjects);
        r.get("parent/api_ptremark/api_remark_student_with_academics_url", ParentRoutes::studentRemarks);
        r.post("parent/api_ptleave/leave_apply_url", ParentRoutes::applyLeave);
        r.get("parent/api_ptftcash/GetHash", ParentRoutes::paymentHash);
        r.get("ftcash_payment", ParentRoutes::paymentPage);
        r.get("parent/api_ptschoolfee/GetStudentFee", ParentRoutes::studentFees);
    }

    // ---------------------------------------------------------------- profile and account

    /** ?stdStdDivRollId=: the child's profile; contact details are the family's (the parent's). */
    static Object profile(Request req, Store s) throws JSONException {
        JSONObject st = s.studentByRoll(req.intParam(0, "stdStdDivRollId", "StdDivRollId"));
        if (st == null)
            return null;
        JSONObject cls = s.classById(st.getInt("class"));
        JSONObject parent = s.parentOf(st);
        JSONObject a = parent.getJSONObject("address");
        return new JSONObject()
                .put("Name", Store.studentName(st))
                .put("FirstName", st.getString("first"))
                .put("MiddleName", st.optString("middle"))
                .put("LastName", st.getString("last"))
                .put("StandardName", s.standardName(cls))
                .put("DivisionName", s.divisionName(cls))
                .put("RollNo", String.valueOf(st.getInt("rollNo")))
                .put("MobileNo", parent.optString("mobile", "null"))
                .put("EmergencyNumber", st.optString("emergency", "null"))
                .put("EmailId", parent.optString("email", "null"))
                .put("AadharNumber", st.optString("aadhar", "null"))
                .put("BloodGroup", st.optString("blood", "null"))
                .put("DOB", st.has("dob") ? Store.format(Store.date(st.getString("dob")), "dd/MM/yyyy") : "null")
                .put("ProfilePic", st.optString("pic", "null"))
                .put("ProfilePicPath", req.backend() + "profilepic_path/")
                .put("Add", new JSONArray().put(new JSONObject()
                        .put("ResidentialAddress", a.getString("line"))
                        .put("CityName", a.getString("city"))
                        .put("StateName", a.getString("state"))
                        .put("CountryName", a.getString("country"))
                        .put("Nationality", a.getString("nationality"))));
    }

    /**
     * The profile edit, keyed by StudMapStdDivId (the roll id): the child's emergency number,
     * Aadhar, blood group and birth date ("" keeps it), and the family's mobile, email and address.
     */
    static Object updateProfile(Request req, Store s) throws JSONException {
        JSONObject st = s.studentByRoll(req.intParam(0, "StudMapStdDivId"));
        String mobile = req.param("PrimaryNumber");
        if (st == null || mobile == null || mobile.trim().isEmpty())
            return Response.quoted("Failed");
        JSONObject parent = s.parentOf(st);
        parent.put("mobile", mobile.trim());
        putIfGiven(parent, "email", req.param("EmailId"));
        putIfGiven(parent.getJSONObject("address"), "line", req.param("ResidentialAddress"));
        putIfGiven(st, "emergency", req.param("EmergencyNumber"));
        putIfGiven(st, "aadhar", req.param("AadharNumber"));
        putIfGiven(st, "blood", req.param("BloodGroup"));
        putIfGiven(st, "first", req.param("FirstName"));
        putIfGiven(st, "middle", req.param("MiddleName"));
        putIfGiven(st, "last", req.param("LastName"));
        putIfGiven(st, "gender", req.param("Gender"));
        LocalDate dob = Store.parseDate(req.param("DateOfBirth"));
        if (dob != null)
            st.put("dob", dob.toString());
        return Response.quoted("Success");
    }

    private static void putIfGiven(JSONObject o, String key, String value) throws JSONException {
        if (value != null && !value.trim().isEmpty() && !value.equals("null"))
            o.put(key, value.trim());
    }

    /** {StudentRegId, Path}: the uploaded file becomes the child's picture. */
    static Object changeProfilePic(Request req, Store s) throws JSONException {
        JSONObject st = s.byId("students", req.intParam(0, "StudentRegId"));
        String path = req.param("Path");
        if (st == null || path == null || path.isEmpty())
            return Response.quoted("Failed");
        st.put("pic", path);
        return Response.quoted("Success");
    }

    /** {UserName, oldPassword, newPassword}, for every role: "Success" when the old one matches. */
    static Object changePassword(Request req, Store s) throws JSONException {
        JSONObject u = s.user(req.param("UserName"));
        String oldPassword = req.param("oldPassword");
        String newPassword = req.param("newPassword");
        if (u == null || oldPassword == null || !oldPassword.equals(u.optString("password")) || newPassword == null || newPassword.isEmpty())
            return Response.quoted("Failed");
        u.put("password", newPassword);
        return Response.quoted("Success");
    }

    /** {UserName, RoleName, Suggestion}: kept in "suggestions". */
    static Object suggestion(Request req, Store s) throws JSONException {
        String text = req.param("Suggestion");
        if (text == null || text.trim().isEmpty())
            return Response.quoted("Failed");
        s.add("suggestions", new JSONObject()
                .put("user", String.valueOf(req.param("UserName")))
                .put("role", String.valueOf(req.param("RoleName")))
                .put("text", text.trim())
                .put("date", s.today.toString()));
        return Response.quoted("Success");
    }

    // ---------------------------------------------------------------- gallery

    /** The albums in date order, newest first. */
    private static List<JSONObject> albums(Store s) throws JSONException {
        List<JSONObject> albums = s.all("gallery");
        albums.sort((a, b) -> b.optString("date").compareTo(a.optString("date")));
        return albums;
    }

    /** ?StdDivId=: the class's albums and the whole school's; galleryImage is comma-separated. */
    static Object parentGallery(Request req, Store s) throws JSONException {
        int classId = req.intParam(0, "StdDivId");
        JSONArray out = new JSONArray();
        for (JSONObject g : albums(s)) {
            if (g.getJSONArray("classes").length() > 0 && !Store.has(g, "classes", classId))
                continue;
            List<String> images = new ArrayList<>();
            for (int i = 0; i < g.getJSONArray("images").length(); i++)
                images.add(g.getJSONArray("images").getString(i));
            out.put(new JSONObject()
                    .put("Title", g.getString("title"))
                    .put("School_GalleryDescription", g.optString("desc"))
                    .put("Date", Store.format(Store.date(g.getString("date")), "d/M/yyyy"))
                    .put("galleryImage", String.join(",", images)));
        }
        return out;
    }

    /** ?tchrId=: the whole school's albums and those of the classes the teacher teaches. */
    static Object teacherGallery(Request req, Store s) throws JSONException {
        int id = req.intParam(0, "tchrId", "teacherId");
        JSONArray out = new JSONArray();
        for (JSONObject g : albums(s)) {
            JSONArray classes = g.getJSONArray("classes");
            List<String> names = new ArrayList<>();
            for (int i = 0; i < classes.length(); i++) {
                JSONObject cls = s.classById(classes.getInt(i));
                if (cls != null && Store.teaches(cls, id))
                    names.add(s.className(cls));
            }
            if (classes.length() > 0 && names.isEmpty())
                continue;
            out.put(new JSONObject()
                    .put("StandardName", String.join(", ", names))
                    .put("Title", g.getString("title"))
                    .put("Description", g.optString("desc"))
                    .put("Date", Store.format(Store.date(g.getString("date")), "d/M/yyyy"))
                    .put("galleryImage", g.getJSONArray("images")));
        }
        return out;
    }

    // ---------------------------------------------------------------- exams and results

    /** The exam types that a standard has (a schedule or a result of one of its classes); all without one. */
    private static List<JSONObject> examTypesOf(Store s, String standard) throws JSONException {
        if (standard == null || standard.isEmpty())
            return s.all("examTypes");
        TreeSet<Integer> ids = new TreeSet<>();
        for (String list : new String[]{"results", "examSchedule"})
            for (JSONObject e : s.all(list)) {
                JSONObject cls = s.classById(e.getInt("class"));
                if (cls != null && String.valueOf(cls.getInt("standard")).equals(standard.trim()))
                    ids.add(e.getInt("exam"));
            }
        List<JSONObject> out = new ArrayList<>();
        for (int id : ids)
            if (s.byId("examTypes", id) != null)
                out.add(s.byId("examTypes", id));
        return out;
    }

    /** [?standardid=]: [{EXAM_TYPEID, EXAM_TYPENAME}] (Fragment_Exam_Results). */
    static Object examTypes(Request req, Store s) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject e : examTypesOf(s, req.param("standardid")))
            out.put(new JSONObject().put("EXAM_TYPEID", String.valueOf(e.getInt("id"))).put("EXAM_TYPENAME", e.getString("name")));
        return out;
    }

    /** ?standardid=: [{examtype, examtypeId}] (My Report's results tab). */
    static Object reportExamTypes(Request req, Store s) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject e : examTypesOf(s, req.param("standardid")))
            out.put(new JSONObject().put("examtype", e.getString("name")).put("examtypeId", String.valueOf(e.getInt("id"))));
        return out;
    }

    private static JSONObject resultOf(Store s, int exam, int classId) throws JSONException {
        for (JSONObject r : s.where("results", "exam", exam))
            if (r.getInt("class") == classId)
                return r;
        return null;
    }

    private static JSONObject marksOf(Store s, int exam, int roll) throws JSONException {
        for (JSONObject m : s.where("marks", "exam", exam))
            if (m.getInt("roll") == roll)
                return m;
        return null;
    }

    /**
     * ?StandardDivRollId=&examtypeId=: one student's marks of one exam (the latest exam with marks
     * when none is named). Publised "1" only for a published result.
     */
    static Object studentMarks(Request req, Store s) throws JSONException {
        int roll = req.intParam(0, "StandardDivRollId", "std_div_roll_id");
        JSONObject st = s.studentByRoll(roll);
        if (st == null)
            return null;
        int exam = req.intParam(0, "examtypeId");
        if (exam == 0)
            for (JSONObject m : s.where("marks", "roll", roll))
                exam = Math.max(exam, m.getInt("exam"));
        JSONObject type = s.byId("examTypes", exam);
        JSONObject marks = marksOf(s, exam, roll);
        JSONObject result = resultOf(s, exam, st.getInt("class"));
        JSONObject out = new JSONObject()
                .put("StudentName", Store.studentName(st))
                .put("ExamTypeName", type == null ? "" : type.getString("name"));
        boolean published = type != null && marks != null && result != null && result.optInt("published") == 1;
        out.put("Publised", published ? "1" : "0");
        if (!published)
            return out;
        int each = type.getInt("total");
        JSONArray subjects = new JSONArray();
        int obtained = 0, total = 0;
        JSONArray classSubjects = s.classById(st.getInt("class")).getJSONArray("subjects");
        for (int i = 0; i < classSubjects.length(); i++) {
            int subject = classSubjects.getJSONObject(i).getInt("subject");
            JSONObject m = marks.getJSONObject("marks");
            if (!m.has(String.valueOf(subject)))
                continue;
            int got = m.getInt(String.valueOf(subject));
            obtained += got;
            total += each;
            double per = Store.percent(got, each);
            subjects.put(new JSONObject()
                    .put("SubjectName", s.subjectName(subject))
                    .put("Grade", s.grade(per))
                    .put("TotalMarks", String.valueOf(each))
                    .put("MarksObtain", String.valueOf(got))
                    .put("Percentage", String.valueOf(per)));
        }
        double per = Store.percent(obtained, total);
        return out.put("TotalMarks", String.valueOf(total))
                .put("MarksObtain", String.valueOf(obtained))
                .put("Percentage", String.valueOf(per))
                .put("Grade", s.grade(per))
                .put("SubjectArrays", subjects);
    }

    /** ?stadDivId=&examtypeId=: the class's marksheet of an exam (ExamMarksheet). */
    static Object classMarks(Request req, Store s) throws JSONException {
        int classId = req.intParam(0, "stadDivId", "StdDivId");
        int exam = req.intParam(0, "examtypeId");
        JSONObject type = s.byId("examTypes", exam);
        JSONObject result = resultOf(s, exam, classId);
        JSONArray students = new JSONArray();
        for (JSONObject st : s.studentsOf(classId)) {
            JSONObject marks = type == null ? null : marksOf(s, exam, st.getInt("roll"));
            if (marks == null)
                continue;
            JSONObject m = marks.getJSONObject("marks");
            int obtained = 0;
            for (Iterator<String> it = m.keys(); it.hasNext(); )
                obtained += m.getInt(it.next());
            int total = type.getInt("total") * m.length();
            double per = Store.percent(obtained, total);
            students.put(new JSONObject()
                    .put("StudentName", Store.studentName(st))
                    .put("RollNo", String.valueOf(st.getInt("rollNo")))
                    .put("MarksObtain", String.valueOf(obtained))
                    .put("TotalMarks", String.valueOf(total))
                    .put("RollNoId", String.valueOf(st.getInt("roll")))
                    .put("Percentage", String.valueOf(per))
                    .put("grade", s.grade(per)));
        }
        return new JSONObject()
                .put("SubmitToAdmin", result == null ? 0 : result.optInt("submitted"))
                .put("Publised", result == null ? 0 : result.optInt("published"))
                .put("StudentLists", students);
    }

    /**
     * {Standard_Mapping_DivisionId, Exam_TypeId}: "Failed" while a student of the class lacks a
     * mark of one of its subjects; otherwise the result is marked submitted.
     */
    static Object submitToAdmin(Request req, Store s) throws JSONException {
        int classId = req.intParam(0, "Standard_Mapping_DivisionId");
        int exam = req.intParam(0, "Exam_TypeId");
        JSONObject cls = s.classById(classId);
        if (cls == null || s.byId("examTypes", exam) == null)
            return Response.quoted("Failed");
        JSONArray subjects = cls.getJSONArray("subjects");
        for (JSONObject st : s.studentsOf(classId)) {
            JSONObject marks = marksOf(s, exam, st.getInt("roll"));
            for (int i = 0; i < subjects.length(); i++)
                if (marks == null || !marks.getJSONObject("marks").has(String.valueOf(subjects.getJSONObject(i).getInt("subject"))))
                    return Response.quoted("Failed");
        }
        JSONObject result = resultOf(s, exam, classId);
        if (result == null)
            result = s.add("results", new JSONObject().put("exam", exam).put("class", classId).put("published", 0));
        result.put("submitted", 1);
        return Response.quoted("Success");
    }

    // ---------------------------------------------------------------- My Report

    /**
     * ?StdDivRollId= with nothing more (the year so far), &month=1..12 (its latest occurrence) or
     * &fromdate=&todate=: the child's marked days and P/A/L/HD counts and percentages.
     */
    static Object attendanceReport(Request req, Store s) throws JSONException {
        int roll = req.intParam(0, "StdDivRollId");
        JSONObject st = s.studentByRoll(roll);
        if (st == null)
            return null;
        LocalDate from = LocalDate.of(2000, 1, 1), to = s.today;
        int month = req.intParam(0, "month");
        if (month >= 1 && month <= 12) {
            LocalDate[] range = TeacherRoutes.month(s, month);
            from = range[0];
            to = range[1];
        } else if (req.param("fromdate") != null) {
            from = Store.parseDate(req.param("fromdate"));
            to = Store.parseDate(req.param("todate"));
            if (from == null || to == null)
                return Response.status(400, "fromdate and todate must be dates");
        }
        int[] c = s.attendanceCounts(st.getInt("class"), roll, from, to);
        return new JSONObject()
                .put("NoOfDays", String.valueOf(c[0]))
                .put("P_Percent", Store.percent(c[1], c[0]))
                .put("A_Percent", Store.percent(c[2], c[0]))
                .put("L_Percent", Store.percent(c[3], c[0]))
                .put("HD_Percent", Store.percent(c[4], c[0]))
                .put("P", c[1])
                .put("A", c[2])
                .put("L", c[3])
                .put("HD", c[4]);
    }

    /** ?StdDivId=&academic_yearid=: the class's subjects with their teachers. */
    static Object classSubjects(Request req, Store s) throws JSONException {
        JSONObject cls = s.classById(req.intParam(0, "StdDivId"));
        JSONArray out = new JSONArray();
        if (cls == null)
            return out;
        JSONArray subjects = cls.getJSONArray("subjects");
        for (int i = 0; i < subjects.length(); i++) {
            JSONObject sub = subjects.getJSONObject(i);
            out.put(new JSONObject()
                    .put("SubjectId", String.valueOf(sub.getInt("subject")))
                    .put("Subject", s.subjectName(sub.getInt("subject")))
                    .put("TeacherId", String.valueOf(sub.getInt("teacher")))
                    .put("TeacherName", s.teacherName(sub.getInt("teacher"))));
        }
        return out;
    }

    /** ?subjectId=&StudDivRollId=&academic_yearid=: the child's remarks of a subject (0 = class remarks). */
    static Object studentRemarks(Request req, Store s) throws JSONException {
        int roll = req.intParam(-1, "StudDivRollId");
        int subject = req.intParam(-1, "subjectId");
        List<JSONObject> remarks = s.where("remarks", "roll", roll);
        remarks.sort((a, b) -> b.optString("date").compareTo(a.optString("date")));
        JSONArray out = new JSONArray();
        for (JSONObject r : remarks)
            if (r.getInt("subject") == subject)
                out.put(new JSONObject()
                        .put("Remark", URLEncoder.encode(r.getString("text"), StandardCharsets.UTF_8))
                        .put("RemarkDate", r.getString("date")));
        return out;
    }

    // ---------------------------------------------------------------- leave

    /**
     * {StdDivRollId, FromDate, ToDate, Reason}: a leave application in the seed's "leaves" shape,
     * which the class teacher's leave list reads.
     */
    static Object applyLeave(Request req, Store s) throws JSONException {
        int roll = req.intParam(0, "StdDivRollId");
        LocalDate from = Store.parseDate(req.param("FromDate"));
        LocalDate to = Store.parseDate(req.param("ToDate"));
        String reason = req.param("Reason");
        if (s.studentByRoll(roll) == null || from == null || to == null || to.isBefore(from) || reason == null || reason.trim().isEmpty())
            return Response.quoted("Failed");
        s.add("leaves", new JSONObject()
                .put("roll", roll)
                .put("from", from.toString())
                .put("to", to.toString())
                .put("reason", reason.trim())
                .put("applied", s.today.toString())
                .put("ack", false));
        return Response.quoted("Success");
    }

    // ---------------------------------------------------------------- fees and the payment stand-in

    /**
     * ?rollId=&ScheduleFeeId=&amount=: starts a payment of a fee schedule. The fee becomes
     * "Waiting" (a feePayments entry, whose id is the order id) and the answer names the payment
     * stand-in's page for the order, which answers unpaid.
     */
    static Object paymentHash(Request req, Store s) throws Exception {
        int roll = req.intParam(0, "rollId");
        JSONObject schedule = s.byId("feeSchedules", req.intParam(0, "ScheduleFeeId"));
        if (s.studentByRoll(roll) == null || schedule == null)
            return new JSONObject();
        double amount;
        try {
            amount = Double.parseDouble(req.param("amount"));
        } catch (Exception e) {
            amount = 0;
        }
        if (amount <= 0)
            amount = schedule.getInt("amount") + schedule.optInt("other");
        JSONObject payment = null;
        for (JSONObject p : s.where("feePayments", "roll", roll))
            if (p.getInt("schedule") == schedule.getInt("id"))
                payment = p;
        if (payment == null)
            payment = s.add("feePayments", new JSONObject().put("roll", roll).put("schedule", schedule.getInt("id"))
                    .put("date", "").put("receipt", "").put("status", "Waiting"));
        payment.put("amount", amount);
        int order = payment.getInt("id");
        String hash = hex(MessageDigest.getInstance("SHA-256").digest((order + "|" + roll + "|" + amount).getBytes(StandardCharsets.UTF_8)));
        payment.put("hash", hash);
        return new JSONObject()
                .put("hash", hash)
                .put("orderid", String.valueOf(order))
                .put("amount", String.valueOf(amount))
                .put("Paid_Amount", String.valueOf(amount))
                .put("FTCashUrl", req.backend() + "ftcash_payment?orderid=" + order + "&hash=" + hash);
    }

    /** The payment stand-in's page: ?orderid=: the order, always unpaid (no payment can be made here). */
    static Object paymentPage(Request req, Store s) throws JSONException {
        JSONObject payment = s.byId("feePayments", req.intParam(0, "orderid"));
        if (payment == null)
            return null;
        return new JSONObject()
                .put("orderid", payment.getInt("id"))
                .put("amount", payment.opt("amount"))
                .put("status", "Unpaid");
    }

    /** ?rollId=: every fee schedule of the child with its payment status (Paid, Waiting or Unpaid). */
    static Object studentFees(Request req, Store s) throws JSONException {
        int roll = req.intParam(0, "rollId");
        JSONObject st = s.studentByRoll(roll);
        JSONArray out = new JSONArray();
        if (st == null)
            return out;
        JSONObject cls = s.classById(st.getInt("class"));
        for (JSONObject schedule : s.all("feeSchedules")) {
            JSONObject payment = null;
            for (JSONObject p : s.where("feePayments", "roll", roll))
                if (p.getInt("schedule") == schedule.getInt("id"))
                    payment = p;
            String date = payment == null ? "" : payment.optString("date");
            out.put(new JSONObject()
                    .put("StandardId", String.valueOf(cls.getInt("standard")))
                    .put("RollId", String.valueOf(roll))
                    .put("RollNo", String.valueOf(st.getInt("rollNo")))
                    .put("ScheduleFeeId", String.valueOf(schedule.getInt("id")))
                    .put("ScheduleFeeName", schedule.getString("name"))
                    .put("otherFeeSum", String.valueOf(schedule.optInt("other")))
                    .put("PaidStatus", payment == null ? "Unpaid" : payment.getString("status"))
                    .put("AmountSum", String.valueOf((float) (payment != null && payment.has("amount")
                            ? payment.getDouble("amount") : schedule.getInt("amount") + schedule.optInt("other"))))
                    .put("FeeDate", date.isEmpty() ? "null" : Store.format(Store.date(date), "dd/MM/yyyy"))
                    .put("ReceiptNo", payment == null ? "" : payment.optString("receipt")));
        }
        return out;
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes)
            sb.append(String.format("%02x", b));
        return sb.toString();
    }
}
