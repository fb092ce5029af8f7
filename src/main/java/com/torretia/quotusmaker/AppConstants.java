package com.torretia.quotusmaker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;

/**
 * Constants and small helpers shared by the editor, its panels and the list adapters.
 */
public class AppConstants {

    /**
     * Fonts of the text panel. Indices 0 and 1 are the system default and default bold faces; the
     * others are file names under assets/fonts/.
     */
    public static final String[] fontNames = {"Default", "Default Bold", "DejaVuSerif.ttf",
            "DejaVuSansMono.ttf", "DejaVuSans-Oblique.ttf"};

    // background templates under assets/templates/, with a text color readable on each
    public static final String[] templateImages = {"template_1.png", "template_2.png", "template_3.png",
            "template_4.png"};
    public static final String[] TEMPLATE_COLORS = {"#FFFFFF", "#000000", "#FFFFFF", "#000000"};

    // frame images under assets/frames/borders/, frames/masks/ and frames/shapes/
    public static final String[] borderImages = {"border_1.png", "border_2.png"};
    public static final String[] frameMasks = {"mask_1.png", "mask_2.png"};
    public static final String[] shapes = {"shape_1.png", "shape_2.png"};

    // folders under external storage, each starting and ending with a separator
    public static final String fontsFolder = "/QuotusMaker/Fonts/";
    public static final String templatesFolderPath = "/QuotusMaker/Templates/";
    public static final String LOCAL_DIR = "/QuotusMaker/Designs/";
    public static final String ONLINE_DIR = "/QuotusMaker/Online/";

    /**
     * Right and bottom margin of a layer's layout. Negative, so a layer dragged towards the right
     * or bottom edge keeps its size instead of being squeezed by the canvas.
     */
    public static final int PADDING_MARGIN = -500;

    // size in pixels of a saved design's reference width, of solid and gradient backgrounds, and
    // the smallest side a picked background is decoded at
    public static final int SAMPLE_SIZE = 1080;
    public static final int TEMPLATE_SIZE = 1080;
    public static final int maxImageSize = 1080;

    // preference holding the last picked color
    public static final String PREF_COLOR_KEY = "last_picked_color";

    // swatches of the text panel
    public static final String[] colorCodes = {"#000000", "#FFFFFF", "#F44336", "#E91E63", "#9C27B0",
            "#3F51B5", "#2196F3", "#009688", "#4CAF50", "#FFEB3B", "#FF9800", "#795548", "#9E9E9E"};

    // icons of the editor menu, in the order of CreateThoughts.onMenuSelected's types: 0 text,
    // 1 background, 2 image, 3 shapes, 4 borders, 5 masks
    public static final int[] MENU_ICONS = {R.drawable.ic_menu_text, R.drawable.ic_menu_background,
            R.drawable.ic_menu_image, R.drawable.ic_menu_shapes, R.drawable.ic_menu_borders,
            R.drawable.ic_menu_masks};

    // path of the image saved last, shown by the share screen
    public static String lastImagePath = "";

    /**
     * Panels of the editor. TEXT and IMAGE equal the layer types, so a layer's type picks its
     * panel.
     */
    public static final class PanelId {
        public static final int TEXT = 0;
        public static final int IMAGE = 1;
        public static final int EMOJI = 2;
        public static final int BACKGROUND = 3;
        public static final int SHAPE = 4;
        public static final int MASK = 5;
        public static final int BORDER = 6;
        public static final int NONE = -1;
    }

    public interface QuoteClickListener {
        void onQuoteSelected(String quote);
    }

    public interface CategoryClickListener {
        void onCategorySelected(String category);
    }

    // labels of the editor menu, in the order of MENU_ICONS
    public static String[] getMenuLabels(Context context) {
        return context.getResources().getStringArray(R.array.menu_labels);
    }

    public static int getScreenWidth(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    // shares the text through the system chooser
    public static void share(Activity activity, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share)));
    }
}
