/*
 * Exercises DbHandler's storage of children, timetable lectures, per-child stats, reminder notes,
 * class-teacher classes and school API paths under Robolectric. Each test writes through the
 * handler that setUp builds and reads back through reopen(), a second handler on the same
 * application context, so the assertions check what outlives one handler instance. All tests but
 * the school-path one first call the matching delete or clear method, so their counts start from
 * an empty table. Several assertions index the returned lists, so they depend on rows coming back
 * in the order they were inserted.
 */
package com.sellanex.abclittlepreschool.databaseHandlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.sellanex.abclittlepreschool.dlogic.ChildData;
import com.sellanex.abclittlepreschool.dlogic.ClassTeacherClassData;
import com.sellanex.abclittlepreschool.dlogic.NotesData;
import com.sellanex.abclittlepreschool.dlogic.StatsData;
import com.sellanex.abclittlepreschool.dlogic.TimeTableData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What the screens store in the local database and read back later, each through a new DbHandler as they do. */
@RunWith(RobolectricTestRunner.class)
public class DbHandlerTest {

    /**
     * Handler used for writes; setUp builds a new one before each test.
     */
    private DbHandler db;

    @Before
    public void setUp() {
        db = new DbHandler(RuntimeEnvironment.getApplication());
    }

    /**
     * Returns a fresh handler, so reads through it cannot be answered from state held by db alone.
     */
    private DbHandler reopen() {
        return new DbHandler(RuntimeEnvironment.getApplication());
    }

    /**
     * Only the roll id, student id and name vary, so the division name or city checked below hold
     * for any child built here; the picture path is set to empty, but the profile picture itself
     * is never set.
     */
    private static ChildData child(String rollId, String studentId, String name) {
        ChildData c = new ChildData();
        c.setStd_div_roll_id(rollId);
        c.setStd_div_id("4");
        c.setStd_id("2");
        c.setStd_div_name("Nursery A");
        c.setRoll_no("7");
        c.setStudent_name(name);
        c.setProfile_pic_path("");
        c.setStudent_id(studentId);
        c.setMobile_no("9800000000");
        c.setCity_name("Pune");
        return c;
    }

    @Test
    public void parentLogin_childrenComeBackInInsertionOrder_andPictureUpdateHitsOnlyThatChild() {
        // Login clears the old rows, then adds each child of ChildVm; the parent screen indexes the list.
        db.addChild(child("900", "s9", "Old"));
        // Without this delete the count below would be 3 and index 0 would be the old child.
        db.deleteChildrens();
        db.addChild(child("51", "s2", "Zara"));
        db.addChild(child("12", "s1", "Aman"));

        // The child with roll id 51 was added before the one with 12, so index 0 being roll 51
        // shows insertion order, not order by roll id or name.
        ArrayList<ChildData> children = reopen().getMyChildrens();
        assertEquals(2, children.size());
        assertEquals("Zara", children.get(0).getStudent_name());
        assertEquals("Aman", children.get(1).getStudent_name());
        assertEquals("51", children.get(0).getStd_div_roll_id());
        assertEquals("Nursery A", children.get(0).getStd_div_name());
        assertEquals("Pune", children.get(1).getCity_name());
        // never set: the screens test the picture name against the text "null"
        assertEquals("null", children.get(0).getProfile_pic());

        // Keyed by student id s1, so only index 1 gains the picture, and index 0 still reads the
        // text null.
        db.updateProfilePic("s1", "aman.jpg");
        children = reopen().getMyChildrens();
        assertEquals("null", children.get(0).getProfile_pic());
        assertEquals("aman.jpg", children.get(1).getProfile_pic());

        // the dashboard refresh rewrites the child with the same student id
        ChildData refreshed = child("13", "s1", "Aman K");
        refreshed.setProfile_pic("aman.jpg");
        db.updateChild(refreshed);
        children = reopen().getMyChildrens();
        assertEquals(2, children.size());
        assertEquals("Aman K", children.get(1).getStudent_name());
        assertEquals("13", children.get(1).getStd_div_roll_id());
        assertEquals("Zara", children.get(0).getStudent_name());
    }

