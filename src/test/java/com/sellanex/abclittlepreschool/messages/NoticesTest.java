/*
 * Exercises notices and circulars from the parent, teacher and principal dashboards. Each test
 * logs in and opens the notice list, and open clicks a laid-out row and launches the
 * Notice_Circulars_Details that the click started. Acknowledgement is checked by reading the
 * role's notice feed over HTTP after the opening. Downloads go through MessagesTestSupport, which
 * plays the system download manager and broadcasts completion. setUp grants the storage write
 * permission, so every test starts with it held.
 */
package com.sellanex.abclittlepreschool.messages;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sellanex.abclittlepreschool.AppTestSupport;
import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.activity.MainActivityPrincipal;
import com.sellanex.abclittlepreschool.activity.MainActivityTeacher;
import com.sellanex.abclittlepreschool.activity.MainActivity_Parent;
import com.sellanex.abclittlepreschool.activity.Notice_Circulars_Details;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

/** Each role's notices and circulars: the list, one notice, its attachment, and the acknowledgement of the opening. */
@RunWith(RobolectricTestRunner.class)
public class NoticesTest {

    @Before
    public void setUp() {
        MessagesTestSupport.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Opens row i of the page's notice list. */
    private static Notice_Circulars_Details open(Activity home, int i) {
        RecyclerView list = home.findViewById(R.id.notice_rcv);
        // Rows must be laid out before getChildAt(i) returns a view; rows measures and lays out
        // the list, and its return value is ignored here.
        MessagesTestSupport.rows(list);
        list.getChildAt(i).performClick();
        return AppTestSupport.launch(shadowOf(home).getNextStartedActivity());
    }

    private static View attachmentRow(Notice_Circulars_Details details) {
        ListView files = details.findViewById(R.id.attachment_lv);
        // The adapter builds the row for position 0 anew on each call, so the tag is read again
        // after a download rather than from an old view.
        return files.getAdapter().getView(0, null, files);
    }

    @Test
    public void aParentReadsTheChildsNoticeDownloadsItsFileAndAcknowledges() throws Exception {
        // the principal's instant notice to Zoya's class lists with the circulars
        MessagesTestSupport.post("principal/api_pr_notice/pr_notice_send_instant_notice_url",
                "{\"PrincipalId\":\"1\",\"Title\":\"Rain holiday\",\"Notice\":\"School is closed tomorrow.\",\"StandardDivIds\":[12]}");
        // The post comes before login, so the list loaded when the page opens already holds the
        // new notice.
        MainActivity_Parent home = AppTestSupport.login("pt_khan", "khan123");
        home.findViewById(R.id.notice_icon).performClick();
        AppTestSupport.settle();
        List<String> rows = MessagesTestSupport.rows((RecyclerView) home.findViewById(R.id.notice_rcv));
        // Two rows: the instant notice first, then the circular with its sender line.
        assertEquals(2, rows.size());
        assertTrue(rows.get(0), rows.get(0).startsWith("Rain holiday | School is closed tomorrow. | "));
        assertTrue(rows.get(1), rows.get(1).startsWith("Parent-teacher meeting | The meeting is on Saturday at 10 AM in the hall. | From Admin\nSunita Rao"));

        // Row 1 is the circular that carries the attachment; its reference number reads Ref. No.
        // 1.
        Notice_Circulars_Details details = open(home, 1);
        assertEquals("Ref. No. 1", ((TextView) details.findViewById(R.id.ref_no_tv)).getText().toString());
        // After the opening, the parent feed for StudDivRollId 504 shows notice 1 with Ack true,
        // at the end of the array.
        assertTrue(MessagesTestSupport.get("parent/api_ptparent_notice/notice_get_notices_with_academic_url?StudDivRollId=504")
                .contains("\"NoticeId\":\"1\",\"Subject\":\"Parent-teacher meeting\""));
        assertTrue(MessagesTestSupport.get("parent/api_ptparent_notice/notice_get_notices_with_academic_url?StudDivRollId=504")
                .endsWith("\"Images\":[{\"FileName\":\"circular.pdf\"}],\"Ack\":true}]"));

        View row = attachmentRow(details);
        // The attachment's delete view acts as the download button; completeDownload then writes
        // the served file and broadcasts completion.
        row.findViewById(R.id.delete).performClick();
        byte[] body = MessagesTestSupport.completeDownload(details);
        assertEquals("File downloaded successfully", ShadowToast.getTextOfLatestToast());
        // The saved bytes must equal the file the backend serves from stubs/backend/files.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/backend/files/notice_gallery_path/circular.pdf")), body);
        // After success the button's tag becomes preview, while a failure leaves it at download,
        // as the teacher test shows.
        assertEquals("preview", attachmentRow(details).findViewById(R.id.delete).getTag());
    }

    @Test
    public void aTeacherReadsTheTeachersNoticesAndAFailedDownloadIsReported() throws Exception {
        // tch_ravi sees two teacher notices, Staff meeting and then Fancy dress.
        MainActivityTeacher home = AppTestSupport.login("tch_ravi", "ravi123");
        home.findViewById(R.id.notice_icon).performClick();
        AppTestSupport.settle();
        List<String> rows = MessagesTestSupport.rows((RecyclerView) home.findViewById(R.id.notice_rcv));
        assertEquals(2, rows.size());
        assertTrue(rows.toString(), rows.get(0).startsWith("Staff meeting | ") && rows.get(1).startsWith("Fancy dress | "));

        // Opening row 0 sets Ack true on notice 2 in the feed for teacherId 102, which the two
        // reads below confirm.
        open(home, 0);
        assertTrue(MessagesTestSupport.get("teacher/api_tch_principalmessage/notice_get_notices_with_academic_url?teacherId=102")
                .startsWith("[{\"NoticeId\":\"2\",\"Subject\":\"Staff meeting\""));
        assertTrue(MessagesTestSupport.get("teacher/api_tch_principalmessage/notice_get_notices_with_academic_url?teacherId=102")
                .contains("\"Images\":[],\"Ack\":true}"));

        // A second open from the same dashboard; row 1 is the notice whose attachment is
        // downloaded.
        Notice_Circulars_Details details = open(home, 1);
        attachmentRow(details).findViewById(R.id.delete).performClick();
        // failDownload marks the request failed and broadcasts completion, and the app reports the
        // failure by toast.
        MessagesTestSupport.failDownload(details);
        assertEquals("File downloading failed", ShadowToast.getTextOfLatestToast());
        assertEquals("download", attachmentRow(details).findViewById(R.id.delete).getTag());
    }

    @Test
    public void thePrincipalReadsEveryNoticeAndTheOpeningIsAcknowledged() throws Exception {
        MainActivityPrincipal home = AppTestSupport.login("pr_principal", "sunita123");
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.notice, 0);
        AppTestSupport.settle();
        assertEquals(3, MessagesTestSupport.rows((RecyclerView) home.findViewById(R.id.notice_rcv)).size());

        // Row 0 is Staff meeting; the principal's opening also sets Ack true in the principal
        // feed.
        Notice_Circulars_Details details = open(home, 0);
        assertEquals("Staff meeting", ((TextView) details.findViewById(R.id.notice_title_detail)).getText().toString());
        assertTrue(MessagesTestSupport.get("principal/api_pr_notice/notice_get_notices_with_academic_url")
                .startsWith("[{\"NoticeId\":\"2\",\"Subject\":\"Staff meeting\""));
        assertTrue(MessagesTestSupport.get("principal/api_pr_notice/notice_get_notices_with_academic_url").contains("\"Images\":[],\"Ack\":true}"));
    }
}
