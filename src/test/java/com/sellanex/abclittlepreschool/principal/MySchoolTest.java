/*
 * The test walks the principal's My School drill-down from the dashboard drawer. It goes from a
 * section row, through its nested standards list, to that standard's divisions and on to a
 * division's class detail, then reads a student's and a teacher's profile intents. Each screen is
 * started by the one before it, so nextStarted is asked of the activity that made the click. The
 * class detail uses one RecyclerView for students and, after the sent tab is tapped, for teachers.
 */
package com.sellanex.abclittlepreschool.principal;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sellanex.abclittlepreschool.AppTestSupport;
import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.activity.ClassDetail;
import com.sellanex.abclittlepreschool.activity.Class_Division_Activity;
import com.sellanex.abclittlepreschool.activity.MainActivityPrincipal;
import com.sellanex.abclittlepreschool.activity.StudentProfileNew;
import com.sellanex.abclittlepreschool.activity.TeacherProfileNew;
import com.sellanex.abclittlepreschool.fragments.Fragment_My_School;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My school: sections and standards, a standard's divisions, a class's students and teachers, their profiles. */
@RunWith(RobolectricTestRunner.class)
public class MySchoolTest {

    /**
     * Reads the text of a TextView found in an activity; a cast error here means the id is not a
     * TextView.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void aStandardsDivisionShowsItsStudentsAndTeachersWithTheirProfiles() {
        MainActivityPrincipal home = PrincipalTestSupport.home();
        Fragment_My_School page = (Fragment_My_School) PrincipalTestSupport.drawer(home, R.id.my_school);

        // A section row holds its own standards_rcv, so the nursery row is looked up inside the
        // section's row, not on the page.
        View section = PrincipalTestSupport.row((RecyclerView) page.getView().findViewById(R.id.sections_rcv), 0);
        assertEquals("Pre-Primary", ((TextView) section.findViewById(R.id.section_title)).getText().toString());
        View nursery = PrincipalTestSupport.row((RecyclerView) section.findViewById(R.id.standards_rcv), 0);
        assertEquals("Nursery", ((TextView) nursery.findViewById(R.id.section_name)).getText().toString());
        // The click starts Class_Division_Activity from the home activity, which is why
        // nextStarted is asked of home.
        nursery.performClick();

        Activity divisions = AppTestSupport.launch(AppTestSupport.nextStarted(home));
        assertEquals(Class_Division_Activity.class, divisions.getClass());
        // Position 1 is the second division, B.
        View nurseryB = PrincipalTestSupport.row((RecyclerView) divisions.findViewById(R.id.division_rcv), 1);
        assertEquals("Nursery - B", ((TextView) nurseryB.findViewById(R.id.class_name)).getText().toString());
        nurseryB.performClick();

        // ClassDetail is started by the divisions screen, so that activity's next intent is taken.
        Activity detail = AppTestSupport.launch(AppTestSupport.nextStarted(divisions));
        assertEquals(ClassDetail.class, detail.getClass());
        assertEquals("Class - Nursery B", text(detail, R.id.remark_details_txt));
        assertEquals("Ravi Kumar", text(detail, R.id.teacher_name));
        // The counts are text: three students in the class, of whom one is male.
        assertEquals("3", text(detail, R.id.student_count_tv));
        assertEquals("1", text(detail, R.id.student_male_count_tv));

        // The same list holds students now and teachers after the sent button is tapped, so the
        // reference stays valid across the switch.
        RecyclerView list = (RecyclerView) detail.findViewById(R.id.students_rcv);
        View zoya = PrincipalTestSupport.row(list, 0);
        assertEquals("Zoya Khan", ((TextView) zoya.findViewById(R.id.studName_tv)).getText().toString());
        zoya.performClick();
        Intent student = AppTestSupport.nextStarted(detail);
        assertEquals(StudentProfileNew.class.getName(), student.getComponent().getClassName());
        // The student profile receives the registration id as a string extra.
        assertEquals("304", student.getStringExtra("student_reg_id"));

        detail.findViewById(R.id.sent).performClick();
        // After the switch, position 3 is a teacher row, and the roll number field shows the
        // teacher's subject instead of a number.
        View meera = PrincipalTestSupport.row(list, 3);
        assertEquals("Rhymes", ((TextView) meera.findViewById(R.id.roll_no_tv)).getText().toString());
        assertEquals("Meera Iyer", ((TextView) meera.findViewById(R.id.studName_tv)).getText().toString());
        meera.performClick();
        Intent teacher = AppTestSupport.nextStarted(detail);
        assertEquals(TeacherProfileNew.class.getName(), teacher.getComponent().getClassName());
        // The teacher profile receives the teacher's id as a string extra; launching it shows the
        // same name.
        assertEquals("103", teacher.getStringExtra("teacher_id"));
        Activity profile = AppTestSupport.launch(teacher);
        assertEquals("Meera Iyer", text(profile, R.id.teacher_name));
    }
}
