/*
 * Robolectric test of what CreateThoughts does on resume when its static reloadBackground,
 * reloadTextPanel and pendingFolder fields are set. After a pause and resume the flags must be
 * cleared, the background panel and font list rebuilt, a font file placed in the "My" fonts folder
 * picked up, and the editor switched to updating the pending folder.
 */
package com.torretia.quotusmaker.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import com.torretia.quotusmaker.AppConstants;
import com.torretia.quotusmaker.EditotQuotus.UtilsEditos.BackgroundsPanel;
import com.torretia.quotusmaker.EditotQuotus.UtilsEditos.TemplateFolder;
import com.torretia.quotusmaker.EditotQuotus.UtilsEditos.TextStyleEditor;
import com.torretia.quotusmaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ResumeFlagsTest {

    @Test
    public void resumeFlagsReloadPanelsAndSwitchToUpdate() throws Exception {
        ActivityController<CreateThoughts> controller = Robolectric.buildActivity(CreateThoughts.class).setup();
        CreateThoughts activity = controller.get();
        // Menu entry 1 builds the background panel, so there is an old panel to compare with the
        // rebuilt one.
        EditorTestSupport.tapMenu(activity, 1);
        BackgroundsPanel oldPanel = activity.templatePanel;
        ViewGroup fonts = activity.findViewById(R.id.ll_font_style_list_qt);
        View oldFontRow = fonts.getChildAt(0);
        File font = new File(Environment.getExternalStorageDirectory() + AppConstants.fontsFolder + "My", "Dropped.ttf");
        // A bundled font asset is copied so the dropped file is a real font; Files.copy throws if
        // the target already exists.
        try (InputStream in = activity.getAssets().open("fonts/" + AppConstants.fontNames[2])) {
            Files.copy(in, font.toPath());
        }

        // These fields are static, so they are set on the class and read by the running activity
        // when it resumes.
        CreateThoughts.reloadBackground = true;
        CreateThoughts.reloadTextPanel = true;
        CreateThoughts.pendingFolder = "design_1";
        controller.pause().resume();
        EditorTestSupport.idle();
        assertFalse(CreateThoughts.reloadBackground || CreateThoughts.reloadTextPanel);
        assertEquals("", CreateThoughts.pendingFolder);
        ViewGroup templates = activity.findViewById(R.id.rl_templates_list);
        assertNotSame(oldPanel, activity.templatePanel);
        // The old panel is gone and the new one is the only child.
        assertTrue(templates.getChildCount() == 1 && templates.getChildAt(0) == activity.templatePanel);
        assertEquals(AppConstants.fontNames.length, fonts.getChildCount());
        assertNotSame(oldFontRow, fonts.getChildAt(0));
        // fontFolders is private and read by reflection; folder 0 is "My", where index 0 is the
        // Add tile and index 1 the dropped file.
        Field folders = TextStyleEditor.class.getDeclaredField("fontFolders");
        folders.setAccessible(true);
        TemplateFolder my = ((List<TemplateFolder>) folders.get(activity.textPanel)).get(0);
        assertEquals(font.getAbsolutePath(), my.getTemplates().get(1).getPath());
        // the "My" row shows the Add tile and the dropped font
        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.ll_folder_fonts_list_qt)).getChildCount());

        // the editor now updates that folder
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_update_design).getVisibility());
        // Back now asks to update instead of save.
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.update), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    }
}
