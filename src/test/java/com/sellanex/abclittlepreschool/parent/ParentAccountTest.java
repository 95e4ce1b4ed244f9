/*
 * Checks the parent's account pages using the helpers from ParentScreens and AppTestSupport. One
 * test reads the child's profile, switches it to edit mode, and confirms that a save with an empty
 * mobile field is refused and leaves the server record unchanged. A save with a number then
 * returns the page to view mode with the new values. The other test changes the password, which
 * needs the retyped field, returns the user to Login, and then shows that the old password fails
 * and the new one logs in.
 */
package com.sellanex.abclittlepreschool.parent;

import static com.sellanex.abclittlepreschool.AppTestSupport.*;
import static com.sellanex.abclittlepreschool.parent.ParentScreens.*;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.EditText;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.activity.Login;
import com.sellanex.abclittlepreschool.activity.MainActivity_Parent;
import com.sellanex.abclittlepreschool.fragments.Fragment_Student_Profile_New;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The child's profile with its edit and save, and change password. */
@RunWith(RobolectricTestRunner.class)
public class ParentAccountTest {

    /**
     * Replaces the text of the EditText with the given id under root.
     */
    private static void type(View root, int id, String value) {
        ((EditText) root.findViewById(id)).setText(value);
    }

    @Test
    public void profile_isShown_edited_andSaved_butNotWithoutAMobileNumber() throws Exception {
        MainActivity_Parent home = sharmaHome();
        tap(home.findViewById(R.id.profile_icon));
        assertTrue(page(home) instanceof Fragment_Student_Profile_New);
        View profile = page(home).getView();
        assertEquals("Aarav Sharma", text(profile, R.id.student_name));
        assertEquals("Nursery A", text(profile, R.id.standard_name));
        assertEquals("9822000201", text(profile, R.id.mobile_txt));
        assertEquals("sharma.family@example.com", text(profile, R.id.email_txt));
        assertEquals("04/03/2021", text(profile, R.id.birthday_txt));

        // toolbar_edit reveals the edit layout, with the fields prefilled from the shown values.
        tap(home.findViewById(R.id.toolbar_edit));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.edit_profile_layout).getVisibility());
        assertEquals("9822000201", text(profile, R.id.mobile_txt1));
        type(profile, R.id.mobile_txt1, "");
        // On this page toolbar_filter acts as the save action.
        tap(home.findViewById(R.id.toolbar_filter));
        assertEquals("Please Provide Mobile No", toast());
        // The server still holds the old number, so the refused save changed nothing.
        assertTrue(get("parent/api_ptaccount/account_get_profile_url?stdStdDivRollId=501").contains("\"MobileNo\":\"9822000201\""));

        type(profile, R.id.mobile_txt1, "9822000777");
        type(profile, R.id.address_tv1, "9 Lake View, Aundh");
        tap(home.findViewById(R.id.toolbar_filter));
        assertEquals("Profile Updated Successfully", toast());
        // Time is advanced and pending work settled so the page has time to return to view mode
        // and reload.
        advance(1000);
        settle();
        assertEquals(View.VISIBLE, profile.findViewById(R.id.view_profile_layout).getVisibility());
        assertEquals("9822000777", text(profile, R.id.mobile_txt));
        // The address shown begins with the typed line, followed by a line break and further text.
        assertTrue(text(profile, R.id.address_txt).startsWith("9 Lake View, Aundh\nPune"));
    }

    @Test
    public void changePassword_needsEveryField_thenTheNewPasswordLogsIn() {
        MainActivity_Parent home = sharmaHome();
        // Opening change password from the drawer makes the toolbar's done action visible.
        drawer(home, R.id.change_password);
        View done = home.findViewById(R.id.toolbar_done);
        assertEquals(View.VISIBLE, done.getVisibility());
        View page = page(home).getView();
        type(page, R.id.current_password, "sharma123");
        type(page, R.id.new_password, "sharma456");
        tap(done);
        assertEquals("Retype New Password is Empty", toast());
        // The missing retyped field only toasts, and the activity stays open.
        assertFalse(home.isFinishing());

        type(page, R.id.new_retype_password, "sharma456");
        tap(done);
        assertEquals("Password changed successfully", toast());
        // After 1500 ms the activity has finished and Login has been started.
        advance(1500);
        assertTrue(home.isFinishing());
        assertEquals(Login.class.getName(), nextStarted(home).getComponent().getClassName());

        // The old password is now expected to be rejected at the login form.
        typeLogin("pt_sharma", "sharma123");
        settle();
        assertEquals("Invalid username or password", toast());
        MainActivity_Parent again = login("pt_sharma", "sharma456");
        // The toolbar title keeps its leading space.
        assertEquals(" Aarav Sharma", text(again, R.id.toolbar_title_name));
    }
}
