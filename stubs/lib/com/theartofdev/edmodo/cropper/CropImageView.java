// Stand-in for the Android Image Cropper library's CropImageView (com.theartofdev.edmodo.cropper),
// which no registry serves. The app uses only its Guidelines setting.
package com.theartofdev.edmodo.cropper;

public final class CropImageView {

    private CropImageView() {
    }

    /** How crop guidelines are drawn; the callers turn them off. */
    public enum Guidelines {
        OFF
    }
}
