/*
 * The principal fills in the instant notice form, and the test checks its validation order: text
 * and title first, then a class. It sends the notice to the first class and opens the sent entry's
 * viewers screen. The seen helper turns each student row's background into a boolean. A parent
 * acknowledgement posted straight to the backend must then flip the first student's mark when the
 * viewers screen is launched again from the same intent.
 */
package com.sellanex.abclittlepreschool.principal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sellanex.abclittlepreschool.AppTestSupport;
import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.activity.MainActivityPrincipal;
import com.sellanex.abclittlepreschool.activity.Principal_notice_studentseen;
import com.sellanex.abclittlepreschool.fragments.Fragment_InstantNotice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The instant notice: the form's checks, sending it to a class, and which students' parents saw it. */
@RunWith(RobolectricTestRunner.class)
public class InstantNoticeTest {

    /** The seen mark of each student row (true = R.drawable.seen). */
    private static boolean[] seen(Activity viewers) {
        // Returns one flag per student row, in list order, true when that row's acknowledgement
        // background is the seen drawable.
        ListView list = (ListView) viewers.findViewById(R.id.studentseen_lv);
        // The list's adapter is set only once the students arrive, so waitFor polls until it
        // exists before the rows are counted.
        AppTestSupport.waitFor("the students", () -> list.getAdapter() != null);
        boolean[] out = new boolean[list.getAdapter().getCount()];
        for (int i = 0; i < out.length; i++) {
            View row = list.getAdapter().getView(i, null, list);
            // getCreatedFromResId gives the resource the background was loaded from, which tells
            // the seen icon apart from any other.
            out[i] = shadowOf(row.findViewById(R.id.student_ack).getBackground()).getCreatedFromResId() == R.drawable.seen;
        }
        return out;
    }

    @Test
    public void anUrgentNoticeGoesToTheChosenClassAndShowsWhoSawIt() throws Exception {
        MainActivityPrincipal home = PrincipalTestSupport.home();
        View form = ((Fragment_InstantNotice) PrincipalTestSupport.drawer(home, R.id.instant_notice)).getView();
        View send = form.findViewById(R.id.send_notice_btn);

        // The first click, with an empty form, checks that the text fields are validated before
        // the class choice.
        send.performClick();
        assertEquals("Please write the notice and its title", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.notice_title_edt)).setText("Rain");
        ((EditText) form.findViewById(R.id.notice_edt)).setText("School closes at noon today.");
        send.performClick();
        assertEquals("Please select a class", ShadowToast.getTextOfLatestToast());

        // classes_lay holds one checkbox per class; the first is Nursery A.
        CheckBox nurseryA = (CheckBox) ((LinearLayout) form.findViewById(R.id.classes_lay)).getChildAt(0);
        assertEquals("Nursery A", nurseryA.getText().toString());
        nurseryA.setChecked(true);
        send.performClick();
        // settle lets the send request finish before the success toast and the sent list are read.
        AppTestSupport.settle();
        assertEquals("Notice sent", ShadowToast.getTextOfLatestToast());

        ListView sent = (ListView) form.findViewById(R.id.sent_notices_lv);
        View first = sent.getAdapter().getView(0, null, sent);
        assertEquals("Rain - Nursery A", ((TextView) first.findViewById(android.R.id.text1)).getText().toString());
        // Clicking the first sent notice starts the viewers screen, and its intent carries the
        // class name and the ptid used below.
        shadowOf(sent).performItemClick(0);
        Intent viewers = AppTestSupport.nextStarted(home);
        assertEquals(Principal_notice_studentseen.class.getName(), viewers.getComponent().getClassName());
        assertEquals("Nursery A", viewers.getStringExtra("classname"));
        // All three students of the class start unseen.
        assertTrue(Arrays.equals(new boolean[]{false, false, false}, seen(AppTestSupport.launch(viewers))));

        // Aarav's parent opens the notice: the parent app acknowledges it.
        PrincipalTestSupport.http("GET", "parent/api_ptparent_acknowledge/post_parent_acknowledge?StudDivRollId=501&typeMappingId="
                + viewers.getStringExtra("ptid") + "&typeId=3", null);
        // Launching the same intent again builds a new screen that reloads the marks; only the
        // first student, whose roll id 501 was acknowledged, turns seen.
        assertTrue(Arrays.equals(new boolean[]{true, false, false}, seen(AppTestSupport.launch(viewers))));
    }
}
