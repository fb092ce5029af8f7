/*
 * Callback holder whose onBitmapReady does nothing unless a subclass overrides it.
 */
package com.torretia.quotusmaker.EditotQuotus.UtilsEditos;

import android.graphics.Bitmap;

public class BitmapSink {
    public void onBitmapReady(Bitmap bitmap) {
    }
}
