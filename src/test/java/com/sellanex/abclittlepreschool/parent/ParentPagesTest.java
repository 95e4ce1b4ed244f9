/*
 * Each test logs in as the seeded parent with sharmaHome, moves around with the ParentScreens
 * helpers and checks what the shown page displays. The helpers are drawer and tap for navigation,
 * page for the pager's current fragment, row for RecyclerView rows and toast for the latest toast.
 * Seeded backend data drives every expected count and string. SchoolHelper.parent_api_path is
 * static and shared. The leave test and the bugs test point it at a path that fails or at a local
 * HttpServer, then put the saved value back so later requests reach the normal backend. Dialog
 * steps read ShadowDialog.getLatestDialog, so each one must directly follow the tap that opened
 * that dialog.
 */
package com.sellanex.abclittlepreschool.parent;

import static com.sellanex.abclittlepreschool.AppTestSupport.*;
import static com.sellanex.abclittlepreschool.parent.ParentScreens.*;
import static org.junit.Assert.*;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.activity.ExamResultsDetail;
import com.sellanex.abclittlepreschool.activity.GalleryDialog;
import com.sellanex.abclittlepreschool.activity.MainActivity_Parent;
import com.sellanex.abclittlepreschool.support.SchoolHelper;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;

/** The drawer's and bottom bar's pages: gallery, exam results, My Report, my subjects, leave, bugs and suggestions. */
@RunWith(RobolectricTestRunner.class)
public class ParentPagesTest {

