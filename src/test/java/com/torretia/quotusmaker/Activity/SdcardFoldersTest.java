/*
 * Robolectric tests checking that files on external storage reach the editor's panels. In the
 * first, a PNG in a templates subfolder shows up as one extra thumbnail after the built-in
 * templates, and tapping it makes that image the background. In the second, a font picked through
 * a content URI is copied into a "My" fonts folder and applied to the first text layer. Both tests
 * launch CreateThoughts with a quote through EditorTestSupport and drive it by taps. The font test
 * serves its file through the nested FontProvider, registered under the "test.fonts" authority
 * that the picked URI points at.
 */
package com.torretia.quotusmaker.Activity;

import static com.torretia.quotusmaker.Activity.EditorTestSupport.idle;
import static com.torretia.quotusmaker.Activity.EditorTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torretia.quotusmaker.AppConstants;
import com.torretia.quotusmaker.EditotQuotus.UtilsEditos.LayerItem;
import com.torretia.quotusmaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SdcardFoldersTest {

    @Test
    public void sdcardTemplateShowsAfterAssetTemplatesAndBecomesTheBackground() throws Exception {
        // The folder and the image are put in place before the editor is launched. "Mine" is a
        // subfolder name appended to the templates path.
        File folder = new File(Environment.getExternalStorageDirectory(), AppConstants.templatesFolderPath + "Mine");
        folder.mkdirs();
        // The 50x30 red image is sized so the background checks at the end can tell this file's
        // pixels apart from any other image.
        File template = EditorTestSupport.writePng(new File(folder, "red.png"), Color.RED, 50, 30);
        CreateThoughts a = EditorTestSupport.launchWithQuote("Be kind");
        EditorTestSupport.tapMenu(a, 1);
        ViewGroup list = a.templatesPanel.findViewById(R.id.ll_templates_list_qt);
        // One child per built-in template plus one for the single sdcard file. With N built-in
        // templates the list holds N+1 children and the sdcard thumbnail sits at index N.
        assertEquals(AppConstants.templateImages.length + 1, list.getChildCount());
        View thumb = list.getChildAt(AppConstants.templateImages.length);
        ImageView thumbImage = thumb.findViewById(R.id.iv_emoji_qt);
        // The thumbnail image is waited for before its drawable is checked.
        EditorTestSupport.waitForImage(thumbImage);
        assertNotNull(thumbImage.getDrawable());
        tap(thumb);
        // The design model must record template type 3 together with the file's absolute path.
        assertEquals(3, a.designModel.getTemplateType());
        assertEquals(template.getAbsolutePath(), a.designModel.getTemplatePath());
        Bitmap background = ((BitmapDrawable) a.backgroundView.getDrawable()).getBitmap();
        assertEquals(50, background.getWidth());
        // Pixel (25,15) is the centre of the 50x30 image, and the width must stay 50, so the
        // background is this file at its own size.
        assertEquals(Color.RED, background.getPixel(25, 15));
    }

    @Test
    public void importedFontLandsInMyFolderAndAppliesToTheTextLayer() throws Exception {
        CreateThoughts a = EditorTestSupport.launchWithQuote("Be kind");
        // The field is static because Robolectric constructs the provider itself, so it has to be
        // set before the provider is registered. The bundled DejaVuSerif asset is copied in so the
        // provider serves a real TTF file.
        FontProvider.font = File.createTempFile("font", ".ttf");
        Files.copy(a.getAssets().open("fonts/DejaVuSerif.ttf"), FontProvider.font.toPath(), StandardCopyOption.REPLACE_EXISTING);
        Robolectric.setupContentProvider(FontProvider.class, "test.fonts");
        // The last path segment "MySerif.ttf" is what FontProvider.query returns as the display
        // name, and the copy is expected under that name in the My folder.
        Intent picked = new Intent().setData(Uri.parse("content://test.fonts/MySerif.ttf"));
        ViewGroup list = a.textPanel.findViewById(R.id.ll_folder_fonts_list_qt);
        // Before any import the list holds only the "Add" entry.
        assertEquals(1, list.getChildCount());
        // with the My folder gone the copy fails: no font, no crash
        File copied = new File(Environment.getExternalStorageDirectory(), AppConstants.fontsFolder + "My/MySerif.ttf");
        // File.delete removes a directory only when it exists and is empty, so this also shows
        // that launching left an empty My folder.
        assertTrue(copied.getParentFile().delete());
        tap(list.getChildAt(0));
        // Tapping Add starts an activity for result; the picked URI is fed back as RESULT_OK, as
        // if the user had chosen the file.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked);
        idle();
        assertFalse(copied.exists());
        assertEquals(1, list.getChildCount());
        assertEquals("Add", ((TextView) list.getChildAt(0).findViewById(R.id.tv_folder_name_qt)).getText().toString());
        // The first pass copies the font and adds a row. The second pass picks the same name
        // again, which must only raise the already-exists toast.
        for (int i = 0; i < 2; i++) {
            tap(list.getChildAt(0));
            ShadowActivity.IntentForResult chooser = shadowOf(a).getNextStartedActivityForResult();
            // The chooser must be started with request code 5, the code the result is then
            // delivered under.
            assertEquals(5, chooser.requestCode);
            assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
            shadowOf(a).receiveResult(chooser.intent, Activity.RESULT_OK, picked);
            idle();
        }
        assertEquals("This font is already exists.", ShadowToast.getTextOfLatestToast());
        // The copy must have the source's byte length, and the duplicate pick must not add a third
        // row.
        assertEquals(FontProvider.font.length(), copied.length());
        assertEquals(2, list.getChildCount());
        // The typeface is captured before the tap, so the final check shows that a different
        // Typeface object was set.
        Typeface before = a.layerItems.get(0).getTextView().getTypeface();
        tap(list.getChildAt(1));
        LayerItem layer = a.layerItems.get(0);
        // Applying the font must store style type 1 and the copied file's path on the layer.
        assertEquals(1, layer.getTextStyleType());
        assertEquals(copied.getAbsolutePath(), layer.getTextStylePath());
        assertNotSame(before, layer.getTextView().getTypeface());
    }

    // a document provider that serves one font file under any name
    public static class FontProvider extends ContentProvider {
        /**
         * Read by openFile for every URI the provider is asked for.
         */
        static File font;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DISPLAY_NAME});
            cursor.addRow(new Object[]{uri.getLastPathSegment()});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            // The URI and mode are ignored: the same file is always opened read-only.
            return ParcelFileDescriptor.open(font, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            // The remaining methods report nothing: no type, no inserted URI, and zero rows
            // deleted or updated.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
