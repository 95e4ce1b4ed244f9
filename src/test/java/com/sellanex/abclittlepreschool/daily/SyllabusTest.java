/*
 * Starts the syllabus screens directly with the intents and extras their callers would pass, since
 * their tiles sit behind the activation check. The parent side opens one subject's term list; the
 * teacher side adds the syllabus fragment and opens a subject's chapters. A third path goes from
 * subject to term to chapters and then to the chapter video in a WebView. Every screen after the
 * first is picked up with Daily.current, so taps must happen in the order the app starts the
 * screens.
 */
package com.sellanex.abclittlepreschool.daily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.sellanex.abclittlepreschool.AppTestSupport;
import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.activity.MainActivityTeacher;
import com.sellanex.abclittlepreschool.activity.MainActivity_Parent;
import com.sellanex.abclittlepreschool.activity.Syllabus;
import com.sellanex.abclittlepreschool.activity.Syllabus_Details_Activity;
import com.sellanex.abclittlepreschool.activity.Syllabus_Subject_Activity;
import com.sellanex.abclittlepreschool.activity.VideoActivity;
import com.sellanex.abclittlepreschool.dlogic.TempMyClass;
import com.sellanex.abclittlepreschool.fragments.Fragment_Teacher_Syllabus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The syllabus module sits behind the school's activation check (its tiles say it is not
 * activated); its screens, started as their starters would start them, work.
 */
@RunWith(RobolectricTestRunner.class)
public class SyllabusTest {

    @Test
    public void parentSeesTheSubjectsTermsOfTheChildsClass() {
        MainActivity_Parent main = Daily.parent();
        // The extras name the subject and its id as the caller would; the class comes from the
        // logged-in parent's child.
        Activity page = AppTestSupport.launch(new Intent(main, Syllabus_Details_Activity.class)
                .putExtra("subject_name", "English").putExtra("subject_id", "1"));
        assertEquals("English-Nursery A", Daily.text(page, R.id.toolbar_title_new));
        ExpandableListView terms = (ExpandableListView) page.findViewById(R.id.syllabus_elv);
        ExpandableListAdapter adapter = terms.getExpandableListAdapter();
        assertEquals(1, adapter.getGroupCount());
        // The only term opens already expanded, so its chapter rows can be read without a tap.
        assertTrue(terms.isGroupExpanded(0));
        // The adapter builds views directly, with the ExpandableListView as parent, so the text is
        // read without laying out the list.
        assertEquals("Term 1|", Daily.textOf(adapter.getGroupView(0, true, null, terms)));
        assertEquals(3, adapter.getChildrenCount(0));
        // Child 1 is the second topic of the term, with its chapter heading repeated beside the
        // topic.
        assertEquals("Chapter 1: Letters A to E|Letter B - Ball, bat, bus|", Daily.textOf(adapter.getChildView(0, 1, false, null, terms)));
        // A tap on the open first term closes it.
        terms.performItemClick(null, 0, adapter.getGroupId(0));
        assertFalse(terms.isGroupExpanded(0));
    }

    @Test
    public void teacherOpensASubjectsChapters() {
        // The teacher test starts the backend itself because Daily.parent would log in as the
        // parent.
        AppTestSupport.startBackend();
        MainActivityTeacher main = AppTestSupport.login("tch_anita", "anita123");
        AppTestSupport.settle();
        Fragment_Teacher_Syllabus subjects = new Fragment_Teacher_Syllabus();
        // The fragment is added with a tag and no container, so its view is not placed in the
        // layout and the test reads the list from it directly.
        main.getSupportFragmentManager().beginTransaction().add(subjects, "syllabus").commitNow();
        AppTestSupport.settle();
        List<View> rows = Daily.rows((RecyclerView) subjects.getView().findViewById(R.id.syllabus_rcv));
        // Anita teaches English, Numbers and EVS in Nursery A and EVS in Nursery B
        assertEquals(4, rows.size());
        assertEquals("English|Nursery|", Daily.textOf(rows.get(0)));
        rows.get(0).performClick();
        Activity chapters = Daily.current(main);
        assertTrue(chapters instanceof Syllabus);
        ExpandableListAdapter adapter = ((ExpandableListView) chapters.findViewById(R.id.syllabus_elv)).getExpandableListAdapter();
        assertEquals(2, adapter.getGroupCount());
        // Null parents are passed, so the adapter must inflate its views without a parent.
        assertEquals("1. Letters A to E|", Daily.textOf(adapter.getGroupView(0, false, null, null)));
        assertEquals("Letter A|Apple, ant, arrow|", Daily.textOf(adapter.getChildView(0, 0, false, null, null)));
    }

    @Test
    public void subjectTermChapterAndItsVideo() {
        MainActivity_Parent main = Daily.parent();
        // A TempMyClass with subject and class is what the subject screen expects as its
        // class_data extra.
        TempMyClass english = new TempMyClass();
        english.setSubjectName("English");
        english.setMyclass("Nursery A");
        Activity subjects = AppTestSupport.launch(new Intent(main, Syllabus_Subject_Activity.class)
                .putExtra("class_name", "Nursery A").putExtra("class_data", english));
        // The first subject row starts the term list.
        Daily.rows(subjects, R.id.class_rcv).get(0).performClick();
        Activity terms = Daily.current(subjects);
        assertEquals("Term 1|English - Nursery A|", Daily.textOf(Daily.rows(terms, R.id.class_rcv).get(0)));
        Daily.rows(terms, R.id.class_rcv).get(0).performClick();
        Activity chapters = Daily.current(terms);
        assertEquals("English - Nursery A", Daily.text(chapters, R.id.class_name));
        // The chapters screen's heading names the term that was tapped.
        assertEquals("Syllabus - Term 1", Daily.text(chapters, R.id.past_month));
        Daily.tap(chapters, R.id.video_icon);
        Activity video = Daily.current(chapters);
        assertTrue(video instanceof VideoActivity);
        assertEquals("Chapter 1", Daily.text(video, R.id.toolbar_title_new));
        // Only the start of the URL the WebView last loaded is checked, taken from its Robolectric
        // shadow.
        assertTrue(shadowOf((WebView) video.findViewById(R.id.video_web)).getLastLoadedUrl().startsWith("https://www.youtube.com/"));
    }
}
