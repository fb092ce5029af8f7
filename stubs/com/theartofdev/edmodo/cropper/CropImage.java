// Local replacement for the Android-Image-Cropper library (com.theartofdev.edmodo.cropper), not the
// real library: a small working centre-crop written from this app's callers, under the library's names.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Entry point: start a crop with {@link #activity(Uri)} and read its result with
 * {@link #getActivityResult(Intent)}.
 */
public final class CropImage {
    /** The request code the crop activity is started with (and its result comes back under). */
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;

    static final String EXTRA_SOURCE = "com.theartofdev.edmodo.cropper.SOURCE";
    static final String EXTRA_ASPECT_X = "com.theartofdev.edmodo.cropper.ASPECT_X";
    static final String EXTRA_ASPECT_Y = "com.theartofdev.edmodo.cropper.ASPECT_Y";

    private CropImage() {
    }

    /** Starts building a crop of the image at {@code source}. */
    public static ActivityBuilder activity(Uri source) {
        return new ActivityBuilder(source);
    }

    /**
     * Reads the result of the crop activity from the intent onActivityResult got (request code 203);
     * null when {@code data} is null or carries no result Uri.
     */
    public static CropImageView.CropResult getActivityResult(Intent data) {
        Uri uri = data == null ? null : data.getData();
        return uri == null ? null : new CropImageView.CropResult(uri);
    }

    /** Crop request builder: the source Uri and the aspect ratio (0:0 = keep the whole image). */
    public static final class ActivityBuilder {
        private final Uri source;
        private int aspectX;
        private int aspectY;

        ActivityBuilder(Uri source) {
            this.source = source;
        }

        /** Sets the aspect ratio of the crop, e.g. setAspectRatio(1, 1) for a square; returns this. */
        public ActivityBuilder setAspectRatio(int aspectX, int aspectY) {
            this.aspectX = aspectX;
            this.aspectY = aspectY;
            return this;
        }

        /**
         * Starts {@link CropImageActivity} from {@code activity} with
         * startActivityForResult(intent, 203).
         */
        public void start(Activity activity) {
            Intent intent = new Intent(activity, CropImageActivity.class);
            intent.putExtra(EXTRA_SOURCE, source);
            intent.putExtra(EXTRA_ASPECT_X, aspectX);
            intent.putExtra(EXTRA_ASPECT_Y, aspectY);
            activity.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }
}
