/*
 * Class report and my-class flows for a teacher with one class, starting from the dashboard's
 * reports tile. The report lists students with attendance percentages, filters them with its
 * SearchView and opens a student's report. Its class list opens ClassTeacher_Myclass, whose
 * students tab filters the same way and opens a profile with an edit form. Its teachers tab opens
 * a teacher's profile. Queries are set with submit false, so filtering runs on the text change,
 * and each list is looked up again after a query.
 */
package com.sellanex.abclittlepreschool.teacher;

import static com.sellanex.abclittlepreschool.teacher.TeacherTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;

import com.sellanex.abclittlepreschool.AppTestSupport;
import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.activity.ClassTeacher_Myclass;
import com.sellanex.abclittlepreschool.activity.MainActivityTeacher;
import com.sellanex.abclittlepreschool.activity.StudentProfileNew;
import com.sellanex.abclittlepreschool.activity.StudentReport;
import com.sellanex.abclittlepreschool.activity.TeacherProfileNew;
import com.sellanex.abclittlepreschool.fragments.Fragment_Class_Report;
import com.sellanex.abclittlepreschool.fragments.Fragment_TeacherDashboard;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The class report with a student's report, and my class: students and teachers with their profiles. */
@RunWith(RobolectricTestRunner.class)
public class TeacherClassTest {

    @Before
    public void setUp() {
        AppTestSupport.startBackend();
    }

    @Test
    public void classReportWithSearchAndAStudentsReport() {
        MainActivityTeacher home = anita();
        tap(page(home, Fragment_TeacherDashboard.class), R.id.reports_lay);
        View page = page(home, Fragment_Class_Report.class).getView();
        assertEquals("Class Nursery A Report", text(page, R.id.report_title));
        RecyclerView students = list(page, R.id.report_rcv);
        assertRows(3, students);
        // Worked: 9 present out of 12 marked days gives 9/12 = 75%.
        assertEquals("75%", text(students, 0, R.id.p_per)); // Aarav: 9 of 12 marked days present

        ((SearchView) page.findViewById(R.id.search_view)).setQuery("kab", false);
        // "kab" narrows the three rows to one, so the match is by part of the name, in lower case.
        students = list(page, R.id.report_rcv);
        assertRows(1, students);
        click(row(students, 0));
        StudentReport report = next(home);
        // startsWith, because the name view holds more text after the name.
        assertTrue(text(report, R.id.student_name_tv).startsWith("Kabir Verma"));
        assertText("Class - Nursery A", report, R.id.class_name_tv);
        // The trailing space keeps "Present : 10" from also matching a count such as 100.
        assertTrue(text(report, R.id.present_tv).startsWith("Present : 10 "));
    }

    @Test
    public void myClassStudentsAndTeachersOpenTheirProfiles() {
        MainActivityTeacher home = anita();
        tap(page(home, Fragment_TeacherDashboard.class), R.id.reports_lay);
        // Row 0 of the report's class list opens the my-class screen for that class.
        click(row(list(page(home, Fragment_Class_Report.class).getView(), R.id.class_rcv), 0));
        ClassTeacher_Myclass myClass = next(home);
        RecyclerView rows = list(myClass, R.id.students_rcv);
        assertRows(3, rows);
        // Profile completion text, with a space before the percent sign.
        assertEquals("100 %", text(rows, 0, R.id.profile_percent));
        ((SearchView) myClass.findViewById(R.id.search_view)).setQuery("isha", false);
        rows = list(myClass, R.id.students_rcv);
        assertRows(1, rows);
        click(row(rows, 0));
        StudentProfileNew student = next(myClass);
        assertText("Isha Nair", student, R.id.student_name);
        // the edit form shows the family's address, which has spaces like any address
        click(student.findViewById(R.id.edit_icon));
        // The edit form must show the whole address, spaces and comma included.
        assertText("22 River Road, Pune", student, R.id.address_txt1);

        ((SearchView) myClass.findViewById(R.id.search_view)).setQuery("", false);
        // The query is cleared first so that the teachers tab shows all five rows rather than a
        // filtered list.
        click(myClass.findViewById(R.id.teachers_tab));
        rows = list(myClass, R.id.students_rcv);
        // The teachers tab reuses students_rcv for its rows.
        assertRows(5, rows);
        // On teacher rows, roll_no_tv holds a subject; row 3 shows "Rhymes".
        assertEquals("Rhymes", text(rows, 3, R.id.roll_no_tv));
        click(row(rows, 3));
        TeacherProfileNew teacher = next(myClass);
        assertEquals("Meera Iyer", text(teacher, R.id.teacher_name));
        // The profile shows the teacher's mobile number.
        assertText("9822000103", teacher, R.id.mobile_txt);
    }
}
