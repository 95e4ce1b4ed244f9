package com.sellanex.abclittlepreschool.principal;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import com.sellanex.abclittlepreschool.AppTestSupport;
import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.activity.MainActivityPrincipal;
import com.sellanex.abclittlepreschool.activity.StudentReport;
import com.sellanex.abclittlepreschool.fragments.Fragment_Class_Student_ResultReport;
import com.sellanex.abclittlepreschool.fragments.Fragment_Principal_ResultReport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The class result report (dashboard tile) and the student report (drawer) with a student's report. */
@RunWith(RobolectricTestRunner.class)
public class PrincipalReportsTest {

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void classResultCountsTheGradesOnceTheResultIsSubmitted() {
        MainActivityPrincipal home = PrincipalTestSupport.home();
        Fragment_Principal_ResultReport page = (Fragment_Principal_ResultReport) PrincipalTestSupport.tile(home, R.id.reports_lay);
        View report = page.getView();
        // Nursery A, Term 1: Isha 94% (A+), Aarav 84% and Kabir 76.8% (A).
        RecyclerView grades = (RecyclerView) report.findViewById(R.id.result_rcv);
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
        Intent next = AppTestSupport.nextStarted(home);
        assertEquals(StudentReport.class.getName(), next.getComponent().getClassName());
        assertEquals("509", next.getStringExtra("std_div_roll_id"));
        assertEquals("Sara Joshi", next.getStringExtra("student_name"));
        AppTestSupport.launch(next);
    }

    @Test
    public void studentReportLeftWhileLoadingDoesNotCrash() {
        MainActivityPrincipal home = PrincipalTestSupport.home();
        AppTestSupport.rotateWhileLoading(home, () ->
                ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.result_report, 0));
    }
}
