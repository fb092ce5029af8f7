/*
 * Sends synthetic touch events to a layer and checks the effect on both the LayerItem's stored
 * geometry and its view. Dragging the body moves the layer, and dragging the zoom handle resizes
 * it: freely for text, at a fixed aspect ratio for images. The close handle removes the layer only
 * after the confirmation dialog's positive button.
 */
package com.torretia.quotusmaker.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;

import com.torretia.quotusmaker.EditotQuotus.UtilsEditos.LayerItem;
import com.torretia.quotusmaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CanvasTouchTest {

    // DOWN at (x, y), MOVE by (dx, dy), a frame for the layout, then UP there
    private static void drag(View view, int x, int y, int dx, int dy) {
        // All three events share one base uptime t, with MOVE at t + 20 and UP at t + 40, because
        // touch() does not advance the clock.
        long t = SystemClock.uptimeMillis();
        EditorTestSupport.touch(view, MotionEvent.ACTION_DOWN, x, y, t);
        EditorTestSupport.touch(view, MotionEvent.ACTION_MOVE, x + dx, y + dy, t + 20);
        // Idling between MOVE and UP lets the layout pass apply the new position or size before
        // the gesture ends.
        EditorTestSupport.idle();
        EditorTestSupport.touch(view, MotionEvent.ACTION_UP, x + dx, y + dy, t + 40);
        EditorTestSupport.idle();
    }

    @Test
    public void dragMovesZoomResizesAndCloseDeletes() {
        CreateThoughts activity = EditorTestSupport.launchWithQuote("Be kind");
        LayerItem text = activity.layerItems.get(0);
        RelativeLayout layout = text.getLayout();
        float x = text.getX();
        float y = text.getY();
        drag(layout, 50, 50, 60, 40);
        // A move of (60, 40) shifts the layer by exactly that much, so raw deltas are used without
        // scaling.
        assertEquals(x + 60, text.getX(), 0);
        assertEquals(y + 40, text.getY(), 0);
        assertTrue(layout.getX() == text.getX() && layout.getY() == text.getY());

        // a text layer's zoom handle resizes it freely
        int width = layout.getWidth();
        int height = layout.getHeight();
        // A drag of (40, 30) on a text layer's handle adds 40 to its width and 30 to its height.
        drag(text.getZoomHandle(), 200, 200, 40, 30);
        assertEquals(width + 40, layout.getWidth());
        assertEquals(height + 30, text.getHeight());

        // an image layer keeps its aspect ratio
        int band = 2 * (int) activity.getResources().getDimension(R.dimen._20sdp);
        // ItemFactory sizes an image layer as the bitmap plus the padding band on each side, so
        // the 100x50 bitmap gives a layout 100 + band wide.
        activity.addItem(1, Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888));
        EditorTestSupport.idle();
        LayerItem image = activity.layerItems.get(1);
        assertEquals(100 + band, image.getLayout().getWidth());
        // A drag of (60, 10) takes the image width from 100 to 160; the 2:1 ratio then sets the
        // height to 80, and the 10-pixel vertical move has no effect.
        drag(image.getZoomHandle(), 200, 200, 60, 10);
        assertEquals(80 + band, image.getLayout().getHeight());
        assertEquals(160 + band, image.getWidth());

        // the close handle asks first, then removes the layer from the list and the canvas
        EditorTestSupport.tap(text.getDeleteHandle());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditorTestSupport.tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        // Once the deletion is confirmed, only the image layer is left: it is first in the list
        // and the canvas's only child, the text layout is detached, and the selection is cleared
        // to -1.
        assertEquals(1, activity.layerItems.size());
        assertEquals(image, activity.layerItems.get(0));
        assertEquals(1, activity.canvasRoot.getChildCount());
        assertNull(layout.getParent());
        assertEquals(-1, activity.selectedIndex);
        assertEquals(View.GONE, activity.findViewById(R.id.rl_manage_image).getVisibility());
    }
}
