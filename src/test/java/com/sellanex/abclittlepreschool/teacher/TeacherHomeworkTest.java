/*
 * Robolectric tests drive the teacher's homework screens from login, then check what the app sent
 * by reading it back from the backend over HTTP through the shared helpers. Each test logs in as
 * anita and taps the dashboard's homework tile. From there it follows the app from screen to
 * screen by launching whichever activity the previous screen started. The assign test fills the
 * form one field at a time and answers the file picker with a temp file. The past-homework tests
 * walk from the list to the details to the viewers. One of them points the static teacher_api_path
 * at an address that never answers and restores it afterwards.
 */
package com.sellanex.abclittlepreschool.teacher;

import static com.sellanex.abclittlepreschool.teacher.TeacherTests.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.widget.EditText;

import com.sellanex.abclittlepreschool.AppTestSupport;
import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.activity.AssignHomeworkPage;
import com.sellanex.abclittlepreschool.activity.MainActivityTeacher;
import com.sellanex.abclittlepreschool.activity.ViewHomeworkDetails;
import com.sellanex.abclittlepreschool.activity.ViewPasthomeworkPage;
import com.sellanex.abclittlepreschool.activity.ViewedByStudents;
import com.sellanex.abclittlepreschool.fragments.Fragment_TeacherDashboard;
import com.sellanex.abclittlepreschool.fragments.Fragment_Teacher_Homework;
import com.sellanex.abclittlepreschool.support.SchoolHelper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Homework: assigning one to a class and subject with an attachment, and the past homework with who saw it. */
@RunWith(RobolectricTestRunner.class)
public class TeacherHomeworkTest {

    @Before
    public void setUp() {
        // Runs before every test, so the login inside anita() has a backend to reach.
        AppTestSupport.startBackend();
    }

    private static RecyclerView subjects(MainActivityTeacher home) {
        // page() throws an AssertionError unless the homework fragment is the visible pager page,
        // so this works only after the homework tile has been tapped.
        return list(page(home, Fragment_Teacher_Homework.class).getView(), R.id.remark_recycler);
    }

    @Test
    public void assignHomeworkWithAnAttachment() throws Exception {
        MainActivityTeacher home = anita();
        tap(page(home, Fragment_TeacherDashboard.class), R.id.homework_lay);
        assertRows(4, subjects(home));
        assertEquals("Nursery A - English (1)", text(subjects(home), 0, R.id.class_name));
        click(row(subjects(home), 1)); // Numbers
        ActivityController<AssignHomeworkPage> ctl = Robolectric.buildActivity(AssignHomeworkPage.class, AppTestSupport.nextStarted(home)).setup();
        AssignHomeworkPage form = ctl.get();
        assertEquals("Nursery A - Numbers", text(form, R.id.toolbar_title_new));

        // Each click() resets the toast shadow first, so every assertToast sees only that click's
        // message; the title is checked before the body.
        click(form.findViewById(R.id.send_btn));
        assertToast("Please enter the homework title.");
        ((EditText) form.findViewById(R.id.title_et)).setText("Count to ten");
        click(form.findViewById(R.id.send_btn));
        assertToast("Please enter the homework.");
        ((EditText) form.findViewById(R.id.homework_et)).setText("Count ten spoons with a grown-up.");

        // A file picked from the device.
        File file = File.createTempFile("spoons", ".txt");
        Files.write(file.toPath(), "ten spoons".getBytes(StandardCharsets.UTF_8));
        click(form.findViewById(R.id.attach_btn));
        // The attach button starts an activity for a result; the test replies to that same intent
        // with RESULT_OK and a file Uri, as a picker would.
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        ctl.pause().resume(); // back from the picker
        // The expected text keeps the leading space the screen writes.
        assertEquals(" 1 Attachment(s)", text(form, R.id.attachments_tv));

        click(form.findViewById(R.id.send_btn));
        assertToast("Homework assigned successfully.");
        // The parent's homework list of a Nursery A child, and the attachment where its download finds it.
        JSONObject hw = find("parent/api_pthomework/parent_homework_get_homework_with_academic_url?StudDivRollNoId=502&academic_yearid=3&subjectId=2"
                + thisMonth(), "AssignmentTitle", "Count+to+ten");
        // Text comes back form-encoded, with spaces as '+', which is why the lookup above matches
        // "Count+to+ten".
        assertEquals("Count+ten+spoons+with+a+grown-up.", hw.getString("Assignment"));
        assertEquals("ten spoons", get("ftp_directory_prefix/" + hw.getJSONArray("files").getJSONObject(0).getString("FilePath")));
    }

    @Test
    public void pastHomeworkShowsWhoAcknowledgedIt() {
        MainActivityTeacher home = anita();
        tap(page(home, Fragment_TeacherDashboard.class), R.id.homework_lay);
        assertRows(4, subjects(home));
        // After view_btn, tapping a subject opens ViewPasthomeworkPage; without it, as in the
        // first test, the assign form opens.
        click(home.findViewById(R.id.view_btn));
        click(row(subjects(home), 0)); // English
        // next() casts whatever home started last, so a different screen opening here fails with a
        // ClassCastException.
        ViewPasthomeworkPage past = next(home);
        RecyclerView list = list(past, R.id.view_homework_rcv);
        assertRows(1, list);
        click(row(list, 0));
        ViewHomeworkDetails details = next(past);
        assertEquals(" 1 views", text(details, R.id.views_tv));
        click(details.findViewById(R.id.views_layout));
        ViewedByStudents viewers = next(details);
        RecyclerView seen = list(viewers, R.id.viewed_by_rcv);
        assertRows(3, seen);
        // The viewer's name sits in the row's attachment_name view.
        assertEquals("Aarav Sharma", text(seen, 0, R.id.attachment_name));
    }

    @Test
    public void pastHomeworkSearch_beforeAnyListLoaded() {
        MainActivityTeacher home = anita();
        tap(page(home, Fragment_TeacherDashboard.class), R.id.homework_lay);
        click(home.findViewById(R.id.view_btn));
        // A request that gets no answer, so the page has no list yet when the user searches.
        String api = SchoolHelper.teacher_api_path;
        // The field is static and shared across tests, so the finally block puts the original
        // back.
        SchoolHelper.teacher_api_path = "http://127.0.0.1:9/teacher/";
        try {
            click(row(subjects(home), 0));
            ViewPasthomeworkPage past = next(home);
            // A failed request shows the no-internet toast.
            assertToast(past.getString(R.string.no_working_internet_msg));
            SearchView search = past.findViewById(R.id.search_view);
            // The query is typed and then cleared while the page has no list yet.
            search.setQuery("count", false);
            search.setQuery("", false);
            // rows() counts 0 when no adapter is set, so this holds whether the list was never
            // filled or is empty.
            assertRows(0, list(past, R.id.view_homework_rcv));
        } finally {
            SchoolHelper.teacher_api_path = api;
        }
    }
}
