/*
 * Checks the editor's first state when it is opened with a PASS_STR quote, and that a colour
 * picked under an id with no panel of its own reaches colorHandler.
 */
package com.torretia.quotusmaker.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.torretia.quotusmaker.EditotQuotus.UtilsEditos.LayerItem;
import com.torretia.quotusmaker.EditotQuotus.UtilsEditos.SelectableLayout;
import com.torretia.quotusmaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorStartTest {

    @Test
    public void passedQuoteBecomesTextLayerWithMenuAndTextPanel() {
        CreateThoughts activity = EditorTestSupport.launchWithQuote("Be kind");
        assertNotNull(activity.getSupportActionBar());
        assertEquals(1, activity.layerItems.size());
        LayerItem layer = activity.layerItems.get(0);
        assertEquals(0, layer.getType());
        assertEquals("Be kind", layer.getText());
        assertEquals("Be kind", layer.getTextView().getText().toString());
        assertEquals(activity.canvasRoot, layer.getLayout().getParent());
        RecyclerView menu = activity.findViewById(R.id.rvMenuList);
        // The menu has six rows, and all six are laid out as children at once.
        assertEquals(6, menu.getAdapter().getItemCount());
        assertEquals(6, menu.getChildCount());
        // The text panel is open from the start.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_manage_text).getVisibility());
    }

    @Test
    public void colorHandlerLayoutGetsTheColorPickedForIt() {
        CreateThoughts activity = EditorTestSupport.launchWithQuote("Be kind");
        int[] picked = {0};
        // A stub handler that records the value onOptionSelected receives.
        activity.colorHandler = new SelectableLayout(activity) {
            @Override
            public void onOptionSelected(int option) {
                picked[0] = option;
            }

            @Override
            public void onClick(View v) {
            }
        };
        // With id 7, onColorSelected passes the colour itself to colorHandler as the option, so
        // the recorded value equals Color.RED.
        activity.onColorSelected(7, Color.RED);
        assertEquals(Color.RED, picked[0]);
    }
}
