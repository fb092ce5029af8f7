/*
 * Opens the editor with no extras while a sticky FolderEntry waits on the default EventBus. Checks
 * that the entry becomes one text layer reading the quote, a blank line and "-" with the label,
 * with its typeface applied. It also checks a template background with the text colour that
 * matches it, that the layer is centred, and that the sticky event is gone once the activity is
 * destroyed.
 */
package com.torretia.quotusmaker.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.torretia.quotusmaker.AppConstants;
import com.torretia.quotusmaker.EditotQuotus.UtilsEditos.FolderEntry;
import com.torretia.quotusmaker.EditotQuotus.UtilsEditos.LayerItem;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FolderEntryDesignTest {

    @Test
    public void stickyEntryStartsDesignWithQuoteFontAndTemplate() throws Exception {
        // FolderEntry's path and label fields are set by reflection; path carries the quote text
        // here.
        FolderEntry entry = new FolderEntry();
        for (String[] value : new String[][]{{"path", "Keep going"}, {"label", "Anon"}}) {
            Field field = FolderEntry.class.getDeclaredField(value[0]);
            field.setAccessible(true);
            field.set(entry, value[1]);
        }
        // Posted sticky before the activity is built, so the activity still receives it when it
        // registers on the bus.
        EventBus.getDefault().postSticky(entry);
        ActivityController<CreateThoughts> controller = Robolectric.buildActivity(CreateThoughts.class).setup();
        EditorTestSupport.idle();
        CreateThoughts activity = controller.get();
        try {
            LayerItem layer = activity.layerItems.get(0);
            // "Keep going" and "Anon" join as path + "\n\n-" + label, in both the view and the
            // layer.
            assertEquals("Keep going\n\n-Anon", layer.getTextView().getText().toString());
            assertEquals("Keep going\n\n-Anon", layer.getText());
            // The layer's typeface object is the one the TextView draws with.
            assertSame(layer.getTypeface(), layer.getTextView().getTypeface());

            // a template background and the text color that goes with it
            assertEquals(1, activity.designModel.getTemplateType());
            // The editor chooses the template index, so the test reads it back and expects the
            // text colour at the same index of TEMPLATE_COLORS.
            int index = activity.designModel.getTemplateIndex();
            assertEquals(Color.parseColor(AppConstants.TEMPLATE_COLORS[index]), layer.getTextColor());
            assertEquals(layer.getTextColor(), layer.getTextView().getCurrentTextColor());
            Bitmap shown = ((BitmapDrawable) activity.backgroundView.getDrawable()).getBitmap();
            assertTrue(BitmapFactory.decodeStream(activity.getAssets().open("templates/" + AppConstants.templateImages[index])).sameAs(shown));

            // the whole quote, centred on the canvas
            View layout = layer.getLayout();
            // Three lines: the quote, the blank line and the label.
            assertEquals(3, layer.getTextView().getLineCount());
            // The text view's parent is exactly as tall as the text view, so the layer holds all
            // three lines.
            assertEquals(layer.getTextView().getHeight(), ((View) layer.getTextView().getParent()).getHeight());
            // X and Y are both centred against screenWidth, as these assertions expect.
            assertEquals(activity.screenWidth / 2 - layout.getWidth() / 2, layer.getX(), 0);
            assertEquals(activity.screenWidth / 2 - layout.getHeight() / 2, layer.getY(), 0);
            assertTrue(layer.getX() > 0 && layer.getY() > 0 && layout.getY() == layer.getY());
        } finally {
            // Runs in finally so the activity is torn down even when an assertion fails.
            controller.pause().stop().destroy();
        }
        // After destroy no FolderEntry is left sticky, so it cannot start a later editor with the
        // same quote.
        assertNull(EventBus.getDefault().getStickyEvent(FolderEntry.class));
    }
}
