/*
 * Robolectric tests that drive the CreateThoughts editor through EditorTestSupport to turn a
 * picked picture into an image layer and work it from the image panel. The first test follows one
 * layer through scaling, flips, nudges, quarter turns, the seek bars, a tint and centering,
 * reading pixels from the bitmap the layer's ImageView actually shows. The second checks the size
 * cap and that a cancelled pick adds no layer. Native graphics mode gives setPixel and getPixel
 * real pixel data.
 */
package com.torretia.quotusmaker.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.SeekBar;

import com.torretia.quotusmaker.EditotQuotus.UtilsEditos.LayerItem;
import com.torretia.quotusmaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLayerTest {

    /**
     * Bitmap drawn by the layer's ImageView. The cast throws ClassCastException if the view holds
     * anything but a BitmapDrawable; assertSame against getBitmap then proves the view shows the
     * layer's own bitmap object.
     */
    private static Bitmap shown(LayerItem layer) {
        return ((BitmapDrawable) layer.getImageView().getDrawable()).getBitmap();
    }

    @Test
    public void pickedImageBecomesScaledLayerThatThePanelEdits() throws Exception {
        CreateThoughts activity = EditorTestSupport.launchWithQuote("Hi");
        // Menu entry 2 opens image picking, which pickImage answers with picked.
        EditorTestSupport.tapMenu(activity, 2);
        // 1400x700, blue with a red top-left corner
        Bitmap picked = Bitmap.createBitmap(1400, 700, Bitmap.Config.ARGB_8888);
        picked.eraseColor(Color.BLUE);
        for (int x = 0; x < 100; x++) for (int y = 0; y < 100; y++) picked.setPixel(x, y, Color.RED);
        assertEquals(1, EditorTestSupport.pickImage(activity, picked));

        // The quote's text layer stays at index 0, and the image is appended at 1 and selected.
        assertEquals(2, activity.layerItems.size());
        assertEquals(1, activity.selectedIndex);
        LayerItem layer = activity.layerItems.get(1);
        assertEquals(1, layer.getType());
        // The longer side, 1400, is cut to 700, a factor of 0.5, so 700 becomes 350 and the 100 px
        // red square becomes 50 px at x and y 0..49.
        assertEquals(700, layer.getBitmap().getWidth());
        assertEquals(350, layer.getBitmap().getHeight());
        assertSame(layer.getBitmap(), shown(layer));
        assertSame(activity.canvasRoot, layer.getLayout().getParent());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_manage_image).getVisibility());
        View panel = activity.findViewById(R.id.rl_manage_image);

        // flips: the red corner goes top-right, then bottom-right
        EditorTestSupport.tap(panel.findViewById(R.id.iv_flip_horizontal_qt));
        // After a horizontal flip the 50 px red square spans x 650..699, leaving (0,0) blue.
        assertEquals(Color.BLUE, shown(layer).getPixel(0, 0));
        assertEquals(Color.RED, shown(layer).getPixel(699, 0));
        EditorTestSupport.tap(panel.findViewById(R.id.iv_flip_vertical_qt));
        assertEquals(Color.RED, shown(layer).getPixel(699, 349));
        assertSame(layer.getBitmap(), shown(layer));

        // 5 px nudges
        float x = layer.getX(), y = layer.getY();
        EditorTestSupport.tap(panel.findViewById(R.id.iv_right_qt));
        EditorTestSupport.tap(panel.findViewById(R.id.iv_down_qt));
        // One tap per arrow moves 5 px; x is read from the layer and y from its layout, so both
        // must follow the move.
        assertEquals(x + 5, layer.getX(), 0f);
        assertEquals(y + 5, layer.getLayout().getY(), 0f);

        // rotate right: 350x700, red corner at bottom-left; the layer's sides swap, it stays put
        int w = layer.getWidth(), h = layer.getHeight();
        // A clockwise quarter turn maps (x, y) in the 700x350 image to (349 - y, x), so the red
        // pixel at (699, 349) lands on (0, 699).
        EditorTestSupport.tap(panel.findViewById(R.id.iv_rotate_right_qt));
        // Lets pending frames run so the swapped layout params are applied before positions are
        // read.
        EditorTestSupport.idleFrames();
        assertEquals(x + 5, layer.getLayout().getX(), 0f);
        assertEquals(y + 5, layer.getLayout().getY(), 0f);
        assertEquals(350, shown(layer).getWidth());
        assertEquals(Color.RED, shown(layer).getPixel(0, 699));
        assertEquals(h, layer.getWidth());
        assertEquals(w, layer.getHeight());
        assertEquals(h, layer.getLayout().getLayoutParams().width);
        assertEquals(w, layer.getLayout().getLayoutParams().height);
        // rotate left turns it back
        EditorTestSupport.tap(panel.findViewById(R.id.iv_rotate_left));
        assertEquals(Color.RED, shown(layer).getPixel(699, 349));
        assertEquals(w, layer.getWidth());
        assertEquals(h, layer.getHeight());
        EditorTestSupport.tap(panel.findViewById(R.id.iv_left_qt));
        EditorTestSupport.tap(panel.findViewById(R.id.iv_up_qt));
        EditorTestSupport.idleFrames();
        assertEquals(x, layer.getLayout().getX(), 0f);
        assertEquals(y, layer.getY(), 0f);

        ((SeekBar) panel.findViewById(R.id.sb_rotate_image_qt)).setProgress(45);
        ((SeekBar) panel.findViewById(R.id.sb_image_opacity_qt)).setProgress(40);
        // Rotation progress is taken directly as degrees, on both the layer and its layout;
        // opacity 40 becomes view alpha 40 / 100 = 0.4.
        assertEquals(45f, layer.getRotation(), 0f);
        assertEquals(45f, layer.getLayout().getRotation(), 0f);
        assertEquals(40, layer.getOpacity());
        assertEquals(0.4f, layer.getImageView().getAlpha(), 0.001f);

        EditorTestSupport.tap(panel.findViewById(R.id.ll_color_qt));
        // The color tile opens the picker with id 4, and onColorSelected with that id tints the
        // selected image layer.
        assertEquals(4, EditorTestSupport.picker(activity).getArguments().getInt("id"));
        activity.onColorSelected(4, Color.GREEN);
        assertEquals(Color.GREEN, layer.getColorFilter());
        // SRC_ATOP keeps the image's own alpha, so only its drawn pixels take the color.
        assertEquals(new PorterDuffColorFilter(Color.GREEN, PorterDuff.Mode.SRC_ATOP), layer.getImageView().getColorFilter());

        EditorTestSupport.tap(panel.findViewById(R.id.iv_align_horizontal_qt));
        EditorTestSupport.tap(panel.findViewById(R.id.iv_align_vertical_qt));
        // Both axes are centred against screenWidth, treating the canvas as a square of that side;
        // with integer division, side 480 and a 300 px wide layer give x = 240 - 150 = 90.
        int side = activity.screenWidth;
        assertEquals(side / 2 - w / 2, layer.getLayout().getX(), 0f);
        assertEquals(side / 2 - h / 2, layer.getLayout().getY(), 0f);
    }

    // only a side over 700 is shrunk, the longer side to 700; a cancelled pick adds nothing
    @Test
    public void pickedImageSizeLimits() throws Exception {
        CreateThoughts activity = EditorTestSupport.launchWithQuote("Hi");
        // Each row is input width, input height, expected width, expected height: 300x200 stays,
        // 1000x1400 has 1400 cut to 700 (factor 0.5) giving 500x700, and 900x900 becomes 700x700.
        int[][] sizes = {{300, 200, 300, 200}, {1000, 1400, 500, 700}, {900, 900, 700, 700}};
        for (int[] size : sizes) {
            EditorTestSupport.tapMenu(activity, 2);
            EditorTestSupport.pickImage(activity, Bitmap.createBitmap(size[0], size[1], Bitmap.Config.ARGB_8888));
            Bitmap shown = shown(activity.layerItems.get(activity.layerItems.size() - 1));
            assertEquals(size[2], shown.getWidth());
            assertEquals(size[3], shown.getHeight());
        }
        EditorTestSupport.tapMenu(activity, 2);
        // The chooser intent that the menu tap started is answered with RESULT_CANCELED and no
        // data.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        // One text layer plus the three picked images.
        assertEquals(4, activity.layerItems.size());
    }
}
