// Local replacement for the Android-Image-Cropper library (com.theartofdev.edmodo.cropper), not the
// real library: a small working centre-crop written from this app's callers, under the library's names.
package com.theartofdev.edmodo.cropper;

import android.net.Uri;

/** Only a holder for the crop result class {@link CropResult}. */
public final class CropImageView {
    private CropImageView() {
    }

    /** The result of a crop, as returned by {@link CropImage#getActivityResult(android.content.Intent)}. */
    public static final class CropResult {
        private final Uri uri;

        CropResult(Uri uri) {
            this.uri = uri;
        }

        /** The Uri (file://, in the app's cache folder) of the cropped image. */
        public Uri getUri() {
            return uri;
        }
    }
}
