/*
 * Robolectric test of the layers list that the bring-to-front icon opens in CreateThoughts. It
 * checks one row per layer in layerItems order, that a row's eye icon toggles its layer's
 * visibility and icon, and that dragging a row by its handle reorders layerItems and the children
 * of canvasRoot together. The helpers find a row's views, read which drawable resource an icon
 * came from, and feed raw touch events to the list.
 */
package com.torretia.quotusmaker.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torretia.quotusmaker.EditotQuotus.UtilsEditos.LayerItem;
import com.torretia.quotusmaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LayersPanelTest {

    /**
     * Throws NullPointerException when no view holder is bound at that position, such as a row off
     * screen.
     */
    private static View row(RecyclerView list, int position, int id) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /**
     * Robolectric's shadow records the resource id a drawable was built from, which is compared
     * with R.drawable ids.
     */
    private static int icon(View row) {
        return shadowOf(((ImageView) row).getDrawable()).getCreatedFromResId();
    }

    /**
     * Down time equals event time and meta state is 0; x and y are in the list's own coordinates,
     * since the event goes straight to it.
     */
    private static void touch(RecyclerView list, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void layersListHidesShowsAndReordersTheCanvasLayers() throws Exception {
        CreateThoughts activity = EditorTestSupport.launchWithQuote("First");
        EditorTestSupport.tapMenu(activity, 2);
        EditorTestSupport.pickImage(activity, Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888));
        LayerItem text = activity.layerItems.get(0);
        LayerItem image = activity.layerItems.get(1);

        EditorTestSupport.tap(activity.findViewById(R.id.iv_bring_to_front));
        EditorTestSupport.idleFrames();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_items_qt).getVisibility());
        RecyclerView list = activity.findViewById(R.id.rv_layers_list_qtc);
        assertEquals(2, list.getChildCount());
        assertEquals("First", ((TextView) row(list, 0, R.id.tv_qt)).getText().toString());
        // Image layers are labelled with the str_image string instead of text.
        assertEquals(activity.getString(R.string.str_image), ((TextView) row(list, 1, R.id.tv_qt)).getText().toString());

        // the eye hides the text layer, then shows it again
        EditorTestSupport.tap(row(list, 0, R.id.iv_visibility_qt));
        assertFalse(text.isVisible());
        assertEquals(View.GONE, text.getLayout().getVisibility());
        assertEquals(R.drawable.ic_visibility_off, icon(row(list, 0, R.id.iv_visibility_qt)));
        EditorTestSupport.tap(row(list, 0, R.id.iv_visibility_qt));
        assertTrue(text.isVisible());
        assertEquals(View.VISIBLE, text.getLayout().getVisibility());
        assertEquals(R.drawable.ic_visibility, icon(row(list, 0, R.id.iv_visibility_qt)));

        // press the image row's handle and drag it above the text row
        View handle = row(list, 1, R.id.iv_reorder_qt);
        View imageRow = (View) handle.getParent();
        // Centre of the handle in list coordinates: row offset plus handle offset inside the row
        // plus half its size. This assumes the handle is a direct child of the row.
        float x = imageRow.getLeft() + handle.getLeft() + handle.getWidth() / 2f;
        float y = imageRow.getTop() + handle.getTop() + handle.getHeight() / 2f;
        touch(list, MotionEvent.ACTION_DOWN, x, y);
        // Ten moves of an eighth of a row each carry the finger 1.25 rows up, past the text row,
        // in steps the list's drag handling can follow rather than one jump.
        for (int step = 1; step <= 10; step++) {
            touch(list, MotionEvent.ACTION_MOVE, x, y - step * imageRow.getHeight() / 8f);
        }
        touch(list, MotionEvent.ACTION_UP, x, y - 10 * imageRow.getHeight() / 8f);
        EditorTestSupport.idleFrames();

        assertSame(image.getLayout(), activity.layerItems.get(0).getLayout());
        assertSame(text.getLayout(), activity.layerItems.get(1).getLayout());
        // The canvas holds exactly the two layers, child i being layer i, so the canvas child
        // order follows the reordered list.
        assertEquals(2, activity.canvasRoot.getChildCount());
        for (int i = 0; i < 2; i++) {
            assertSame(activity.layerItems.get(i).getLayout(), activity.canvasRoot.getChildAt(i));
        }
        assertEquals(activity.getString(R.string.str_image), ((TextView) row(list, 0, R.id.tv_qt)).getText().toString());
    }
}
