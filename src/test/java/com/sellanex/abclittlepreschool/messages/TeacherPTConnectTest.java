/*
 * Exercises PT Connect from two teacher accounts. A subject teacher sees only the principal's
 * message, and after it is opened the principal's sent-messages feed reports that teacher's
 * acknowledgement. A class teacher picks a class, chooses students in a picker activity whose
 * result is handed back to the sending page, attaches a file and sends. The test then confirms
 * that the parent feed and the file host both have the message and the file. The last test walks
 * the class teacher's viewing pages: the sent list, its details, the viewers, then the received
 * tab. Each activity opened by a click is created with AppTestSupport.launch from the intent the
 * previous activity recorded.
 */
package com.sellanex.abclittlepreschool.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sellanex.abclittlepreschool.AppTestSupport;
import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.activity.AssignPTCMessage;
import com.sellanex.abclittlepreschool.activity.MainActivityTeacher;
import com.sellanex.abclittlepreschool.activity.PTConnect_Details;
import com.sellanex.abclittlepreschool.activity.ReceivedMsgDetails;
import com.sellanex.abclittlepreschool.activity.Select_Students_Activity;
import com.sellanex.abclittlepreschool.activity.SentMessageDetails;
import com.sellanex.abclittlepreschool.activity.ViewAttachments;
import com.sellanex.abclittlepreschool.activity.ViewPTConnectMessages;
import com.sellanex.abclittlepreschool.activity.Viewed_By_PTC;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** A teacher's PT Connect: the principal's messages, and a class teacher's sending and viewing for a class. */
@RunWith(RobolectricTestRunner.class)
public class TeacherPTConnectTest {

