package com.sellanex.abclittlepreschool.infra;

import static com.sellanex.abclittlepreschool.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.StrictMode;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.activity.MainActivity_Parent;
import com.sellanex.abclittlepreschool.activity.Notice_Circulars_Details;
import com.sellanex.abclittlepreschool.dlogic.NoticeData;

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

/** A notice's attachment: downloaded from the stand-in through DownloadManager, then opened. */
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
        StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
    }

    /** Opens Notices from the drawer and the first notice that has an attachment. */
    private static Notice_Circulars_Details noticeWithAttachment(MainActivity_Parent main) {
        main.onNavigationItemSelected(main.<android.support.design.widget.NavigationView>findViewById(R.id.nav_view).getMenu().findItem(R.id.notice));
        settle();
        ViewPager pager = main.findViewById(R.id.pager);
        RecyclerView notices = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.notice_rcv);
        for (int i = 0; i < notices.getChildCount(); i++) {
            notices.getChildAt(i).performClick();
            Intent details = nextStarted(main);
            if (!((NoticeData) details.getSerializableExtra("notices_data")).getImages().isEmpty())
                return launch(details);
        }
        throw new AssertionError("no notice with an attachment");
    }

    @Test
    public void noticeAttachment_isDownloadedFromTheStandIn_thenOpened() throws Exception {
        MainActivity_Parent main = login("pt_sharma", "sharma123");
        Notice_Circulars_Details details = noticeWithAttachment(main);
        ListView attachments = details.findViewById(R.id.attachment_lv);
        TextView action = attachments.getChildAt(0).findViewById(R.id.delete);
        assertEquals("download", action.getTag());

        action.performClick();
        assertEquals("File downloading started.", ShadowToast.getTextOfLatestToast());
        DownloadManager dm = (DownloadManager) details.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager shadowDm = shadowOf(dm);
        assertEquals(1, shadowDm.getRequestCount());
        DownloadManager.Request request = shadowDm.getRequest(0); // Robolectric numbers a test's downloads from 0
        String url = shadowOf(request).getUri().toString();
        assertEquals(InfraTestSupport.BASE + "notice_gallery_path/circular.pdf", url);
        byte[] served = InfraTestSupport.get(url);
        assertNotNull("the stand-in serves the attachment", served);

        // What the download manager does: store the file, mark it done and announce it.
        File saved = new File(shadowOf(request).getDestination().getPath());
        saved.getParentFile().mkdirs();
        Files.write(saved.toPath(), served);
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        details.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        settle();
        assertEquals("File downloaded successfully", ShadowToast.getTextOfLatestToast());

        action = attachments.getChildAt(0).findViewById(R.id.delete);
        assertEquals("preview", action.getTag());
        action.performClick();
        Intent open = shadowOf(details).getNextStartedActivity();
        assertNotNull("opened: " + ShadowToast.getTextOfLatestToast(), open);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/pdf", open.getType());
        // What Android does as the intent leaves the app (refused for a file: Uri unless allowed).
        ReflectionHelpers.callInstanceMethod(open, "prepareToLeaveProcess", ReflectionHelpers.ClassParameter.from(Context.class, details));
        assertArrayEquals(served, Files.readAllBytes(saved.toPath()));
    }
}