    @Test
    public void timetableLoaderReusingOneObject_storesEachLecture_dayByDay_inLectureOrder() {
        // With no rows stored, isTimeTableAvailable is false.
        db.deleteTimeTables();
        assertFalse(db.isTimeTableAvailable());
        // as MainActivity_Parent.loadTimeTable: one object refilled per lecture, standard name never set
        TimeTableData t = new TimeTableData();
        t.setWeekdayName("Monday");
        // Each row holds lecture no, subject name, subject id, start, end and recess flag; the
        // recess row has the text null as lecture number and subject id 0.
        String[][] monday = {{"1", "English", "11", "09:00", "09:40", "0"}, {"null", "RECESS", "0", "09:40", "10:00", "1"},
                {"2", "Maths", "12", "10:00", "10:40", "0"}};
        for (String[] l : monday) {
            t.setLecture_no(l[0]);
            t.setSubjectName(l[1]);
            t.setSubjectId(l[2]);
            t.setStartTime(l[3]);
            t.setEndTime(l[4]);
            t.setIsRecess(l[5]);
            // Division 4 is set on every pass, and getLectures below filters on it.
            t.setStdDivId("4");
            // The test expects three distinct rows from one refilled object, so each call has to
            // store the values the object holds at that moment.
            db.addTimeTable(t);
        }
        // Only these fields change, so Tuesday keeps division 4 and the recess flag 0 left by the
        // last Monday row.
        t.setWeekdayName("Tuesday");
        t.setLecture_no("1");
        t.setSubjectName("Maths");
        t.setSubjectId("12");
        t.setStartTime("09:00");
        t.setEndTime("09:40");
        db.addTimeTable(t);

        DbHandler again = reopen();
        assertTrue(again.isTimeTableAvailable());
        ArrayList<TimeTableData> day = again.getTimeTableOfDay("Monday");
        // Three Monday rows, checked below in the order they were added: lecture 1, the recess,
        // then lecture 2.
        assertEquals(3, day.size());
        for (int i = 0; i < monday.length; i++) {
            assertEquals(monday[i][0], day.get(i).getLecture_no());
            assertEquals(monday[i][1], day.get(i).getSubjectName());
            assertEquals(monday[i][3], day.get(i).getStartTime());
            assertEquals(monday[i][4], day.get(i).getEndTime());
            assertEquals("Monday", day.get(i).getWeekdayName());
            // The standard name was never set and reads back as the text null, as the child's
            // picture does.
            assertEquals("null", day.get(i).getStandardName());
        }
        assertEquals(1, again.getTimeTableOfDay("Tuesday").size());
        // A day with no rows gives an empty list, not null.
        assertEquals(0, again.getTimeTableOfDay("Sunday").size());

        // the remark page asks for one division's lectures of one subject, all days
        ArrayList<TimeTableData> maths = again.getLectures("4", "12");
        // Subject 12 is Monday's lecture 2 and Tuesday's lecture 1, both in division 4: two rows,
        // Monday first. Division 5 has none.
        assertEquals(2, maths.size());
        assertEquals("Monday", maths.get(0).getWeekdayName());
        assertEquals("Tuesday", maths.get(1).getWeekdayName());
        assertEquals(0, again.getLectures("5", "12").size());

        again.deleteTimeTables();
        // A delete made through one handler is visible through another.
        assertFalse(reopen().isTimeTableAvailable());
    }

    @Test
    public void stats_neverNull_andUpsertedPerChild() {
        db.clearAllStats();
        // Roll 51 has no row after the clear, yet the lookup returns an object with empty-string
        // dates rather than null.
        StatsData none = db.getStatsForStudent("51");
        assertNotNull(none);
        assertEquals("", none.getLast_homework_date());
        assertEquals("", none.getLast_ptc_date());

        // MainActivity_Parent: blank row per child on start, then a date read, changed and written back
        for (String roll : Arrays.asList("51", "12")) {
            StatsData s = new StatsData();
            s.setLast_homework_date("");
            s.setLast_notice_date("");
            s.setLast_leave_date("");
            s.setLast_event_date("");
            s.setLast_ptc_date("");
            s.setLast_remark_date("");
            s.setStd_div_roll_id(roll);
            // No row exists for either roll id yet, so this update has to insert one.
            db.updateStatsForStudent(s);
        }
        // Each read-change-write goes through fresh handlers; the second write sends back the
        // whole re-read row, homework date included.
        StatsData s = reopen().getStatsForStudent("51");
        s.setLast_homework_date("2024-06-03");
        reopen().updateStatsForStudent(s);
        s = reopen().getStatsForStudent("51");
        s.setLast_remark_date("2024-06-04");
        reopen().updateStatsForStudent(s);

        // Roll 51 ends with both dates set and the notice date still blank; roll 12 was never
        // changed, so the update touches one roll id only.
        StatsData first = reopen().getStatsForStudent("51");
        assertEquals("2024-06-03", first.getLast_homework_date());
        assertEquals("2024-06-04", first.getLast_remark_date());
        assertEquals("", first.getLast_notice_date());
        assertEquals("", reopen().getStatsForStudent("12").getLast_homework_date());
    }

