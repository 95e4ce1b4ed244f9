package com.sellanex.abclittlepreschool.daily;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.sellanex.abclittlepreschool.AppTestSupport;
import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.activity.MainActivity_Parent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The drawer's reminders: the notes saved from a timetable lecture's reminder dialog, kept on the phone. */
@RunWith(RobolectricTestRunner.class)
public class RemindersTest {

    @Test
    public void listsTheNoteSavedOnALectureAndSaysWhenThereAreNone() {
        MainActivity_Parent main = Daily.parent();
        Daily.drawer(main, R.id.my_reminders);
        assertEquals("No reminder found.", Daily.toast());

        // Monday's first lecture of Nursery A is English
        Dialog lecture = Daily.mondayFirstLecture(main);
        lecture.findViewById(R.id.ll_reminder).performClick();
        AppTestSupport.settle();
        Dialog note = ShadowDialog.getLatestDialog();
        ((EditText) note.findViewById(R.id.note_title)).setText("Library book");
        ((EditText) note.findViewById(R.id.note_desc)).setText("Return the story book");
        note.findViewById(R.id.save_note_btn).performClick();
        AppTestSupport.settle();

        Daily.drawer(main, R.id.my_reminders);
        assertEquals("My Reminders", Daily.text(main, R.id.toolbar_title));
        List<View> rows = Daily.rows(main, R.id.reminders_rcv);
        assertEquals(1, rows.size());
        assertEquals("English", Daily.text(rows.get(0), R.id.note_class_title));
        assertEquals("Library book", Daily.text(rows.get(0), R.id.note_title));
        assertEquals("Return the story book", Daily.text(rows.get(0), R.id.note_desc));
        // saved without the reminder box ticked: no reminder time
        assertEquals(View.GONE, rows.get(0).findViewById(R.id.note_reminder).getVisibility());
    }
}
