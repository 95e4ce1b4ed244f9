/*
 * Checks a profile picture change for the parent, teacher and principal logins, plus one upload
 * that fails. openProfilePicture opens the Profile page and taps its picture, which shows a
 * chooser; takePicture picks item 0 (camera) or 1 (gallery), answers that request with data, runs
 * CropImageActivity on the crop intent the app then starts, and hands the crop result back. Each
 * success test then checks the toast, that the backend serves the cropped file's bytes, that the
 * old picture is gone, and that Picasso shows a bitmap of the cropped width.
 * FileImageDecoderShadow is registered so the crop preview can decode file: Uris.
 */
package com.sellanex.abclittlepreschool.infra;

import static com.sellanex.abclittlepreschool.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.sellanex.abclittlepreschool.R;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** A new profile photo: camera or gallery, the crop step, the upload and the profile's picture. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FileImageDecoderShadow.class)
public class ProfilePhotoTest {

    @Before
    public void setUp() {
        startBackend();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Opens the bottom bar's Profile page and taps its picture; returns the page's picture view. */
    private static ImageView openProfilePicture(Activity main) {
        // The bottom bar's Profile item is found by its tag.
        main.getWindow().getDecorView().findViewWithTag("Profile").performClick();
        settle();
        ViewPager pager = main.findViewById(R.id.pager);
        // The profile page is the view of the fragment at item 0 of the pager's adapter.
        View page = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(0).getView();
        ImageView picture = page.findViewById(R.id.imageView_round);
        picture.performClick();
        return picture;
    }

    /** Answers the chooser's item, then the camera or gallery with data, then the crop step. */
    private static File takePicture(Activity main, int item, Intent data) {
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        ShadowActivity.IntentForResult source = shadowOf(main).getNextStartedActivityForResult();
        assertNotNull("camera or gallery asked", source);
        // The result goes back to main, which is then expected to start the crop activity for a
        // result.
        shadowOf(main).receiveResult(source.intent, Activity.RESULT_OK, data);
        ShadowActivity.IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        // setup() takes the cropper through its lifecycle; its result code and intent are then
        // delivered to main as Android would.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        Intent cropped = shadowOf(cropper).getResultIntent();
        shadowOf(main).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), cropped);
        settle();
        // The cropped file's path comes from the Uri in the crop result.
        return new File(com.theartofdev.edmodo.cropper.CropImage.getActivityResult(cropped).getUri().getPath());
    }

    private static Bitmap cameraThumbnail() {
        // 60 x 40 px, handed over as the data extra; the square crop takes the shorter side, which
        // is why the camera test expects a width of 40.
        Bitmap b = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.rgb(200, 30, 30));
        return b;
    }

    /**
     * Waits for Picasso to put a downloaded picture of that width in the view (it batches its
     * results on a 200 ms delay). The crops here are 40 or 20 px square, the seed's pictures 24.
     */
    private static void shown(ImageView picture, int width) {
        waitFor("the new picture", () -> {
            // Each check first idles the main looper for 250 ms, longer than Picasso's 200 ms
            // batching.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            // The width is compared so that a seeded 24 px picture already in the view does not
            // count.
            return picture.getDrawable() != null && picture.getDrawable().getClass().getSimpleName().equals("PicassoDrawable")
                    && ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == width;
        });
    }

    @Test
    public void parent_cameraPhoto_isCroppedUploadedAndShown_theOldOneDeleted() throws Exception {
        Activity main = login("pt_sharma", "sharma123");
        ImageView picture = openProfilePicture(main);
        File cropped = takePicture(main, 0, new Intent().putExtra("data", cameraThumbnail()));

        assertEquals("Profile picture updated successfully", ShadowToast.getTextOfLatestToast());
        // The backend must serve the exact bytes of the cropped file under profilepic_path.
        assertArrayEquals(Files.readAllBytes(cropped.toPath()), InfraTestSupport.get("profilepic_path/" + cropped.getName()));
        // get returns null for an error status, so null here means the earlier picture was
        // removed.
        assertNull("old picture deleted", InfraTestSupport.get("profilepic_path/st_301.png"));
        shown(picture, 40);
    }

    /** A small picture in the phone's gallery, 30 x 20 px (a real PNG), as the gallery answers. */
    private static Intent galleryPick() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "IMG_0001.png");
        // 30 x 20 px gives a 20 px square crop, distinct from the camera's 40 and the seed's 24.
        BufferedImage image = new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, 0x1e90ff);
        ImageIO.write(image, "png", photo);
        return new Intent().setData(Uri.fromFile(photo));
    }

    @Test
    public void teacher_galleryPhoto_isCroppedUploadedAndShown_theOldOneDeleted() throws Exception {
        Activity main = login("tch_anita", "anita123");
        ImageView picture = openProfilePicture(main);
        File cropped = takePicture(main, 1, galleryPick());

        assertEquals("Profile picture updated successfully", ShadowToast.getTextOfLatestToast());
        assertArrayEquals(Files.readAllBytes(cropped.toPath()), InfraTestSupport.get("profilepic_path/" + cropped.getName()));
        assertNull("old picture deleted", InfraTestSupport.get("profilepic_path/tch_anita.png"));
        shown(picture, 20);
    }

    @Test
    public void principal_galleryPhoto_isCroppedUploadedAndShown_theOldOneDeleted() throws Exception {
        Activity main = login("pr_principal", "sunita123");
        ImageView picture = openProfilePicture(main);
        File cropped = takePicture(main, 1, galleryPick());

        assertEquals("Profile picture updated successfully", ShadowToast.getTextOfLatestToast());
        assertArrayEquals(Files.readAllBytes(cropped.toPath()), InfraTestSupport.get("profilepic_path/" + cropped.getName()));
        assertNull("old picture deleted", InfraTestSupport.get("profilepic_path/pr_principal.png"));
        shown(picture, 20);
    }

    @Test
    public void failedUpload_keepsTheOldPicture_andSaysSo() throws Exception {
        Activity main = login("tch_anita", "anita123");
        // The file host refuses the login.
        main.getSharedPreferences(main.getString(R.string.spref_name), 0).edit().putString("ftp_password", "wrong").commit();
        openProfilePicture(main);
        File cropped = takePicture(main, 1, galleryPick());

        // The failed upload is reported with the no-internet message.
        assertEquals(main.getString(R.string.no_working_internet_msg), ShadowToast.getTextOfLatestToast());
        assertNull(InfraTestSupport.get("profilepic_path/" + cropped.getName()));
        assertNotNull("old picture kept", InfraTestSupport.get("profilepic_path/tch_anita.png"));
        // The stored image_path still names the old file.
        assertEquals("tch_anita.png", main.getSharedPreferences(main.getString(R.string.spref_name), 0).getString("image_path", ""));
    }
}
