package com.torretia.quotusmaker.Activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.jrummyapps.android.colorpicker.ColorPickerDialog;
import com.torretia.quotusmaker.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Shared steps of the editor tests: start the editor, let the main looper run, tap views, find the
 * color picker and wait for Glide.
 */
final class EditorTestSupport {

    private EditorTestSupport() {
    }

    static CreateThoughts launch(Intent intent) {
        CreateThoughts activity = Robolectric.buildActivity(CreateThoughts.class, intent).setup().get();
        idle();
        return activity;
    }

    // the editor as a quote from the list opens it
    static CreateThoughts launchWithQuote(String quote) {
        return launch(new Intent().putExtra("PASS_STR", quote));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tap(View view) {
        assertTrue("tapped view is clickable", view.performClick());
        idle();
    }

    // taps row `type` of the editor's menu (0 text, 1 background, 2 image, 3 shapes, 4 borders, 5 masks)
    static void tapMenu(CreateThoughts activity, int type) {
        RecyclerView menu = activity.findViewById(R.id.rvMenuList);
        tap(menu.findViewHolderForAdapterPosition(type).itemView.findViewById(R.id.ll_row_qt));
    }

    // the color picker that the last tap opened
    static ColorPickerDialog picker(Activity activity) {
        idle();
        return (ColorPickerDialog) activity.getFragmentManager().findFragmentByTag("color-picker-dialog");
    }

    // Glide decodes on its own threads and posts the result to the main looper
    static void waitForImage(ImageView image) throws InterruptedException {
        for (int i = 0; i < 100 && image.getDrawable() == null; i++) {
            Thread.sleep(50);
            idle();
        }
    }

    // draws a laid-out view into a PNG (needs GraphicsMode NATIVE)
    static Bitmap snap(View view, String path) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        if (path != null) {
            writePng(bitmap, new File(path));
        }
        return bitmap;
    }

    // writes a PNG of one color to the file
    static File writePng(File file, int color, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return writePng(bitmap, file);
    }

    static File writePng(Bitmap bitmap, File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    // SaveDesignTask runs its background part on a real thread and posts its end to the main looper
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue("waited for the save", done.getAsBoolean());
    }

    // runs what waits for the next frames: layout passes after an adapter change, animations
    static void idleFrames() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    // hands the bitmap, as a PNG file, to the image chooser that the last tap started, as a pick;
    // gives the chooser's request code
    static int pickImage(Activity activity, Bitmap bitmap) throws Exception {
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        File file = writePng(bitmap, new File(activity.getCacheDir(), "picked.png"));
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idle();
        return chooser.requestCode;
    }

    // sends one touch event at these raw coordinates and this uptime to the view, as the touch
    // system does. No idle here: idle() runs animation frames and moves the clock on by about
    // 250 ms, which would time out a double tap.
    static void touch(View view, int action, int rawX, int rawY, long time) {
        MotionEvent event = MotionEvent.obtain(time, time, action, rawX, rawY, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