    @Test
    public void reminderNotes_foundAgainByTheirLectureSlot() {
        db.clearAllNotes();
        NotesData n = new NotesData();
        n.setNote_std_div_title("Nursery A - English");
        n.setNote_time("09:00 - 09:40");
        n.setNote_title("Bring crayons");
        n.setNote_desc("colour book too");
        n.setNote_date("03/06/2024");
        n.setStart_time("09:00");
        n.setEnd_time("09:40");
        n.setReminder_date("");
        n.setReminder_time("");
        // This note's reminder date and time are empty strings, and the slot lookup returns them
        // unchanged.
        db.addNotes(n);
        // A second note on the same note date, in the 10:00 to 10:40 slot, with a reminder set.
        NotesData other = new NotesData();
        other.setNote_title("Other slot");
        other.setNote_date("03/06/2024");
        other.setStart_time("10:00");
        other.setEnd_time("10:40");
        other.setReminder_date("02/06/2024");
        other.setReminder_time("08:00 PM");
        db.addNotes(other);

        // The lookup matches date, start and end: the 10:00 note is left out, and the same times
        // on another date find nothing.
        List<NotesData> slot = reopen().getAllNotes("03/06/2024", "09:00", "09:40");
        assertEquals(1, slot.size());
        assertEquals("Bring crayons", slot.get(0).getNote_title());
        assertEquals("colour book too", slot.get(0).getNote_desc());
        assertEquals("", slot.get(0).getReminder_date());
        assertEquals(0, reopen().getAllNotes("04/06/2024", "09:00", "09:40").size());

        // Without arguments every note comes back in insertion order, so the note with the
        // reminder is at index 1.
        List<NotesData> all = reopen().getAllNotes();
        assertEquals(2, all.size());
        assertEquals("08:00 PM", all.get(1).getReminder_time());

        db.clearAllNotes();
        assertEquals(0, reopen().getAllNotes().size());
    }

    @Test
    public void classTeacherClasses_updateReplacesByDivision_andAddsNewOnes() {
        db.clearAllClass();
        ClassTeacherClassData c = new ClassTeacherClassData();
        c.setStd_id("2");
        c.setStd_name("Nursery");
        c.setDiv_id("1");
        c.setDiv_name("A");
        c.setStd_div_id("4");
        db.addClass(c);

        c.setDiv_name("A1");
        // Same object, same std_div_id 4, new division name: updateClass replaces the stored row
        // for division 4.
        db.updateClass(c);
        ClassTeacherClassData d = new ClassTeacherClassData();
        d.setStd_name("KG");
        d.setDiv_name("B");
        d.setStd_div_id("7");
        // Division 7 has no row yet, so updateClass adds one; the total becomes 2, with the
        // replaced row first.
        db.updateClass(d);

        ArrayList<ClassTeacherClassData> classes = reopen().getMyClasses();
        assertEquals(2, classes.size());
        assertEquals("A1", classes.get(0).getDiv_name());
        assertEquals("4", classes.get(0).getStd_div_id());
        assertEquals("KG", classes.get(1).getStd_name());
    }

    @Test
    public void schoolPaths_lastLookupWins() {
        // Before any insert the backend path reads as an empty string.
        assertEquals("", db.getSchoolBackendPath());
        db.insertSchoolDetails("http://old/", "http://old/teacher/", "http://old/parent/", "http://old/principal/");
        // After a second insert, a new handler returns only the four paths from the later call.
        db.insertSchoolDetails("http://h/", "http://h/teacher/", "http://h/parent/", "http://h/principal/");
        DbHandler again = reopen();
        assertEquals("http://h/", again.getSchoolBackendPath());
        assertEquals("http://h/teacher/", again.getTeacherApiPath());
        assertEquals("http://h/parent/", again.getParentApiPath());
        assertEquals("http://h/principal/", again.getPrincipalApiPath());
    }
}
