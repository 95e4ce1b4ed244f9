// Stand-in for the Android Image Cropper library's CropImage (com.theartofdev.edmodo.cropper),
// which no registry serves. Written from the app's callers: the builder starts
// CropImageActivity, which hands the cropped picture back through onActivityResult.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class CropImage {

    /** Request code the crop screen is started with. */
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;

    /** Result code of a crop that failed; the error is in the result. */
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;

    static final String EXTRA_FIX_ASPECT_RATIO = "cropper.fix_aspect_ratio";
    static final String EXTRA_ASPECT_X = "cropper.aspect_x";
    static final String EXTRA_ASPECT_Y = "cropper.aspect_y";
    static final String EXTRA_TITLE = "cropper.title";
    static final String EXTRA_BACKGROUND_COLOR = "cropper.background_color";
    static final String EXTRA_RESULT_URI = "cropper.result_uri";
    static final String EXTRA_RESULT_ERROR = "cropper.result_error";

    private CropImage() {
    }

    /** Starts building a crop of the picture at the given Uri. */
    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    /** Reads the crop screen's answer; null when there is none (e.g. a cancelled crop). */
    public static ActivityResult getActivityResult(Intent data) {
        if (data == null) {
            return null;
        }
        return new ActivityResult((Uri) data.getParcelableExtra(EXTRA_RESULT_URI),
                (Exception) data.getSerializableExtra(EXTRA_RESULT_ERROR));
    }

    public static final class ActivityBuilder {

        private final Uri source;
        private boolean fixAspectRatio;
        private int aspectX = 1;
        private int aspectY = 1;
        private String title;
        private Integer backgroundColor;

        ActivityBuilder(Uri source) {
            this.source = source;
        }

        public ActivityBuilder setFixAspectRatio(boolean fixAspectRatio) {
            this.fixAspectRatio = fixAspectRatio;
            return this;
        }

        public ActivityBuilder setAspectRatio(int aspectX, int aspectY) {
            this.aspectX = aspectX;
            this.aspectY = aspectY;
            return this;
        }

        public ActivityBuilder setActivityTitle(String title) {
            this.title = title;
            return this;
        }

        public ActivityBuilder setBackgroundColor(int color) {
            this.backgroundColor = color;
            return this;
        }

        /** Kept for the callers; the stand-in's crop screen draws no guidelines. */
        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            return this;
        }

        /** Starts the crop screen; its result reaches activity.onActivityResult with request code 203. */
        public void start(Activity activity) {
            Intent intent = new Intent(activity, CropImageActivity.class);
            intent.setData(source);
            intent.putExtra(EXTRA_FIX_ASPECT_RATIO, fixAspectRatio);
            intent.putExtra(EXTRA_ASPECT_X, aspectX);
            intent.putExtra(EXTRA_ASPECT_Y, aspectY);
            if (title != null) {
                intent.putExtra(EXTRA_TITLE, title);
            }
            if (backgroundColor != null) {
                intent.putExtra(EXTRA_BACKGROUND_COLOR, backgroundColor.intValue());
            }
            activity.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    public static final class ActivityResult {

        private final Uri uri;
        private final Exception error;

        ActivityResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        /** file: Uri of the cropped picture, or null after a failure. */
        public Uri getUri() {
            return uri;
        }

        /** Why the crop failed, or null. */
        public Exception getError() {
            return error;
        }
    }
}
