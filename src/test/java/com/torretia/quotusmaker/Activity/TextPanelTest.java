/*
 * Robolectric tests for the editor's text panel. Each seek bar, button, switch and color picker
 * must change both the selected LayerItem's stored value and its StrokeTextView, and the nudge,
 * centre and duplicate buttons must move or copy the layer. The helpers drive controls the way a
 * user would and then run the main looper. They all read the activity field, which each test sets
 * before using any of them.
 */
package com.torretia.quotusmaker.Activity;

import static com.torretia.quotusmaker.Activity.EditorTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.jrummyapps.android.colorpicker.ColorPickerDialog;
import com.torretia.quotusmaker.AppConstants;
import com.torretia.quotusmaker.EditotQuotus.UtilsEditos.LayerItem;
import com.torretia.quotusmaker.EditotQuotus.UtilsEditos.StrokeTextView;
import com.torretia.quotusmaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextPanelTest {

    private CreateThoughts activity;

    /**
     * Taps a view of the current activity, looked up by id.
     */
    private void tap(int id) {
        EditorTestSupport.tap(activity.findViewById(id));
    }

    // a switch toggles on a tap but has no click listener
    private void toggle(int id) {
        // Calling performClick on a Switch flips its checked state; idle then runs anything the
        // change listener posted.
        activity.findViewById(id).performClick();
        idle();
    }

    private void seek(int id, int progress) {
        ((SeekBar) activity.findViewById(id)).setProgress(progress);
        idle();
    }

    // taps the view, checks which picker it opened and chooses the color there
    private void pick(int viewId, int dialogId, int color) {
        tap(viewId);
        // The picker's "id" argument tells which control opened it. The color is then handed
        // straight to onColorSelected, as a selection in the dialog would, before the dialog is
        // dismissed.
        ColorPickerDialog picker = EditorTestSupport.picker(activity);
        assertEquals(dialogId, picker.getArguments().getInt("id"));
        activity.onColorSelected(dialogId, color);
        picker.dismiss();
        idle();
    }

    @Test
    public void panelControlsStyleTheLayerAndItsTextView() throws Exception {
        activity = EditorTestSupport.launchWithQuote("Be kind");
        LayerItem layer = activity.layerItems.get(0);
        StrokeTextView text = layer.getTextView();
        // Font size is in sp, so progress 60 must give a text size of 60 times scaledDensity in
        // pixels.
        float sp = activity.getResources().getDisplayMetrics().scaledDensity;
        seek(R.id.sb_font_size_qt, 60);
        seek(R.id.sb_rotate_qt, 45);
        seek(R.id.sb_line_space_qt, 30);
        seek(R.id.sb_opacity_qt, 40);
        assertEquals(60 * sp, text.getTextSize(), 0.01);
        assertTrue(layer.getRotation() == 45 && layer.getLayout().getRotation() == 45);
        assertTrue(layer.getLineSpacing() == 30 && text.getLineSpacingExtra() == 30);
        assertEquals(40, layer.getOpacity());
        // Opacity progress 40 must give a view alpha of 0.4, so the alpha is the progress divided
        // by 100.
        assertEquals(0.4f, text.getAlpha(), 0.001);

        // size buttons step by one and stop at 200 and at 4
        tap(R.id.iv_increase_text_size_qt);
        assertEquals(61, layer.getFontSize());
        seek(R.id.sb_font_size_qt, 200);
        tap(R.id.iv_increase_text_size_qt);
        assertEquals(200, layer.getFontSize());
        seek(R.id.sb_font_size_qt, 5);
        tap(R.id.iv_decrease_text_size_qt);
        tap(R.id.iv_decrease_text_size_qt);
        assertEquals(4, layer.getFontSize());
        assertEquals(4 * sp, text.getTextSize(), 0.01);

        ViewGroup fonts = activity.findViewById(R.id.ll_font_style_list_qt);
        // The third font entry must set style 2 and put the same Typeface object on the layer and
        // the view.
        EditorTestSupport.tap(fonts.getChildAt(2));
        assertTrue(layer.getTextStyle() == 2 && layer.getTypeface() == text.getTypeface());
        // The third color swatch must set AppConstants.colorCodes[2] on the layer and the view.
        EditorTestSupport.tap(((ViewGroup) activity.findViewById(R.id.ll_font_color_list_qt)).getChildAt(2));
        assertEquals(Color.parseColor(AppConstants.colorCodes[2]), layer.getTextColor());
        assertEquals(layer.getTextColor(), text.getCurrentTextColor());

        // Expected values are Gravity.LEFT (3), RIGHT (5) and CENTER_HORIZONTAL (1); the mask
        // strips vertical bits from the view's gravity.
        int[][] alignments = {{R.id.iv_align_left_qt, 3}, {R.id.iv_align_right_qt, 5}, {R.id.iv_align_center_qt, 1}};
        for (int[] alignment : alignments) {
            tap(alignment[0]);
            assertEquals(alignment[1], layer.getGravity());
            assertEquals(alignment[1], text.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        }
        // Each pass taps both toggles, so the first pass turns underline and all caps on and the
        // second turns them off.
        for (boolean on : new boolean[]{true, false}) {
            tap(R.id.iv_underline_qt);
            tap(R.id.iv_all_caps_qt);
            assertEquals(on, layer.isUnderline());
            assertEquals(on, (text.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);
            assertEquals(on, layer.isAllCaps());
            assertEquals(on, text.isAllCaps());
        }

        // All three effects are switched on before their colors are picked.
        toggle(R.id.sw_highlight_qt);
        toggle(R.id.sw_stroke_qt);
        toggle(R.id.sw_shadow_qt);
        assertTrue(layer.isHighlightEnabled() && layer.isStrokeEnabled() && layer.isShadowEnabled());
        // The highlight, stroke, shadow and text-color controls must open pickers with ids 3, 5, 6
        // and 0.
        pick(R.id.tv_highlight_color_qt, 3, Color.CYAN);
        pick(R.id.tv_stroke_color_qt, 5, Color.MAGENTA);
        pick(R.id.tv_shadow_color_qt, 6, Color.GREEN);
        pick(R.id.iv_customize_size_color_qt, 0, Color.BLUE);
        // The highlight is drawn as a ColorDrawable background on the text view.
        assertEquals(Color.CYAN, ((ColorDrawable) text.getBackground()).getColor());
        assertTrue(layer.getHighlightColor() == Color.CYAN && layer.getStrokeColor() == Color.MAGENTA);
        assertTrue(layer.getShadowColor() == Color.GREEN && text.getShadowColor() == Color.GREEN);
        assertEquals(Color.BLUE, text.getCurrentTextColor());
        seek(R.id.sb_shadow_radius_qt, 2);
        seek(R.id.sb_shadow_x_qt, 12);
        seek(R.id.sb_shadow_y_qt, 10);
        seek(R.id.sb_thickness_qt, 6);
        assertTrue(layer.getShadowRadius() == 2 && layer.getShadowY() == 10 && layer.getStrokeWidth() == 6);
        // Shadow X is only checked on the view; the layer's stored X is not asserted.
        assertTrue(text.getShadowRadius() == 2 && text.getShadowDx() == 12 && text.getShadowDy() == 10);
        toggle(R.id.sw_highlight_qt);
        assertFalse(layer.isHighlightEnabled());
        // Turning the highlight off leaves a transparent ColorDrawable as the background.
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) text.getBackground()).getColor());

        // the StrokeTextView draws the stroke and the shadow in their colors
        seek(R.id.sb_font_size_qt, 80);
        Bitmap bitmap = EditorTestSupport.snap(text, null);
        int stroke = 0;
        int shadow = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                int pixel = bitmap.getPixel(x, y);
                stroke += Color.red(pixel) > 200 && Color.blue(pixel) > 200 && Color.green(pixel) < 60 ? 1 : 0;
                shadow += Color.green(pixel) > 200 && Color.red(pixel) < 60 && Color.blue(pixel) < 60 ? 1 : 0;
            }
        }
        assertTrue("stroke " + stroke + ", shadow " + shadow, stroke > 100 && shadow > 100);
        toggle(R.id.sw_shadow_qt);
        assertFalse(layer.isShadowEnabled());
        // Turning the shadow off must zero the view's shadow radius.
        assertEquals(0, text.getShadowRadius(), 0);
    }

    @Test
    public void nudgesRepeatCentreAndDuplicate() {
        activity = EditorTestSupport.launchWithQuote("Be kind");
        LayerItem layer = activity.layerItems.get(0);
        View layout = layer.getLayout();
        float x = layer.getX();
        float y = layer.getY();
        // Each arrow moves the layer by 5 pixels, so the cumulative offsets are right (5,0), down
        // (5,5), left (0,5), up (0,0). Both the LayerItem and its layout view must match.
        int[][] nudges = {{R.id.iv_right_qt, 5, 0}, {R.id.iv_down_qt, 5, 5}, {R.id.iv_left_qt, 0, 5}, {R.id.iv_up_qt, 0, 0}};
        for (int[] nudge : nudges) {
            tap(nudge[0]);
            assertTrue(layer.getX() == x + nudge[1] && layer.getY() == y + nudge[2]);
            assertTrue(layout.getX() == x + nudge[1] && layout.getY() == y + nudge[2]);
        }

        // holding a button repeats its step until the finger lifts
        View left = activity.findViewById(R.id.iv_left_qt);
        // A long click starts repeating. After 100 ms of looper time the layer must have moved
        // left by at least 10 pixels, in a multiple of 5, so at least two steps ran.
        left.performLongClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        float moved = x - layer.getX();
        assertTrue("repeated steps " + moved, moved >= 10 && moved % 5 == 0);
        // An UP event on the button must stop the repeat; another 200 ms later the position is
        // unchanged.
        EditorTestSupport.touch(left, MotionEvent.ACTION_UP, 0, 0, SystemClock.uptimeMillis());
        idle();
        float stopped = layer.getX();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(layer.getX() == stopped && layout.getX() == stopped);

        tap(R.id.iv_align_horizontal_qt);
        tap(R.id.iv_align_vertical_qt);
        // The canvas width is used for both axes, and the centre is side/2 minus half the layout
        // size with integer division. For example, side 320 and width 101 give 160 - 50 = 110.
        int side = activity.canvasRoot.getWidth();
        assertEquals(side / 2 - layout.getMeasuredWidth() / 2, layer.getX(), 0);
        assertEquals(side / 2 - layout.getMeasuredHeight() / 2, layer.getY(), 0);
        assertTrue(layer.getX() > 0 && layout.getY() == layer.getY());

        // Size 40 and underline are set first so the duplicate can be checked for carrying them.
        seek(R.id.sb_font_size_qt, 40);
        tap(R.id.iv_underline_qt);
        tap(R.id.iv_duplicate_qt);
        // The copy is inserted at index 1 and selected. It has its own StrokeTextView, and its
        // layout is canvas child 1.
        assertEquals(1, activity.selectedIndex);
        LayerItem copy = activity.layerItems.get(1);
        StrokeTextView copied = copy.getTextView();
        assertTrue(copy.getText().equals("Be kind") && copy.getFontSize() == 40 && copy.isUnderline());
        assertNotSame(layer.getTextView(), copied);
        assertSame(copy.getLayout(), activity.canvasRoot.getChildAt(1));
        assertEquals("Be kind", copied.getText().toString());
        assertEquals(layer.getTextView().getTextSize(), copied.getTextSize(), 0);
        assertTrue((copied.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);
        // the copy is styled on its own
        seek(R.id.sb_font_size_qt, 30);
        assertEquals(30, copy.getFontSize());
        assertEquals(40, layer.getFontSize());
    }
}
