/*
 * Exercises the principal's report pages against the seeded backend. The dashboard result tile
 * counts students per grade for the selected class. A class whose result is not submitted shows a
 * status line and an empty grade list. The drawer's student report lists a class's students and
 * remarks, filters by search, and starts StudentReport with the chosen student's ids. A further
 * test drives NutritionListAdapter directly to check the yellow band at its edges, both in the
 * list and on the score card.
 */
package com.sellanex.abclittlepreschool.principal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import com.sellanex.abclittlepreschool.AppTestSupport;
import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.activity.MainActivityPrincipal;
import com.sellanex.abclittlepreschool.activity.StudentReport;
import com.sellanex.abclittlepreschool.activity.Student_NutritionScore;
import com.sellanex.abclittlepreschool.adapter.NutritionListAdapter;
import com.sellanex.abclittlepreschool.dlogic.NutritionScoreList;
import com.sellanex.abclittlepreschool.fragments.Fragment_Class_Student_ResultReport;
import com.sellanex.abclittlepreschool.fragments.Fragment_Principal_ResultReport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The class result report (dashboard tile), the student report (drawer) with a student's report, the nutrition scores. */
@RunWith(RobolectricTestRunner.class)
public class PrincipalReportsTest {

    /**
     * Untrimmed text of a TextView under the given view.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void classResultCountsTheGradesOnceTheResultIsSubmitted() {
        MainActivityPrincipal home = PrincipalTestSupport.home();
        // The cast doubles as a check that the tile opened Fragment_Principal_ResultReport, with
        // the spinner's initial class already loaded.
        Fragment_Principal_ResultReport page = (Fragment_Principal_ResultReport) PrincipalTestSupport.tile(home, R.id.reports_lay);
        View report = page.getView();
        // Nursery A, Term 1: Isha 94% (A+), Aarav 84% and Kabir 76.8% (A).
        RecyclerView grades = (RecyclerView) report.findViewById(R.id.result_rcv);
        // row() waits until the adapter has the position, then lays the list out. Row 0 is A+: one
        // of three students, so count 1 and per_tv 33, one third as a whole percent. Row 1 holds
        // the two A students.
        View aPlus = PrincipalTestSupport.row(grades, 0);
        assertEquals("A+", text(aPlus, R.id.grade_tv));
        assertEquals("1", text(aPlus, R.id.count_tv));
        assertEquals("33", text(aPlus, R.id.per_tv));
        assertEquals("2", text(PrincipalTestSupport.row(grades, 1), R.id.count_tv));

        ((Spinner) report.findViewById(R.id.class_spinner)).setSelection(2);
        AppTestSupport.settle();
        assertEquals("Result is not yet submitted", text(report, R.id.result_status_tv));
        assertEquals(0, grades.getAdapter().getItemCount());
    }

    @Test
    public void studentReportListsAClassWithItsRemarksAndOpensAStudentsReport() {
        MainActivityPrincipal home = PrincipalTestSupport.home();
        Fragment_Class_Student_ResultReport page =
                (Fragment_Class_Student_ResultReport) PrincipalTestSupport.drawer(home, R.id.result_report);
        View report = page.getView();
        ((Spinner) report.findViewById(R.id.class_spinner)).setSelection(2);
        AppTestSupport.settle();

        RecyclerView students = (RecyclerView) report.findViewById(R.id.students_rcv);
        View diya = PrincipalTestSupport.row(students, 0);
        assertEquals("Diya Sharma", text(diya, R.id.student_name));
        assertEquals("70%", text(diya, R.id.p_per));
        RecyclerView remarks = (RecyclerView) report.findViewById(R.id.remarks_rcv);
        assertEquals("Counts to 20 without help.", text(PrincipalTestSupport.row(remarks, 0), R.id.remarks_tv));

        ((SearchView) report.findViewById(R.id.search_student)).setQuery("sara", false);
        View sara = PrincipalTestSupport.row(students, 0);
        assertEquals(1, students.getAdapter().getItemCount());
        sara.performClick();
        // nextStarted returns the intent the row tap started. The extras carry the roll id as a
        // string and the student's name, and launch() then starts that activity to check it opens
        // with them.
        Intent next = AppTestSupport.nextStarted(home);
        assertEquals(StudentReport.class.getName(), next.getComponent().getClassName());
        assertEquals("509", next.getStringExtra("std_div_roll_id"));
        assertEquals("Sara Joshi", next.getStringExtra("student_name"));
        AppTestSupport.launch(next);
    }

    @Test
    public void studentReportLeftWhileLoadingDoesNotCrash() {
        MainActivityPrincipal home = PrincipalTestSupport.home();
        // No assertions of its own: the test passes when the helper, running the drawer's
        // result-report action, throws nothing.
        AppTestSupport.rotateWhileLoading(home, () ->
                ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.result_report, 0));
    }

    @Test
    public void nutritionScoresFromFourToSevenAreYellowInTheListAndOnTheCard() {
        Activity host = Robolectric.setupActivity(Activity.class);
        ArrayList<NutritionScoreList> scores = new ArrayList<>();
        // 4 and 7.0 are both ends of the yellow band and 6.995 lies just under the top, so each of
        // the three must get yellow_bg.
        for (double score : new double[]{4, 6.995, 7.0}) {
            NutritionScoreList student = new NutritionScoreList();
            student.NutritionScore = score;
            scores.add(student);
        }
        // The same list is passed for both list arguments, so filtering has no effect here.
        NutritionListAdapter adapter = new NutritionListAdapter(host, scores, scores);
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        for (int i = 0; i < scores.size(); i++) {
            // The row is created and bound by calling the adapter directly, without laying out the
            // RecyclerView, once per score position.
            NutritionListAdapter.MyViewHolder row = adapter.onCreateViewHolder(list, 0);
            adapter.onBindViewHolder(row, i);
            assertEquals(R.drawable.yellow_bg, shadowOf(row.itemView.findViewById(R.id.Student_status).getBackground()).getCreatedFromResId());
            // Tapping the name starts Student_NutritionScore. getNextStartedActivity consumes that
            // intent, and the built card must use the same drawable as the list row.
            row.itemView.findViewById(R.id.student_name).performClick();
            Student_NutritionScore card = Robolectric.buildActivity(Student_NutritionScore.class, shadowOf(host).getNextStartedActivity()).setup().get();
            assertEquals(R.drawable.yellow_bg, shadowOf(card.findViewById(R.id.score_tv).getBackground()).getCreatedFromResId());
        }
    }
}
