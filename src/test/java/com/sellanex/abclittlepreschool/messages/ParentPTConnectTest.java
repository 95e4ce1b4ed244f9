/*
 * Drives a parent's PT Connect page for pt_sharma. Messages are posted to the backend first, then
 * the page is opened from the dashboard tile, and its rows are compared with the month's feed that
 * sharmaMessages reads over HTTP. The first test narrows the list with the search view, opens the
 * row it finds, checks the sender's sent list for the acknowledgement and downloads the attachment
 * through MessagesTestSupport. The second test picks the previous month in the toolbar's grid
 * picker and waits for the delayed reload.
 */
package com.sellanex.abclittlepreschool.messages;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.sellanex.abclittlepreschool.AppTestSupport;
import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.activity.MainActivity_Parent;
import com.sellanex.abclittlepreschool.activity.PTConnect_Details;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.List;

/** A parent's PT Connect: the selected child's messages by month, search, one message and its attachment. */
@RunWith(RobolectricTestRunner.class)
public class ParentPTConnectTest {

    @Before
    public void setUp() {
        MessagesTestSupport.start();
    }

    /**
     * Reads the same month feed that the page loads for roll id 501, so expected counts follow the
     * backend's data rather than a fixed number.
     */
    private static String sharmaMessages(int month) throws Exception {
        return MessagesTestSupport.get("parent/api_ptparent_ptc/principal_msg_get_parent_ptconnect_with_academic_url?StudDivRollId=501&month=" + month);
    }

    @Test
    public void parentReadsTheMonthSearchesOpensAndDownloads() throws Exception {
        // Aarav's class teacher sends a message with a file today
        MessagesTestSupport.post("teacher/api_tch_ptconnect/ptc_send_message_url", "{\"Teacher_RegistrationId\":\"101\",\"StandardDivId\":\"11\","
                + "\"Subject\":\"Sports day\",\"Message\":\"Wear white & bring water\",\"StudDivRollIds\":[\"501\"],\"Attachments\":[\"docs/worksheet.pdf\"]}");
        MainActivity_Parent home = AppTestSupport.login("pt_sharma", "sharma123");
        home.findViewById(R.id.pt_icon).performClick();
        AppTestSupport.settle();

        RecyclerView list = home.findViewById(R.id.ptconnect_rcv);
        List<String> rows = MessagesTestSupport.rows(list);
        // The row count equals the current month's feed length; the message posted today falls
        // within this month.
        assertEquals(new JSONArray(sharmaMessages(LocalDate.now().getMonthValue())).length(), rows.size());
        assertTrue(rows.toString(), rows.get(0).startsWith("Sports day | ") && rows.get(0).contains("| Wear white & bring water |"));
        assertTrue(rows.get(0), rows.get(0).contains("From Class Teacher\nAnita Desai") && rows.get(0).contains("1 Attachment(s)"));
        // The principal's message is searched for in the whole joined list rather than at a fixed
        // row.
        assertTrue(rows.toString(), rows.toString().contains("| Welcome to the new term! | From Principal\nSunita Rao"));

        // search on subject and body
        SearchView search = home.findViewById(R.id.search_view);
        // The upper-case query still matches "water" in the body, so the filter ignores case and
        // covers the message text; with submit set to false, it applies as the text changes.
        search.setQuery("WATER", false);
        rows = MessagesTestSupport.rows(list);
        assertEquals(1, rows.size());

        // the row found by the search opens its own message, which is marked seen for the sender
        list.getChildAt(0).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        // The extra carries the message's id as a string.
        assertEquals("5", open.getStringExtra("message_id"));
        PTConnect_Details details = AppTestSupport.launch(open);
        assertEquals("Sports day", ((TextView) details.findViewById(R.id.ptc_subject)).getText().toString());
        assertEquals("From Class Teacher\nAnita Desai", ((TextView) details.findViewById(R.id.sender_data)).getText().toString());
        String sent = MessagesTestSupport.get("teacher/api_tch_ptconnect/ptc_get_sent_messages_url?teacherId=101&std_div_id=11");
        // Opening the message sets Ack true for roll 501 in the teacher's sent list for that
        // division.
        assertTrue(sent, sent.contains("\"StadDivRollNoId\":\"501\",\"Ack\":true"));

        // the attachment downloads from the file host into Downloads, then opens from there
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ListView files = details.findViewById(R.id.attachment_lv);
        // The row for position 0 is built fresh from the adapter, and it shows only the file name
        // from docs/worksheet.pdf.
        View row = files.getAdapter().getView(0, null, files);
        assertEquals("worksheet.pdf", ((TextView) row.findViewById(R.id.attachment_name)).getText().toString());
        row.findViewById(R.id.delete).performClick();
        // The start toast comes with the click, before completeDownload plays the download
        // manager's part.
        assertEquals("File downloading started.", ShadowToast.getTextOfLatestToast());
        byte[] body = MessagesTestSupport.completeDownload(details);
        assertEquals("File downloaded successfully", ShadowToast.getTextOfLatestToast());
        // The bytes must equal the file under ftp_directory_prefix, at the path that the message's
        // attachment names.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/backend/files/ftp_directory_prefix/docs/worksheet.pdf")), body);
        // A fresh row is built because the earlier one still holds the tag from before the
        // download.
        row = files.getAdapter().getView(0, null, files);
        assertEquals("preview", row.findViewById(R.id.delete).getTag());
    }

    @Test
    public void anotherMonthIsLoadedFromTheToolbarPicker() throws Exception {
        MainActivity_Parent home = AppTestSupport.login("pt_sharma", "sharma123");
        home.findViewById(R.id.pt_icon).performClick();
        AppTestSupport.settle();

        // In January, minusMonths(1) moves into the previous year, yet only the month number
        // reaches the picker.
        LocalDate previous = LocalDate.now().minusMonths(1);
        home.findViewById(R.id.toolbar_filter).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // The month grid is found by its type in the dialog's view tree through findGrid.
        GridView months = findGrid(picker.getWindow().getDecorView());
        // Grid positions start at 0 while getMonthValue runs from 1 to 12, so March, month 3, is
        // position 2.
        months.performItemClick(null, previous.getMonthValue() - 1, 0);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTestSupport.settle();
        // the page reloads a second after the pick
        AppTestSupport.advance(1000);

        // The expected count comes from the backend for that month, so the test holds whether or
        // not the month has messages.
        int expected = new JSONArray(sharmaMessages(previous.getMonthValue())).length();
        assertEquals(expected, MessagesTestSupport.rows((RecyclerView) home.findViewById(R.id.ptconnect_rcv)).size());
        // An empty month is reported by a toast naming the month from month_array, at the same
        // 0-based index.
        if (expected == 0)
            assertEquals("There is no message for the month " + home.getResources().getStringArray(R.array.month_array)[previous.getMonthValue() - 1],
                    ShadowToast.getTextOfLatestToast());
    }

    /**
     * Depth-first search that returns the first GridView it meets, or null when the tree holds
     * none.
     */
    private static GridView findGrid(View v) {
        if (v instanceof GridView)
            return (GridView) v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                GridView g = findGrid(((android.view.ViewGroup) v).getChildAt(i));
                if (g != null)
                    return g;
            }
        return null;
    }
}
