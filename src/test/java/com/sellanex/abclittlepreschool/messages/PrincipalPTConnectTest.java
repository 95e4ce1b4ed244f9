/*
 * Drives the principal's PT Connect screen through Robolectric, from login and the drawer item to
 * a send and then to the viewing pane. The test first checks that Send is refused with empty
 * fields. It then answers the file chooser with a temporary file, sends to parents, and reads the
 * parent-side feed back from the test server to confirm that the subject, body and attachment
 * arrived. Last, it checks the sent-message spinner and the viewer list of an older message. setUp
 * runs MessagesTestSupport.start before every test, ahead of the login each test performs.
 */
package com.sellanex.abclittlepreschool.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.sellanex.abclittlepreschool.AppTestSupport;
import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.activity.MainActivityPrincipal;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;

/** The principal's PT Connect: a message with a file to every parent, and who viewed a sent message. */
@RunWith(RobolectricTestRunner.class)
public class PrincipalPTConnectTest {

    /**
     * Gives each test a real file on disk, so Uri.fromFile has an existing path to hand back as
     * the picked attachment.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() {
        MessagesTestSupport.start();
    }

    @Test
    public void principalWritesToParentsAndSeesWhoViewed() throws Exception {
        MainActivityPrincipal home = AppTestSupport.login("pr_principal", "sunita123");
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.ptconnect, 0);
        // Called after each step that loads data, before the next assertion reads what was loaded.
        AppTestSupport.settle();

        // Nothing has been typed yet, so Send stops at the message check and only a toast is
        // expected.
        home.findViewById(R.id.ptc_send_btn).performClick();
        assertEquals("Please enter message", ShadowToast.getTextOfLatestToast());

        File plan = folder.newFile("plan.txt");
        Files.writeString(plan.toPath(), "Annual day plan");
        home.findViewById(R.id.attach_tv).performClick();
        // Robolectric records the chooser intent instead of showing it; answering that same intent
        // with RESULT_OK and a file URI stands in for the user's pick.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        shadowOf(home).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(plan)));
        // Selects parents as the recipients before the subject and body are typed.
        home.findViewById(R.id.to_parents_rb).performClick();
        ((EditText) home.findViewById(R.id.subject_edt)).setText("Annual day");
        ((EditText) home.findViewById(R.id.message_edt)).setText("Rehearsals start on Monday");
        home.findViewById(R.id.ptc_send_btn).performClick();
        AppTestSupport.settle();
        assertEquals("Message sent successfully.", ShadowToast.getTextOfLatestToast());
        // The parent feed is queried by month, so the month is taken from today's date to match
        // the month in which the message was just sent.
        String parent = MessagesTestSupport.get("parent/api_ptparent_ptc/principal_msg_get_parent_ptconnect_with_academic_url?StudDivRollId=509&month="
                + LocalDate.now().getMonthValue());
        // Spaces arrive encoded as '+', and the file is stored under the sender's user name, with
        // the slash JSON-escaped.
        assertTrue(parent, parent.contains("\"Subjects\":\"Annual+day\",\"Message\":\"Rehearsals+start+on+Monday\",\"Attachments\":[{\"FileName\":\"pr_principal\\/plan.txt\"}]"));

        // the sent messages, newest first; the teachers' one was opened by Anita only
        home.findViewById(R.id.view_btn).performClick();
        AppTestSupport.settle();
        Spinner sent = home.findViewById(R.id.sent_spinner);
        // Three sent messages, newest first: position 0 is the one just sent, and its label starts
        // with the subject followed by " (".
        assertEquals(3, sent.getCount());
        assertTrue(String.valueOf(sent.getItemAtPosition(0)), String.valueOf(sent.getItemAtPosition(0)).startsWith("Annual day ("));
        // Position 2 is the oldest, the teachers' message; settle lets its viewers load before
        // they are read.
        sent.setSelection(2);
        AppTestSupport.settle();
        // The count reads as viewers over recipients: one of three.
        assertEquals("Viewed by 1 of 3", ((TextView) home.findViewById(R.id.viewed_by_tv)).getText().toString());
        ListView viewers = home.findViewById(R.id.viewers_lv);
        // Rows are built by asking the adapter directly for a fresh view, not by reading the
        // list's children.
        View first = viewers.getAdapter().getView(0, null, viewers);
        assertEquals("1. Meera Iyer", ((TextView) first.findViewById(R.id.name_tv)).getText().toString());
        // The second row's class text is read the same way.
        assertEquals("Nursery A", ((TextView) viewers.getAdapter().getView(1, null, viewers).findViewById(R.id.class_tv)).getText().toString());
    }
}
