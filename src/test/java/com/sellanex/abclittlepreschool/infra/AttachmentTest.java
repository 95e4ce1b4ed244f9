/*
 * Drives the parent's homework screen from login to a worksheet attachment that is downloaded and
 * then opened. setUp starts the backend, grants storage writes and turns on StrictMode's penalty
 * for exposing file: Uris; tearDown sets the VM policy back to LAX. The test takes the download
 * manager's part: it fetches the requested URL through InfraTestSupport.get, writes those bytes to
 * the request's destination, marks the request successful and sends the completion broadcast.
 * After that the attachment's action changes its tag from download to preview, and tapping it must
 * start a viewer intent that survives the file: Uri check.
 */
package com.sellanex.abclittlepreschool.infra;

import static com.sellanex.abclittlepreschool.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.StrictMode;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.activity.MainActivity_Parent;
import com.sellanex.abclittlepreschool.activity.Homework_Details;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * A homework's attachment: downloaded from the stand-in through DownloadManager, then opened. (The
 * notice's and the PT Connect message's downloads are in messages/NoticesTest and ParentPTConnectTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class AttachmentTest {

    @Before
    public void setUp() {
        startBackend();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // As Android does for apps that target API 24 or later.
        ReflectionHelpers.callStaticMethod(StrictMode.class, "enableDeathOnFileUriExposure");
    }

    @After
    public void tearDown() {
        // StrictMode's VM policy applies to the whole process, so it is reset here rather than
        // left on for later tests.
        StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
    }

    /** Opens the homework tile and the seeded homework "Letter A" (Nursery A, one worksheet attached). */
    private static Homework_Details homeworkWithAttachment(MainActivity_Parent main) {
        main.findViewById(R.id.hw_tv).performClick();
        settle();
        RecyclerView homework = main.findViewById(R.id.homework_rcv);
        // Measured 1080 by 20000 px and laid out, so the RecyclerView binds enough rows for the
        // loop to find the title.
        homework.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        homework.layout(0, 0, 1080, 20000);
        for (int i = 0; i < homework.getChildCount(); i++) {
            if (((TextView) homework.getChildAt(i).findViewById(R.id.hw_title)).getText().toString().equals("Letter A")) {
                homework.getChildAt(i).performClick();
                // Tapping the matching row starts the details screen, which is what this helper
                // returns.
                return launch(nextStarted(main));
            }
        }
        // Reached when no bound row has that title.
        throw new AssertionError("no homework Letter A");
    }

    @Test
    public void homeworkAttachment_isDownloadedFromTheStandIn_thenOpened() throws Exception {
        MainActivity_Parent main = login("pt_sharma", "sharma123");
        Homework_Details details = homeworkWithAttachment(main);
        ListView attachments = details.findViewById(R.id.attachment_lv);
        // The row's action view has the id delete; its tag, not its id, says whether it downloads
        // or previews.
        TextView action = attachments.getChildAt(0).findViewById(R.id.delete);
        assertEquals("download", action.getTag());

        action.performClick();
        assertEquals("File downloading started.", ShadowToast.getTextOfLatestToast());
        DownloadManager dm = (DownloadManager) details.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager shadowDm = shadowOf(dm);
        assertEquals(1, shadowDm.getRequestCount());
        DownloadManager.Request request = shadowDm.getRequest(0); // Robolectric numbers a test's downloads from 0
        String url = shadowOf(request).getUri().toString();
        // The request URL is BASE followed by the attachment's path under ftp_directory_prefix.
        assertEquals(InfraTestSupport.BASE + "ftp_directory_prefix/docs/worksheet.pdf", url);
        byte[] served = InfraTestSupport.get(url);
        assertNotNull("the stand-in serves the attachment", served);

        // What the download manager does: store the file, mark it done and announce it.
        File saved = new File(shadowOf(request).getDestination().getPath());
        // The destination's parent folder may not exist yet, so it is created before the write.
        saved.getParentFile().mkdirs();
        Files.write(saved.toPath(), served);
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // Id 0L names the first request enqueued in this test, the one fetched above.
        details.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        settle();
        assertEquals("File downloaded successfully", ShadowToast.getTextOfLatestToast());

        // Looked up again from the list after the broadcast, because its tag is expected to have
        // changed.
        action = attachments.getChildAt(0).findViewById(R.id.delete);
        assertEquals("preview", action.getTag());
        action.performClick();
        Intent open = shadowOf(details).getNextStartedActivity();
        // If no activity was started, the failure message shows the latest toast.
        assertNotNull("opened: " + ShadowToast.getTextOfLatestToast(), open);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/pdf", open.getType());
        // What Android does as the intent leaves the app (refused for a file: Uri unless allowed).
        ReflectionHelpers.callInstanceMethod(open, "prepareToLeaveProcess", ReflectionHelpers.ClassParameter.from(Context.class, details));
        // The file that was opened holds exactly the bytes the backend served.
        assertArrayEquals(served, Files.readAllBytes(saved.toPath()));
    }
}
