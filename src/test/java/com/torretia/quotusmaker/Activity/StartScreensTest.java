/*
 * Robolectric tests for the screens outside the editor: MainActivity's category and app lists,
 * QuotesActivity's quotes for one category, and CreationsActivity's saved images. Each test builds
 * the activity, reaches RecyclerView rows through row, taps them with EditorTestSupport and checks
 * the Intent the shadow records as started. Where it matters, the test then builds the next
 * activity from that Intent (CreateThoughts, ShareActivity) to check the handoff.
 */
package com.torretia.quotusmaker.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torretia.quotusmaker.AppConstants;
import com.torretia.quotusmaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreensTest {

    /**
     * findViewHolderForAdapterPosition returns null for a position with no laid-out holder, so
     * this helper works only for rows currently bound on screen.
     */
    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void launcherListsCategoriesAndAppsAndOpensThem() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView categories = activity.findViewById(R.id.rv_categories);
        // Three categories are expected, with "Love" first; its image must load and its progress
        // view must be hidden afterwards.
        assertEquals(3, categories.getAdapter().getItemCount());
        View love = row(categories, 0);
        assertEquals("Love", ((TextView) love.findViewById(R.id.txt_cat_name_qt)).getText().toString());
        EditorTestSupport.waitForImage((ImageView) love.findViewById(R.id.img_cat_image_qt));
        assertNotNull(((ImageView) love.findViewById(R.id.img_cat_image_qt)).getDrawable());
        assertEquals(View.GONE, love.findViewById(R.id.progress_animation).getVisibility());

        EditorTestSupport.tap(love);
        // getNextStartedActivity consumes the recorded Intent, so each later call sees only
        // activities started after it.
        Intent quotes = shadowOf(activity).getNextStartedActivity();
        assertEquals(QuotesActivity.class.getName(), quotes.getComponent().getClassName());
        assertEquals("Love", quotes.getStringExtra(QuotesActivity.EXTRA_CATEGORY));

        RecyclerView apps = activity.findViewById(R.id.rv_apps);
        // Eight app rows are expected; the first opens an ACTION_VIEW Intent on its link.
        assertEquals(8, apps.getAdapter().getItemCount());
        EditorTestSupport.tap(row(apps, 0));
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(Uri.parse("https://example.com/apps/1"), link.getData());
        // a link that no installed app opens
        shadowOf(activity.getApplication()).checkActivities(true);
        EditorTestSupport.tap(row(apps, 2));
        assertEquals("No app can open this link", ShadowToast.getTextOfLatestToast());
        shadowOf(activity.getApplication()).checkActivities(false);

        // without a network the app's link is not opened
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes getActiveNetworkInfo return null, which the app treats as
        // offline; the toast text must match exactly.
        shadowOf(manager).setActiveNetworkInfo(null);
        EditorTestSupport.tap(row(apps, 1));
        assertEquals("No Internet Conection Available", ShadowToast.getTextOfLatestToast());
        // Null here proves that the offline tap started nothing.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        // The creations button must open CreationsActivity.
        EditorTestSupport.tap(activity.findViewById(R.id.btn_creations));
        assertEquals(CreationsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void quotesOfACategoryOpenTheEditorOrAreShared() {
        // The category travels in EXTRA_CATEGORY; "Life" must yield three quotes.
        Intent intent = new Intent().putExtra(QuotesActivity.EXTRA_CATEGORY, "Life");
        QuotesActivity activity = Robolectric.buildActivity(QuotesActivity.class, intent).setup().get();
        RecyclerView quotes = activity.findViewById(R.id.rv_quotes);
        assertEquals(3, quotes.getAdapter().getItemCount());
        View first = row(quotes, 0);
        String quote = ((TextView) first.findViewById(R.id.txt_quot_qt)).getText().toString();
        assertEquals("Life is short; make it sweet.", quote);

        // The edit button must start CreateThoughts with the quote under the "PASS_STR" extra.
        EditorTestSupport.tap(first.findViewById(R.id.btn_edit_qt));
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(CreateThoughts.class.getName(), edit.getComponent().getClassName());
        assertEquals(quote, edit.getStringExtra("PASS_STR"));
        // the editor opens with the quote as its text layer
        CreateThoughts editor = EditorTestSupport.launch(edit);
        assertEquals(quote, editor.layerItems.get(0).getTextView().getText().toString());

        EditorTestSupport.tap(first.findViewById(R.id.btn_share_qt));
        // Sharing wraps an ACTION_SEND Intent in a chooser; the inner Intent, read from
        // EXTRA_INTENT, carries the quote as EXTRA_TEXT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(quote, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void savedCreationsOpenInShareScreenAndCanBeDeleted() throws Exception {
        // Two JPEGs go into Pictures/Quotus Maker. The names differ only in their timestamp, and
        // the test expects the later one in row 0.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Quotus Maker");
        folder.mkdirs();
        File older = new File(folder, "Photo20260101_100000.jpg");
        File newer = new File(folder, "Photo20260102_100000.jpg");
        for (File file : new File[]{older, newer}) {
            try (FileOutputStream out = new FileOutputStream(file)) {
                // 40x30 images, so ShareActivity's width check can prove it decoded the chosen
                // file.
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        CreationsActivity activity = Robolectric.buildActivity(CreationsActivity.class).setup().get();
        RecyclerView creations = activity.findViewById(R.id.rv_creations);
        assertEquals(2, creations.getAdapter().getItemCount());

        // Tapping a row must store the file's path in AppConstants.lastImagePath and start
        // ShareActivity.
        EditorTestSupport.tap(row(creations, 0));
        assertEquals(newer.getPath(), AppConstants.lastImagePath);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), open.getComponent().getClassName());
        // ShareActivity is built from the recorded Intent; its image must be 40 pixels wide like
        // the saved file.
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, open).setup().get();
        Bitmap shown = ((android.graphics.drawable.BitmapDrawable)
                ((ImageView) share.findViewById(R.id.iv_share_image)).getDrawable()).getBitmap();
        assertEquals(40, shown.getWidth());

        // Deleting row 1 (the older file) goes through a confirm dialog. Its positive button
        // performs the delete, and idle runs any work posted afterwards.
        EditorTestSupport.tap(row(creations, 1).findViewById(R.id.delete));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        EditorTestSupport.idle();
        assertFalse(older.exists());
        assertTrue(newer.exists());
        assertEquals(1, creations.getAdapter().getItemCount());
        // After an explicit measure and layout at 320x470 the RecyclerView lays out its children
        // again. One child then shows the deleted row is gone from the view, not just from the
        // adapter count.
        creations.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        creations.layout(0, 0, 320, 470);
        assertEquals(1, creations.getChildCount());
    }
}
