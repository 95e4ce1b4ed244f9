// Part of the stand-in for the school's backend, push service and file host, which can't be had (see SchoolServer).
package schoolserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.Month;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Routes of the parent's daily screens: attendance, homework, remarks,
 * their acknowledgement, calendar, holidays, events, the class homework list, syllabus, the
 * teacher's subjects and the month list.
 *
 * <p>Homework and remarks are the store's "homework" ({id, class, subject, teacher, date, due,
 * title, text, files, ack: [roll...]}) and "remarks" ({id, roll, subject, teacher, date, text,
 * ack}) that the teacher's routes post into; the acknowledgement GET writes back into them (and
 * into a notice's "seenRolls"). A month without a year is the latest such month up to today's
 * (as the teacher's routes take it), the calendar's the one nearest to today.
 */
final class ParentDailyRoutes {

    private ParentDailyRoutes() {
    }

    static void register(Routes r) {
        r.get("parent/api_ptparent_attendance/attendance_get_student_attendance_monthly_with_academic_url", ParentDailyRoutes::attendance);
        r.get("parent/api_pthomework/parent_homework_get_homework_with_academic_url", ParentDailyRoutes::childHomework);
        r.get("teacher/api_tch_homework/parent_homework_get_homework_url_with_academic", ParentDailyRoutes::classHomework);
        r.get("parent/api_ptremark/remarks_get_remark_with_academic_url", ParentDailyRoutes::remarks);
        r.get("parent/api_ptparent_acknowledge/post_parent_acknowledge", ParentDailyRoutes::acknowledge);
        r.get("parent/api_ptcalender/parent_calendar_get_month_data_with_academics_url", ParentDailyRoutes::calendar);
        r.get("teacher/api_tch_calender/holiday_get_data_url_with_academics", ParentDailyRoutes::calendar);
        r.get("parent/api_ptcalender/get_holiday_list_data_with_academics_url", ParentDailyRoutes::holidays);
        r.get("teacher/api_tch_holidays/holiday_get_data_url_with_academics", ParentDailyRoutes::holidays);
        r.get("parent/api_ptevents/events_get_standard_events_url", ParentDailyRoutes::events);
        r.get("teacher/api_tch_events/events_get_standard_events_url", ParentDailyRoutes::events);
        r.get("principal/api_pr_events/events_get_standard_events_url", ParentDailyRoutes::events);
        r.get("teacher/api_tch_syllabus/syllabus_get_syllabus_detail_url", ParentDailyRoutes::syllabus);
        r.get("teacher/api_pt_syllabus/syllabus_new_api", ParentDailyRoutes::termSyllabus);
        r.get("teacher/api_tch_mysubject/my_subject_get_std_div_subject", ParentDailyRoutes::teacherSubjects);
        r.get("api/Fee/GetMonthList", ParentDailyRoutes::monthList);
    }

    // ---------------------------------------------------------------- attendance

    /** ?StdDivRollId=&month=&year=: one record per marked day of the month, each with the month's totals. */
    static Object attendance(Request req, Store s) throws JSONException {
        JSONObject st = s.studentByRoll(req.intParam(0, "StdDivRollId"));
        int month = req.intParam(0, "month");
        JSONArray out = new JSONArray();
        if (st == null || month < 1 || month > 12)
            return out;
        LocalDate first = LocalDate.of(req.intParam(s.today.getYear(), "year"), month, 1);
        LocalDate last = first.withDayOfMonth(first.lengthOfMonth());
        int roll = st.getInt("roll");
        int[] c = s.attendanceCounts(st.getInt("class"), roll, first, last);
        int marks = c[1] + c[2] + c[3] + c[4];
        for (LocalDate d = first; !d.isAfter(last); d = d.plusDays(1)) {
            String code = s.attendance(roll, d);
            if (code == null)
                continue;
            out.put(new JSONObject()
                    .put("ADate", Store.format(d, "dd/MM/yyyy"))
                    .put("Status", Store.statusName(code))
                    .put("PresentDays", c[1]).put("AbsentDays", c[2]).put("LateDays", c[3]).put("HalfDays", c[4])
                    .put("PresentPercent", Math.round(Store.percent(c[1], marks)))
                    .put("AbsentPercent", Math.round(Store.percent(c[2], marks)))
                    .put("LatePercent", Math.round(Store.percent(c[3], marks)))
                    .put("HalfPercent", Math.round(Store.percent(c[4], marks))));
        }
        return out;
    }

    // ---------------------------------------------------------------- homework and remarks

    /** ?StudDivRollNoId=&month=&subjectId= (0 = all): the child's class homework of the month, newest first. */
    static Object childHomework(Request req, Store s) throws JSONException {
        JSONObject st = s.studentByRoll(req.intParam(0, "StudDivRollNoId"));
        JSONArray out = new JSONArray();
        if (st == null)
            return out;
        for (JSONObject h : homeworkOf(s, st.getInt("class"), req.intParam(0, "month"), req.intParam(0, "subjectId")))
            out.put(homeworkRow(s, h).put("ClassAssignmentId", String.valueOf(h.getInt("id")))
                    .put("Acknowledge", Store.has(h, "ack", st.getInt("roll"))));
        return out;
    }

    /** ?stadDivId=&month=&subjectId=: a class's homework of the month with each parent's acknowledgement. */
    static Object classHomework(Request req, Store s) throws JSONException {
        int classId = req.intParam(0, "stadDivId");
        JSONArray out = new JSONArray();
        for (JSONObject h : homeworkOf(s, classId, req.intParam(0, "month"), req.intParam(0, "subjectId"))) {
            JSONArray parents = new JSONArray();
            for (JSONObject st : s.studentsOf(classId)) {
                JSONObject p = s.parentOf(st);
                parents.put(new JSONObject()
                        .put("RollNo", String.valueOf(st.getInt("rollNo")))
                        .put("Student_Mapping_StandardDivisionRollNoId", String.valueOf(st.getInt("roll")))
                        .put("Parent_RegistrationId", p == null ? "" : String.valueOf(p.getInt("id")))
                        .put("ParentName", p == null ? "" : p.optString("father"))
                        .put("StudentName", Store.studentName(st))
                        .put("Acknowledge", Store.has(h, "ack", st.getInt("roll"))));
            }
            out.put(homeworkRow(s, h).put("Parents", parents));
        }
        return out;
    }

    private static List<JSONObject> homeworkOf(Store s, int classId, int month, int subjectId) throws JSONException {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject h : s.where("homework", "class", classId))
            if (TeacherRoutes.inMonth(s, h.getString("date"), month) && (subjectId == 0 || h.optInt("subject") == subjectId))
                l.add(h);
        l.sort((a, b) -> b.optString("date").compareTo(a.optString("date")));
        return l;
    }

    private static JSONObject homeworkRow(Store s, JSONObject h) throws JSONException {
        LocalDate date = Store.date(h.getString("date"));
        JSONArray files = new JSONArray();
        JSONArray f = h.optJSONArray("files");
        for (int i = 0; f != null && i < f.length(); i++)
            files.put(new JSONObject().put("FilePath", f.getString(i)));
        String due = h.optString("due");
        return new JSONObject()
                .put("SubjectName", s.subjectName(h.optInt("subject")))
                .put("AssignmentDate", date.toString())
                .put("SubmittingDate", due.isEmpty() ? "" : Store.format(Store.date(due), "dd/MM/yyyy"))
                .put("Days", Store.format(date, "EEEE"))
                .put("AssignmentTitle", Store.encode(h.optString("title")))
                .put("Assignment", Store.encode(h.optString("text")))
                .put("RoleName", "Teacher")
                .put("SenderName", s.teacherName(h.optInt("teacher")))
                .put("files", files);
    }

    /** ?month=&studRollNo=&subjectid= (0 = all): the child's remarks of the month, newest first. */
    static Object remarks(Request req, Store s) throws JSONException {
        int subjectId = req.intParam(0, "subjectid");
        int month = req.intParam(0, "month");
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject r : s.where("remarks", "roll", req.intParam(0, "studRollNo")))
            if (TeacherRoutes.inMonth(s, r.getString("date"), month) && (subjectId == 0 || r.optInt("subject") == subjectId))
                l.add(r);
        l.sort((a, b) -> b.optString("date").compareTo(a.optString("date")));
        JSONArray out = new JSONArray();
        for (JSONObject r : l) {
            out.put(new JSONObject()
                    .put("Remarks", Store.encode(r.optString("text")))
                    .put("RemarksId", String.valueOf(r.getInt("id")))
                    .put("Date", r.getString("date"))
                    .put("Day", Store.format(Store.date(r.getString("date")), "EEEE"))
                    .put("Role", "Teacher")
                    .put("Sender", s.teacherName(r.optInt("teacher")))
                    .put("Subject", r.optInt("subject") == 0 ? "null" : s.subjectName(r.optInt("subject")))
                    .put("Ack", r.optBoolean("ack")));
        }
        return out;
    }

    /**
     * ?StudDivRollId=&typeMappingId=&typeId=: the parent of that child has seen a homework (1),
     * a remark (2) or a notice (3). Answers "Success" (quoted) when the item was found.
     */
    static Object acknowledge(Request req, Store s) throws JSONException {
        int roll = req.intParam(0, "StudDivRollId");
        int id = req.intParam(0, "typeMappingId");
        int type = req.intParam(0, "typeId");
        JSONObject st = s.studentByRoll(roll);
        JSONObject item = st == null || type < 1 || type > 3 ? null : s.byId(type == 1 ? "homework" : type == 2 ? "remarks" : "notices", id);
        if (item == null || (type == 1 && item.optInt("class") != st.getInt("class")) || (type == 2 && item.optInt("roll") != roll))
            return Response.quoted("Invalid");
        if (type == 2) {
            item.put("ack", true);
        } else {
            String field = type == 1 ? "ack" : "seenRolls";
            if (!Store.has(item, field, roll)) {
                if (item.optJSONArray(field) == null)
                    item.put(field, new JSONArray());
                item.getJSONArray(field).put(roll);
            }
        }
        return Response.quoted("Success");
    }

    // ---------------------------------------------------------------- calendar and holidays

    /**
     * Parent ?month=&stanDivId= (the child's class) or teacher ?month=&tchrId= (the teacher's
     * classes): one object per day of the month that has events, exams or holidays.
     */
    static Object calendar(Request req, Store s) throws JSONException {
        List<JSONObject> classes = new ArrayList<>();
        if (req.role.equals("teacher")) {
            classes = classesOfTeacher(s, req.intParam(0, "tchrId", "teacherId"));
        } else {
            JSONObject c = s.classById(req.intParam(0, "stanDivId", "StdDivId"));
            if (c != null)
                classes.add(c);
        }
        JSONArray out = new JSONArray();
        int month = req.intParam(0, "month");
        if (month < 1 || month > 12)
            return out;
        LocalDate first = monthStart(s, month);
        for (LocalDate d = first; d.getMonthValue() == month; d = d.plusDays(1)) {
            JSONArray events = new JSONArray(), exams = new JSONArray(), holidays = new JSONArray();
            for (JSONObject e : s.all("events")) {
                String names = eventClasses(s, e, classes);
                // "Nursery A, Nursery B" is read as standard "Nursery A, Nursery" and division "B"
                if (names != null && within(d, e))
                    events.put(new JSONObject()
                            .put("EventCategory", e.optString("category"))
                            .put("EventsDescription", e.getString("title") + " - " + e.optString("desc"))
                            .put("EndDate", Store.format(Store.date(e.getString("end")), "dd/MM/yyyy"))
                            .put("StandardName", names.substring(0, names.lastIndexOf(' ')))
                            .put("DivsionName", names.substring(names.lastIndexOf(' ') + 1)));
            }
            for (JSONObject x : s.all("examSchedule")) {
                JSONObject c = s.classById(x.getInt("class"));
                if (classes.contains(c) && x.getString("date").equals(d.toString()))
                    exams.put(new JSONObject()
                            .put("SubjectName", s.subjectName(x.getInt("subject")))
                            .put("ExamTypeName", s.byId("examTypes", x.getInt("exam")).getString("name"))
                            .put("StartTime", x.optString("start"))
                            .put("EndTime", x.optString("end"))
                            .put("StandardName", s.className(c)));
            }
            for (JSONObject h : s.all("holidays"))
                if (within(d, h))
                    holidays.put(new JSONObject()
                            .put("Occasion", h.getString("occasion"))
                            .put("StartDate", Store.format(Store.date(h.getString("start")), "dd/MM/yyyy"))
                            .put("EndDate", Store.format(Store.date(h.getString("end")), "dd/MM/yyyy")));
            if (events.length() + exams.length() + holidays.length() > 0)
                out.put(new JSONObject().put("Date", Store.format(d, "dd/MM/yyyy"))
                        .put("Events", events).put("Exams", exams).put("holidays", holidays));
        }
        return out;
    }

    /** ?AcademicYearId=: every holiday, by start date. */
    static Object holidays(Request req, Store s) throws JSONException {
        List<JSONObject> l = s.all("holidays");
        l.sort((a, b) -> a.optString("start").compareTo(b.optString("start")));
        JSONArray out = new JSONArray();
        for (JSONObject h : l) {
            LocalDate start = Store.date(h.getString("start"));
            out.put(new JSONObject()
                    .put("Occasion", h.getString("occasion"))
                    .put("Description", h.optString("desc"))
                    .put("StartDate", Store.format(start, "dd/MM/yyyy"))
                    .put("EndDate", Store.format(Store.date(h.getString("end")), "dd/MM/yyyy"))
                    .put("Day_Name", Store.format(start, "EEEE"))
                    .put("Month_Name", Store.format(start, "MMMM"))
                    .put("Year_Name", Store.format(start, "yyyy"))
                    .put("StartDateDigit", Store.format(start, "dd")));
        }
        return out;
    }

    // ---------------------------------------------------------------- events

    /**
     * ?status=Past|Ongoing|Upcoming and the role's id (parent StdDivId, teacher tchrId, principal
     * staffId): the events the user's class(es) take part in, in each role's shape.
     */
    static Object events(Request req, Store s) throws JSONException {
        String status = req.param("status");
        List<JSONObject> classes = null;
        if (req.role.equals("parent")) {
            classes = new ArrayList<>();
            JSONObject c = s.classById(req.intParam(0, "StdDivId"));
            if (c != null)
                classes.add(c);
        } else if (req.role.equals("teacher")) {
            classes = classesOfTeacher(s, req.intParam(0, "tchrId"));
        }
        List<JSONObject> l = s.all("events");
        l.sort((a, b) -> a.optString("start").compareTo(b.optString("start")));
        JSONArray out = new JSONArray();
        for (JSONObject e : l) {
            LocalDate start = Store.date(e.getString("start")), end = Store.date(e.getString("end"));
            String when = end.isBefore(s.today) ? "Past" : start.isAfter(s.today) ? "Upcoming" : "Ongoing";
            String names = eventClasses(s, e, classes == null ? s.all("classes") : classes);
            if (!when.equalsIgnoreCase(status) || names == null)
                continue;
            JSONArray images = new JSONArray();
            for (int i = 0; i < e.getJSONArray("images").length(); i++)
                images.put(new JSONObject().put("ImageName", e.getJSONArray("images").getString(i)));
            JSONObject o = new JSONObject()
                    .put("StartDate", Store.format(start, "dd/MM/yyyy"))
                    .put("EndDate", Store.format(end, "dd/MM/yyyy"))
                    .put("EventImages", images);
            if (req.role.equals("parent"))
                o.put("Title", e.getString("title")).put("Desc", e.optString("desc"));
            else
                o.put("CategoryName", e.getString("title")).put("EventsDescription", e.optString("desc"))
                        .put("StandardName", names);
            out.put(o);
        }
        return req.role.equals("teacher") ? new JSONObject().put("events", out) : out;
    }

    /** The names of the given classes an event is for ("All Classes" for a whole-school event), or null. */
    private static String eventClasses(Store s, JSONObject e, List<JSONObject> classes) throws JSONException {
        JSONArray of = e.getJSONArray("classes");
        if (of.length() == 0)
            return classes.isEmpty() ? null : "All Classes";
        List<String> names = new ArrayList<>();
        for (JSONObject c : classes)
            if (Store.has(e, "classes", c.getInt("id")))
                names.add(s.className(c));
        return names.isEmpty() ? null : String.join(", ", names);
    }

    // ---------------------------------------------------------------- syllabus and subjects

    /** ?standardId=&subjectId=&examTypeId= (0 = every exam type): the chapters with their topics. */
    static Object syllabus(Request req, Store s) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject y : s.all("syllabus")) {
            int exam = req.intParam(0, "examTypeId");
            if (y.getInt("standard") != req.intParam(0, "standardId") || y.getInt("subject") != req.intParam(0, "subjectId")
                    || (exam != 0 && y.getInt("exam") != exam))
                continue;
            JSONArray chapters = y.getJSONArray("chapters");
            for (int i = 0; i < chapters.length(); i++) {
                JSONObject ch = chapters.getJSONObject(i);
                JSONArray topics = new JSONArray();
                for (int j = 0; j < ch.getJSONArray("topics").length(); j++) {
                    JSONObject t = ch.getJSONArray("topics").getJSONObject(j);
                    topics.put(new JSONObject().put("TopicName", t.getString("name")).put("TopicDescriptions", t.optString("desc")));
                }
                out.put(new JSONObject().put("ChapterNumber", String.valueOf(ch.getInt("no")))
                        .put("ChapterName", ch.getString("name")).put("ChapterDetails", topics));
            }
        }
        return out;
    }

    /** ?StandardMappingDivisionId= (a class)&SubjectId=: the subject's syllabus by term, one entry per topic. */
    static Object termSyllabus(Request req, Store s) throws JSONException {
        JSONObject c = s.classById(req.intParam(0, "StandardMappingDivisionId"));
        int subject = req.intParam(0, "SubjectId");
        JSONArray out = new JSONArray();
        if (c == null)
            return out;
        for (JSONObject y : s.all("syllabus")) {
            if (y.getInt("standard") != c.getInt("standard") || y.getInt("subject") != subject)
                continue;
            JSONArray list = new JSONArray();
            JSONArray chapters = y.getJSONArray("chapters");
            for (int i = 0; i < chapters.length(); i++) {
                JSONObject ch = chapters.getJSONObject(i);
                for (int j = 0; j < ch.getJSONArray("topics").length(); j++) {
                    JSONObject t = ch.getJSONArray("topics").getJSONObject(j);
                    list.put(new JSONObject()
                            .put("StandardName", s.standardName(c))
                            .put("DivisionName", s.divisionName(c))
                            .put("SubjectName", s.subjectName(subject))
                            .put("chapter", "Chapter " + ch.getInt("no") + ": " + ch.getString("name"))
                            .put("Lesson", t.getString("name") + " - " + t.optString("desc")));
                }
            }
            out.put(new JSONObject().put("Term", y.getString("term")).put("list", list));
        }
        return out;
    }

    /** ?teacherId=: each class and subject the teacher teaches, with its homework count. */
    static Object teacherSubjects(Request req, Store s) throws JSONException {
        int id = req.intParam(0, "teacherId", "tchrId");
        JSONArray out = new JSONArray();
        for (JSONObject c : s.all("classes")) {
            JSONArray subjects = c.getJSONArray("subjects");
            for (int i = 0; i < subjects.length(); i++) {
                JSONObject sub = subjects.getJSONObject(i);
                if (sub.getInt("teacher") != id)
                    continue;
                int count = 0;
                for (JSONObject h : s.where("homework", "class", c.getInt("id")))
                    if (h.optInt("subject") == sub.getInt("subject"))
                        count++;
                out.put(new JSONObject()
                        .put("subjectId", String.valueOf(sub.getInt("subject")))
                        .put("SubjectName", s.subjectName(sub.getInt("subject")))
                        .put("StandardName", s.standardName(c))
                        .put("DivisionName", s.divisionName(c))
                        .put("StadDivId", String.valueOf(c.getInt("id")))
                        .put("standardId", String.valueOf(c.getInt("standard")))
                        .put("HomeworkCount", String.valueOf(count)));
            }
        }
        return out;
    }

    /** The month list: each month's English name and number. */
    static Object monthList(Request req, Store s) throws JSONException {
        JSONArray out = new JSONArray();
        for (Month m : Month.values())
            out.put(new JSONObject().put("MonthName", m.getDisplayName(TextStyle.FULL, Locale.ENGLISH))
                    .put("MonthNumber", String.valueOf(m.getValue())));
        return out;
    }

    // ---------------------------------------------------------------- helpers

    /** The classes a teacher teaches a subject in or is class teacher of. */
    private static List<JSONObject> classesOfTeacher(Store s, int teacherId) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : s.all("classes"))
            if (Store.teaches(c, teacherId))
                out.add(c);
        return out;
    }

    /** The first day of the month (1-12) in the year that puts it nearest the store's today. */
    static LocalDate monthStart(Store s, int month) {
        LocalDate best = null;
        for (int y = s.today.getYear() - 1; y <= s.today.getYear() + 1; y++) {
            LocalDate d = LocalDate.of(y, month, 15);
            if (best == null || Math.abs(d.toEpochDay() - s.today.toEpochDay()) < Math.abs(best.toEpochDay() - s.today.toEpochDay()))
                best = d;
        }
        return best.withDayOfMonth(1);
    }

    /** True when day lies within an item's "start".."end". */
    private static boolean within(LocalDate day, JSONObject item) throws JSONException {
        return !day.isBefore(Store.date(item.getString("start"))) && !day.isAfter(Store.date(item.getString("end")));
    }
}