    /** Picks an entry of one of My Report's list dialogs. */
    private static void pick(int position) {
        // Both My Report pickers, subject and exam type, show their entries in a month_lv list.
        // Reading the latest dialog therefore only works right after the tap that opened the
        // wanted picker.
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.month_lv);
        // The row view is built from the adapter at the same position, and position doubles as the
        // row id. The list's item-click listener then fires as it would for a user's tap, and
        // settle lets the page react to the choice.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        settle();
    }

    /**
     * The class albums come from the backend; the test checks the first album and opens its second
     * image.
     */
    @Test
    public void gallery_listsTheClassAlbums_andOpensAnImageFullScreen() {
        MainActivity_Parent home = sharmaHome();
        tap(home.findViewById(R.id.gallery_icon));
        // Two rows in the gallery list means two albums were returned for the class.
        ListView albums = page(home).getView().findViewById(R.id.list_view);
        assertEquals(2, albums.getAdapter().getCount());
        View art = albums.getAdapter().getView(0, null, albums);
        assertEquals("Art Week", text(art, R.id.event_title));
        // images_hsv holds one container whose children are the thumbnails, so getChildAt(0) is
        // that strip and child 1 is the second image.
        ViewGroup strip = (ViewGroup) ((ViewGroup) art.findViewById(R.id.images_hsv)).getChildAt(0);
        assertEquals(2, strip.getChildCount());
        strip.getChildAt(1).performClick();

        // The thumbnail click starts GalleryDialog by intent, and its image_list extra carries
        // every image of the album in order, not only the tapped one.
        Intent open = nextStarted(home);
        assertEquals(new ArrayList<>(Arrays.asList("art_1.png", "art_2.png")), open.getSerializableExtra("image_list"));
        GalleryDialog full = launch(open);
        ViewPager pager = full.findViewById(R.id.view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        // Current item 1 shows the pager opens on the tapped second thumbnail rather than on the
        // first image.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Art Week", text(full, R.id.gallery_title));
    }

    @Test
    public void examResults_typesThenATypesSubjectsAndMarks_unpublishedForTheOtherChild() {
        MainActivity_Parent home = sharmaHome();
        drawer(home, R.id.exam);
        RecyclerView types = page(home).getView().findViewById(R.id.exam_results_rcv);
        assertEquals(2, types.getAdapter().getItemCount());
        // Loaded types must not also produce the empty-result toast.
        assertNotEquals("No Record Found", toast());
        // Away to the syllabus tab and back: the results tab lists the types again.
        tap(page(home).getView().findViewById(R.id.syllabus_btn));
        tap(page(home).getView().findViewById(R.id.results_btn));
        // types is still the view found before the tab switch, so these checks prove that the same
        // RecyclerView was given its adapter back with both types.
        assertNotNull(types.getAdapter());
        assertEquals(2, types.getAdapter().getItemCount());
        assertEquals("Term 1", text(row(types, 0), R.id.exam_type_name));
        // Tapping a type row starts ExamResultsDetail; launch builds that activity from the
        // started intent.
        tap(row(types, 0));
        ExamResultsDetail detail = launch(nextStarted(home));
        assertEquals("Aarav Sharma - Term 1", text(detail, R.id.title_tv));
        // The total 210/250 is the sum over the five subject rows checked below, of which the
        // first is English at 44/50.
        assertEquals("Total : 210/250", text(detail, R.id.total_marks));
        assertEquals("Grade : A", text(detail, R.id.grade));
        RecyclerView subjects = detail.findViewById(R.id.grade_rcv);
        assertEquals(5, subjects.getAdapter().getItemCount());
        assertEquals("English", text(row(subjects, 0), R.id.subject));
        assertEquals("44/50", text(row(subjects, 0), R.id.marks));

        // Choosing the second child rebuilds the page, so the list is looked up again instead of
        // reusing the old view.
        pickChild(home, 1);
        types = page(home).getView().findViewById(R.id.exam_results_rcv);
        tap(row(types, 0));
        ExamResultsDetail diya = launch(nextStarted(home));
        assertEquals("Diya Sharma - Term 1", text(diya, R.id.title_tv));
        // For this child the detail screen shows the unpublished toast and never sets the grade
        // list's adapter, hence null.
        assertEquals("Result is not yet published", toast());
        assertNull(((RecyclerView) diya.findViewById(R.id.grade_rcv)).getAdapter());
    }

    @Test
    public void myReport_attendanceRemarksAndResults() {
        MainActivity_Parent home = sharmaHome();
        drawer(home, R.id.report);
        View report = page(home).getView();
        // The label has no space after the colon; the page builds the string that way.
        assertEquals("Total School Days :12", text(report, R.id.days_count));
        LinearLayout attendance = report.findViewById(R.id.pie_chart);
        assertEquals(1, attendance.getChildCount());
        // A positive height shows the chart view was laid out with a size, not merely added to the
        // container.
        assertTrue(attendance.getChildAt(0).getHeight() > 0);

        tap(report.findViewById(R.id.remarks_btn));
        // The subject picker lists six entries; pick(1) chooses the second, which then appears in
        // subject_tv.
        tap(report.findViewById(R.id.subject_tv));
        assertEquals(6, ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.month_lv)).getAdapter().getCount());
        pick(1);
        assertEquals("English", text(report, R.id.subject_tv));
        RecyclerView remarks = report.findViewById(R.id.remarks_rcv);
        // Exactly one remark exists for the chosen subject.
        assertEquals(1, remarks.getAdapter().getItemCount());
        assertEquals("Read the whole story aloud today!", text(row(remarks, 0), R.id.remarks_tv));

        tap(report.findViewById(R.id.results_btn));
        tap(report.findViewById(R.id.exam_type_tv));
        // The exam-type picker has the same two types that the exam results page lists.
        assertEquals(2, ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.month_lv)).getAdapter().getCount());
        pick(0);
                // Choosing a type redraws the same pie_chart container with the results chart in
                // place of the attendance one.
                LinearLayout chart = report.findViewById(R.id.pie_chart);
        assertEquals(1, chart.getChildCount());
        assertTrue(chart.getChildAt(0).getHeight() > 0);
        // A click on the chart opens the result summary dialog, read next as the latest dialog.
        chart.getChildAt(0).performClick();
        Dialog summary = ShadowDialog.getLatestDialog();
        // text(View, int) is given the found view itself as root; findViewById on a view returns
        // that view when the id matches, so its own text is read.
        assertEquals("Term 1 Result Summary", text(summary.findViewById(R.id.title_tv), R.id.title_tv));
        assertEquals("210/250", text(summary.findViewById(R.id.total_marks), R.id.total_marks));
        assertEquals(5, ((RecyclerView) summary.findViewById(R.id.grade_rcv)).getAdapter().getItemCount());
    }

    /**
     * Subjects and their teachers follow whichever child is selected in the toolbar.
     */
    @Test
    public void mySubjects_listsTheChildsSubjectsAndTeachers_andFollowsTheChild() {
        MainActivity_Parent home = sharmaHome();
        drawer(home, R.id.my_subjects);
        assertEquals("My Subjects", text(home, R.id.toolbar_title));
        ListView subjects = page(home).getView().findViewById(R.id.subjects_lv);
        assertEquals(5, subjects.getAdapter().getCount());
        View english = subjects.getAdapter().getView(0, null, subjects);
        // Rows use the platform two-line ids, text1 for the subject and text2 for its teacher.
        assertEquals("English", text(english, android.R.id.text1));
        assertEquals("Anita Desai", text(english, android.R.id.text2));

        // After switching to the second child the page view is replaced, so the list is fetched
        // again and its first subject shows a different teacher.
        pickChild(home, 1);
        subjects = page(home).getView().findViewById(R.id.subjects_lv);
        assertEquals("Ravi Kumar", text(subjects.getAdapter().getView(0, null, subjects), android.R.id.text2));
    }

    /**
     * Opens the field's date picker, sets a day, confirms it, and waits for the form to take the
     * value.
     */
    private static void pickDate(View field, LocalDate day) {
        tap(field);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog counts months from 0 while LocalDate counts from 1, so March (3) is
        // passed as 2.
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /**
     * First the form's checks and a request that fails, then a real request that must show up in
     * the class teacher's leave list.
     */
    @Test
    public void leave_needsAReason_reportsAFailedRequest_andReachesTheClassTeachersList() throws Exception {
        // This is the teacher-side leave list that the parent's request must reach; the same query
        // is used before and after sending.
        String teachersList = "teacher/api_tch_leave/leave_get_class_leaves_url?stdDivId=11";
        MainActivity_Parent home = sharmaHome();
        String api = SchoolHelper.parent_api_path;
        // A base path that does not serve the leave API makes apply fail, and the page shows the
        // no-working-internet message.
        SchoolHelper.parent_api_path = BASE + "nowhere/";
        drawer(home, R.id.my_leave);
        View form = page(home).getView();
        // The range starts tomorrow and ends a day later, so it always lies in the future whenever
        // the test runs.
        LocalDate from = LocalDate.now().plusDays(1);
        pickDate(form.findViewById(R.id.from_date_tv), from);
        pickDate(form.findViewById(R.id.to_date_tv), from.plusDays(1));
        // The field shows day/month/year without zero padding, with the month counted from 1.
        assertEquals(from.getDayOfMonth() + "/" + from.getMonthValue() + "/" + from.getYear(), text(form, R.id.from_date_tv));
        tap(form.findViewById(R.id.apply_btn));
        // Apply with an empty reason only toasts and sends nothing.
        assertEquals("Please provide the reason", toast());
        ((EditText) form.findViewById(R.id.reason_edt)).setText("Visiting grandparents");
        tap(form.findViewById(R.id.apply_btn));
        assertEquals(home.getString(R.string.no_working_internet_msg), toast());
        // Confirms the failed request left no leave with this reason on the server.
        assertFalse(get(teachersList).contains("Visiting grandparents"));

        // With the path restored, reopening the page gives a fresh form, so both dates and the
        // reason are entered again.
        SchoolHelper.parent_api_path = api;
        drawer(home, R.id.my_leave);
        form = page(home).getView();
        pickDate(form.findViewById(R.id.from_date_tv), from);
        pickDate(form.findViewById(R.id.to_date_tv), from.plusDays(1));
        ((EditText) form.findViewById(R.id.reason_edt)).setText("Visiting grandparents");
        tap(form.findViewById(R.id.apply_btn));
        assertEquals("Leave applied successfully", toast());
        // A successful apply clears the reason field.
        assertEquals("", text(form, R.id.reason_edt));
        String list = get(teachersList);
        // The list is passed as the assertion message, so a failure shows the server's body; the
        // entry must carry the reason and the child's first name.
        assertTrue(list, list.contains("\"Reason\":\"Visiting grandparents\"") && list.contains("\"FirstName\":\"Aarav\""));
    }

    @Test
    public void bugsAndSuggestions_needsText_thenIsSent() throws Exception {
        MainActivity_Parent home = sharmaHome();
        drawer(home, R.id.bugs);
        View form = page(home).getView();
        tap(form.findViewById(R.id.send_suggestion_btn));
        assertEquals("Please write your bug or suggestion", toast());
        ((EditText) form.findViewById(R.id.suggestion_edt)).setText("Please add the bus timings");
        tap(form.findViewById(R.id.send_suggestion_btn));
        assertEquals("Thank you, your message has been sent", toast());
        // A successful send clears the suggestion field.
        assertEquals("", text(form, R.id.suggestion_edt));

        // Text in any script reaches the server as it was written.
        String[] received = new String[1];
        // Port 0 lets the system pick a free port, which is read back through
        // getAddress().getPort() below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The handler stores the body, decoded as UTF-8, in an array cell, because a lambda can
        // only write through an effectively final reference. It then replies 200 with a JSON
        // string; length 0 makes the body chunked.
        server.createContext("/", x -> {
            received[0] = new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            x.sendResponseHeaders(200, 0);
            x.getResponseBody().write("\"Success\"".getBytes(StandardCharsets.UTF_8));
            x.close();
        });
        server.start();
        String api = SchoolHelper.parent_api_path;
        SchoolHelper.parent_api_path = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // The finally block restores the path and stops the server even if an assertion fails, so
        // other tests keep the normal backend.
        try {
            drawer(home, R.id.bugs);
            form = page(home).getView();
            ((EditText) form.findViewById(R.id.suggestion_edt)).setText("कृपया बस का समय बताएं");
            tap(form.findViewById(R.id.send_suggestion_btn));
            // The body is parsed as JSON, and its Suggestion field must match the entered
            // non-Latin text character for character.
            assertEquals("कृपया बस का समय बताएं", new JSONObject(received[0]).getString("Suggestion"));
        } finally {
            SchoolHelper.parent_api_path = api;
            server.stop(0);
        }
    }

    /**
     * There are no assertions: each half passes only if no exception escapes while the activity is
     * rotated during a load.
     */
    @Test
    public void myReportAndBugsLeftWhileLoading_doNotCrash() {
        MainActivity_Parent report = sharmaHome();
        // The menu action is invoked directly instead of through drawer(), because drawer()
        // settles afterwards and the load would finish before the rotation.
        rotateWhileLoading(report, () -> ((NavigationView) report.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.report, 0));

        MainActivity_Parent bugs = sharmaHome();
        drawer(bugs, R.id.bugs);
        View form = page(bugs).getView();
        ((EditText) form.findViewById(R.id.suggestion_edt)).setText("Please add the bus timings");
        // performClick is used instead of tap() for the same reason: tap() settles after the click
        // and would let the send complete first.
        rotateWhileLoading(bugs, () -> form.findViewById(R.id.send_suggestion_btn).performClick());
    }
}
