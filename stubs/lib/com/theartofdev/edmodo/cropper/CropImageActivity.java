// Stand-in for the Android Image Cropper library's crop screen (com.theartofdev.edmodo.cropper),
// which no registry serves. It crops at once, without user input: the centred largest area of
// the asked aspect ratio when the ratio is fixed (a square for 1:1), else the whole picture. The
// result is a JPEG in the app's cache folder, returned as a file: Uri with RESULT_OK, or
// CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE with the error.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        String title = in.getStringExtra(CropImage.EXTRA_TITLE);
        if (title != null) {
            setTitle(title);
        }
        if (in.hasExtra(CropImage.EXTRA_BACKGROUND_COLOR)) {
            getWindow().setBackgroundDrawable(new ColorDrawable(in.getIntExtra(CropImage.EXTRA_BACKGROUND_COLOR, 0)));
        }

        Intent result = new Intent();
        try {
            File cropped = crop(in.getData(),
                    in.getBooleanExtra(CropImage.EXTRA_FIX_ASPECT_RATIO, false),
                    in.getIntExtra(CropImage.EXTRA_ASPECT_X, 1),
                    in.getIntExtra(CropImage.EXTRA_ASPECT_Y, 1));
            result.putExtra(CropImage.EXTRA_RESULT_URI, Uri.fromFile(cropped));
            setResult(RESULT_OK, result);
        } catch (Exception e) {
            result.putExtra(CropImage.EXTRA_RESULT_ERROR, e);
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, result);
        }
        finish();
    }

    private File crop(Uri source, boolean fixAspectRatio, int aspectX, int aspectY) throws IOException {
        if (source == null) {
            throw new FileNotFoundException("No picture to crop");
        }
        Bitmap picture;
        InputStream in = getContentResolver().openInputStream(source);
        if (in == null) {
            throw new FileNotFoundException("Cannot open " + source);
        }
        try {
            picture = BitmapFactory.decodeStream(in);
        } finally {
            in.close();
        }
        if (picture == null) {
            throw new IOException("Not a picture: " + source);
        }

        int width = picture.getWidth();
        int height = picture.getHeight();
        Bitmap cropped = picture;
        if (fixAspectRatio && aspectX > 0 && aspectY > 0) {
            // Largest area of ratio aspectX:aspectY that fits, centred.
            int cropWidth = width;
            int cropHeight = (int) ((long) width * aspectY / aspectX);
            if (cropHeight > height) {
                cropHeight = height;
                cropWidth = (int) ((long) height * aspectX / aspectY);
            }
            cropWidth = Math.max(1, cropWidth);
            cropHeight = Math.max(1, cropHeight);
            cropped = Bitmap.createBitmap(picture, (width - cropWidth) / 2, (height - cropHeight) / 2,
                    cropWidth, cropHeight);
        }

        File out = new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + ".jpg");
        OutputStream os = new FileOutputStream(out);
        try {
            if (!cropped.compress(Bitmap.CompressFormat.JPEG, 90, os)) {
                throw new IOException("Cannot write " + out);
            }
        } finally {
            os.close();
        }
        return out;
    }
}
