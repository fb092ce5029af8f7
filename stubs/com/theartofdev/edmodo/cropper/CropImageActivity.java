// Local replacement for the Android-Image-Cropper library (com.theartofdev.edmodo.cropper), not the
// real library: a small working centre-crop written from this app's callers, under the library's names.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Crops the source image (extra from {@link CropImage.ActivityBuilder#start}) to the largest centred rectangle of
 * the asked aspect ratio, writes it as PNG to a new file in getCacheDir(), and finishes with
 * RESULT_OK and the file's Uri; RESULT_CANCELED when the image can't be read or written.
 */
public class CropImageActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        Uri source = in.getParcelableExtra(CropImage.EXTRA_SOURCE);
        int aspectX = in.getIntExtra(CropImage.EXTRA_ASPECT_X, 0);
        int aspectY = in.getIntExtra(CropImage.EXTRA_ASPECT_Y, 0);

        Uri result = null;
        try {
            Bitmap bitmap = source == null ? null : decode(source);
            if (bitmap != null) {
                Bitmap cropped = centreCrop(bitmap, aspectX, aspectY);
                File out = File.createTempFile("cropped_", ".png", getCacheDir());
                try (OutputStream os = new FileOutputStream(out)) {
                    if (cropped.compress(Bitmap.CompressFormat.PNG, 100, os)) {
                        result = Uri.fromFile(out);
                    }
                }
            }
        } catch (IOException e) {
            result = null;
        }

        if (result != null) {
            Intent data = new Intent();
            data.setData(result);
            setResult(RESULT_OK, data);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private Bitmap decode(Uri source) throws IOException {
        try (InputStream is = getContentResolver().openInputStream(source)) {
            return is == null ? null : BitmapFactory.decodeStream(is);
        }
    }

    /**
     * The largest rectangle of ratio aspectX:aspectY centred in {@code src} (e.g. 300x200 at 1:1 gives
     * the centred 200x200 from x=50); the whole image when either ratio term is not positive.
     */
    static Bitmap centreCrop(Bitmap src, int aspectX, int aspectY) {
        int w = src.getWidth();
        int h = src.getHeight();
        if (aspectX <= 0 || aspectY <= 0) {
            return src;
        }
        int cropW;
        int cropH;
        if ((long) w * aspectY > (long) h * aspectX) {
            // Wider than the ratio: full height, trim the sides.
            cropH = h;
            cropW = (int) ((long) h * aspectX / aspectY);
        } else {
            // Taller than (or equal to) the ratio: full width, trim top and bottom.
            cropW = w;
            cropH = (int) ((long) w * aspectY / aspectX);
        }
        int left = (w - cropW) / 2;
        int top = (h - cropH) / 2;
        if (left == 0 && top == 0 && cropW == w && cropH == h) {
            return src;
        }
        return Bitmap.createBitmap(src, left, top, cropW, cropH);
    }
}
