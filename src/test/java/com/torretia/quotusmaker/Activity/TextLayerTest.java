/*
 * Robolectric test of adding a text layer from the editor menu and editing its text in the edit
 * box. Menu entry 0 appends a layer holding the default string, selects it and shows the text
 * manager. Both the edit handle and a double tap on a layer open the same box, and Done accepts
 * only non-blank text, trimmed.
 */
package com.torretia.quotusmaker.Activity;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.torretia.quotusmaker.EditotQuotus.UtilsEditos.LayerItem;
import com.torretia.quotusmaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TextLayerTest {

    @Test
    public void menuAddsTextLayerAndEditBoxWritesTrimmedText() {
        CreateThoughts activity = EditorTestSupport.launchWithQuote("Be kind");
        // The new layer lands at index 1 after the quote layer, becomes the selection, and its
        // layout is added to canvasRoot.
        EditorTestSupport.tapMenu(activity, 0);
        String placeholder = activity.getString(R.string.str_default_text);
        LayerItem layer = activity.layerItems.get(1);
        assertEquals(1, activity.selectedIndex);
        assertEquals(placeholder, layer.getText());
        assertEquals(placeholder, layer.getTextView().getText().toString());
        assertEquals(activity.canvasRoot, layer.getLayout().getParent());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_manage_text).getVisibility());

        // the edit handle opens the box with the placeholder cleared; an empty box stays open
        View editBox = activity.findViewById(R.id.rl_edit_quote);
        EditText input = activity.findViewById(R.id.edt_quote);
        EditorTestSupport.tap(layer.getEditHandle());
        assertEquals(View.VISIBLE, editBox.getVisibility());
        assertEquals("", input.getText().toString());
        // Whitespace alone counts as empty: the enter_quote toast shows, the box stays open and
        // the layer keeps its placeholder.
        input.setText("   ");
        EditorTestSupport.tap(activity.findViewById(R.id.rl_done_edit_quote));
        assertEquals(activity.getString(R.string.enter_quote), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, editBox.getVisibility());
        assertEquals(placeholder, layer.getText());
        // Surrounding spaces and the newline are trimmed: "  Stay calm \n" becomes "Stay calm" on
        // both the layer and its view.
        input.setText("  Stay calm \n");
        EditorTestSupport.tap(activity.findViewById(R.id.rl_done_edit_quote));
        assertEquals("Stay calm", layer.getText());
        assertEquals("Stay calm", layer.getTextView().getText().toString());

        // a double tap on the first layer selects it and opens the box with its text
        View first = activity.layerItems.get(0).getLayout();
        // Four events at (30,30) alternate DOWN and UP at t, t+50, t+100 and t+150 ms, forming two
        // quick taps. idle then lets any delayed handling run.
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < 4; i++) {
            EditorTestSupport.touch(first, i % 2 == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP, 30, 30, t + 50 * i);
        }
        EditorTestSupport.idle();
        assertEquals(0, activity.selectedIndex);
        assertEquals(View.VISIBLE, editBox.getVisibility());
        assertEquals("Be kind", input.getText().toString());
        // The close button hides the box.
        EditorTestSupport.tap(activity.findViewById(R.id.rl_close_edit_quote));
        assertEquals(View.GONE, editBox.getVisibility());
    }
}
