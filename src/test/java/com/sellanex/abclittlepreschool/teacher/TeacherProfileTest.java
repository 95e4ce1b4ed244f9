/*
 * Tests for the teacher's profile page, opened from the toolbar's profile icon. toolbar_edit
 * switches the page to edit mode and toolbar_filter saves. Saved values are checked by reading
 * anita's (tchrId=101) profile back from the backend. One test first posts a profile with an empty
 * qualification straight to the update endpoint. Another drops the active network after login,
 * before the page loads.
 */
package com.sellanex.abclittlepreschool.teacher;

import static com.sellanex.abclittlepreschool.teacher.TeacherTests.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import android.view.View;
import android.widget.EditText;

import com.sellanex.abclittlepreschool.AppTestSupport;
import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.activity.MainActivityTeacher;
import com.sellanex.abclittlepreschool.fragments.Fragment_Teacher_Profile_New;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The teacher's own profile: view, edit and save. */
@RunWith(RobolectricTestRunner.class)
public class TeacherProfileTest {

    @Before
    public void setUp() {
        AppTestSupport.startBackend();
    }

    private static View profile(MainActivityTeacher home) {
        // click() settles the app, so the profile fragment is the visible page by the time page()
        // looks for it.
        click(home.findViewById(R.id.profile_icon));
        return page(home, Fragment_Teacher_Profile_New.class).getView();
    }

    private static JSONObject profileOfAnita() throws Exception {
        // The endpoint answers with an array; the profile is its first object.
        return new JSONArray(get("teacher/api_tch_account/teacher_profile_url?tchrId=101")).getJSONObject(0);
    }

    @Test
    public void editAndSaveTheProfile() throws Exception {
        MainActivityTeacher home = anita();
        View v = profile(home);
        assertText(" 9822000101", v, R.id.mobile_txt);
        assertEquals("Anita Desai", text(v, R.id.teacher_name));
        assertEquals("1.Nursery A", text(v, R.id.roll_no));

        click(home.findViewById(R.id.toolbar_edit));
        EditText mobile = (EditText) v.findViewById(R.id.mobile_txt1);
        assertEquals("9822000101", mobile.getText().toString());
        mobile.setText("98111222334");
        click(home.findViewById(R.id.toolbar_filter));
        assertToast("Not Valid Mobile Number");
        mobile.setText("9811122233");
        click(home.findViewById(R.id.toolbar_filter));
        assertToast("Profile Updated Successfully");
        // Reading the value back from the backend shows the save went through, not just the toast.
        assertEquals("9811122233", profileOfAnita().getString("MobileNumber"));
    }

    @Test
    public void aMissingQualificationIsNotSentAsText() throws Exception {
        // Anita's profile without a qualification.
        post("teacher/api_tch_account/account_change_update_profile_pic", "{\"Teacher_RegId\":\"101\",\"MobileNumber\":\"9822000101\","
                + "\"DateOfBirth\":\"1988-02-11\",\"Qualification\":\"\",\"YearOfExperience\":\"9\"}");
        MainActivityTeacher home = anita();
        View v = profile(home);
        // An empty qualification shows as "not provided" on the read-only page.
        assertText("not provided", v, R.id.qualification_txt);

        click(home.findViewById(R.id.toolbar_edit));
        EditText qualification = (EditText) v.findViewById(R.id.qualification_edt);
        assertEquals("", qualification.getText().toString());
        // In the edit field, "not provided" is only the hint; the text itself stays empty.
        assertEquals("not provided", qualification.getHint().toString());
        click(home.findViewById(R.id.toolbar_filter));
        assertToast("Please Provide Qualification");
        // The stored value reads as "null", not the hint text, so the rejected save wrote nothing
        // from the field.
        assertEquals("null", profileOfAnita().getString("Qualification"));
    }

    @Test
    public void offline_theProfileSaysSo_andEditStillOpens() {
        MainActivityTeacher home = anita();
        // The network is removed only after login, which needed it.
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        View v = profile(home);
        assertToast(home.getString(R.string.no_working_internet_msg));
        click(home.findViewById(R.id.toolbar_edit));
        // Edit mode opens even though the profile failed to load.
        assertEquals(View.VISIBLE, v.findViewById(R.id.edit_profile_layout).getVisibility());
    }
}
