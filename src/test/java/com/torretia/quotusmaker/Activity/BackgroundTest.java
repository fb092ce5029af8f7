/*
 * Drives the editor's background panel (menu row 1) through a template thumbnail, the solid-colour
 * and overlay pickers, the overlay opacity bar and an image pick that goes through the crop
 * activity. Each step checks both the design model and what the background ImageView or overlay
 * view really shows. All steps run in order on one activity, so later checks depend on earlier
 * ones; for example, the overlay opacity set before the image pick must still hold after it.
 * Native graphics mode makes pixel reads and sameAs compare real decoded pixels.
 */
package com.torretia.quotusmaker.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.torretia.quotusmaker.AppConstants;
import com.torretia.quotusmaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

/**
 * The Config registers the shadow for every test in the class, so each
 * MediaStore.Images.Media.getBitmap call made by the editor or the cropper goes through
 * RealMediaBitmap.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = BackgroundTest.RealMediaBitmap.class)
public class BackgroundTest {

    // Robolectric's own shadow of MediaStore.Images.Media.getBitmap answers a blank 100x100 bitmap;
    // this one lets the framework's code decode the cropped file
    @Implements(MediaStore.Images.Media.class)
    public static class RealMediaBitmap {
        /**
         * Replaces the shadowed static method and forwards to the framework's own implementation,
         * which opens the uri through the resolver and decodes it.
         */
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) {
            return reflector(Media.class).getBitmap(resolver, uri);
        }

        /**
         * Reflector interface for MediaStore.Images.Media: Static because getBitmap is static, and
         * Direct to call past every shadow, including this one, which would otherwise call itself
         * forever.
         */
        @ForType(MediaStore.Images.Media.class)
        interface Media {
            @Static
            @Direct
            Bitmap getBitmap(ContentResolver resolver, Uri uri);
        }
    }

    @Test
    public void templateColorOverlayAndCroppedImageSetTheBackground() throws Exception {
        // The quote gives the editor its one text layer, then menu row 1 opens the background
        // panel.
        CreateThoughts activity = EditorTestSupport.launchWithQuote("Hi");
        EditorTestSupport.tapMenu(activity, 1);
        View panel = activity.findViewById(R.id.rl_templates_list);
        assertEquals(View.VISIBLE, panel.getVisibility());
        ImageView background = activity.findViewById(R.id.iv_background);

        // one thumbnail per template, each shows its image; a tap makes it the background
        LinearLayout thumbs = panel.findViewById(R.id.ll_templates_list_qt);
        // Expects one thumbnail per entry of AppConstants.templateImages, with none added or
        // skipped.
        assertEquals(AppConstants.templateImages.length, thumbs.getChildCount());
        for (int i = 0; i < thumbs.getChildCount(); i++) {
            ImageView thumb = thumbs.getChildAt(i).findViewById(R.id.iv_emoji_qt);
            // The thumbnails load through Glide off the main thread, so the test waits before
            // asserting that each has a drawable.
            EditorTestSupport.waitForImage(thumb);
            assertNotNull(thumb.getDrawable());
        }
        // Tapping the third thumbnail must set template type 1 (template) with index 2, the same
        // position as the tapped child.
        EditorTestSupport.tap(thumbs.getChildAt(2));
        assertEquals(1, activity.designModel.getTemplateType());
        assertEquals(2, activity.designModel.getTemplateIndex());
        // The asset is decoded at full size, and sameAs needs equal size and pixels, so this also
        // checks that the background bitmap was not scaled.
        Bitmap template = BitmapFactory.decodeStream(activity.getAssets().open("templates/" + AppConstants.templateImages[2]));
        assertTrue(template.sameAs(((BitmapDrawable) background.getDrawable()).getBitmap()));

        EditorTestSupport.tap(panel.findViewById(R.id.ll_solid_color_qt));
        // The picker's "id" argument tells onColorSelected what the colour is for: 1 is the solid
        // background here and 2 the overlay below. The test then calls onColorSelected itself
        // instead of working the dialog.
        assertEquals(1, EditorTestSupport.picker(activity).getArguments().getInt("id"));
        activity.onColorSelected(1, Color.MAGENTA);
        // Type 0 means a solid colour; the background shows a bitmap filled with it, sampled at
        // pixel (5, 5).
        assertEquals(0, activity.designModel.getTemplateType());
        assertEquals(Color.MAGENTA, activity.designModel.getTemplateColor());
        assertEquals(Color.MAGENTA, ((BitmapDrawable) background.getDrawable()).getBitmap().getPixel(5, 5));

        View overlay = activity.findViewById(R.id.rl_overlay);
        EditorTestSupport.tap(panel.findViewById(R.id.tv_overlay_color_qt));
        assertEquals(2, EditorTestSupport.picker(activity).getArguments().getInt("id"));
        activity.onColorSelected(2, Color.YELLOW);
        assertEquals(Color.YELLOW, activity.designModel.getOverlayColor());
        assertEquals(Color.YELLOW, ((ColorDrawable) overlay.getBackground()).getColor());
        ((SeekBar) panel.findViewById(R.id.sb_overlay_bg_qt)).setProgress(30);
        // Progress 30 becomes opacity 30 and an overlay alpha of 30 / 100 = 0.3.
        assertEquals(30, activity.designModel.getOverlayOpacity());
        assertEquals(0.3f, overlay.getAlpha(), 0.001f);
        // ScriptIntrinsicBlur takes radii up to 25
        assertEquals(25, ((SeekBar) panel.findViewById(R.id.sb_blur_qt)).getMax());

        // a 600x200 pick (red, green, blue thirds) is cropped 1:1 to its green middle
        EditorTestSupport.tap(panel.findViewById(R.id.ll_pick_image_qt));
        // Fills the whole 600x200 picture green, then paints columns 0 to 199 red and 400 to 599
        // blue, so only columns 200 to 399 stay green.
        Bitmap picked = Bitmap.createBitmap(600, 200, Bitmap.Config.ARGB_8888);
        picked.eraseColor(Color.GREEN);
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                picked.setPixel(x, y, Color.RED);
                picked.setPixel(400 + x, y, Color.BLUE);
            }
        }
        // The request code of the image chooser that the "pick image" tap starts.
        assertEquals(2, EditorTestSupport.pickImage(activity, picked));
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        // After the pick the editor starts the cropper with request code 203.
        assertEquals(203, crop.requestCode);
        // Runs the cropper on the editor's intent; the test needs it to finish with RESULT_OK
        // during setup alone, with no user input.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        // Returns the cropper's result intent to the editor as the answer to the crop request.
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
        EditorTestSupport.idle();
        // Type 2 means a picked image.
        assertEquals(2, activity.designModel.getTemplateType());
        Bitmap square = activity.designModel.getBitmap();
        // A 1:1 crop of the 600x200 pick is 200x200; centred, it spans columns 200 to 399, so both
        // the corner (0, 0) and the corner (199, 199) are green.
        assertEquals(200, square.getWidth());
        assertEquals(200, square.getHeight());
        Bitmap shown = ((BitmapDrawable) background.getDrawable()).getBitmap();
        assertTrue(square.sameAs(shown));
        assertEquals(Color.GREEN, shown.getPixel(0, 0));
        assertEquals(Color.GREEN, shown.getPixel(199, 199));
        // Changing the background to an image must not reset the overlay opacity set earlier.
        assertEquals(30, activity.designModel.getOverlayOpacity());
    }
}
