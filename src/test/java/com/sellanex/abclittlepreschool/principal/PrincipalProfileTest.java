/*
 * Checks the principal's profile page, opened from the bottom-bar icon, against the seeded
 * backend. The page shows the stored fields, and the edit form is prefilled from them. Saving
 * posts the changes, and the view mode then shows the new values. Offline, the page toasts the
 * no-internet message, yet the form still opens. An emptied required field is refused before
 * sending, and a missing stored field appears only as a hint.
 */
package com.sellanex.abclittlepreschool.principal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sellanex.abclittlepreschool.AppTestSupport;
import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.activity.MainActivityPrincipal;
import com.sellanex.abclittlepreschool.fragments.Fragment_PrincipalProfile;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The principal's profile from the bottom bar: view, and edit with its checks. (The photo change is infra/ProfilePhotoTest.) */
@RunWith(RobolectricTestRunner.class)
public class PrincipalProfileTest {

    /**
     * Path for a direct GET of the stored profile, bypassing the screen, so a test can see what
     * the backend actually holds after a save attempt.
     */
    private static final String PROFILE = "principal/api_pr_account/account_get_profile_url?principalId=1";

    /**
     * Taps the bottom-bar icon, lets pending work settle, and asserts the pager now shows
     * Fragment_PrincipalProfile before returning its view. Each call returns the view of the page
     * as it is now, so callers reopening the profile must replace any earlier reference.
     */
    private static View profile(MainActivityPrincipal home) {
        home.findViewById(R.id.profile_icon).performClick();
        AppTestSupport.settle();
        assertTrue(PrincipalTestSupport.page(home) instanceof Fragment_PrincipalProfile);
        return PrincipalTestSupport.page(home).getView();
    }

    /**
     * Reads the text exactly as displayed, without trimming, so leading spaces are part of what
     * the tests compare.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void profileShowsAndSavesTheEditedFields() {
        MainActivityPrincipal home = PrincipalTestSupport.home();
        View page = profile(home);
        assertEquals("Sunita Rao", text(page, R.id.student_name));
        // The leading space is part of the displayed mobile text, and text() keeps it.
        assertEquals(" 9822000001", text(page, R.id.mobile_txt));
        assertEquals("M.Ed", text(page, R.id.qualification_txt));
        assertEquals("22 years", text(page, R.id.experience_txt));
        assertEquals("1975-06-14", text(page, R.id.birthday_txt));

        // The edit toolbar button switches to the form, which is filled from the values the view
        // shows, including the birthday.
        home.findViewById(R.id.toolbar_edit).performClick();
        assertEquals("M.Ed", text(page, R.id.qualification_edt));
        assertEquals("1975-06-14", text(page, R.id.birth_txt));
        ((EditText) page.findViewById(R.id.qualification_edt)).setText("M.Ed, PhD");
        ((EditText) page.findViewById(R.id.experience_edt)).setText("23");
        // In edit mode the toolbar_filter button acts as save. settle() lets the request finish
        // before the toast is read.
        home.findViewById(R.id.toolbar_filter).performClick();
        AppTestSupport.settle();
        assertEquals("Profile Updated Successfully", ShadowToast.getTextOfLatestToast());

        // The view fields show the saved values only after one second of clock time is advanced.
        // The experience typed as "23" comes back with " years" appended.
        AppTestSupport.advance(1000);
        assertEquals("M.Ed, PhD", text(page, R.id.qualification_txt));
        assertEquals("23 years", text(page, R.id.experience_txt));
        assertEquals(View.VISIBLE, page.findViewById(R.id.view_profile_lay).getVisibility());
    }

    @Test
    public void offline_theProfileSaysSo_andEditStillOpens() {
        MainActivityPrincipal home = PrincipalTestSupport.home();
        // A null active network makes connectivity checks report offline before the page opens, so
        // loading the profile itself raises the toast.
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        View page = profile(home);
        assertEquals(home.getString(R.string.no_working_internet_msg), ShadowToast.getTextOfLatestToast());
        home.findViewById(R.id.toolbar_edit).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.edit_profile_lay).getVisibility());
    }

    @Test
    public void anEmptyFieldIsNotSentAndAMissingOneIsOnlyAHint() throws Exception {
        MainActivityPrincipal home = PrincipalTestSupport.home();
        View page = profile(home);
        home.findViewById(R.id.toolbar_edit).performClick();
        ((EditText) page.findViewById(R.id.mobile_txt1)).setText("");
        home.findViewById(R.id.toolbar_filter).performClick();
        AppTestSupport.settle();
        assertEquals("Please Provide Mobile No", ShadowToast.getTextOfLatestToast());
        // The direct GET shows the backend still holds the old number, so the save with the empty
        // mobile field sent nothing.
        assertEquals("9822000001", new JSONObject(PrincipalTestSupport.http("GET", PROFILE, null))
                .getJSONArray("PrincipalProfile").getJSONObject(0).getString("MobileNo"));

        // A profile without a qualification shows "not provided"; the form gets it as a hint only.
        PrincipalTestSupport.http("POST", "principal/api_pr_account/account_change_update_profile_pic",
                "{PrincipalRegId:'1',Experiance:'22',Qualification:'',MobileNumber:'9822000001',"
                        + "DateOfBirth:'1975-06-14',EmailId:'sunita.rao@greenfield.example'}");
        // Reopened after the direct POST so the page reloads the profile without a qualification.
        // The variable is reassigned because a new view is returned.
        page = profile(home);
        assertEquals("not provided", text(page, R.id.qualification_txt));
        home.findViewById(R.id.toolbar_edit).performClick();
        EditText qualification = (EditText) page.findViewById(R.id.qualification_edt);
        // The field text stays empty while "not provided" is only the hint, so the placeholder is
        // never taken as a typed value.
        assertEquals("", qualification.getText().toString());
        assertEquals("not provided", qualification.getHint().toString());
    }
}