    /**
     * Holds the attachment file written in the sending test and removes it afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() {
        MessagesTestSupport.start();
    }

    @Test
    public void aSubjectTeacherReadsThePrincipalsMessagesAndOpensOne() throws Exception {
        MainActivityTeacher home = AppTestSupport.login("tch_meera", "meera123");
        // pt_icon opens PT Connect from the teacher's home.
        home.findViewById(R.id.pt_icon).performClick();
        AppTestSupport.settle();

        RecyclerView list = home.findViewById(R.id.ptconnect_rcv);
        // rows turns each list row into one string, with its texts joined by " | ", so one
        // assertion can check a whole row.
        List<String> rows = MessagesTestSupport.rows(list);
        assertEquals(1, rows.size());
        // The single row starts with the subject and also carries the sender text across a line
        // break.
        assertTrue(rows.get(0), rows.get(0).startsWith("Term plan | ") && rows.get(0).contains("From Principal\nSunita Rao"));

        list.getChildAt(0).performClick();
        // The click only records the intent; launch creates PTConnect_Details from it so its views
        // can be read.
        PTConnect_Details details = AppTestSupport.launch(shadowOf(home).getNextStartedActivity());
        assertEquals("Please share your term plan by Friday.", ((TextView) details.findViewById(R.id.description_txt)).getText().toString());
        String sent = MessagesTestSupport.get("principal/api_pr_ptconnect/ptc_principal_sent_messages_url");
        // After the message is opened, the principal's feed is expected to show this teacher with
        // Ack true and an empty class name.
        assertTrue(sent, sent.contains("{\"Name\":\"Meera Iyer\",\"ClassName\":\"\",\"Ack\":true}"));
    }

    @Test
    public void aClassTeacherSendsToChosenStudentsWithAFile() throws Exception {
        MainActivityTeacher home = AppTestSupport.login("tch_anita", "anita123");
        home.findViewById(R.id.pt_icon).performClick();
        AppTestSupport.settle();
        RecyclerView classes = home.findViewById(R.id.ptc_class_rcv);
        List<String> rows = MessagesTestSupport.rows(classes);
        // This teacher has exactly one class to send to.
        assertEquals(1, rows.size());
        assertTrue(rows.get(0), rows.get(0).startsWith("Class - Nursery A | "));
        classes.getChildAt(0).performClick();
        AssignPTCMessage page = AppTestSupport.launch(shadowOf(home).getNextStartedActivity());
        // The class holds three students, all offered for selection.
        assertEquals(3, MessagesTestSupport.rows((RecyclerView) page.findViewById(R.id.students_rcv)).size());

        // nothing is sent before a student is chosen and a message written
        page.findViewById(R.id.send_btn).performClick();
        // Send checks the students before the message, so this toast comes first and the message
        // toast only appears after students are chosen.
        assertEquals("Please select students", ShadowToast.getTextOfLatestToast());
        page.findViewById(R.id.select_students_tv).performClick();
        Intent pick = shadowOf(page).getNextStartedActivity();
        Select_Students_Activity picker = AppTestSupport.launch(pick);
        picker.findViewById(R.id.select_all_tv).performClick();
        picker.findViewById(R.id.done_btn).performClick();
        // The clock is moved 600 ms past Done, so delayed work posted by Done has run before the
        // picker's result code and intent are read and passed to the page.
        AppTestSupport.advance(600);
        shadowOf(page).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The label shows chosen over total, here all three of three.
        assertEquals("Select Students (3/3)", ((TextView) page.findViewById(R.id.select_students_tv)).getText().toString());
        page.findViewById(R.id.send_btn).performClick();
        assertEquals("Please enter message", ShadowToast.getTextOfLatestToast());

        // a file picked from the device is listed on ViewAttachments
        File note = folder.newFile("note.txt");
        Files.writeString(note.toPath(), "Bring a cap");
        page.findViewById(R.id.attach_tv).performClick();
        Intent chooser = shadowOf(page).getNextStartedActivity();
        // The attach tap asks the system for any content, answered here with a file URI as a
        // successful pick.
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.getAction());
        shadowOf(page).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(note)));
        page.findViewById(R.id.attachment_count_tv).performClick();
        // Tapping the attachment count opens ViewAttachments, which lists the picked files.
        ViewAttachments attached = AppTestSupport.launch(shadowOf(page).getNextStartedActivity());
        ListView files = attached.findViewById(R.id.attachment_rcv);
        // The row is checked as its number, the file name and a third text, joined by rows'
        // separator.
        assertEquals("1. | note.txt | \uf1f8", MessagesTestSupport.texts(files.getAdapter().getView(0, null, files)));

        ((EditText) page.findViewById(R.id.subject_edt)).setText("Farm trip");
        ((EditText) page.findViewById(R.id.message_edt)).setText("Please send a cap");
        page.findViewById(R.id.send_btn).performClick();
        AppTestSupport.settle();
        assertEquals("Message sent successfully.", ShadowToast.getTextOfLatestToast());
        // A successful send also finishes the sending page.
        assertTrue(page.isFinishing());

        // each chosen student's parent lists it, with the uploaded file served from the file host
        String parent = MessagesTestSupport.get("parent/api_ptparent_ptc/principal_msg_get_parent_ptconnect_with_academic_url?StudDivRollId=502&month="
                + java.time.LocalDate.now().getMonthValue());
        assertTrue(parent, parent.contains("\"Subjects\":\"Farm+trip\",\"Message\":\"Please+send+a+cap\",\"Attachments\":[{\"FileName\":\"tch_anita\\/note.txt\"}]"));
        // The file host path is built from the sender's user name and file name, and it returns
        // the same text written into the file before attaching.
        assertEquals("Bring a cap", MessagesTestSupport.get("ftp_directory_prefix/tch_anita/note.txt"));
    }

    @Test
    public void aClassTeacherViewsSentAndReceivedMessagesAndWhoViewed() throws Exception {
        MainActivityTeacher home = AppTestSupport.login("tch_anita", "anita123");
        home.findViewById(R.id.pt_icon).performClick();
        AppTestSupport.settle();
        // view_btn switches the class list to viewing, so the class click then opens
        // ViewPTConnectMessages rather than the sending page.
        home.findViewById(R.id.view_btn).performClick();
        RecyclerView classes = home.findViewById(R.id.ptc_class_rcv);
        // The returned rows are discarded; the call comes before getChildAt(0) in the same way as
        // in the tests that read rows before clicking.
        MessagesTestSupport.rows(classes);
        classes.getChildAt(0).performClick();
        ViewPTConnectMessages messages = AppTestSupport.launch(shadowOf(home).getNextStartedActivity());

        RecyclerView list = messages.findViewById(R.id.ptc_messages_rcv);
        List<String> rows = MessagesTestSupport.rows(list);
        assertEquals(1, rows.size());
        // The sent tab is shown first; its row label carries the view count with a leading space.
        assertTrue(rows.get(0), rows.get(0).startsWith("Farm visit | ") && rows.get(0).contains(" 1 views"));
        list.getChildAt(0).performClick();
        SentMessageDetails sent = AppTestSupport.launch(shadowOf(messages).getNextStartedActivity());
        assertEquals(" 1 views", ((TextView) sent.findViewById(R.id.views_txt)).getText().toString());
        // Tapping the view count opens the list of viewers.
        sent.findViewById(R.id.views_txt).performClick();
        Viewed_By_PTC viewed = AppTestSupport.launch(shadowOf(sent).getNextStartedActivity());
        // Each viewer row holds its position number from 1 and a student name.
        assertEquals("[1 | Aarav Sharma, 2 | Kabir Verma, 3 | Isha Nair]",
                MessagesTestSupport.rows((RecyclerView) viewed.findViewById(R.id.viewed_by_rcv)).toString());

        // received_tv switches the same RecyclerView to received messages, so the list reference
        // fetched earlier is reused.
        messages.findViewById(R.id.received_tv).performClick();
        AppTestSupport.settle();
        rows = MessagesTestSupport.rows(list);
        assertEquals(1, rows.size());
        assertTrue(rows.get(0), rows.get(0).startsWith("Term plan | "));
        list.getChildAt(0).performClick();
        ReceivedMsgDetails received = AppTestSupport.launch(shadowOf(messages).getNextStartedActivity());
        // In ReceivedMsgDetails the view with id past_month carries the class label.
        assertEquals("Class - Nursery A", ((TextView) received.findViewById(R.id.past_month)).getText().toString());
        assertEquals("Term plan", ((TextView) received.findViewById(R.id.ptc_subject)).getText().toString());
    }
}
