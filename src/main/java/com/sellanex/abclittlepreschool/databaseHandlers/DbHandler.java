/*
 * Keeps the app's local data in one SQLite database of thirteen tables; all are created in
 * onCreate and all are dropped and rebuilt on a version change. Each public method opens the
 * database through the helper, does its work and closes it before returning, so callers never hold
 * a connection between calls. Writes take three forms: plain inserts that append rows, clear
 * methods that empty a whole table through clearTable, and keyed writes. The keyed writes match
 * children by student_id, classes by std_div_id, stats by std_div_roll_id and favourites by their
 * text. Reads build a fresh data object per cursor row, using the fixed column order of the shared
 * column arrays. Several fields pass through text(), so a missing value is stored and matched as
 * the string "null".
 */
package com.sellanex.abclittlepreschool.databaseHandlers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sellanex.abclittlepreschool.dlogic.ChildData;
import com.sellanex.abclittlepreschool.dlogic.ClassTeacherClassData;
import com.sellanex.abclittlepreschool.dlogic.HomeworkDataSqlite;
import com.sellanex.abclittlepreschool.dlogic.NotesData;
import com.sellanex.abclittlepreschool.dlogic.NotificationData;
import com.sellanex.abclittlepreschool.dlogic.RemarksDataSqlite;
import com.sellanex.abclittlepreschool.dlogic.StatsData;
import com.sellanex.abclittlepreschool.dlogic.TimeTableData;

import java.util.ArrayList;

/**
 * Local SQLite store: the school's API paths, the logged-in user, the parent's children, the
 * class teacher's classes, the timetable, reminder notes, favourite remarks, per-child stats and
 * received notifications. Lists come back in the order the rows were added.
 */
