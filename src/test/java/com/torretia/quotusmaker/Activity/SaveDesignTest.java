/*
 * Robolectric tests of saving, reopening and updating designs in CreateThoughts, of the designs
 * list and of the share screen. Saving writes an image into an app folder under Pictures, keeps
 * its path in AppConstants.lastImagePath, writes a design folder under LOCAL_DIR and then starts
 * ShareActivity. Opening the editor with a "folder" extra reads that folder back, and an
 * "online_quote" extra reads from ONLINE_DIR instead and hides the update button. Save finishes
 * after the menu click returns, so each one is followed by waitUntil on a started activity or a
 * toast. The writeDesign helpers hand-write quotedata.json files for designs no save produced.
 */
package com.torretia.quotusmaker.Activity;

import static com.torretia.quotusmaker.Activity.EditorTestSupport.idle;
import static com.torretia.quotusmaker.Activity.EditorTestSupport.tap;
import static com.torretia.quotusmaker.Activity.EditorTestSupport.tapMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.torretia.quotusmaker.AppConstants;
import com.torretia.quotusmaker.EditotQuotus.UtilsEditos.LayerItem;
import com.torretia.quotusmaker.EditotQuotus.UtilsEditos.OnlineDesignQt;
import com.torretia.quotusmaker.EditotQuotus.UtilsEditos.QuoteUtils;
import com.torretia.quotusmaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveDesignTest {

    @Test
    public void savedDesignReopensWithItsLayersAndUpdateRewritesItsFolder() throws Exception {
        CreateThoughts a = EditorTestSupport.launchWithQuote("Be kind");
        // Font size 40, right alignment, underline and stroke are set so each can be checked after
        // reopening; color id 0 sets the text color.
        View panel = a.textPanel;
        ((SeekBar) panel.findViewById(R.id.sb_font_size_qt)).setProgress(40);
        tap(panel.findViewById(R.id.iv_align_right_qt));
        tap(panel.findViewById(R.id.iv_underline_qt));
        ((Switch) panel.findViewById(R.id.sw_stroke_qt)).setChecked(true);
        a.onColorSelected(0, Color.RED);
        Bitmap photo = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GREEN);
        // addItem with type 1 puts the 60x40 green photo in as an image layer without going
        // through the picker.
        a.addItem(1, photo);
        // a picked background: the gallery, then the cropper hands back a square image (Robolectric's
        // MediaStore stand-in decodes it as a blank 100x100 bitmap)
        tapMenu(a, 1);
        // The same intent answers both the gallery request and the crop request after it; idle
        // lets each result be handled before the next request is read.
        tap(a.templatePanel.findViewById(R.id.ll_pick_image_qt));
        File png = EditorTestSupport.writePng(File.createTempFile("picked", ".png"), Color.BLUE, 200, 200);
        Intent picked = new Intent().setData(Uri.fromFile(png));
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked);
        idle();
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked);
        idle();
        // Menu entries 3 to 5 build the shapes, masks and borders panels; child 1 of each list
        // picks the second entry, later checked against index 1 of AppConstants.shapes, frameMasks
        // and borderImages.
        for (int type = 3; type <= 5; type++) {
            tapMenu(a, type);
        }
        tap(((ViewGroup) a.shapesPanel.findViewById(R.id.llShapeList_qt)).getChildAt(1));
        tap(((ViewGroup) a.masksPanel.findViewById(R.id.llShapeList_qt)).getChildAt(1));
        tap(((ViewGroup) a.bordersPanel.findViewById(R.id.llShapeList_qt)).getChildAt(1));

        // Drops the picker requests so the next started activity can only come from the save.
        shadowOf(a).clearNextStartedActivities();
        shadowOf(a).clickMenuItem(R.id.menu_save);
        EditorTestSupport.waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(ShareActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        File gallery = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), a.getString(R.string.app_name));
        assertEquals(gallery.getPath(), new File(AppConstants.lastImagePath).getParent());
        Bitmap saved = BitmapFactory.decodeFile(AppConstants.lastImagePath);
        // The saved image is half the screen width, for example 540 px on a 1080 px screen.
        assertEquals(a.screenWidth / 2, saved.getWidth());
        File designs = new File(Environment.getExternalStorageDirectory(), AppConstants.LOCAL_DIR);
        String[] folders = designs.list();
        // One save makes exactly one design folder.
        assertEquals(1, folders.length);

        CreateThoughts b = EditorTestSupport.launch(new Intent().putExtra("folder", folders[0]));
        assertEquals(View.VISIBLE, b.findViewById(R.id.ll_update_design).getVisibility());
        assertEquals(2, b.layerItems.size());
        LayerItem text = b.layerItems.get(0);
        assertEquals("Be kind", text.getTextView().getText().toString());
        assertEquals(40, text.getFontSize());
        // getTextSize is in pixels; dividing by scaledDensity gives back 40, the value set with
        // the seek bar.
        assertEquals(40f, text.getTextView().getTextSize() / b.getResources().getDisplayMetrics().scaledDensity, 0.01);
        assertEquals(Color.RED, text.getTextView().getCurrentTextColor());
        // Masks off vertical gravity so only right alignment is compared.
        assertEquals(Gravity.RIGHT, text.getTextView().getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        assertTrue((text.getTextView().getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);
        assertTrue(text.isStrokeEnabled());
        LayerItem image = b.layerItems.get(1);
        assertEquals(60, image.getBitmap().getWidth());
        Bitmap shown = ((BitmapDrawable) image.getImageView().getDrawable()).getBitmap();
        assertEquals(40, shown.getHeight());
        assertEquals(Color.GREEN, shown.getPixel(30, 20));
        // After the picked background the template type is 2, and sameAs compares the restored
        // background pixel by pixel with the bitmap editor a held.
        assertEquals(2, b.designModel.getTemplateType());
        Bitmap background = ((BitmapDrawable) b.backgroundView.getDrawable()).getBitmap();
        assertTrue(background.sameAs(a.designModel.getBitmap()));
        assertEquals(AppConstants.shapes[1], b.shapeStyle.getName());
        assertEquals(AppConstants.frameMasks[1], b.maskStyle.getName());
        assertEquals(AppConstants.borderImages[1], b.borderStyle.getName());
        assertEquals(View.VISIBLE, b.shapesView.getVisibility());
        assertEquals(View.VISIBLE, b.masksView.getVisibility());
        assertEquals(View.VISIBLE, b.bordersView.getVisibility());
        assertTrue(b.bordersView.getDrawable() != null);

        // Update rewrites the opened folder in place: still one folder, and it reopens with both
        // layers.
        tap(b.findViewById(R.id.ll_update_design));
        EditorTestSupport.waitUntil(() -> shadowOf(b).peekNextStartedActivity() != null);
        assertEquals(1, designs.list().length);
        CreateThoughts c = EditorTestSupport.launch(new Intent().putExtra("folder", folders[0]));
        assertEquals(2, c.layerItems.size());
    }

    @Test
    public void imageThatCannotBeWrittenOpensNoShareScreenAndLeavesTheDesignUnsaved() throws Exception {
        // a file where the gallery folder goes: the image can't be written
        File gallery = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Quotus Maker");
        // Pictures must exist for createNewFile to make the blocking file.
        gallery.getParentFile().mkdirs();
        assertTrue(gallery.createNewFile());
        CreateThoughts a = EditorTestSupport.launchWithQuote("Be kind");
        shadowOf(a).clickMenuItem(R.id.menu_save);
        EditorTestSupport.waitUntil(() -> ShadowToast.getLatestToast() != null);
        // The failure shows msg_design_not_saved and starts no share screen.
        assertEquals(a.getString(R.string.msg_design_not_saved), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(a).getNextStartedActivity());
        // Exit from the back dialog closes the editor without saving.
        tap(backDialogButton(a, DialogInterface.BUTTON_NEGATIVE, "Exit"));
    }
    @Test
    public void localDesignShowsUpdateButtonAndOnlineOneIsReadFromOnlineFolder() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        // Both folders are called d1 but differ in templateIndex, so the index read back shows
        // which directory was used.
        writeDesign(new File(root, AppConstants.LOCAL_DIR + "d1"), 2);
        writeDesign(new File(root, AppConstants.ONLINE_DIR + "d1"), 3);
        CreateThoughts local = EditorTestSupport.launch(new Intent().putExtra("folder", "d1"));
        assertEquals(View.VISIBLE, local.findViewById(R.id.ll_update_design).getVisibility());
        assertEquals(2, local.designModel.getTemplateIndex());
        CreateThoughts online = EditorTestSupport.launch(new Intent().putExtra("folder", "d1")
                .putExtra("online_quote", new OnlineDesignQt("d1")));
        assertTrue(online.findViewById(R.id.ll_update_design).getVisibility() != View.VISIBLE);
        assertEquals(3, online.designModel.getTemplateIndex());
        assertEquals(1, online.designModel.getTemplateType());
        // The online background is the bundled template image templateImages[3], loaded through
        // QuoteUtils.
        assertTrue(((BitmapDrawable) online.backgroundView.getDrawable()).getBitmap().sameAs(
                QuoteUtils.loadAssetBitmap(online, "templates/" + AppConstants.templateImages[3])));
        assertEquals(0, online.layerItems.size());
    }

    // a design with no layers on the bundled template `index`
    private static void writeDesign(File folder, int index) throws Exception {
        // The text uses unquoted keys and single-quoted strings, so the design reader must accept
        // this relaxed JSON.
        writeDesign(folder, "[],templates:{templateIndex:" + index + ",templatetype:1,templateColor:0,"
                + "overlayOpacity:0,overlayColor:0,blur:false,bitmap:''}}");
    }

    // quotedata.json of "{views:" + rest
    private static void writeDesign(File folder, String rest) throws Exception {
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(folder, "quotedata.json"))) {
            // With the prefix, index 2 gives
            // {views:[],templates:{templateIndex:2,templatetype:1,...}}.
            out.write(("{views:" + rest).getBytes("UTF-8"));
        }
    }

    @Test
    public void designsScreenListsLocalAndOnlineDesignsNewestFirstAndOpensThem() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        String[] newestFirst = {"newer", "online", "older"};
        // dirs[i] pairs with newestFirst[i]: the middle design lives in ONLINE_DIR, the others in
        // LOCAL_DIR.
        String[] dirs = {AppConstants.LOCAL_DIR, AppConstants.ONLINE_DIR, AppConstants.LOCAL_DIR};
        for (int i = 0; i < 3; i++) {
            writeDesign(new File(root, dirs[i] + newestFirst[i]), i);
            // quotedata.json times of 3000000, 2000000 and 1000000 ms fix the order the list must
            // show, newest first across both directories; templateIndex i lets each row be matched
            // to the editor it opens.
            new File(root, dirs[i] + newestFirst[i] + "/quotedata.json").setLastModified(3000000L - i * 1000000L);
        }
        // A folder without quotedata.json must not show up, hence 3 rows.
        new File(root, AppConstants.LOCAL_DIR + "no_design").mkdirs();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.btn_designs));
        // The designs screen is built from the intent MainActivity started.
        DesignsActivity screen = Robolectric.buildActivity(DesignsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_designs);
        assertEquals(3, list.getAdapter().getItemCount());
        for (int i = 0; i < 3; i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(newestFirst[i], ((TextView) row.findViewById(R.id.txt_cat_name_qt)).getText().toString());
            tap(row);
            CreateThoughts editor = EditorTestSupport.launch(shadowOf(screen).getNextStartedActivity());
            assertEquals(i, editor.designModel.getTemplateIndex());
            // Only the online design, i = 1, hides the update button.
            assertEquals(i != 1, editor.findViewById(R.id.ll_update_design).getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void newDesignSavedTwiceKeepsOneFolder() throws Exception {
        ActivityController<CreateThoughts> controller =
                Robolectric.buildActivity(CreateThoughts.class, new Intent().putExtra("PASS_STR", "Be kind")).setup();
        CreateThoughts a = controller.get();
        shadowOf(a).clickMenuItem(R.id.menu_save);
        EditorTestSupport.waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        shadowOf(a).clearNextStartedActivities();
        // back from the share screen, a second later: a new folder would get another name
        controller.pause().resume();
        // Back from the share screen, the editor is already in update mode for the folder it just
        // wrote.
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_update_design).getVisibility());
        Thread.sleep(1000);
        shadowOf(a).clickMenuItem(R.id.menu_save);
        EditorTestSupport.waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        // The second save reused the first folder.
        assertEquals(1, new File(Environment.getExternalStorageDirectory(), AppConstants.LOCAL_DIR).list().length);
    }

    @Test
    public void designForAWiderScreenKeepsItsPlacesWhenSavedAndReopened() throws Exception {
        // A design saved on a 1080 px wide screen, with one text layer at x 300 and a shape with
        // padding 90.
        writeDesign(new File(Environment.getExternalStorageDirectory(), AppConstants.ONLINE_DIR + "wide"),
                "[{type:0,rlwidth:600,rlheight:240,rlx:300,rly:450,rlrotation:0,text:'Wide',gravity:17,"
                + "textsize:20,textcolor:0,textstyle:0,textunderline:false,textoverline:false,textlinespace:0,"
                + "textHighlightColor:0,highlight:false,isStroke:false,strokeColor:0,strokeWidth:1,isShadow:false,"
                + "shadowColor:0,shadowSize:0,shadowX:0,shadowY:0,opacity:100,colorFilter:-1,imagebitmap:''}],"
                + "templates:{templateIndex:0,templatetype:1,templateColor:0,overlayOpacity:0,overlayColor:0,"
                + "blur:false,bitmap:'',screenw:1080,ratio:'1:1'},"
                + "shape:{enable:true,name:'" + AppConstants.shapes[1] + "',color:0,opacity:100,padding:90}}");
        CreateThoughts a = EditorTestSupport.launch(new Intent().putExtra("folder", "wide")
                .putExtra("online_quote", new OnlineDesignQt("wide")));
        LayerItem shown = a.layerItems.get(0);
        // Places scale by screenWidth / 1080 in integer math, e.g. 300 * 540 / 1080 = 150 on a 540
        // px screen.
        assertEquals(300 * a.screenWidth / 1080, (int) shown.getX());
        shadowOf(a).clickMenuItem(R.id.menu_save);
        EditorTestSupport.waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        String folder = new File(Environment.getExternalStorageDirectory(), AppConstants.LOCAL_DIR).list()[0];
        CreateThoughts b = EditorTestSupport.launch(new Intent().putExtra("folder", folder));
        LayerItem reopened = b.layerItems.get(0);
        // Saving and reopening on the same screen must not scale again, so position, size and
        // shape padding match exactly.
        assertEquals(shown.getX(), reopened.getX(), 0);
        assertEquals(shown.getY(), reopened.getY(), 0);
        assertEquals(shown.getWidth(), reopened.getWidth());
        assertEquals(shown.getHeight(), reopened.getHeight());
        assertEquals(a.shapeStyle.getPaddingTop(), b.shapeStyle.getPaddingTop());
    }

    @Test
    public void backClosesPanelsThenOffersSaveExitOrCancel() throws Exception {
        CreateThoughts a = EditorTestSupport.launchWithQuote("Be kind");
        // Back first closes an open edit panel, then the layers panel, and only then opens the
        // save dialog.
        tap(a.layerItems.get(0).getEditHandle());
        assertEquals(View.VISIBLE, a.editPanel.getVisibility());
        a.onBackPressed();
        assertEquals(View.GONE, a.editPanel.getVisibility());
        tap(a.findViewById(R.id.iv_bring_to_front));
        assertEquals(View.VISIBLE, a.itemsPanel.getVisibility());
        a.onBackPressed();
        assertEquals(View.GONE, a.itemsPanel.getVisibility());
        // Cancel keeps the editor open; each backDialogButton call presses back again for a fresh
        // dialog.
        tap(backDialogButton(a, DialogInterface.BUTTON_NEUTRAL, "Cancel"));
        assertFalse(a.isFinishing());
        tap(backDialogButton(a, DialogInterface.BUTTON_NEGATIVE, "Exit"));
        assertTrue(a.isFinishing());

        CreateThoughts b = EditorTestSupport.launchWithQuote("Be kind");
        // Save from the dialog saves and closes; the reopened folder offers Update, which rewrites
        // it instead of adding a folder.
        tap(backDialogButton(b, DialogInterface.BUTTON_POSITIVE, "Save"));
        EditorTestSupport.waitUntil(b::isFinishing);
        File designs = new File(Environment.getExternalStorageDirectory(), AppConstants.LOCAL_DIR);
        String folder = designs.list()[0];
        CreateThoughts c = EditorTestSupport.launch(new Intent().putExtra("folder", folder));
        tap(backDialogButton(c, DialogInterface.BUTTON_POSITIVE, "Update"));
        EditorTestSupport.waitUntil(c::isFinishing);
        assertEquals(1, designs.list().length);

        CreateThoughts d = EditorTestSupport.launchWithQuote("Be kind");
        shadowOf(d).clickMenuItem(R.id.menu_save);
        EditorTestSupport.waitUntil(() -> shadowOf(d).peekNextStartedActivity() != null);
        // Once the design was saved from the menu, back closes the editor with no dialog.
        d.onBackPressed();
        assertTrue(d.isFinishing());
    }

    // presses back and gives the button `which` of the dialog that opens, checking its label
    private static Button backDialogButton(CreateThoughts activity, int which, String label) {
        // idle lets the dialog show before the latest one is read.
        activity.onBackPressed();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(label, dialog.getButton(which).getText().toString());
        return dialog.getButton(which);
    }

    @Test
    public void shareScreenShowsTheSavedImageAndSendsItThroughTheFileProvider() throws Exception {
        // Pictures lies in external storage as on a device (Robolectric keeps them apart)
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        CreateThoughts a = EditorTestSupport.launchWithQuote("Be kind");
        shadowOf(a).clickMenuItem(R.id.menu_save);
        EditorTestSupport.waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) share.findViewById(R.id.iv_share_image)).getDrawable()).getBitmap();
        // The share screen shows the saved image at half the screen width.
        assertEquals(a.screenWidth / 2, shown.getWidth());
        tap(share.findViewById(R.id.btn_share));
        Intent chooser = shadowOf(share).getNextStartedActivity();
        // Share wraps an ACTION_SEND intent in a chooser under EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is a content URI under the fileprovider authority; reading it through the
        // content resolver yields an image of the shown height, tying it to the saved file.
        assertEquals("content", stream.getScheme());
        assertEquals("com.torretia.quotusmaker.fileprovider", stream.getAuthority());
        try (InputStream in = share.getContentResolver().openInputStream(stream)) {
            assertEquals(shown.getHeight(), BitmapFactory.decodeStream(in).getHeight());
        }
    }
}
