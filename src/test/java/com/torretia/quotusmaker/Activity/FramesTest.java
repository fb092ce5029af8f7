/*
 * Runs the shapes, borders and masks panels through one loop, since all three share the same
 * controls. For each kind it turns the frame on, checks the first image, picks the second
 * thumbnail, sets a colour filter and an opacity, and sets the padding where the kind has it. It
 * then turns the frame off again. Each step checks both the kind's FrameStyle and the frame
 * ImageView.
 */
package com.torretia.quotusmaker.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.torretia.quotusmaker.AppConstants;
import com.torretia.quotusmaker.EditotQuotus.UtilsEditos.FrameStyle;
import com.torretia.quotusmaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FramesTest {

    /**
     * True only if the view's bitmap has the same size and pixels as the decoded asset.
     */
    private static boolean shows(ImageView view, CreateThoughts activity, String asset) throws Exception {
        Bitmap expected = BitmapFactory.decodeStream(activity.getAssets().open(asset));
        return expected.sameAs(((BitmapDrawable) view.getDrawable()).getBitmap());
    }

    // shapes (menu row 3), borders (row 4) and masks (row 5): switch, thumbnail, colour, opacity, padding
    @Test
    public void shapeBorderAndMaskPanelsDriveTheirFrameImage() throws Exception {
        CreateThoughts activity = EditorTestSupport.launchWithQuote("Hi");
        // Each row holds the menu row, the panel id, the frame ImageView id and the colour-picker
        // id, in that order.
        int[][] kinds = {
                {3, R.id.rl_manage_shape, R.id.iv_shapes, 8},
                {4, R.id.rl_manage_borders, R.id.iv_borders, 10},
                {5, R.id.rl_manage_masks, R.id.iv_masks, 9}};
        // Parallel to kinds, so that index k picks the asset folder and the file names of the same
        // kind.
        String[] folders = {"frames/shapes/", "frames/borders/", "frames/masks/"};
        String[][] names = {AppConstants.shapes, AppConstants.borderImages, AppConstants.frameMasks};
        for (int k = 0; k < 3; k++) {
            // the menu re-binds its rows (updateSelection) on the next frame
            EditorTestSupport.idleFrames();
            EditorTestSupport.tapMenu(activity, kinds[k][0]);
            View panel = activity.findViewById(kinds[k][1]);
            assertEquals(View.VISIBLE, panel.getVisibility());
            ImageView frame = activity.findViewById(kinds[k][2]);
            // The FrameStyle that holds this kind's settings.
            FrameStyle style = k == 0 ? activity.shapeStyle : k == 1 ? activity.borderStyle : activity.maskStyle;

            panel.findViewById(R.id.sw_shape_qt).performClick(); // a switch has no click listener
            // Turning the frame on shows it with the first file of its list.
            assertTrue(style.isEnabled());
            assertEquals(View.VISIBLE, frame.getVisibility());
            assertTrue(shows(frame, activity, folders[k] + names[k][0]));

            ViewGroup thumbs = panel.findViewById(R.id.llShapeList_qt);
            // One thumbnail per file name; tapping index 1 selects the second file.
            assertEquals(names[k].length, thumbs.getChildCount());
            EditorTestSupport.tap(thumbs.getChildAt(1));
            assertEquals(names[k][1], style.getName());
            assertTrue(shows(frame, activity, folders[k] + names[k][1]));

            EditorTestSupport.tap(panel.findViewById(R.id.iv_color_filter_qt));
            // Picker ids are 8 for shapes, 10 for borders and 9 for masks; onColorSelected is
            // called with the same id.
            assertEquals(kinds[k][3], EditorTestSupport.picker(activity).getArguments().getInt("id"));
            activity.onColorSelected(kinds[k][3], Color.RED);
            assertEquals(Color.RED, style.getColor());
            // The colour is applied as an SRC_ATOP filter; equality compares the colour and the
            // mode.
            assertEquals(new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP), frame.getColorFilter());

            ((SeekBar) panel.findViewById(R.id.sb_opacity_qt)).setProgress(50);
            assertEquals(50, style.getOpacity());
            // Progress 50 becomes opacity 50 and an alpha of 0.5.
            assertEquals(0.5f, frame.getAlpha(), 0.001f);

            // Shapes and borders have a padding bar, and masks hide that row.
            if (k < 2) {
                ((SeekBar) panel.findViewById(R.id.sb_padding_qt)).setProgress(40);
                assertEquals(40, style.getPadding());
                // Padding 40 is set on the frame view; the left and bottom sides are checked.
                assertEquals(40, frame.getPaddingLeft());
                assertEquals(40, frame.getPaddingBottom());
            } else {
                assertEquals(View.GONE, panel.findViewById(R.id.ll_padding_qt).getVisibility());
            }

            // A second click turns the frame off and hides it, so the next kind starts from a
            // disabled frame.
            panel.findViewById(R.id.sw_shape_qt).performClick();
            assertFalse(style.isEnabled());
            assertEquals(View.GONE, frame.getVisibility());
        }
    }
}