public class DbHandler extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "school_data.db";
    /**
     * Raising this number makes onUpgrade drop every table and rebuild an empty schema, so all
     * stored data is lost on that upgrade.
     */
    private static final int DATABASE_VERSION = 1;

    private static final String TABLE_SCHOOL = "school";
    private static final String TABLE_USERS = "users";
    private static final String TABLE_CHILDREN = "children";
    private static final String TABLE_CLASSES = "classes";
    private static final String TABLE_TIMETABLE = "timetable";
    private static final String TABLE_NOTES = "notes";
    private static final String TABLE_HOMEWORKS = "homeworks";
    private static final String TABLE_REMARKS = "remarks";
    private static final String TABLE_MARKS = "marks";
    private static final String TABLE_ATTENDANCE = "attendance";
    private static final String TABLE_STATS = "stats";
    private static final String TABLE_FAV_REMARKS = "fav_remarks";
    private static final String TABLE_NOTIFICATIONS = "notifications";

    /**
     * This order is both the CREATE TABLE column order and the cursor index order in
     * getMyChildrens. It must also line up, position by position, with the getter array in
     * childValues. Inserting a name in the middle shifts every index after it.
     */
    private static final String[] CHILD_COLUMNS = {"std_div_roll_id", "std_div_id", "std_id", "std_div_name",
            "roll_no", "student_name", "profile_pic_path", "profile_pic", "student_id", "father_name",
            "mother_name", "gender", "dob", "mobile_no", "blood_group", "residential_address", "city_name",
            "state_name", "country_name", "nationality"};

    /**
     * Same positional rule as CHILD_COLUMNS, shared by addTimeTable's getter array and
     * queryTimeTable's cursor indexes 0 to 10.
     */
    private static final String[] TIMETABLE_COLUMNS = {"weekday_name", "lecture_no", "teacher_id", "standard_name",
            "standard_div", "subject_name", "subject_id", "start_time", "end_time", "std_div_id", "is_recess"};

    /**
     * Same positional rule again, shared by addNotes' getter array and queryNotes' cursor indexes
     * 0 to 8.
     */
    private static final String[] NOTES_COLUMNS = {"note_std_div_title", "note_time", "note_title", "note_desc",
            "note_date", "start_time", "end_time", "reminder_date", "reminder_time"};

    /**
     * Index 0 is the table's primary key; getStatsForStudent reads only indexes 1 to 6 because the
     * id comes from its argument.
     */
    private static final String[] STATS_COLUMNS = {"std_div_roll_id", "last_homework_date", "last_notice_date",
            "last_leave_date", "last_event_date", "last_ptc_date", "last_remark_date"};

    /**
     * The database file is opened or created only when a method first asks for a readable or
     * writable database, not here.
     */
    public DbHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs once, when the database file is first created. Schema changes made here reach existing
     * installs only through onUpgrade, which needs DATABASE_VERSION raised.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // The school table has no key; insertSchoolDetails keeps it to one row by deleting before
        // it inserts.
        db.execSQL("CREATE TABLE " + TABLE_SCHOOL + " (backend TEXT, teacher_api TEXT, parents_api TEXT, principal_api TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_USERS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, user_name TEXT, name TEXT, role TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_CHILDREN + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, " + columnList(CHILD_COLUMNS) + ")");
        db.execSQL("CREATE TABLE " + TABLE_CLASSES + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, std_id TEXT, std_name TEXT, div_id TEXT, div_name TEXT, std_div_id TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_TIMETABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, " + columnList(TIMETABLE_COLUMNS) + ")");
        db.execSQL("CREATE TABLE " + TABLE_NOTES + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, " + columnList(NOTES_COLUMNS) + ")");
        // Homeworks and remarks hold only a lecture slot (date, start and end time), and their
        // reads return just these three values.
        db.execSQL("CREATE TABLE " + TABLE_HOMEWORKS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, date TEXT, start_time TEXT, end_time TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_REMARKS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, date TEXT, start_time TEXT, end_time TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_MARKS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, std_div_roll_id TEXT, subject_id TEXT, marks TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_ATTENDANCE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, std_div_roll_id TEXT, date TEXT, status TEXT)");
        // std_div_roll_id is the primary key here, which lets updateStatsForStudent replace a
        // child's row on conflict instead of adding a second one.
        db.execSQL("CREATE TABLE " + TABLE_STATS + " (std_div_roll_id TEXT PRIMARY KEY, last_homework_date TEXT, last_notice_date TEXT, "
                + "last_leave_date TEXT, last_event_date TEXT, last_ptc_date TEXT, last_remark_date TEXT)");
        // The UNIQUE constraint on remark is what makes addFavRemark's CONFLICT_IGNORE drop
        // repeated texts.
        db.execSQL("CREATE TABLE " + TABLE_FAV_REMARKS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, remark TEXT UNIQUE)");
        db.execSQL("CREATE TABLE " + TABLE_NOTIFICATIONS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, message TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Tables are dropped, not migrated. Any table added to onCreate must also be listed here,
        // or the plain CREATE TABLE fails on the table that still exists.
        String[] tables = {TABLE_SCHOOL, TABLE_USERS, TABLE_CHILDREN, TABLE_CLASSES, TABLE_TIMETABLE, TABLE_NOTES,
                TABLE_HOMEWORKS, TABLE_REMARKS, TABLE_MARKS, TABLE_ATTENDANCE, TABLE_STATS, TABLE_FAV_REMARKS,
                TABLE_NOTIFICATIONS};
        for (String table : tables) {
            db.execSQL("DROP TABLE IF EXISTS " + table);
        }
        onCreate(db);
    }

    /**
     * Joins the names as column definitions: {"a", "b"} gives "a TEXT, b TEXT", and an empty array
     * gives an empty string.
     */
    private static String columnList(String[] columns) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < columns.length; i++) {
            if (i > 0)
                sb.append(", ");
            sb.append(columns[i]).append(" TEXT");
        }
        return sb.toString();
    }

    // Timetable and child values that were never set are stored as the text "null", which is what
    // the screens compare against (e.g. a parent timetable has no standard name, a child no picture).
    private static String text(String value) {
        // The String argument resolves to String.valueOf(Object), which returns "null" for null.
        // Selection arguments built with text() are therefore never null.
        return String.valueOf(value);
    }

    /**
     * Rows are deleted but the table stays. With AUTOINCREMENT keys, new _id values keep counting
     * up after a clear, so ordering by _id still follows insertion order.
     */
    private void clearTable(String table) {
        SQLiteDatabase db = getWritableDatabase();
        // A null where clause deletes every row.
        db.delete(table, null, null);
        db.close();
    }

    /*********************** SCHOOL ***********************/

    public void insertSchoolDetails(String backend, String teacherApi, String parentsApi, String principalApi) {
        SQLiteDatabase db = getWritableDatabase();
        // Deleting first keeps at most one row, so the getters' moveToFirst reads the paths from
        // the latest call.
        db.delete(TABLE_SCHOOL, null, null);
        ContentValues values = new ContentValues();
        values.put("backend", backend);
        values.put("teacher_api", teacherApi);
        values.put("parents_api", parentsApi);
        values.put("principal_api", principalApi);
        db.insert(TABLE_SCHOOL, null, values);
        db.close();
    }

    /**
     * Returns "" both before any school row exists and when the column holds SQL NULL, so callers
     * cannot tell the two cases apart.
     */
    private String getSchoolColumn(String column) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query(TABLE_SCHOOL, new String[]{column}, null, null, null, null, null);
        String value = "";
        if (cursor.moveToFirst() && !cursor.isNull(0))
            value = cursor.getString(0);
        cursor.close();
        db.close();
        return value;
    }

    /**
     * Each path getter reads one column of the single school row, and each returns "" until
     * insertSchoolDetails has run.
     */
    public String getSchoolBackendPath() {
        return getSchoolColumn("backend");
    }

    public String getTeacherApiPath() {
        return getSchoolColumn("teacher_api");
    }

    public String getParentApiPath() {
        return getSchoolColumn("parents_api");
    }

    public String getPrincipalApiPath() {
        return getSchoolColumn("principal_api");
    }

    /*********************** USERS ***********************/

    public void addUser(String userName, String name, String role) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("user_name", userName);
        values.put("name", name);
        values.put("role", role);
        // Every call appends a row; removeAllUsers is the only way shown here to remove users.
        db.insert(TABLE_USERS, null, values);
        db.close();
    }

    public void removeAllUsers() {
        clearTable(TABLE_USERS);
    }

    /*********************** CHILDREN ***********************/

    private ContentValues childValues(ChildData childData) {
        // The getters must be in CHILD_COLUMNS order. A null from any getter is stored as "null"
        // through text().
        String[] data = {childData.getStd_div_roll_id(), childData.getStd_div_id(), childData.getStd_id(),
                childData.getStd_div_name(), childData.getRoll_no(), childData.getStudent_name(),
                childData.getProfile_pic_path(), childData.getProfile_pic(), childData.getStudent_id(),
                childData.getFather_name(), childData.getMother_name(), childData.getGender(), childData.getDob(),
                childData.getMobile_no(), childData.getBlood_group(), childData.getResidential_address(),
                childData.getCity_name(), childData.getState_name(), childData.getCountry_name(),
                childData.getNationality()};
        ContentValues values = new ContentValues();
        for (int i = 0; i < CHILD_COLUMNS.length; i++) {
            values.put(CHILD_COLUMNS[i], text(data[i]));
        }
        return values;
    }

    public void addChild(ChildData childData) {
        SQLiteDatabase db = getWritableDatabase();
        db.insert(TABLE_CHILDREN, null, childValues(childData));
        db.close();
    }

    /** Rewrites the stored child with the same student id. */
    public void updateChild(ChildData childData) {
        SQLiteDatabase db = getWritableDatabase();
        // Matches on text() of student_id, so a null id targets rows stored with the text "null".
        // When no row matches, nothing is written and the child is not added.
        db.update(TABLE_CHILDREN, childValues(childData), "student_id = ?", new String[]{text(childData.getStudent_id())});
        db.close();
    }

    public void updateProfilePic(String studentId, String fileName) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        // Only profile_pic changes; profile_pic_path and every other column keep their values.
        values.put("profile_pic", text(fileName));
        db.update(TABLE_CHILDREN, values, "student_id = ?", new String[]{text(studentId)});
        db.close();
    }

    public ArrayList<ChildData> getMyChildrens() {
        ArrayList<ChildData> childDatas = new ArrayList<ChildData>();
        SQLiteDatabase db = getReadableDatabase();
        // Ordering by _id returns children in the order addChild stored them; the indexes below
        // follow CHILD_COLUMNS.
        Cursor cursor = db.query(TABLE_CHILDREN, CHILD_COLUMNS, null, null, null, null, "_id");
        while (cursor.moveToNext()) {
            ChildData childData = new ChildData();
            childData.setStd_div_roll_id(cursor.getString(0));
            childData.setStd_div_id(cursor.getString(1));
            childData.setStd_id(cursor.getString(2));
            childData.setStd_div_name(cursor.getString(3));
            childData.setRoll_no(cursor.getString(4));
            childData.setStudent_name(cursor.getString(5));
            childData.setProfile_pic_path(cursor.getString(6));
            childData.setProfile_pic(cursor.getString(7));
            childData.setStudent_id(cursor.getString(8));
            childData.setFather_name(cursor.getString(9));
            childData.setMother_name(cursor.getString(10));
            childData.setGender(cursor.getString(11));
            childData.setDob(cursor.getString(12));
            childData.setMobile_no(cursor.getString(13));
            childData.setBlood_group(cursor.getString(14));
            childData.setResidential_address(cursor.getString(15));
            childData.setCity_name(cursor.getString(16));
            childData.setState_name(cursor.getString(17));
            childData.setCountry_name(cursor.getString(18));
            childData.setNationality(cursor.getString(19));
            childDatas.add(childData);
        }
        cursor.close();
        db.close();
        return childDatas;
    }

    public void deleteChildrens() {
        clearTable(TABLE_CHILDREN);
    }

    /*********************** CLASS TEACHER CLASSES ***********************/

    private ContentValues classValues(ClassTeacherClassData classData) {
        ContentValues values = new ContentValues();
        // These values are put as given, without text(), so a null getter stores SQL NULL rather
        // than the text "null".
        values.put("std_id", classData.getStd_id());
        values.put("std_name", classData.getStd_name());
        values.put("div_id", classData.getDiv_id());
        values.put("div_name", classData.getDiv_name());
        values.put("std_div_id", classData.getStd_div_id());
        return values;
    }

    public void addClass(ClassTeacherClassData classData) {
        SQLiteDatabase db = getWritableDatabase();
        db.insert(TABLE_CLASSES, null, classValues(classData));
        db.close();
    }

    /** Updates the class with the same std_div_id, or adds it when there is none. */
    public void updateClass(ClassTeacherClassData classData) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = classValues(classData);
        // Every row sharing the std_div_id is rewritten. For example, two matching rows give rows
        // == 2 and both change. When none match, rows is 0 and the class is inserted as the newest
        // row.
        int rows = db.update(TABLE_CLASSES, values, "std_div_id = ?", new String[]{text(classData.getStd_div_id())});
        if (rows == 0)
            db.insert(TABLE_CLASSES, null, values);
        db.close();
    }

    public ArrayList<ClassTeacherClassData> getMyClasses() {
        ArrayList<ClassTeacherClassData> classDatas = new ArrayList<ClassTeacherClassData>();
        SQLiteDatabase db = getReadableDatabase();
        // Ordered by _id, so classes come back in the order they were first inserted; later
        // updates do not move a class.
        Cursor cursor = db.query(TABLE_CLASSES, new String[]{"std_id", "std_name", "div_id", "div_name", "std_div_id"},
                null, null, null, null, "_id");
        while (cursor.moveToNext()) {
            ClassTeacherClassData classData = new ClassTeacherClassData();
            classData.setStd_id(cursor.getString(0));
            classData.setStd_name(cursor.getString(1));
            classData.setDiv_id(cursor.getString(2));
            classData.setDiv_name(cursor.getString(3));
            classData.setStd_div_id(cursor.getString(4));
            classDatas.add(classData);
        }
        cursor.close();
        db.close();
        return classDatas;
    }

    public void clearAllClass() {
        clearTable(TABLE_CLASSES);
    }

    /*********************** TIMETABLE ***********************/

    /** Copies the lecture's values now, since the loaders refill one object for every row. */
    public void addTimeTable(TimeTableData timeTableData) {
        // The getters must be in TIMETABLE_COLUMNS order. Each value goes through text(), so a
        // missing lecture number or standard name is stored as "null".
        String[] data = {timeTableData.getWeekdayName(), timeTableData.getLecture_no(), timeTableData.getTeacherId(),
                timeTableData.getStandardName(), timeTableData.getStandardDiv(), timeTableData.getSubjectName(),
                timeTableData.getSubjectId(), timeTableData.getStartTime(), timeTableData.getEndTime(),
                timeTableData.getStdDivId(), timeTableData.getIsRecess()};
        ContentValues values = new ContentValues();
        for (int i = 0; i < TIMETABLE_COLUMNS.length; i++) {
            values.put(TIMETABLE_COLUMNS[i], text(data[i]));
        }
        SQLiteDatabase db = getWritableDatabase();
        db.insert(TABLE_TIMETABLE, null, values);
        db.close();
    }

    public void deleteTimeTables() {
        clearTable(TABLE_TIMETABLE);
    }

    public boolean isTimeTableAvailable() {
        SQLiteDatabase db = getReadableDatabase();
        // COUNT(*) always yields one row, so on an empty table moveToFirst succeeds and the count
        // of 0 gives false.
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + TABLE_TIMETABLE, null);
        boolean available = cursor.moveToFirst() && cursor.getInt(0) > 0;
        cursor.close();
        db.close();
        return available;
    }

    // Rows come back in the order they were stored, which is the server's lecture order (recess
    // rows carry the lecture number "null", so the number cannot be sorted on).
    private ArrayList<TimeTableData> queryTimeTable(String selection, String[] selectionArgs) {
        ArrayList<TimeTableData> timeTableDatas = new ArrayList<TimeTableData>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query(TABLE_TIMETABLE, TIMETABLE_COLUMNS, selection, selectionArgs, null, null, "_id");
        while (cursor.moveToNext()) {
            // Each row gets its own new object, so the returned entries are distinct even though
            // one object is reused when writing.
            TimeTableData timeTableData = new TimeTableData();
            timeTableData.setWeekdayName(cursor.getString(0));
            timeTableData.setLecture_no(cursor.getString(1));
            timeTableData.setTeacherId(cursor.getString(2));
            timeTableData.setStandardName(cursor.getString(3));
            timeTableData.setStandardDiv(cursor.getString(4));
            timeTableData.setSubjectName(cursor.getString(5));
            timeTableData.setSubjectId(cursor.getString(6));
            timeTableData.setStartTime(cursor.getString(7));
            timeTableData.setEndTime(cursor.getString(8));
            timeTableData.setStdDivId(cursor.getString(9));
            timeTableData.setIsRecess(cursor.getString(10));
            timeTableDatas.add(timeTableData);
        }
        cursor.close();
        db.close();
        return timeTableDatas;
    }

    public ArrayList<TimeTableData> getTimeTableOfDay(String weekdayName) {
        // Matching is exact, case-sensitive text equality, so the weekday must be spelled as the
        // stored rows spell it.
        return queryTimeTable("weekday_name = ?", new String[]{text(weekdayName)});
    }

    /** The lectures of one division and subject, all weekdays. */
    public ArrayList<TimeTableData> getLectures(String stdDivId, String subjectId) {
        return queryTimeTable("std_div_id = ? AND subject_id = ?", new String[]{text(stdDivId), text(subjectId)});
    }

    /*********************** NOTES ***********************/

    public void addNotes(NotesData notesData) {
        // The getters must be in NOTES_COLUMNS order. Values are put without text(), so a null
        // field is stored as SQL NULL. A slot lookup then never matches that row, because its
        // arguments are text and NULL equals nothing.
        String[] data = {notesData.getNote_std_div_title(), notesData.getNote_time(), notesData.getNote_title(),
                notesData.getNote_desc(), notesData.getNote_date(), notesData.getStart_time(), notesData.getEnd_time(),
                notesData.getReminder_date(), notesData.getReminder_time()};
        ContentValues values = new ContentValues();
        for (int i = 0; i < NOTES_COLUMNS.length; i++) {
            values.put(NOTES_COLUMNS[i], data[i]);
        }
        SQLiteDatabase db = getWritableDatabase();
        db.insert(TABLE_NOTES, null, values);
        db.close();
    }

    private ArrayList<NotesData> queryNotes(String selection, String[] selectionArgs) {
        ArrayList<NotesData> notesDatas = new ArrayList<NotesData>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query(TABLE_NOTES, NOTES_COLUMNS, selection, selectionArgs, null, null, "_id");
        while (cursor.moveToNext()) {
            NotesData notesData = new NotesData();
            notesData.setNote_std_div_title(cursor.getString(0));
            notesData.setNote_time(cursor.getString(1));
            notesData.setNote_title(cursor.getString(2));
            notesData.setNote_desc(cursor.getString(3));
            notesData.setNote_date(cursor.getString(4));
            notesData.setStart_time(cursor.getString(5));
            notesData.setEnd_time(cursor.getString(6));
            notesData.setReminder_date(cursor.getString(7));
            notesData.setReminder_time(cursor.getString(8));
            notesDatas.add(notesData);
        }
        cursor.close();
        db.close();
        return notesDatas;
    }

    public ArrayList<NotesData> getAllNotes() {
        // With no selection, every note is returned in insertion order.
        return queryNotes(null, null);
    }

    /** The notes of one lecture slot: its date and the lecture's start and end time. */
    public ArrayList<NotesData> getAllNotes(String date, String startTime, String endTime) {
        return queryNotes("note_date = ? AND start_time = ? AND end_time = ?",
                new String[]{text(date), text(startTime), text(endTime)});
    }

    public void clearAllNotes() {
        clearTable(TABLE_NOTES);
    }

    /*********************** HOMEWORKS, REMARKS, MARKS, ATTENDANCE ***********************/

    private Cursor querySlot(SQLiteDatabase db, String table, String date, String startTime, String endTime) {
        // Shared by the homework and remark reads. The caller owns the returned cursor and closes
        // it together with db, and the columns arrive as date, start_time, end_time at indexes 0
        // to 2.
        return db.query(table, new String[]{"date", "start_time", "end_time"},
                "date = ? AND start_time = ? AND end_time = ?",
                new String[]{text(date), text(startTime), text(endTime)}, null, null, "_id");
    }

    public ArrayList<HomeworkDataSqlite> getAllHomeworks(String date, String startTime, String endTime) {
        ArrayList<HomeworkDataSqlite> homeworks = new ArrayList<HomeworkDataSqlite>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = querySlot(db, TABLE_HOMEWORKS, date, startTime, endTime);
        while (cursor.moveToNext()) {
            HomeworkDataSqlite homework = new HomeworkDataSqlite();
            homework.setDate(cursor.getString(0));
            homework.setStart_time(cursor.getString(1));
            homework.setEnd_time(cursor.getString(2));
            homeworks.add(homework);
        }
        cursor.close();
        db.close();
        return homeworks;
    }

    public ArrayList<RemarksDataSqlite> getAllRemarks(String date, String startTime, String endTime) {
        ArrayList<RemarksDataSqlite> remarks = new ArrayList<RemarksDataSqlite>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = querySlot(db, TABLE_REMARKS, date, startTime, endTime);
        while (cursor.moveToNext()) {
            RemarksDataSqlite remark = new RemarksDataSqlite();
            remark.setDate(cursor.getString(0));
            remark.setStart_time(cursor.getString(1));
            remark.setEnd_time(cursor.getString(2));
            remarks.add(remark);
        }
        cursor.close();
        db.close();
        return remarks;
    }

    public void clearAllHomeworks() {
        clearTable(TABLE_HOMEWORKS);
    }

    public void clearAllRemarks() {
        clearTable(TABLE_REMARKS);
    }

    public void clearMarks() {
        clearTable(TABLE_MARKS);
    }

    public void clearAttendance() {
        clearTable(TABLE_ATTENDANCE);
    }

    /*********************** STATS ***********************/

    /** Adds the child's row, or replaces the one with the same std_div_roll_id. */
    public void updateStatsForStudent(StatsData statsData) {
        String[] data = {statsData.getStd_div_roll_id(), statsData.getLast_homework_date(),
                statsData.getLast_notice_date(), statsData.getLast_leave_date(), statsData.getLast_event_date(),
                statsData.getLast_ptc_date(), statsData.getLast_remark_date()};
        ContentValues values = new ContentValues();
        for (int i = 0; i < STATS_COLUMNS.length; i++) {
            // Nulls become "" here, not "null", which matches the empty dates getStatsForStudent
            // reports for a child with no row.
            values.put(STATS_COLUMNS[i], data[i] == null ? "" : data[i]);
        }
        SQLiteDatabase db = getWritableDatabase();
        // Because std_div_roll_id is the primary key, a second call for the same child replaces
        // the old row. Every date column is overwritten, so a date missing from the new data
        // becomes "" even if the old row had one.
        db.insertWithOnConflict(TABLE_STATS, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        db.close();
    }

    /** The child's stats; a child with no row gets empty dates under its own id. */
    public StatsData getStatsForStudent(String stdDivRollId) {
        StatsData statsData = new StatsData();
        // The id is taken from the argument, not the row, so it is filled in even when nothing is
        // found.
        statsData.setStd_div_roll_id(stdDivRollId);
        SQLiteDatabase db = getReadableDatabase();
        // A null id is looked up as the text "null". A row saved from a null id is keyed "", so
        // this lookup does not find it.
        Cursor cursor = db.query(TABLE_STATS, STATS_COLUMNS, "std_div_roll_id = ?", new String[]{text(stdDivRollId)},
                null, null, null);
        // The primary key allows at most one matching row. Reading starts at index 1 because index
        // 0 is the id already set.
        if (cursor.moveToFirst()) {
            statsData.setLast_homework_date(cursor.getString(1));
            statsData.setLast_notice_date(cursor.getString(2));
            statsData.setLast_leave_date(cursor.getString(3));
            statsData.setLast_event_date(cursor.getString(4));
            statsData.setLast_ptc_date(cursor.getString(5));
            statsData.setLast_remark_date(cursor.getString(6));
        } else {
            statsData.setLast_homework_date("");
            statsData.setLast_notice_date("");
            statsData.setLast_leave_date("");
            statsData.setLast_event_date("");
            statsData.setLast_ptc_date("");
            statsData.setLast_remark_date("");
        }
        cursor.close();
        db.close();
        return statsData;
    }

    public void clearAllStats() {
        clearTable(TABLE_STATS);
    }

    /*********************** FAVOURITE REMARKS ***********************/

    /** Stores the text once; sending the same remark again keeps one favourite. */
    public void addFavRemark(String remark) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("remark", remark);
        // With remark UNIQUE, inserting a text that already exists is ignored, and the first row
        // keeps its _id and so its place in getFavRemarks.
        db.insertWithOnConflict(TABLE_FAV_REMARKS, null, values, SQLiteDatabase.CONFLICT_IGNORE);
        db.close();
    }

    public ArrayList<String> getFavRemarks() {
        ArrayList<String> remarks = new ArrayList<String>();
        SQLiteDatabase db = getReadableDatabase();
        // Ordered by _id, so favourites are listed oldest first.
        Cursor cursor = db.query(TABLE_FAV_REMARKS, new String[]{"remark"}, null, null, null, null, "_id");
        while (cursor.moveToNext()) {
            remarks.add(cursor.getString(0));
        }
        cursor.close();
        db.close();
        return remarks;
    }

    /** Removes the one favourite with this text. */
    public void clearFavRemarks(String remark) {
        SQLiteDatabase db = getWritableDatabase();
        // text() turns a null argument into "null", so a null call removes only a favourite saved
        // with that literal text.
        db.delete(TABLE_FAV_REMARKS, "remark = ?", new String[]{text(remark)});
        db.close();
    }

    /*********************** NOTIFICATIONS ***********************/

    public void addNotification(NotificationData notificationData) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        // Title and message are put as given, so a null stays SQL NULL and comes back as null from
        // getAllNotification.
        values.put("title", notificationData.getTitle());
        values.put("message", notificationData.getMessage());
        db.insert(TABLE_NOTIFICATIONS, null, values);
        db.close();
    }

    public ArrayList<NotificationData> getAllNotification() {
        ArrayList<NotificationData> notificationDatas = new ArrayList<NotificationData>();
        SQLiteDatabase db = getReadableDatabase();
        // Ordered by _id, so notifications are listed in the order they were added, oldest first.
        Cursor cursor = db.query(TABLE_NOTIFICATIONS, new String[]{"title", "message"}, null, null, null, null, "_id");
        while (cursor.moveToNext()) {
            NotificationData notificationData = new NotificationData();
            notificationData.setTitle(cursor.getString(0));
            notificationData.setMessage(cursor.getString(1));
            notificationDatas.add(notificationData);
        }
        cursor.close();
        db.close();
        return notificationDatas;
    }

    public void clearNotification() {
        // Empties all stored notifications; later additions keep getting higher _id values.
        clearTable(TABLE_NOTIFICATIONS);
    }
}
