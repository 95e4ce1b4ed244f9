package com.sellanex.abclittlepreschool.principal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sellanex.abclittlepreschool.AppTestSupport;
import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.activity.MainActivityPrincipal;
import com.sellanex.abclittlepreschool.fragments.Fragment_PrincipalProfile;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The principal's profile from the bottom bar: view, edit with its checks, and the photo change. */
@RunWith(RobolectricTestRunner.class)
public class PrincipalProfileTest {

    private static final String PROFILE = "principal/api_pr_account/account_get_profile_url?principalId=1";

    private static View profile(MainActivityPrincipal home) {
        home.findViewById(R.id.profile_icon).performClick();
        AppTestSupport.settle();
        assertTrue(PrincipalTestSupport.page(home) instanceof Fragment_PrincipalProfile);
        return PrincipalTestSupport.page(home).getView();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void profileShowsAndSavesTheEditedFields() {
        MainActivityPrincipal home = PrincipalTestSupport.home();
        View page = profile(home);
        assertEquals("Sunita Rao", text(page, R.id.student_name));
        assertEquals(" 9822000001", text(page, R.id.mobile_txt));
        assertEquals("M.Ed", text(page, R.id.qualification_txt));
        assertEquals("22 years", text(page, R.id.experience_txt));
        assertEquals("1975-06-14", text(page, R.id.birthday_txt));

        home.findViewById(R.id.toolbar_edit).performClick();
        assertEquals("M.Ed", text(page, R.id.qualification_edt));
        assertEquals("1975-06-14", text(page, R.id.birth_txt));
        ((EditText) page.findViewById(R.id.qualification_edt)).setText("M.Ed, PhD");
        ((EditText) page.findViewById(R.id.experience_edt)).setText("23");
        home.findViewById(R.id.toolbar_filter).performClick();
        AppTestSupport.settle();
        assertEquals("Profile Updated Successfully", ShadowToast.getTextOfLatestToast());

        AppTestSupport.advance(1000);
        assertEquals("M.Ed, PhD", text(page, R.id.qualification_txt));
        assertEquals("23 years", text(page, R.id.experience_txt));
        assertEquals(View.VISIBLE, page.findViewById(R.id.view_profile_lay).getVisibility());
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
        assertEquals("9822000001", new JSONObject(PrincipalTestSupport.http("GET", PROFILE, null))
                .getJSONArray("PrincipalProfile").getJSONObject(0).getString("MobileNo"));

        // A profile without a qualification shows "not provided"; the form gets it as a hint only.
        PrincipalTestSupport.http("POST", "principal/api_pr_account/account_change_update_profile_pic",
                "{PrincipalRegId:'1',Experiance:'22',Qualification:'',MobileNumber:'9822000001',"
                        + "DateOfBirth:'1975-06-14',EmailId:'sunita.rao@greenfield.example'}");
        page = profile(home);
        assertEquals("not provided", text(page, R.id.qualification_txt));
        home.findViewById(R.id.toolbar_edit).performClick();
        EditText qualification = (EditText) page.findViewById(R.id.qualification_edt);
        assertEquals("", qualification.getText().toString());
        assertEquals("not provided", qualification.getHint().toString());
    }

    /**
     * The header picture: the library's pick goes to the crop screen as a square. (What follows the
     * crop starts with ImageView.setImageURI of the cropped file, which Robolectric's default
     * graphics mode cannot decode, so the upload is not reached here.)
     */
    @Test
    public void aPickedPhotoGoesToTheSquareCrop() throws Exception {
        MainActivityPrincipal home = PrincipalTestSupport.home();
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        File photo = new File(home.getCacheDir(), "sunita_new.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        ((NavigationView) home.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.imageView_round).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(1, pick.requestCode);
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        ShadowActivity.IntentForResult crop = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(203, crop.requestCode);
        assertEquals(Uri.fromFile(photo), crop.intent.getData());
        assertEquals("sunita_new.png", crop.intent.getStringExtra("cropper.title"));
    }
}
