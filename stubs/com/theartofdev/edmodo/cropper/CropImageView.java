// Local replacement for the Android-Image-Cropper library (com.theartofdev.edmodo.cropper), not the
// real library: a small working centre-crop written from this app's callers, keeping the names they use.
package com.theartofdev.edmodo.cropper;

import android.net.Uri;

/** Only a holder for the crop result class {@link b_2}. */
public final class CropImageView {
    private CropImageView() {
    }

    /** The result of a crop, as returned by {@link CropImage#b(android.content.Intent)}. */
    public static final class b_2 {
        private final Uri uri;

        b_2(Uri uri) {
            this.uri = uri;
        }

        /** The Uri (file://, in the app's cache folder) of the cropped image. */
        public Uri k() {
            return uri;
        }
    }
}
