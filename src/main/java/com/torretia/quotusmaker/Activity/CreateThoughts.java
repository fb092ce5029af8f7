/*
 * Runs the quote-design editor: a canvas frame holds a background image, an overlay, optional
 * shape, mask and border images, and a stack of movable text and image layers kept in layerItems.
 * onCreate measures the screen and wires the views and the menu. setupEditor then either rebuilds
 * a saved design from its folder's JSON, seeds a new quote from a sticky FolderEntry event, or
 * starts from white defaults. Menu taps open one panel at a time through showPanel, and panel
 * callbacks and the shared color picker (routed by dialog id in onColorSelected) write changes
 * both to a model object and to its view, with selectedIndex naming the layer being edited.
 * SaveDesignTask renders the canvas to a bitmap, writes the design JSON and a gallery JPEG, then
 * either leaves the screen or goes on to an interstitial ad or the share screen.
 */
package com.torretia.quotusmaker.Activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;

import com.torretia.quotusmaker.AppConstants;
import com.torretia.quotusmaker.R;
import com.torretia.quotusmaker.EditotQuotus.UtilsEditos.OnlineDesignQt;
import com.torretia.quotusmaker.EditotQuotus.UtilsEditos.BackgroundDetails;
import com.torretia.quotusmaker.EditotQuotus.UtilsEditos.BackgroundsPanel;
import com.torretia.quotusmaker.EditotQuotus.UtilsEditos.BitmapSink;
import com.torretia.quotusmaker.EditotQuotus.UtilsEditos.DesignSnapshot;
import com.torretia.quotusmaker.EditotQuotus.UtilsEditos.FolderEntry;
import com.torretia.quotusmaker.EditotQuotus.UtilsEditos.FrameSelectorView;
import com.torretia.quotusmaker.EditotQuotus.UtilsEditos.FrameStyle;
import com.torretia.quotusmaker.EditotQuotus.UtilsEditos.ImageEditPanel;
import com.torretia.quotusmaker.EditotQuotus.UtilsEditos.ImagePickerHelper;
import com.torretia.quotusmaker.EditotQuotus.UtilsEditos.ItemTouchSupport;
import com.torretia.quotusmaker.EditotQuotus.UtilsEditos.LayerItem;
import com.torretia.quotusmaker.EditotQuotus.UtilsEditos.LayerCopier;
import com.torretia.quotusmaker.EditotQuotus.UtilsEditos.MenuListener;
import com.torretia.quotusmaker.EditotQuotus.UtilsEditos.QuoteUtils;
import com.torretia.quotusmaker.EditotQuotus.UtilsEditos.SelectableLayout;
import com.torretia.quotusmaker.EditotQuotus.UtilsEditos.ShapeSelectorView;
import com.torretia.quotusmaker.EditotQuotus.UtilsEditos.ShapesPanel;
import com.torretia.quotusmaker.EditotQuotus.UtilsEditos.StrokeTextView;
import com.torretia.quotusmaker.EditotQuotus.UtilsEditos.TextStyleEditor;
import com.torretia.quotusmaker.EditotQuotus.Viewss.ItemFactory;
import com.torretia.quotusmaker.editor.panels.LayerAdapter;
import com.torretia.quotusmaker.editor.panels.MenuAdapter;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdViewAttributes;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.jrummyapps.android.colorpicker.ColorPickerDialog;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.EnumSet;
import java.util.Random;

/**
 * The activity is itself the listener for layer touches, view clicks, color-picker results, menu
 * taps and layer-list actions, so all of these callbacks read and write the same fields, above all
 * layerItems and selectedIndex.
 */
public class CreateThoughts extends AppCompatActivity implements View.OnTouchListener
        , View.OnClickListener, com.jrummyapps.android.colorpicker.ColorPickerDialogListener, MenuListener, LayerAdapter.LayerActionListener {

    /**
     * File name for the temporary photo. onCreate places it on external storage when that is
     * mounted, otherwise in the app's files directory, and request code 3 in onActivityResult
     * decodes it back.
     */
    public static String TEMP_PHOTO_NAME = "temp_photo.jpg";
    /**
     * Set in onCreate to AppConstants.SAMPLE_SIZE divided by the screen width, so it converts
     * screen pixels to sample-size units. For example, a sample size of 1080 against a 720 px
     * screen gives 1.5. It also scales the default shape padding and the frame panels' thumbnail
     * size.
     */
    float density = 0;//screen scale factor
    LinearLayoutManager layerLayoutManager;
    FrameLayout canvasFrame;
    private LinearLayout updateDesignLayout;
    /**
     * Display width in pixels, read in onCreate. Every canvas size derives from it; for 3:4 the
     * frame is screenWidth-60 wide and (screenWidth-60)*4/3 high.
     */
    int screenWidth;//width of genetared quotes
    ShapeSelectorView shapePanel = null;
    FrameSelectorView maskPanel = null;
    ShapesPanel borderPanel = null;
    /**
     * Holds "1:1", "3:4" or "4:3". getRatioWidth, getRatioHeight and the frame sizing compare
     * against these exact strings, and any other value falls back to a screenWidth square. It
     * changes only when a saved design is loaded.
     */
    private String ratioLabel = "1:1";
    ImageEditPanel imagePanel = null;
    //shape,mask,border
    FrameStyle shapeStyle = null;
    FrameStyle maskStyle = null;
    FrameStyle borderStyle = null;
    Context appContext;//context
    /**
     * Written by addItem, duplicateText, onLayerMoved, onTouch and the edit handle, and set to -1
     * after a layer is deleted. The panel callbacks expect it to index an existing layer;
     * setFontSize is the one that checks it against the list size.
     */
    int selectedIndex;//index of the selected layer item
    LayerAdapter layerAdapter;//adapter of layers
    //Text panel
    TextStyleEditor textPanel;
    //blur and color panel
    BackgroundsPanel templatePanel = null;
    //background item containing background type color,gradient and image
    BackgroundDetails designModel = null;
    //layer items
    ArrayList<LayerItem> layerItems;
    /**
     * Builds each new LayerItem with its layout, handles and content view. Type 0 is used as a
     * text layer and type 1 as an image layer throughout this class.
     */
    ItemFactory itemFactory;
    //menu and layer lists
    RecyclerView menuList, layersList;
    //menutitles for Texts,Images,Background,Borders
    MenuAdapter menuAdapter;
    //rl_canvasview for elements
    RelativeLayout canvasRoot;
    //images for background,shapes,masks,borders
    ImageView backgroundView, shapesView, masksView, bordersView, closeItemsButton, bringFrontButton;
    //Banner Ad
    private NativeBannerAd nativeBannerAd;
    //panels for Texts,images,background,shapes,masks,borders
    RelativeLayout itemsPanel, textPanelRoot, imagePanelRoot, emojiPanel, shapesPanel, masksPanel, bordersPanel,
            templatesPanel, editPanel, closeEditButton, doneEditButton, gradientPanel;
    //overlay above the background
    RelativeLayout overlayView;
    //input for editing and adding text
    EditText quoteInput;
    //stores the last picked color
    SharedPreferences prefs;
    //Pick Image From Gallery and taking pic from camera
    ImagePickerHelper imagePicker;
    /**
     * Stays null if reading the external storage state throws, since the exception is only logged.
     */
    File tempPhotoFile;
    /**
     * Receives the color picked in dialog id 7 through onColorSelected.
     */
    SelectableLayout colorHandler;
    /**
     * Distance from the finger's raw position to the layer's left and top margins, captured on
     * ACTION_DOWN so that ACTION_MOVE keeps the grab point under the finger. For example, touching
     * at raw x 300 on a layer with leftMargin 120 stores 180, and moving to 350 sets leftMargin to
     * 170.
     */
    int offsetX, offsetY;
    /**
     * Raw touch position at the start of a zoom-handle drag; every resize delta is measured from
     * here.
     */
    int touchDownX = 0;
    int touchDownY = 0;
    /**
     * Last overlay opacity from the background panel, as a 0-100 percentage. It is copied into
     * designModel whenever a new background is chosen, so the overlay setting survives the switch.
     */
    int opacityValue;
    //text passed in by the intent
    String passedText;
    /**
     * Refreshed from the menu's layout manager on every scroll of the menu list.
     */
    int firstVisiblePosition, lastVisiblePosition;
    private InterstitialAd interstitialAd;
    /**
     * Cached frame images. Switching a frame on loads its image only when the cache is null, while
     * choosing a new name always reloads it.
     */
    Bitmap borderBitmap = null, maskBitmap = null, shapeBitmap = null;
    /**
     * Empty for a new design, otherwise the folder the design lives in. It picks the save target
     * (a timestamp name versus this folder) and the wording of the back dialog. onResume fills it
     * from pendingFolder after a first save.
     */
    private String folderName = "";//local or online foldername
    /**
     * Result of QuoteUtils.buildQuoteLayout when a saved design is opened. Its layers and styles
     * replace the ones parsed from the JSON.
     */
    DesignSnapshot designSnapshot;//design built from the saved data
    /**
     * Fed by onTouch for the layer body only. A double tap on a text layer opens the edit panel
     * with its text; the input starts empty when the text is still the default string, so the user
     * does not have to delete it first.
     */
    GestureDetector gestureDetector = new GestureDetector(appContext, new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDoubleTap(MotionEvent event) {
            // Type 0 marks a text layer, so double taps on image layers do nothing here.
            if (layerItems.get(selectedIndex).getType() == 0) {
                if (layerItems.get(selectedIndex).getText().equals(appContext.getResources().getString(R.string.str_default_text))) {
                    quoteInput.setText("");
                } else {
                    quoteInput.setText(layerItems.get(selectedIndex).getText());
                }
                editPanel.setVisibility(View.VISIBLE);
                quoteInput.requestFocus();
                quoteInput.setFocusableInTouchMode(true);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // SHOW_FORCED keeps the keyboard up until the close or done button hides it
                // explicitly in onClick.
                imm.showSoftInput(quoteInput, InputMethodManager.SHOW_FORCED);
            }
            return super.onDoubleTap(event);
        }
    });
    //Private Members
    private boolean designSaved = false;
    /**
     * Per-gesture flag for the zoom handle. It is reset on ACTION_DOWN and set on the first
     * image-layer MOVE, so the handle padding is taken off startWidth and startHeight once rather
     * than on every move.
     */
    boolean sizeCaptured = false;
    /**
     * Layer layout size at the start of a zoom drag; for image layers it is reduced to the inner
     * image size during the first move.
     */
    int startHeight = 0, startWidth = 0;

    //add banner ad
    private void addNativeBannerAd() {
        // Loads a native banner asynchronously. Only onAdLoaded acts: it renders a view with the
        // 100-height template and fixed colors into native_banner_ad_container. A failed load is
        // ignored and leaves the container empty.
        nativeBannerAd = new NativeBannerAd(this, getResources().getString(R.string.face_native_banner));
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                NativeAdViewAttributes attributes = new NativeAdViewAttributes()
                        .setBackgroundColor(Color.WHITE)
                        .setTitleTextColor(Color.BLACK)
                        .setDescriptionTextColor(Color.DKGRAY)
                        .setButtonColor(Color.RED)
                        .setButtonBorderColor(Color.BLACK)
                        .setButtonTextColor(Color.WHITE);
                View adView = NativeBannerAdView.render(CreateThoughts.this, nativeBannerAd, NativeBannerAdView.Type.HEIGHT_100, attributes);
                LinearLayout nativeBannerAdContainer = (LinearLayout) findViewById(R.id.native_banner_ad_container);
                nativeBannerAdContainer.addView(adView);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
            }
        };
        // Loading starts here; the listener above runs later, on success or failure.
        nativeBannerAd.loadAd(nativeBannerAd.buildLoadAdConfig()
                .withAdListener(nativeAdListener)
                .build());
    }

    /**
     * Order matters here. The window feature and fullscreen flags must come before setContentView,
     * the display width must be measured before setupEditor sizes anything, and the static reload
     * flags and pendingFolder are reset so that state from an earlier instance of this screen does
     * not carry over.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//remove window title
        //make full screen activity
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_create_quotes);//set views
        addNativeBannerAd();
        loadInterstitial();
        // Shows the up arrow; onOptionsItemSelected sends its tap to onBackPressed.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        appContext = this;//keep the activity as context
        reloadBackground = false;
        reloadTextPanel = false;
        pendingFolder = "";
        layerItems = new ArrayList<>();
        prefs = PreferenceManager.getDefaultSharedPreferences(appContext);//get shared prefference data
        // The picker helper is given 800 as a parameter. Its request codes come back through
        // onActivityResult: 1 for an image layer and 2 for a background.
        imagePicker = new ImagePickerHelper(this, getString(R.string.pick_image), 800);//pick image from gallery
        try {
            // When external storage is not mounted, the temporary photo goes to the app's internal
            // files directory instead.
            boolean sdCardExist = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
            tempPhotoFile = (sdCardExist ?
                    new File(Environment.getExternalStorageDirectory(), TEMP_PHOTO_NAME) : new File(getFilesDir(), TEMP_PHOTO_NAME));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();//receives the display size
        display.getSize(size);
        screenWidth = size.x;
        density = (float) AppConstants.SAMPLE_SIZE / screenWidth;

        menuList = findViewById(R.id.rvMenuList);
        layersList = findViewById(R.id.rv_layers_list_qtc);
        backgroundView = findViewById(R.id.iv_background);
        shapesView = findViewById(R.id.iv_shapes);
        masksView = findViewById(R.id.iv_masks);
        bordersView = findViewById(R.id.iv_borders);
        bringFrontButton = findViewById(R.id.iv_bring_to_front);
        closeItemsButton = findViewById(R.id.iv_close_items_qt);
        itemsPanel = findViewById(R.id.rl_items_qt);
        canvasRoot = findViewById(R.id.rl_main_view);
        textPanelRoot = findViewById(R.id.rl_manage_text);
        imagePanelRoot = findViewById(R.id.rl_manage_image);
        emojiPanel = findViewById(R.id.rl_emoji_list);
        templatesPanel = findViewById(R.id.rl_templates_list);
        overlayView = findViewById(R.id.rl_overlay);
        editPanel = findViewById(R.id.rl_edit_quote);
        closeEditButton = findViewById(R.id.rl_close_edit_quote);
        doneEditButton = findViewById(R.id.rl_done_edit_quote);
        gradientPanel = findViewById(R.id.rl_gradient_color_view);
        shapesPanel = findViewById(R.id.rl_manage_shape);
        masksPanel = findViewById(R.id.rl_manage_masks);
        bordersPanel = findViewById(R.id.rl_manage_borders);
        updateDesignLayout = findViewById(R.id.ll_update_design);
        canvasFrame = findViewById(R.id.fl_root_view);
        quoteInput = findViewById(R.id.edt_quote);
        //Setup the default size and layout of the screen
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth, screenWidth);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The canvas starts as a screenWidth square centered horizontally; only a loaded design
        // with another ratio resizes it.
        canvasFrame.setLayoutParams(params);
        //Setup the menuList of menu labels and icons
        layerLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        menuList.setLayoutManager(layerLayoutManager);
        menuList.setItemAnimator(new DefaultItemAnimator());

        // Menu titles and icons come from parallel arrays, so position i in each must describe the
        // same menu entry.
        ArrayList<String> titles = new ArrayList<>(Arrays.asList(AppConstants.getMenuLabels(appContext)));
        ArrayList<Integer> icons = new ArrayList<>();
        for (int icon : AppConstants.MENU_ICONS) {
            icons.add(icon);
        }
        menuAdapter = new MenuAdapter(this, titles, icons);
        menuList.setAdapter(menuAdapter);
        menuAdapter.setMenuListener(this);

        // All of these views route to the single onClick below, which dispatches on the view id.
        canvasRoot.setOnClickListener(this);
        closeEditButton.setOnClickListener(this);
        doneEditButton.setOnClickListener(this);
        updateDesignLayout.setOnClickListener(this);
        closeItemsButton.setOnClickListener(this);
        bringFrontButton.setOnClickListener(this);
        // Only onScrolled does any work, recording the first and last visible menu positions.
        menuList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) menuList.getLayoutManager();
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
            }
        });
        // Read before setupEditor, which branches on folderName to decide whether to load a saved
        // design.
        if (getIntent().hasExtra("folder")) {
            folderName = getIntent().getStringExtra("folder");
        }
        // setupEditor runs on every creation, including recreation after a configuration change,
        // so the layers are rebuilt from the intent and not from the saved bundle.
        setupEditor(savedInstanceState);//setup design
        // The PASS_STR text layer is added only on a fresh start. addItem leaves selectedIndex on
        // the new layer, and the next two lines write the text into it.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            // A passed quote becomes a text layer; a saved design ("folder") brings its own layers.
            if (extras != null && extras.containsKey("PASS_STR")) {
                passedText = extras.getString("PASS_STR");
                addItem(0, null);
                layerItems.get(selectedIndex).setText(passedText);
                layerItems.get(selectedIndex).getTextView().setText(passedText);
            } else {
                passedText = "Edit Text Here";
            }
        } else {
            passedText = (String) savedInstanceState.getSerializable("PASS_STR");
            passedText = "Edit Text Here";
        }
    }

    //Setup Designer Items
    public void setupEditor(Bundle savedInstanceState) {
        // Builds the default model objects first (a white solid background and three disabled
        // black frames), then attaches the text and image panels. It then overwrites the defaults
        // either from a saved JSON design when folderName is set, or from a sticky FolderEntry for
        // a new quote. savedInstanceState is not read here.
        itemFactory = new ItemFactory();
        designModel = new BackgroundDetails();
        // Template type 0 is a solid color. The other types set in this class are 1 for a bundled
        // template image, 2 for a cropped photo and 3 for a gallery image path.
        designModel.setTemplateType(0);
        designModel.setTemplateColor(Color.parseColor("#ffffff"));
        designModel.setOverlayColor(Color.parseColor("#000000"));
        designModel.setImageName("");
        designModel.setTemplateIndex(0);
        designModel.setRatio(ratioLabel);
        designModel.setScreenWidth(screenWidth);
        // Paints a white SAMPLE_SIZE square, so the background has an image before any template is
        // chosen.
        backgroundView.setImageBitmap(QuoteUtils.createColorBitmap(Color.parseColor("#ffffff"),
                AppConstants.SAMPLE_SIZE, AppConstants.SAMPLE_SIZE));

        shapeStyle = new FrameStyle();
        // All three frames start disabled, so their image views stay hidden until a panel switch
        // or a saved design enables them.
        shapeStyle.setEnabled(false);
        shapeStyle.setColor(Color.BLACK);
        shapeStyle.setName(AppConstants.shapes[0]);
        shapeStyle.setOpacity(100);
        //initialize with default padding value
        int pd = (int) (density * 60);
        // The default shape padding is 60 scaled by density; for example, density 1.5 gives 90.
        // Only the shape gets a default padding here.
        shapeStyle.setPadding(pd);

        maskStyle = new FrameStyle();
        maskStyle.setEnabled(false);
        maskStyle.setColor(Color.BLACK);
        maskStyle.setName(AppConstants.frameMasks[0]);
        maskStyle.setOpacity(100);

        borderStyle = new FrameStyle();
        borderStyle.setEnabled(false);
        borderStyle.setColor(Color.BLACK);
        borderStyle.setName(AppConstants.borderImages[0]);
        borderStyle.setOpacity(100);
        //Display Text Panel
        textPanel = new TextStyleEditor(appContext, null, null) {
            // The overrides below apply each change to the selected LayerItem model and mirror it
            // on its StrokeTextView, so the saved data and the screen stay in step. This one
            // checks selectedIndex against the list size before touching the layer.
            @Override
            public void setFontSize(int size) {
                if (selectedIndex < layerItems.size()) {
                    layerItems.get(selectedIndex).setFontSize(size);
                    layerItems.get(selectedIndex).getTextView().setTextSize(layerItems.get(selectedIndex).getFontSize());
                }
            }

            @Override
            public void applyFont(Typeface typeface, int pos) {
                // Text style type 0 means a built-in font stored by its index pos; applyFontFile
                // uses type 1 with a file path instead.
                layerItems.get(selectedIndex).setTextStyleType(0);
                layerItems.get(selectedIndex).setTextStyle(pos);
                layerItems.get(selectedIndex).setTypeface(typeface);
                layerItems.get(selectedIndex).getTextView().setTypeface(typeface);
            }

            @Override
            public void pickStrokeColor() {
                // Dialog id 5 routes the picked color to the stroke branch of onColorSelected.
                // Every picker in this class starts from the last color saved under
                // PREF_COLOR_KEY, or a dark grey default.
                ColorPickerDialog.Builder builder = ColorPickerDialog.newBuilder();
                builder.setDialogId(5);
                builder.setDialogType(ColorPickerDialog.TYPE_CUSTOM);
                builder.setAllowPresets(false);
                builder.setColor(prefs.getInt(AppConstants.PREF_COLOR_KEY, Color.parseColor("#302e2f")));
                builder.setShowAlphaSlider(false);
                builder.show(CreateThoughts.this);
            }

            @Override
            public void alignHorizontally() {
                // getRatioHeight returns the canvas width for each ratio, so this centers the
                // layer horizontally using its measured width. For example, a 720 px 1:1 canvas
                // and a 300 px layer give x = 360 - 150 = 210.
                layerItems.get(selectedIndex).setX(getRatioHeight() / 2 - layerItems.get(selectedIndex).getLayout().getMeasuredWidth() / 2);
                layerItems.get(selectedIndex).getLayout().setX(layerItems.get(selectedIndex).getX());
            }

            @Override
            public void setLineSpacing(int spacing) {
                // The spacing is added in pixels with a multiplier of 1, so a value of 0 keeps the
                // font's own line height.
                layerItems.get(selectedIndex).getTextView().setLineSpacing(spacing, 1);
                layerItems.get(selectedIndex).setLineSpacing(spacing);
            }

            @Override
            public void applyFontFile(Typeface typeface, String fileName) {
                // Type 1 fonts are recorded by file name rather than by index, pairing with
                // applyFont's type 0.
                layerItems.get(selectedIndex).setTextStyleType(1);
                layerItems.get(selectedIndex).setTextStylePath(fileName);
                layerItems.get(selectedIndex).setTypeface(typeface);
                layerItems.get(selectedIndex).getTextView().setTypeface(typeface);
            }

            @Override
            public void setAlignment(int align) {
                layerItems.get(selectedIndex).setGravity(align);
                layerItems.get(selectedIndex).getTextView().setGravity(align);
            }

            @Override
            public void setStrokeThickness(int thickness) {
                layerItems.get(selectedIndex).setStrokeWidth(thickness);
                // The view reads the width back from the model, so both hold the same value;
                // invalidate makes the stroke redraw.
                layerItems.get(selectedIndex).getTextView().setStrokeWidth(layerItems.get(selectedIndex).getStrokeWidth());
                layerItems.get(selectedIndex).getTextView().invalidate();
            }

            @Override
            public void toggleUnderline() {
                // Toggles only the UNDERLINE_TEXT_FLAG bit of the current paint flags, leaving the
                // other flags as they were.
                if (layerItems.get(selectedIndex).isUnderline()) {
                    layerItems.get(selectedIndex).setUnderline(false);
                    layerItems.get(selectedIndex).getTextView().
                            setPaintFlags(layerItems.get(selectedIndex).getTextView().getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
                } else {
                    layerItems.get(selectedIndex).setUnderline(true);
                    layerItems.get(selectedIndex).getTextView().
                            setPaintFlags(layerItems.get(selectedIndex).getTextView().getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                }
            }

            @Override
            public void increaseTextSize() {
                // Through these buttons the font size stays within 4 to 200 in steps of 1, and the
                // panel is refreshed so its size display follows.
                if (layerItems.get(selectedIndex).getFontSize() < 200) {
                    layerItems.get(selectedIndex).setFontSize(layerItems.get(selectedIndex).getFontSize() + 1);
                    layerItems.get(selectedIndex).getTextView().setTextSize(layerItems.get(selectedIndex).getFontSize());
                    refreshPanelData(0);
                }
            }

            @Override
            public void moveDown() {
                // Nudges move 5 px per tap. Y grows downward, so moveDown adds 5 and moveUp
                // subtracts 5; the model coordinate is updated first and then copied to the
                // layout.
                layerItems.get(selectedIndex).setY(layerItems.get(selectedIndex).getY() + 5);
                layerItems.get(selectedIndex).getLayout().setY(layerItems.get(selectedIndex).getY());
            }

            @Override
            public void setStrokeEnabled(boolean enabled) {
                layerItems.get(selectedIndex).setStrokeEnabled(enabled);
                StrokeTextView textView = layerItems.get(selectedIndex).getTextView();
                // The stroke color and width are pushed to the view before stroking is switched
                // on, so it draws with the stored values. Switching off leaves the stored values
                // in place for next time.
                if (enabled) {
                    textView.setStrokeColor(layerItems.get(selectedIndex).getStrokeColor());
                    textView.setStrokeWidth(layerItems.get(selectedIndex).getStrokeWidth());
                    textView = layerItems.get(selectedIndex).getTextView();
                }
                textView.setStroke(enabled);
                layerItems.get(selectedIndex).getTextView().invalidate();
                refreshPanelData(0);
            }

            @Override
            public void setOpacity(int alpha) {
                layerItems.get(selectedIndex).setOpacity(alpha);
                // Model opacity is a 0-100 percentage and the view takes 0.0-1.0; for example, 40
                // becomes 0.4.
                layerItems.get(selectedIndex).getTextView().setAlpha(alpha / (float) 100);
            }

            @Override
            public void setShadowRadius(int width) {
                layerItems.get(selectedIndex).setShadowRadius(width);
                layerItems.get(selectedIndex).getTextView().setShadowWidth(width);
                layerItems.get(selectedIndex).getTextView().invalidate();
            }

            @Override
            public void applyColor(int color) {
                layerItems.get(selectedIndex).setTextColor(color);
                layerItems.get(selectedIndex).getTextView().setTextColor(color);
            }

            @Override
            public void moveLeft() {
                layerItems.get(selectedIndex).setX(layerItems.get(selectedIndex).getX() - 5);
                layerItems.get(selectedIndex).getLayout().setX(layerItems.get(selectedIndex).getX());
            }

            @Override
            public void alignVertically() {
                // getRatioWidth gives the canvas height, so this centers the item vertically using
                // its measured height (a new text layer has no stored one).
                layerItems.get(selectedIndex).setY(getRatioWidth() / 2 - layerItems.get(selectedIndex).getLayout().getMeasuredHeight() / 2);
                layerItems.get(selectedIndex).getLayout().setY(layerItems.get(selectedIndex).getY());
            }

            @Override
            public void duplicateText() {
                // The copy is appended to the end of the list and added to canvasRoot last, so
                // list order and canvas child order stay the same. bindItemViews then re-tags
                // every layer with its index before the copy is highlighted.
                LayerCopier copier = new LayerCopier();
                LayerItem newItem = copier.copy(appContext, layerItems.get(selectedIndex));
                layerItems.add(newItem);
                selectedIndex = layerItems.size() - 1;
                canvasRoot.addView(newItem.getLayout());
                bindItemViews();
                highlightItem(selectedIndex);
                showPanel(newItem.getType());
            }

            @Override
            public void setShadowX(int value) {
                // Shadow offsets are stored and applied exactly as given, then the view is
                // redrawn.
                layerItems.get(selectedIndex).setShadowX(value);
                layerItems.get(selectedIndex).getTextView().setShadowX(value);
                layerItems.get(selectedIndex).getTextView().invalidate();
            }

            @Override
            public void setHighlightEnabled(boolean enabled) {
                layerItems.get(selectedIndex).setHighlightEnabled(enabled);
                // Turning the highlight on paints the stored highlight color behind the text.
                // Turning it off sets the background to transparent but keeps the stored color.
                if (enabled) {
                    layerItems.get(selectedIndex).getTextView().
                            setBackgroundColor(layerItems.get(selectedIndex).getHighlightColor());
                } else {
                    layerItems.get(selectedIndex).getTextView().setBackgroundColor(Color.TRANSPARENT);
                }
                refreshPanelData(0);
            }

            @Override
            public void toggleAllCaps() {
                boolean caps = !layerItems.get(selectedIndex).isAllCaps();

                if (caps) {
                    layerItems.get(selectedIndex).setAllCaps(true);
                } else {
                    layerItems.get(selectedIndex).setAllCaps(false);
                }
                layerItems.get(selectedIndex).getTextView().setAllCaps(caps);
                layerItems.get(selectedIndex).getTextView().invalidate();
            }

            @Override
            public void moveRight() {
                layerItems.get(selectedIndex).setX(layerItems.get(selectedIndex).getX() + 5);
                layerItems.get(selectedIndex).getLayout().setX(layerItems.get(selectedIndex).getX());
            }

            @Override
            public void setShadowY(int value) {
                layerItems.get(selectedIndex).setShadowY(value);
                layerItems.get(selectedIndex).getTextView().setShadowY(value);
                layerItems.get(selectedIndex).getTextView().invalidate();
            }

            @Override
            public void moveUp() {
                layerItems.get(selectedIndex).setY(layerItems.get(selectedIndex).getY() - 5);
                layerItems.get(selectedIndex).getLayout().setY(layerItems.get(selectedIndex).getY());
            }

            @Override
            public void pickHighlightColor() {
                // Dialog id 3 sets the highlight color behind the selected text.
                ColorPickerDialog.Builder builder = ColorPickerDialog.newBuilder();
                builder.setDialogId(3);
                builder.setDialogType(ColorPickerDialog.TYPE_CUSTOM);
                builder.setAllowPresets(false);
                builder.setColor(prefs.getInt(AppConstants.PREF_COLOR_KEY, Color.parseColor("#302e2f")));
                builder.setShowAlphaSlider(false);
                builder.show(CreateThoughts.this);
            }

            @Override
            public void setRotation(int rotate) {
                // The rotation is applied to the whole layer layout, so its handles turn with the
                // content.
                layerItems.get(selectedIndex).getLayout().setRotation(rotate);
                layerItems.get(selectedIndex).setRotation(rotate);
            }

            @Override
            public void setShadowEnabled(boolean enabled) {
                layerItems.get(selectedIndex).setShadowEnabled(enabled);
                if (enabled) {
                    // The stored shadow radius is truncated to an int for the view, and the stored
                    // shadow color is reapplied when the shadow is switched on.
                    layerItems.get(selectedIndex).getTextView().setShadow(enabled);
                    layerItems.get(selectedIndex).getTextView().setShadowWidth((int) layerItems.get(selectedIndex).getShadowRadius());
                    layerItems.get(selectedIndex).getTextView().setShadowColor(layerItems.get(selectedIndex).getShadowColor());

                } else {
                    layerItems.get(selectedIndex).getTextView().setShadow(false);
                }
                layerItems.get(selectedIndex).getTextView().invalidate();
                refreshPanelData(0);
            }

            @Override
            public void pickShadowColor() {
                ColorPickerDialog.Builder builder = ColorPickerDialog.newBuilder();
                // Dialog id 6 sets the shadow color of the selected text.
                builder.setDialogId(6);
                builder.setDialogType(ColorPickerDialog.TYPE_CUSTOM);
                builder.setAllowPresets(false);
                builder.setColor(prefs.getInt(AppConstants.PREF_COLOR_KEY, Color.parseColor("#302e2f")));
                builder.setShowAlphaSlider(false);
                builder.show(CreateThoughts.this);
            }

            @Override
            public void openSizeColorPanel() {
                ColorPickerDialog.Builder builder = ColorPickerDialog.newBuilder();
                // Dialog id 0 sets the text color of the selected layer.
                builder.setDialogId(0);
                builder.setDialogType(ColorPickerDialog.TYPE_CUSTOM);
                builder.setAllowPresets(false);
                builder.setColor(prefs.getInt(AppConstants.PREF_COLOR_KEY, Color.parseColor("#302e2f")));
                builder.setShowAlphaSlider(false);
                builder.show(CreateThoughts.this);
            }

            @Override
            public void hideFontPanel() {
                // PanelId.NONE hides every panel and clears all layer highlights.
                showPanel(AppConstants.PanelId.NONE);
            }

            @Override
            public void decreaseTextSize() {
                if (layerItems.get(selectedIndex).getFontSize() > 4) {
                    layerItems.get(selectedIndex).setFontSize(layerItems.get(selectedIndex).getFontSize() - 1);
                    layerItems.get(selectedIndex).getTextView().setTextSize(layerItems.get(selectedIndex).getFontSize());
                    refreshPanelData(0);
                }
            }
        };
        // The text panel is added once here; showPanel later only changes its visibility.
        textPanelRoot.addView(textPanel);

        //Display Image Panel
        imagePanel = new ImageEditPanel(appContext, null, null) {
            // Image panel callbacks follow the same pattern as the text panel (model first, then
            // view) for image layers.
            @Override
            public void onOpacityChanged(int value) {
                layerItems.get(selectedIndex).setOpacity(value);
                // Opacity as a percentage becomes alpha; for example, 75 gives 0.75.
                layerItems.get(selectedIndex).getImageView().setAlpha(value / (float) 100.0);
            }

            @Override
            public void applyRotatedImage(int width, int height, RelativeLayout.LayoutParams params, Bitmap bitmap) {
                layerItems.get(selectedIndex).setHeight(width);
                layerItems.get(selectedIndex).setWidth(height);
                layerItems.get(selectedIndex).getLayout().setLayoutParams(params);
                layerItems.get(selectedIndex).getImageView().setImageBitmap(bitmap);
            }

            @Override
            public void onAlignHorizontalClicked() {
                // This centers the layer by its stored width rather than its measured one. For
                // example, a 720 px canvas and a 420 px layer give x = 360 - 210 = 150.
                layerItems.get(selectedIndex).setX(getRatioHeight() / 2 - layerItems.get(selectedIndex).getWidth() / 2);
                layerItems.get(selectedIndex).getLayout().setX(layerItems.get(selectedIndex).getX());
            }

            @Override
            public void onMoveDown() {
                layerItems.get(selectedIndex).setY(layerItems.get(selectedIndex).getY() + 5);
                layerItems.get(selectedIndex).getLayout().setY(layerItems.get(selectedIndex).getY());
            }

            @Override
            public void onAlignVerticalClicked() {
                // Centers the layer vertically using getRatioWidth, which returns the canvas
                // height, and the layer's stored height.
                layerItems.get(selectedIndex).setY(getRatioWidth() / 2 - layerItems.get(selectedIndex).getHeight() / 2);
                layerItems.get(selectedIndex).getLayout().setY(layerItems.get(selectedIndex).getY());
            }

            @Override
            public void onMoveLeft() {
                layerItems.get(selectedIndex).setX(layerItems.get(selectedIndex).getX() - 5);
                layerItems.get(selectedIndex).getLayout().setX(layerItems.get(selectedIndex).getX());
            }

            @Override
            public void onBitmapChanged(Bitmap bitmap) {
                layerItems.get(selectedIndex).getImageView().setImageBitmap(bitmap);
            }

            @Override
            public void onMoveRight() {
                layerItems.get(selectedIndex).setX(layerItems.get(selectedIndex).getX() + 5);
                layerItems.get(selectedIndex).getLayout().setX(layerItems.get(selectedIndex).getX());
            }

            @Override
            public void onRotationChanged(int angle) {
                layerItems.get(selectedIndex).getLayout().setRotation(angle);
                layerItems.get(selectedIndex).setRotation(angle);
            }

            @Override
            public void onMoveUp() {
                layerItems.get(selectedIndex).setY(layerItems.get(selectedIndex).getY() - 5);
                layerItems.get(selectedIndex).getLayout().setY(layerItems.get(selectedIndex).getY());
            }

            @Override
            public void onCloseClicked() {
                // Closing hides only the image panel container and leaves the other panels as they
                // were.
                imagePanelRoot.setVisibility(View.GONE);
            }

            @Override
            public void onColorClicked() {
                ColorPickerDialog.Builder builder = ColorPickerDialog.newBuilder();
                // Dialog id 4 applies a color filter to the selected image layer.
                builder.setDialogId(4);
                builder.setDialogType(ColorPickerDialog.TYPE_CUSTOM);
                builder.setAllowPresets(false);
                builder.setColor(prefs.getInt(AppConstants.PREF_COLOR_KEY, Color.parseColor("#302e2f")));
                builder.setShowAlphaSlider(false);
                builder.show(CreateThoughts.this);
            }
        };

        imagePanelRoot.addView(imagePanel);//Image Panel

        // A non-empty folder name means a saved design, and both kinds read quotedata.json. Online
        // designs live under ONLINE_DIR. Local ones live under LOCAL_DIR and can be updated in
        // place, so the update button is shown for them.
        if (!folderName.equals("")) {
            File jsonFile = null;
            //If opened from an online design
            if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("online_quote")) {
                OnlineDesignQt onlineQuote = getIntent().getExtras().getParcelable("online_quote");
                if (onlineQuote != null) {
                    jsonFile = new File(Environment.getExternalStorageDirectory().toString() + AppConstants.ONLINE_DIR + folderName + "/quotedata.json");
                }
            } else {
                //locally saved design
                jsonFile = new File(Environment.getExternalStorageDirectory().toString() + AppConstants.LOCAL_DIR + folderName + "/quotedata.json");
                updateDesignLayout.setVisibility(View.VISIBLE);
            }
            // Parses quotedata.json, given the current density, into layers, background details
            // and the three frame styles.
            DesignSnapshot snapshot = QuoteUtils.parseQuote(appContext,
                    QuoteUtils.readFileText(jsonFile.getAbsolutePath()), density);
            // The fresh list replaces the default one; these parsed layers are the input to
            // buildQuoteLayout below.
            layerItems = new ArrayList<>();
            layerItems.addAll(snapshot.getLayers());

            //Setup the background item
            designModel = new BackgroundDetails();
            designModel = snapshot.getBackgroundDetails();

            //Setup the shape item
            shapeStyle = new FrameStyle();
            shapeStyle = snapshot.getShapeStyle();

            //Setup the mask item
            maskStyle = new FrameStyle();
            maskStyle = snapshot.getMaskStyle();

            //Setup the border item
            borderStyle = new FrameStyle();
            borderStyle = snapshot.getBorderStyle();

            //Get the ratio string
            ratioLabel = designModel.getRatio();

            //Setup the canvas view
            designSnapshot = new DesignSnapshot();
            // buildQuoteLayout receives the canvas, background and overlay views with the parsed
            // models. It returns a snapshot whose layers and styles become the editor state a few
            // lines below.
            designSnapshot = QuoteUtils.buildQuoteLayout(appContext, canvasRoot, backgroundView, overlayView,
                    designModel, shapeStyle, maskStyle, borderStyle, layerItems, screenWidth);
            //Setup the resolution of design
            if ("1:1".equals(ratioLabel)) {
                // Resizes the frame to the saved ratio. 3:4 keeps 30 px margins on each side, so a
                // 720 px screen gives 660 x 880, while 4:3 uses the full width and gives 720 x
                // 540.
                RelativeLayout.LayoutParams paramsRatio = new RelativeLayout.LayoutParams(screenWidth, screenWidth);
                paramsRatio.addRule(RelativeLayout.CENTER_HORIZONTAL);
                canvasFrame.setLayoutParams(paramsRatio);

            } else if ("3:4".equals(ratioLabel)) {
                RelativeLayout.LayoutParams paramsRatio = new RelativeLayout.LayoutParams(screenWidth - 60, (screenWidth - 60) * 4 / 3);
                paramsRatio.addRule(RelativeLayout.CENTER_HORIZONTAL);
                paramsRatio.setMargins(30, 0, 30, 0);
                canvasFrame.setLayoutParams(paramsRatio);

            } else if ("4:3".equals(ratioLabel)) {
                RelativeLayout.LayoutParams paramsRatio = new RelativeLayout.LayoutParams(screenWidth, screenWidth * 3 / 4);
                paramsRatio.addRule(RelativeLayout.CENTER_HORIZONTAL);
                canvasFrame.setLayoutParams(paramsRatio);
            }
            //Rescale the frame paddings to the current screen size
            int originalSize = designModel.getScreenWidth();
            // Frame paddings were saved in units of the screen width stored with the design, so
            // they are scaled to this screen: top and right by the width ratio, bottom and left by
            // the height ratio. For example, a padding of 60 saved at 1080 px becomes 40 on a 720
            // px 1:1 screen.
            int newSize = screenWidth;
            int originalHeight = 0, newHeight = 0;
            String ratio = designModel.getRatio();
            if ("1:1".equals(ratio)) {
                originalHeight = originalSize;
                newHeight = screenWidth;

            } else if ("3:4".equals(ratio)) {
                originalHeight = originalSize * 4 / 3;
                newHeight = screenWidth * 4 / 3;

            } else if ("4:3".equals(ratio)) {
                originalHeight = originalSize * 3 / 4;
                newHeight = screenWidth * 3 / 4;
            }
            // A stored width of 0 gives no source size, so in that case the saved padding is used
            // unscaled on all four sides.
            if (originalSize != 0) {
                //shape padding
                shapeStyle.setPaddingTop(shapeStyle.getPadding() * newSize / originalSize);
                shapeStyle.setPaddingRight(shapeStyle.getPadding() * newSize / originalSize);
                shapeStyle.setPaddingBottom(shapeStyle.getPadding() * newHeight / originalHeight);
                shapeStyle.setPaddingLeft(shapeStyle.getPadding() * newHeight / originalHeight);
                //mask padding
                maskStyle.setPaddingTop(maskStyle.getPadding() * newSize / originalSize);
                maskStyle.setPaddingRight(maskStyle.getPadding() * newSize / originalSize);
                maskStyle.setPaddingBottom(maskStyle.getPadding() * newHeight / originalHeight);
                maskStyle.setPaddingLeft(maskStyle.getPadding() * newHeight / originalHeight);
                //Border padding
                borderStyle.setPaddingTop(borderStyle.getPadding() * newSize / originalSize);
                borderStyle.setPaddingRight(borderStyle.getPadding() * newSize / originalSize);
                borderStyle.setPaddingBottom(borderStyle.getPadding() * newHeight / originalHeight);
                borderStyle.setPaddingLeft(borderStyle.getPadding() * newHeight / originalHeight);

            } else {
                //shape padding
                shapeStyle.setPaddingTop(shapeStyle.getPadding());
                shapeStyle.setPaddingRight(shapeStyle.getPadding());
                shapeStyle.setPaddingBottom(shapeStyle.getPadding());
                shapeStyle.setPaddingLeft(shapeStyle.getPadding());
                //mask padding
                maskStyle.setPaddingTop(maskStyle.getPadding());
                maskStyle.setPaddingRight(maskStyle.getPadding());
                maskStyle.setPaddingBottom(maskStyle.getPadding());
                maskStyle.setPaddingLeft(maskStyle.getPadding());
                //Border padding
                borderStyle.setPaddingTop(borderStyle.getPadding());
                borderStyle.setPaddingRight(borderStyle.getPadding());
                borderStyle.setPaddingBottom(borderStyle.getPadding());
                borderStyle.setPaddingLeft(borderStyle.getPadding());
            }
            //New Layout
            layerItems = new ArrayList<>();
            // The layers returned by buildQuoteLayout replace the parsed ones, and the rest of the
            // editor works with these.
            layerItems.addAll(designSnapshot.getLayers());

            //background items
            designModel = new BackgroundDetails();
            designModel = designSnapshot.getBackgroundDetails();

            //Shape items
            if (shapeStyle.isEnabled()) {
                // When the frame is enabled, the style built into the snapshot takes over, its
                // bitmap is loaded, and updateShapeImage(true) puts the image, color, alpha and
                // padding onto shapesView; mask and border below follow the same steps.
                shapeStyle = new FrameStyle();
                shapeStyle = designSnapshot.getShapeStyle();
                shapeBitmap = QuoteUtils.loadShapeBitmap(appContext, shapeStyle);
                updateShapeImage(true);
            }

            //Mask items
            if (maskStyle.isEnabled()) {
                maskStyle = new FrameStyle();
                maskStyle = designSnapshot.getMaskStyle();
                maskBitmap = QuoteUtils.loadMaskBitmap(appContext, maskStyle);
                updateMaskImage(true);
            }

            //border items
            if (borderStyle.isEnabled()) {
                borderStyle = new FrameStyle();
                borderStyle = designSnapshot.getBorderStyle();
                borderBitmap = QuoteUtils.loadBorderBitmap(appContext, borderStyle);
                updateBorderImage(true);
            }
            // bind view,add layer items to canvas
            bindItemViews();
            // Tags and listeners are bound for the loaded layers, and then every panel starts
            // hidden with nothing highlighted.
            showPanel(AppConstants.PanelId.NONE);

            //If New Design
        } else if (EventBus.getDefault().getStickyEvent(FolderEntry.class) != null) { //If folder Entry is not null
            // add the quote as a text layer
            addItem(0, null);
            // The quote text is built as getPath(), a blank line, a dash and getLabel(); for
            // example "Be kind" and "Anon" give "Be kind\n\n-Anon".
            if (layerItems.size() > 0) {
                //set Quote text
                layerItems.get(selectedIndex).setText(EventBus.getDefault().getStickyEvent(FolderEntry.class).getPath() + "\n\n-"
                        + EventBus.getDefault().getStickyEvent(FolderEntry.class).getLabel());
                layerItems.get(selectedIndex).getTextView()
                        .setText(EventBus.getDefault().getStickyEvent(FolderEntry.class).getPath() + "\n\n-"
                                + EventBus.getDefault().getStickyEvent(FolderEntry.class).getLabel());
                //select default random font
                Random rand = new Random();
                // Font indexes 0 and 1 map to the system default and default bold; higher indexes
                // load fonts/<name> from the assets.
                int fontIndex = rand.nextInt(AppConstants.fontNames.length);
                layerItems.get(selectedIndex).setTextStyle(fontIndex);
                Typeface typeface = null;
                if (fontIndex == 0) {
                    typeface = Typeface.DEFAULT;
                } else if (fontIndex == 1) {
                    typeface = Typeface.DEFAULT_BOLD;
                } else {
                    typeface = Typeface.createFromAsset(appContext.getAssets(), "fonts/" + AppConstants.fontNames[fontIndex]);
                }
                layerItems.get(selectedIndex).setTypeface(typeface);
                layerItems.get(selectedIndex).getTextView().setTypeface(typeface);
                //set default text alignment
                layerItems.get(selectedIndex).setGravity(Gravity.CENTER_HORIZONTAL);
                layerItems.get(selectedIndex).getTextView().setGravity(Gravity.CENTER_HORIZONTAL);
                // One random index picks both the template image and the text color, so
                // TEMPLATE_COLORS needs at least as many entries as templateImages.
                int templateIndex = rand.nextInt(AppConstants.templateImages.length);
                layerItems.get(selectedIndex).setTextColor(Color.parseColor(AppConstants.TEMPLATE_COLORS[templateIndex]));
                layerItems.get(selectedIndex).getTextView().setTextColor(Color.parseColor(AppConstants.TEMPLATE_COLORS[templateIndex]));
                // The background becomes template type 1 at the same random index, decoded from
                // templates/ in the assets.
                Bitmap bitmap = QuoteUtils.loadAssetBitmap(appContext, "templates/" + AppConstants.templateImages[templateIndex]);
                designModel.setTemplateType(1);
                designModel.setTemplateIndex(templateIndex);
                backgroundView.setImageBitmap(bitmap);
                //set position of text on canvas
                layerItems.get(selectedIndex).getLayout().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    // The layer has no size until it is laid out, so centering waits for the first
                    // global layout and then removes this listener, so later layouts do not
                    // re-center the text. Below API 16 the older remove call is used because it is
                    // the one available there.
                    @Override
                    public void onGlobalLayout() {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            layerItems.get(selectedIndex).getLayout().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        } else {
                            layerItems.get(selectedIndex).getLayout().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                        int vw = layerItems.get(selectedIndex).getLayout().getMeasuredWidth();
                        int vh = layerItems.get(selectedIndex).getLayout().getMeasuredHeight();
                        // Both axes center against screenWidth, which is the canvas size in this
                        // new-design path because the default 1:1 ratio is kept. For example, a
                        // 720 px screen and a 400x200 layer give x 160 and y 260.
                        layerItems.get(selectedIndex).setX(screenWidth / 2 - vw / 2);
                        layerItems.get(selectedIndex).getLayout().setX(layerItems.get(selectedIndex).getX());
                        layerItems.get(selectedIndex).setY(screenWidth / 2 - vh / 2);
                        layerItems.get(selectedIndex).getLayout().setY(layerItems.get(selectedIndex).getY());
                    }
                });
            }
        }
    }

    //Add a new text or image layer
    public void addItem(int type, Bitmap imageBitmap) {
        // Creates a layer of the given type, adds its layout as the last canvas child and the last
        // list entry so that indexes match, selects it, re-binds the tags, and opens the panel
        // whose id equals the type.
        LayerItem layerItem;
        if (imageBitmap != null) {
            layerItem = itemFactory.create(appContext, type, imageBitmap);
        } else {
            layerItem = itemFactory.create(appContext, type, null);
        }
        canvasRoot.addView(layerItem.getLayout());
        layerItems.add(layerItem);
        selectedIndex = layerItems.size() - 1;
        bindItemViews();
        highlightItem(selectedIndex);
        showPanel(type);
    }

    /**
     * Back is handled in three steps. After a successful save it just finishes. If the edit,
     * gradient or layers panel is open, it closes them instead. Otherwise it offers save (new
     * design) or update (existing folder), exit without saving, or cancel.
     */
    public void onBackRequested() {
        if (designSaved) {
            finish();
        } else if (editPanel.getVisibility() == View.VISIBLE
                || gradientPanel.getVisibility() == View.VISIBLE
                || itemsPanel.getVisibility() == View.VISIBLE) {
            editPanel.setVisibility(View.GONE);
            gradientPanel.setVisibility(View.GONE);
            itemsPanel.setVisibility(View.GONE);
        } else {
            String note = "";
            String yes = "";
            if (folderName.equals("")) {
                note = getResources().getString(R.string.msg_save_quote_design);
                yes = getResources().getString(R.string.save);
            } else {
                note = getResources().getString(R.string.msg_update_quote_design);
                yes = getResources().getString(R.string.update);
            }
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(appContext);
            alertDialog.setMessage(note);
            alertDialog.setPositiveButton(yes, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    showPanel(AppConstants.PanelId.NONE);
                    // Saves with the action "back", so onPostExecute leaves the screen once the
                    // save succeeds.
                    new SaveDesignTask(true, "back").execute();
                }
            });
            alertDialog.setNegativeButton(getResources().getString(R.string.exit), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    finish();
                }
            });
            alertDialog.setNeutralButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                }
            });
            alertDialog.show();
        }
    }

    /**
     * Opened after a save, either directly or when the interstitial is dismissed.
     */
    public void openShare() {
        Intent in = new Intent(getApplicationContext(), ShareActivity.class);
        startActivity(in);
    }

    //load interstitial ad
    public void loadInterstitial() {
        // Loaded at creation so that it can be ready by the first save. Dismissing it opens the
        // share screen, and onPostExecute calls openShare directly when no ad is loaded.
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.face_interstitial));
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                openShare();
            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };
        // Loads with video caching requested; the listener above only reacts to dismissal.
        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .withCacheFlags(EnumSet.of(CacheFlag.VIDEO))
                        .build());
    }

    //get by ratio image bitmap width
    public int getRatioWidth() {
        // Returns the canvas height for the current ratio: screenWidth for 1:1,
        // (screenWidth-60)*4/3 for 3:4 and screenWidth*3/4 for 4:3; on a 720 px screen that is
        // 720, 880 or 540.
        int imageWidth = screenWidth;
        if ("1:1".equals(ratioLabel)) {
            imageWidth = screenWidth;
        } else if ("3:4".equals(ratioLabel)) {
            imageWidth = (screenWidth - 60) * 4 / 3;
        } else if ("4:3".equals(ratioLabel)) {
            imageWidth = screenWidth * 3 / 4;
        }
        return imageWidth;
    }

    //get by ratio image bitmap height
    public int getRatioHeight() {
        // Returns the canvas width for the current ratio: screenWidth-60 for 3:4 and screenWidth
        // otherwise, for example 660 or 720 on a 720 px screen.
        int imageHeight = screenWidth;
        if ("1:1".equals(ratioLabel)) {
            imageHeight = screenWidth;
        } else if ("3:4".equals(ratioLabel)) {
            imageHeight = screenWidth - 60;
        } else if ("4:3".equals(ratioLabel)) {
            imageHeight = screenWidth;
        }
        return imageHeight;
    }

    //Background Views and Template List
    public void showTemplatePanel() {
        // Rebuilds the background panel from scratch on each call, replacing any old one, and
        // fills it from designModel. Its callbacks change the model and then re-render
        // backgroundView through QuoteUtils.renderTemplateBitmap.
        templatesPanel.removeAllViews();
        templatePanel = new BackgroundsPanel(appContext, null) {
            @Override
            public void onBlurChanged(boolean isBlurEnabled, int blurValue) {
                designModel.setBlur(isBlurEnabled);
                designModel.setBlurValue(blurValue);
                backgroundView.setImageDrawable(null);
                backgroundView.setImageBitmap(QuoteUtils.renderTemplateBitmap(appContext, designModel));
            }

            @Override
            public void onOverlayChanged(int value) {
                opacityValue = value;
                designModel.setOverlayOpacity(value);
                // Overlay opacity is a percentage; for example, 30 makes the overlay view 0.3
                // alpha over the background.
                overlayView.setAlpha((float) value / (float) 100.0);
            }

            @Override
            public void onCloseClicked() {
                templatesPanel.setVisibility(View.GONE);
            }

            @Override
            public void onOverlayColorClicked() {
                ColorPickerDialog.Builder builder = ColorPickerDialog.newBuilder();
                // Dialog id 2 sets the overlay color; dialog id 1 below sets a solid background
                // color.
                builder.setDialogId(2);
                builder.setDialogType(ColorPickerDialog.TYPE_CUSTOM);
                builder.setAllowPresets(false);
                builder.setColor(prefs.getInt(AppConstants.PREF_COLOR_KEY, Color.parseColor("#302e2f")));
                builder.setShowAlphaSlider(false);
                builder.show(CreateThoughts.this);
            }

            @Override
            public void onSolidColorClicked() {
                ColorPickerDialog.Builder builder = ColorPickerDialog.newBuilder();
                builder.setDialogId(1);
                builder.setDialogType(ColorPickerDialog.TYPE_CUSTOM);
                builder.setAllowPresets(false);
                builder.setColor(prefs.getInt(AppConstants.PREF_COLOR_KEY, Color.parseColor("#302e2f")));
                builder.setShowAlphaSlider(false);
                builder.show(CreateThoughts.this);
            }

            @Override
            public void onPickImageClicked() {
                // Request code 2 sends the picked image through the cropper to become the
                // background.
                imagePicker.launchImagePicker(2);
            }

            @Override
            public void onImageFileSelected(String galleryImagePath) {
                // Gallery-path backgrounds are template type 3, and the current overlay opacity is
                // carried over.
                designModel.setOverlayOpacity(opacityValue);
                designModel.setTemplateType(3);
                designModel.setTemplatePath(galleryImagePath);
                backgroundView.setImageBitmap(QuoteUtils.renderTemplateBitmap(appContext, designModel));
            }

            @Override
            public void onTemplateSelected(int index) {
                designModel.setOverlayOpacity(opacityValue);
                designModel.setTemplateType(1);
                designModel.setTemplateIndex(index);
                backgroundView.setImageBitmap(QuoteUtils.renderTemplateBitmap(appContext, designModel));
            }
        };
        templatesPanel.addView(templatePanel);
        templatePanel.setDetails(designModel);
    }

    //BordersPanel
    public void showBorderPanel() {
        // Creates the border panel with a thumbnail size of a quarter of screenWidth*density; for
        // example, 720 px and density 1.5 give 270. Its callbacks edit borderStyle and redraw
        // through updateBorderImage.
        bordersPanel.removeAllViews();
        borderPanel = new ShapesPanel(appContext, null, (int) (screenWidth * density) / 4) {
            @Override
            public void onShapeToggled(boolean enabled) {
                borderStyle.setEnabled(enabled);
                boolean first = false;
                // needsCircle is true only when the bitmap had to be loaded, so switching the
                // border back on reuses the image already in bordersView.
                if (!enabled) {
                    updateBorderImage(first);
                } else {
                    if (borderBitmap == null) {
                        borderBitmap = QuoteUtils.loadBorderBitmap(appContext, borderStyle);
                        first = true;
                    }
                    updateBorderImage(first);
                }
            }

            @Override
            public void onShapeSelected(String name) {
                // Picking a border always enables it first, then reloads the bitmap for the new
                // name and sets it on the view.
                borderStyle.setEnabled(true);
                if (borderStyle.isEnabled()) {
                    borderStyle.setName(name);
                    borderBitmap = QuoteUtils.loadBorderBitmap(appContext, borderStyle);
                    updateBorderImage(true);
                }
            }

            @Override
            public void onCloseClicked() {
                showPanel(AppConstants.PanelId.NONE);
            }

            @Override
            public void onColorFilterClicked() {
                if (borderStyle.isEnabled()) {
                    ColorPickerDialog.Builder builder = ColorPickerDialog.newBuilder();
                    // Dialog id 10 tints the border image, and only while the border is enabled.
                    builder.setDialogId(10);
                    builder.setDialogType(ColorPickerDialog.TYPE_CUSTOM);
                    builder.setAllowPresets(false);
                    builder.setColor(prefs.getInt(AppConstants.PREF_COLOR_KEY, Color.parseColor("#302e2f")));
                    builder.setShowAlphaSlider(false);
                    builder.show(CreateThoughts.this);
                }
            }

            @Override
            public void onOpacityChanged(int op) {
                // Opacity and padding changes are ignored while the border is off. They pass
                // false, so the cached image stays and only alpha and padding are reapplied.
                if (borderStyle.isEnabled()) {
                    borderStyle.setOpacity(op);
                    updateBorderImage(false);
                }
            }

            @Override
            public void onPaddingChanged(int pd) {
                if (borderStyle.isEnabled()) {
                    borderStyle.setPadding(pd);
                    updateBorderImage(false);
                }
            }
        };
        bordersPanel.addView(borderPanel);
        borderPanel.setDetails(borderStyle);
    }

    //Mask Panel
    public void showMaskPanel() {
        // The mask panel works like the border panel but has no padding control; dialog id 9 tints
        // the mask.
        masksPanel.removeAllViews();
        maskPanel = new FrameSelectorView(appContext, null) {
            @Override
            public void onSwitchChecked(boolean enabled) {
                maskStyle.setEnabled(enabled);
                boolean first = false;
                if (!enabled) {
                    updateMaskImage(first);
                } else {
                    if (maskBitmap == null) {
                        maskBitmap = QuoteUtils.loadMaskBitmap(appContext, maskStyle);
                        first = true;
                    }
                    updateMaskImage(first);
                }
            }

            @Override
            public void onCloseClicked() {
                showPanel(AppConstants.PanelId.NONE);
            }

            @Override
            public void onColorFilterClicked() {
                if (maskStyle.isEnabled()) {
                    ColorPickerDialog.Builder builder = ColorPickerDialog.newBuilder();
                    builder.setDialogId(9);
                    builder.setDialogType(ColorPickerDialog.TYPE_CUSTOM);
                    builder.setAllowPresets(false);
                    builder.setColor(prefs.getInt(AppConstants.PREF_COLOR_KEY, Color.parseColor("#302e2f")));
                    builder.setShowAlphaSlider(false);
                    builder.show(CreateThoughts.this);
                }
            }

            @Override
            public void onOpacityChanged(int op) {
                if (maskStyle.isEnabled()) {
                    maskStyle.setOpacity(op);
                    updateMaskImage(false);
                }
            }

            @Override
            public void onFrameSelected(String name) {
                maskStyle.setEnabled(true);
                if (maskStyle.isEnabled()) {
                    maskStyle.setName(name);
                    maskBitmap = QuoteUtils.loadMaskBitmap(appContext, maskStyle);
                    updateMaskImage(true);
                }
            }
        };
        masksPanel.addView(maskPanel);
        maskPanel.setDetails(maskStyle);
    }

    //Selecte Shapes
    public void showShapePanel() {
        // The shape panel mirrors the border panel with its own style, bitmap cache and dialog id
        // 8, and uses the same quarter-size thumbnails.
        shapesPanel.removeAllViews();
        shapePanel = new ShapeSelectorView(appContext, null, (int) (screenWidth * density) / 4) {
            @Override
            public void onSwitchChecked(boolean enabled) {
                shapeStyle.setEnabled(enabled);
                boolean first = false;
                if (!enabled) {
                    updateShapeImage(first);
                } else {
                    if (shapeBitmap == null) {
                        shapeBitmap = QuoteUtils.loadShapeBitmap(appContext, shapeStyle);
                        first = true;
                    }
                    updateShapeImage(first);
                }
            }

            @Override
            public void onCloseClicked() {
                showPanel(AppConstants.PanelId.NONE);
            }

            @Override
            public void onColorFilterClicked() {
                if (shapeStyle.isEnabled()) {
                    ColorPickerDialog.Builder builder = ColorPickerDialog.newBuilder();
                    builder.setDialogId(8);
                    builder.setDialogType(ColorPickerDialog.TYPE_CUSTOM);
                    builder.setAllowPresets(false);
                    builder.setColor(prefs.getInt(AppConstants.PREF_COLOR_KEY, Color.parseColor("#302e2f")));
                    builder.setShowAlphaSlider(false);
                    builder.show(CreateThoughts.this);
                }
            }

            @Override
            public void onOpacityChanged(int op) {
                if (shapeStyle.isEnabled()) {
                    shapeStyle.setOpacity(op);
                    updateShapeImage(false);
                }
            }

            @Override
            public void onPaddingChanged(int pd) {
                if (shapeStyle.isEnabled()) {
                    shapeStyle.setPadding(pd);
                    updateShapeImage(false);
                }
            }

            @Override
            public void onShapeSelected(String name) {
                shapeStyle.setEnabled(true);
                if (shapeStyle.isEnabled()) {
                    shapeStyle.setName(name);
                    shapeBitmap = QuoteUtils.loadShapeBitmap(appContext, shapeStyle);
                    updateShapeImage(true);
                }
            }
        };
        shapesPanel.addView(shapePanel);
        shapePanel.setDetails(shapeStyle);
    }

    //Highlight Items Views
    public void highlightItem(int index) {
        // Shows the zoom and delete handles on the layer at index, plus the edit handle and the
        // selection background for a text layer, and hides the handles on all others; -1 selects
        // none. Each call also reapplies the visible flag from the layers list, using GONE for
        // hidden layers.
        for (int i = 0; i < layerItems.size(); i++) {
            LayerItem layer = layerItems.get(i);
            if (i == index) {
                if (layer.getType() == 0) {
                    layerItems.get(i).getLayout().getChildAt(0).setBackgroundResource(R.drawable.viewbg_normal);
                }
                layerItems.get(i).getZoomHandle().setVisibility(View.VISIBLE);
                layerItems.get(i).getDeleteHandle().setVisibility(View.VISIBLE);
                if (layerItems.get(i).getType() == 0) {
                    layerItems.get(i).getEditHandle().setVisibility(View.VISIBLE);
                }
            } else {
                // Child 0 of a layer layout carries the selection background, so clearing it to
                // transparent removes the highlight.
                layer.getLayout().getChildAt(0).setBackgroundColor(Color.TRANSPARENT);
                layerItems.get(i).getZoomHandle().setVisibility(View.INVISIBLE);
                layerItems.get(i).getEditHandle().setVisibility(View.INVISIBLE);
                layerItems.get(i).getDeleteHandle().setVisibility(View.INVISIBLE);
            }
            if (layerItems.get(i).isVisible()) {
                layerItems.get(i).getLayout().setVisibility(View.VISIBLE);
            } else {
                layerItems.get(i).getLayout().setVisibility(View.GONE);
            }
        }
        canvasRoot.invalidate();
    }

    //Update Border Images
    public void updateBorderImage(boolean needsCircle) {
        // needsCircle decides whether the image itself is replaced, while color, opacity and
        // padding are reapplied on every call. Menu entry 5 is marked 1 or 0 to show whether the
        // border is on.
        if (borderStyle.isEnabled()) {
            //Show border image UI
            bordersView.setVisibility(View.VISIBLE);
            if (borderBitmap != null && needsCircle) {
                bordersView.setImageBitmap(borderBitmap);
            }
            bordersView.setColorFilter(borderStyle.getColor());
            bordersView.setAlpha(borderStyle.getOpacity() / (float) 100.0);
            bordersView.setPadding(borderStyle.getPaddingTop(), borderStyle.getPaddingBottom(),
                    borderStyle.getPaddingRight(), borderStyle.getPaddingLeft());
            menuAdapter.updateSelection(5, 1);

        } else {
            //Hide border image UI
            bordersView.setVisibility(View.GONE);
            menuAdapter.updateSelection(5, 0);
        }
        //Update the border panel
        if (borderPanel != null) {
            // The panel is refreshed only once it has been built.
            refreshPanelData(5);
        }
    }

    //Update the image object
    public void applyPickedImage(Bitmap bitmap) {
        // Fits the bitmap into a 380 px box, keeping its aspect ratio, then adds the handle
        // padding on every side. For example, a 1000x500 bitmap gives 380x190 before padding.
        layerItems.get(selectedIndex).setBitmap(bitmap);
        layerItems.get(selectedIndex).getImageView().setImageBitmap(bitmap);
        int w = 0, h = 0;
        int maxsize = 380;
        //Scale the image bounds
        if (bitmap.getWidth() > bitmap.getHeight()) {
            h = maxsize * bitmap.getHeight() / bitmap.getWidth();
            w = maxsize;

        } else if (bitmap.getHeight() > bitmap.getWidth()) {
            w = maxsize * bitmap.getWidth() / bitmap.getHeight();
            h = maxsize;

        } else {
            w = maxsize;
            h = maxsize;
        }
        // Room for the handles: _20sdp on each side, so width and height each grow by twice that
        // amount.
        int padding = (int) appContext.getResources().getDimension(R.dimen._20sdp);
        w += 2 * padding;
        h += 2 * padding;
        //Update the layout attributes
        layerItems.get(selectedIndex).setWidth(w);
        layerItems.get(selectedIndex).setHeight(h);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layerItems.get(selectedIndex).getLayout().getLayoutParams();
        params.width = w;
        params.height = h;
        // The margins keep the layer at its stored x and y, and the right and bottom margins get
        // the shared PADDING_MARGIN.
        params.leftMargin = (int) layerItems.get(selectedIndex).getX();
        params.topMargin = (int) layerItems.get(selectedIndex).getY();
        params.bottomMargin = AppConstants.PADDING_MARGIN;
        params.rightMargin = AppConstants.PADDING_MARGIN;
        canvasRoot.invalidate();
        //Update individual parameters panel
        refreshPanelData(1);
    }

    //Update the mask panel
    public void updateMaskImage(boolean needsCircle) {
        // Same steps as updateBorderImage, applied to the mask, without padding; menu entry 4
        // shows its state.
        if (maskStyle.isEnabled()) {
            //Show mask image UI
            masksView.setVisibility(View.VISIBLE);
            if (maskBitmap != null && needsCircle) {
                masksView.setImageBitmap(maskBitmap);
            }
            masksView.setColorFilter(maskStyle.getColor());
            masksView.setAlpha(maskStyle.getOpacity() / (float) 100.0);
            menuAdapter.updateSelection(4, 1);

        } else {
            //Hide mask image UI
            masksView.setVisibility(View.GONE);
            menuAdapter.updateSelection(4, 0);
        }
        //Update the mask panel
        if (maskPanel != null) {
            refreshPanelData(4);
        }
    }

    //Update Shape Images
    public void updateShapeImage(boolean needsCircle) {
        // Same steps as updateBorderImage, applied to the shape; menu entry 3 shows its state.
        if (shapeStyle.isEnabled()) {
            //Show shape image UI
            shapesView.setVisibility(View.VISIBLE);
            if (shapeBitmap != null && needsCircle) {
                shapesView.setImageBitmap(shapeBitmap);
            }
            shapesView.setColorFilter(shapeStyle.getColor());
            shapesView.setAlpha(shapeStyle.getOpacity() / (float) 100.0);
            shapesView.setPadding(shapeStyle.getPaddingTop(), shapeStyle.getPaddingBottom(),
                    shapeStyle.getPaddingRight(), shapeStyle.getPaddingLeft());
            menuAdapter.updateSelection(3, 1);

        } else {
            //Hide shape image UI
            shapesView.setVisibility(View.GONE);
            menuAdapter.updateSelection(3, 0);
        }
        //Update the shape panel
        if (shapePanel != null) {
            refreshPanelData(3);
        }
    }

    //major panel show and hide method
    public void showPanel(int index) {
        // Shows one editing panel and hides the others, refreshing its data first. The border
        // branch sets bordersPanel itself and returns, while the other visible branches fall
        // through to hide bordersPanel at the end. NONE hides everything and clears highlights;
        // any other unknown id changes nothing.
        if (index == AppConstants.PanelId.TEXT) {
            refreshPanelData(0);//Text panel data
            textPanelRoot.setVisibility(View.VISIBLE);
            imagePanelRoot.setVisibility(View.GONE);
            emojiPanel.setVisibility(View.GONE);
            templatesPanel.setVisibility(View.GONE);
            shapesPanel.setVisibility(View.GONE);
            masksPanel.setVisibility(View.GONE);

        } else if (index == AppConstants.PanelId.IMAGE) {
            refreshPanelData(1);//Image panel data
            imagePanelRoot.setVisibility(View.VISIBLE);
            textPanelRoot.setVisibility(View.GONE);
            emojiPanel.setVisibility(View.GONE);
            templatesPanel.setVisibility(View.GONE);
            shapesPanel.setVisibility(View.GONE);
            masksPanel.setVisibility(View.GONE);

        } else if (index == AppConstants.PanelId.EMOJI) {
            imagePanelRoot.setVisibility(View.GONE);
            textPanelRoot.setVisibility(View.GONE);
            emojiPanel.setVisibility(View.VISIBLE);
            templatesPanel.setVisibility(View.GONE);
            shapesPanel.setVisibility(View.GONE);
            masksPanel.setVisibility(View.GONE);

        } else if (index == AppConstants.PanelId.BACKGROUND) {
            refreshPanelData(2);//Background data
            imagePanelRoot.setVisibility(View.GONE);
            textPanelRoot.setVisibility(View.GONE);
            emojiPanel.setVisibility(View.GONE);
            templatesPanel.setVisibility(View.VISIBLE);
            shapesPanel.setVisibility(View.GONE);
            masksPanel.setVisibility(View.GONE);

        } else if (index == AppConstants.PanelId.SHAPE) {
            refreshPanelData(3);//Shape data
            imagePanelRoot.setVisibility(View.GONE);
            textPanelRoot.setVisibility(View.GONE);
            emojiPanel.setVisibility(View.GONE);
            templatesPanel.setVisibility(View.GONE);
            shapesPanel.setVisibility(View.VISIBLE);
            masksPanel.setVisibility(View.GONE);

        } else if (index == AppConstants.PanelId.MASK) {
            refreshPanelData(4);//Mask data
            imagePanelRoot.setVisibility(View.GONE);
            textPanelRoot.setVisibility(View.GONE);
            emojiPanel.setVisibility(View.GONE);
            templatesPanel.setVisibility(View.GONE);
            shapesPanel.setVisibility(View.GONE);
            masksPanel.setVisibility(View.VISIBLE);

        } else if (index == AppConstants.PanelId.BORDER) {
            refreshPanelData(5);//Border data
            imagePanelRoot.setVisibility(View.GONE);
            textPanelRoot.setVisibility(View.GONE);
            emojiPanel.setVisibility(View.GONE);
            templatesPanel.setVisibility(View.GONE);
            shapesPanel.setVisibility(View.GONE);
            masksPanel.setVisibility(View.GONE);
            bordersPanel.setVisibility(View.VISIBLE);
            return;

        } else {
            if (index == AppConstants.PanelId.NONE) {
                textPanelRoot.setVisibility(View.GONE);
                imagePanelRoot.setVisibility(View.GONE);
                emojiPanel.setVisibility(View.GONE);
                templatesPanel.setVisibility(View.GONE);
                shapesPanel.setVisibility(View.GONE);
                masksPanel.setVisibility(View.GONE);
                bordersPanel.setVisibility(View.GONE);
                //De-highlight the canvas items
                highlightItem(-1);
            }
            return;
        }
        bordersPanel.setVisibility(View.GONE);
    }

    @Override
    public void onVisibilityToggled(int index) {
        // Called from the layers list. It flips the layer's visible flag, and highlightItem
        // applies it by setting the layout to GONE or VISIBLE.
        if (layerItems.get(index).isVisible()) {
            layerItems.get(index).setVisible(false);
        } else {
            layerItems.get(index).setVisible(true);
        }
        highlightItem(selectedIndex);
    }

    @Override
    public void onDialogDismissed(int index) {

    }

    @Override
    public void onLayerMoved(int index) {
        // Receives the new index of a moved layer. canvasRoot's children are rebuilt in list
        // order, so drawing order follows the list with later entries on top and child indexes
        // match list indexes again.
        selectedIndex = index;
        canvasRoot.removeAllViews();
        for (LayerItem layerItem : layerItems) {
            canvasRoot.addView(layerItem.getLayout());
        }
        bindItemViews();
        highlightItem(selectedIndex);
        // Opens the panel that matches the moved layer's type.
        showPanel(layerItems.get(selectedIndex).getType());
    }

    //Bind On Click Event to rl_main_view Views
    public void bindItemViews() {
        // Tags each layer's layout and handles with its list index, which onTouch and the handle
        // listeners parse to find the layer. It must therefore run again whenever the list order
        // or size changes. The layout and the zoom handle share the activity's onTouch.
        for (int h = 0; h < layerItems.size(); h++) {
            layerItems.get(h).getLayout().setTag(h);
            layerItems.get(h).getZoomHandle().setTag(h);
            layerItems.get(h).getEditHandle().setTag(h);
            layerItems.get(h).getDeleteHandle().setTag(h);
            layerItems.get(h).getLayout().setOnTouchListener(this);
            layerItems.get(h).getZoomHandle().setOnTouchListener(this);
            layerItems.get(h).getDeleteHandle().setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // position is read when the handle is tapped, so it matches the list as long
                    // as the tags were re-bound after the last change.
                    final int position = Integer.parseInt(v.getTag().toString());
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(appContext);
                    alertDialog.setTitle(getString(R.string.delete));
                    alertDialog.setMessage(getString(R.string.item_delete_note));
                    alertDialog.setPositiveButton(getString(R.string.delete), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            //Remove a specific item from list and canvas
                            layerItems.remove(position);
                            // Removing the same index from the list and from the canvas relies on
                            // canvasRoot holding the layer layouts in list order.
                            canvasRoot.removeViewAt(position);
                            canvasRoot.invalidate();

                            //Re-bind the remaining items
                            bindItemViews();
                            // No layer remains selected after a delete, and the panels are hidden.
                            selectedIndex = -1;

                            //Hide panel and un-select items
                            highlightItem(selectedIndex);
                            showPanel(AppConstants.PanelId.NONE);
                        }
                    });
                    alertDialog.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alertDialog.show();
                }
            });
            layerItems.get(h).getEditHandle().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selects the tapped text layer before its text is put into the input.
                    selectedIndex = Integer.parseInt(v.getTag().toString());
                    if (layerItems.get(selectedIndex).getText().equals(appContext.getResources().getString(R.string.str_default_text))) {
                        quoteInput.setText("");
                    } else {
                        quoteInput.setText(layerItems.get(selectedIndex).getText());
                    }
                    editPanel.setVisibility(View.VISIBLE);
                    quoteInput.requestFocus();
                    quoteInput.setFocusableInTouchMode(true);
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(quoteInput, InputMethodManager.SHOW_FORCED);
                }
            });
        }
    }

    /**
     * refreshType 0 and 1 push the selected layer into the text or image panel and are skipped
     * when the list is empty. Types 2 to 5 push the background, shape, mask or border model into
     * its panel, which must already have been built.
     */
    public void refreshPanelData(int refreshType) {
        if (layerItems.size() > 0) {
            if (refreshType == 0) {
                textPanel.setDetails(layerItems.get(selectedIndex));//text panel update
            } else if (refreshType == 1) {
                imagePanel.setDetails(layerItems.get(selectedIndex));//Image panel update
            }
        }
        //Background data update
        if (refreshType == 2) {
            templatePanel.setDetails(designModel);
        }
        //Shapes data update
        if (refreshType == 3) {
            shapePanel.setDetails(shapeStyle);
        }
        //Masks data update
        if (refreshType == 4) {
            maskPanel.setDetails(maskStyle);
        }
        //Borders data update
        if (refreshType == 5) {
            borderPanel.setDetails(borderStyle);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
        // Dispatches on the request code: 1 adds a picked photo as an image layer, 2 passes a
        // picked photo to the cropper for a background, 3 reloads the temporary photo into the
        // selected image layer, the crop code sets the cropped background, and 5 imports a font
        // file.
        super.onActivityResult(requestCode, resultCode, resultIntent);
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                if (resultIntent != null) {
                    Bitmap pickedPhoto = imagePicker.onPickerResult(requestCode, resultCode, resultIntent);
                    int w = pickedPhoto.getWidth();
                    int h = pickedPhoto.getHeight();
                    // Photos larger than 700 px on either side are scaled so that the longer side
                    // is 700, keeping the aspect ratio; for example, 2000x1000 becomes 700x350. A
                    // 500x400 photo keeps its size.
                    if (pickedPhoto.getWidth() > 700 || pickedPhoto.getHeight() > 700) {
                        if (pickedPhoto.getWidth() > pickedPhoto.getHeight()) {
                            h = 700 * pickedPhoto.getHeight() / pickedPhoto.getWidth();
                            w = 700;

                        } else if (pickedPhoto.getHeight() > pickedPhoto.getWidth()) {
                            w = 700 * pickedPhoto.getWidth() / pickedPhoto.getHeight();
                            h = 700;

                        } else {
                            h = 700;
                            w = 700;
                        }
                    }
                    pickedPhoto = QuoteUtils.scaleBitmap(pickedPhoto, w, h);
                    addItem(1, pickedPhoto);
                }
            }
        } else if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                if (resultIntent != null) {
                    Bitmap pickedPhoto = imagePicker.onPickerResult(requestCode, resultCode, resultIntent);
                    // The picked bitmap is posted as a sticky BitmapSink event before the crop
                    // screen starts with a 1:1 aspect ratio.
                    BitmapSink bitmapSink = new BitmapSink();
                    bitmapSink.onBitmapReady(pickedPhoto);
                    EventBus.getDefault().postSticky(bitmapSink);
                    CropImage.ActivityBuilder builder = CropImage.activity(resultIntent.getData());
                    builder.setAspectRatio(1, 1);
                    builder.start(CreateThoughts.this);
                }
            }
        } else if (requestCode == 3) {
            if (resultIntent != null) {
                // Decodes whatever was written to tempPhotoFile; a null decode is ignored.
                Bitmap backgroundBitmap = BitmapFactory.decodeFile(tempPhotoFile.getAbsolutePath());
                if (backgroundBitmap != null) {
                    applyPickedImage(backgroundBitmap);
                }
            }

        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                CropImageView.CropResult result = CropImage.getActivityResult(resultIntent);
                if (result != null) {
                    try {
                        // Cropped photos become template type 2 and keep the current overlay
                        // opacity; a failure to load the crop is only logged.
                        designModel.setOverlayOpacity(opacityValue);
                        designModel.setTemplateType(2);
                        Bitmap photoBitmg = MediaStore.Images.Media.getBitmap(getContentResolver(), result.getUri());
                        designModel.setBitmap(photoBitmg);
                        backgroundView.setImageBitmap(QuoteUtils.renderTemplateBitmap(appContext, designModel));

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }

        } else if (requestCode == 5) {
            if (resultIntent != null) {
                // Get the Uri of the selected file
                Uri uri = resultIntent.getData();
                // The display name from the content provider becomes the file name in the "My"
                // folder under fontsFolder, and only its last path segment is kept.
                Cursor cursor = getContentResolver().query(uri, null, null, null, null);
                int columnIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME);
                cursor.moveToFirst();
                String fileName = cursor.getString(columnIndex);
                cursor.close();
                String fileDirectory = Environment.getExternalStorageDirectory() + AppConstants.fontsFolder + "My" + File.separator;
                File fontFile = new File(fileDirectory, new File(String.valueOf(fileName)).getName());
                // A file with the same name is not overwritten; the import stops with a short
                // notice.
                if (fontFile.exists()) {
                    Toast.makeText(this, "This font is already exists.", Toast.LENGTH_SHORT).show();
                    return;
                }
                InputStream input = null;
                try {
                    input = getContentResolver().openInputStream(uri);
                    try (FileOutputStream output = new FileOutputStream(fontFile)) {
                        // Copies in 4 KB chunks until read returns -1; try-with-resources closes
                        // the output stream.
                        byte[] buffer = new byte[4 * 1024];
                        int read;
                        while ((read = input.read(buffer)) != -1) {
                            output.write(buffer, 0, read);
                        }
                        output.flush();

                    } catch (IOException e) {
                        input.close();
                        // a failed copy leaves no partial font behind
                        fontFile.delete();
                        textPanel.refreshFontFolders();
                        textPanel.showDefaultFolder();
                        return;
                    }
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
                // Reached only after a successful copy. Older Android versions throw for a file
                // that is no font; the text panel leaves such a file out.
                try {
                    Typeface.createFromFile(fontFile);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
                // Refreshes the font lists so the imported font appears in the default folder.
                textPanel.refreshFontFolders();
                textPanel.showDefaultFolder();
            }
        }
    }

    @Override
    public void onBackPressed() {
        onBackRequested();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_main_view) {
            // A tap on the empty canvas closes every panel and clears highlights.
            showPanel(AppConstants.PanelId.NONE);

        } else if (v.getId() == R.id.rl_close_edit_quote) {
            editPanel.setVisibility(View.GONE);
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides the keyboard that was shown with SHOW_FORCED when editing began.
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);

        } else if (v.getId() == R.id.rl_done_edit_quote) {
            // Empty or whitespace-only input is refused with a toast. Otherwise the trimmed text
            // goes to both the model and the view of the selected layer.
            if (quoteInput.getText().toString().trim().length() > 0) {
                layerItems.get(selectedIndex).setText(quoteInput.getText().toString().trim());
                layerItems.get(selectedIndex).getTextView().setText(quoteInput.getText().toString().trim());
                editPanel.setVisibility(View.GONE);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
            } else {
                QuoteUtils.showToast(appContext, getString(R.string.enter_quote), Toast.LENGTH_SHORT);
            }

        } else if (v.getId() == R.id.ll_update_design) {
            // The update button shows only for a saved design, so this saves under folderName and
            // then goes on to the ad or the share screen.
            new SaveDesignTask(false, "").execute();

        } else if (v.getId() == R.id.iv_bring_to_front) {
            itemsPanel.setVisibility(View.VISIBLE);
            // Opens the layers list with the current order and selection.
            refreshLayers();

        } else if (v.getId() == R.id.iv_close_items_qt) {
            itemsPanel.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_quatous, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Sticky events outlive the activity, so they are removed here so that the next editor
        // does not pick up this quote or snapshot.
        EventBus.getDefault().removeStickyEvent(FolderEntry.class);
        EventBus.getDefault().removeStickyEvent(DesignSnapshot.class);
        if (interstitialAd != null)
            interstitialAd.destroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (id == R.id.menu_save) {
            // Panels are closed and highlights cleared before SaveDesignTask draws the canvas.
            showPanel(AppConstants.PanelId.NONE);
            new SaveDesignTask(false, "").execute();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        //Refresh background data items and views
        if (reloadBackground) {
            reloadBackground = false;
            showTemplatePanel();
        }
        //Text Panel custom font handling method
        if (reloadTextPanel) {
            reloadTextPanel = false;
            textPanel.refreshFontFolders();//reload the fonts of the text panel
            textPanel.showDefaultFolder();
        }
        // A pendingFolder (the folder a new design was saved to) switches this session to updating
        // that folder: the back dialog then offers update, and the update button shows.
        if (!pendingFolder.equals("")) {
            folderName = pendingFolder;
            pendingFolder = "";
            updateDesignLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every touched view carries its layer index as its tag, set by bindItemViews. Touches on
        // the layer body move it by its margins, and touches on the zoom handle resize it.
        // Returning true consumes the gesture, so MOVE and UP events keep arriving.
        selectedIndex = Integer.parseInt(v.getTag().toString());
        if (v.getId() == R.id.mainview_qt) {
            gestureDetector.onTouchEvent(event);
            // The panel for the touched layer's type is shown on every event of the gesture.
            showPanel(layerItems.get(selectedIndex).getType());
            //Select Panel according canvas items
            int x = (int) event.getRawX();
            int y = (int) event.getRawY();
            int action = event.getAction() & MotionEvent.ACTION_MASK;
            if (action == MotionEvent.ACTION_DOWN) {
                highlightItem(selectedIndex);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) v.getLayoutParams();
                offsetX = x - params.leftMargin;
                offsetY = y - params.topMargin;
                //Move element around containment layout
            } else if (action == MotionEvent.ACTION_MOVE) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
                // The new margin is the raw finger position minus the offset from DOWN, so the
                // layer follows the finger.
                layoutParams.leftMargin = x - offsetX;
                layoutParams.topMargin = y - offsetY;
                layoutParams.bottomMargin = AppConstants.PADDING_MARGIN;
                layoutParams.rightMargin = AppConstants.PADDING_MARGIN;
                layerItems.get(selectedIndex).getLayout().setLayoutParams(layoutParams);
                //Save the item position
            } else if (action == MotionEvent.ACTION_UP) {
                if (layerItems.get(selectedIndex).getType() == 0) {
                    layerItems.get(selectedIndex).getLayout().getChildAt(0).setBackgroundResource(R.drawable.viewbg_normal);
                }
                // On release, the view's actual position is stored as the layer's x and y, which
                // the nudge buttons and saving use.
                layerItems.get(selectedIndex).setX(layerItems.get(selectedIndex).getLayout().getX());
                layerItems.get(selectedIndex).setY(layerItems.get(selectedIndex).getLayout().getY());
            }
            canvasRoot.invalidate();

        } else if (v.getId() == R.id.zoom) {
            //Scale the selected image item
            int eX = (int) event.getRawX();
            int eY = (int) event.getRawY();

            RelativeLayout layout = layerItems.get(selectedIndex).getLayout();
            int action = event.getAction() & MotionEvent.ACTION_MASK;

            if (action == MotionEvent.ACTION_DOWN) {
                // A new gesture resets the capture flag and records the current size and touch
                // point.
                sizeCaptured = false;
                startWidth = layerItems.get(selectedIndex).getLayout().getWidth();
                startHeight = layerItems.get(selectedIndex).getLayout().getHeight();
                touchDownX = eX;
                touchDownY = eY;
                highlightItem(selectedIndex);
            } else if (action == MotionEvent.ACTION_MOVE) {
                // The handle padding, as in applyPickedImage, is kept out of the aspect math and
                // added back to the result.
                int padding = (int) appContext.getResources().getDimension(R.dimen._20sdp);
                RelativeLayout.LayoutParams resizedParams = ((RelativeLayout.LayoutParams) layout.getLayoutParams());

                // Text layers grow freely with the drag, each side adding its own delta; for
                // example, a 300x100 layer dragged by (+40, +10) becomes 340x110.
                if (layerItems.get(selectedIndex).getType() == 0) {
                    int newWidth = startWidth, newHeight = startHeight;

                    //Update the layer item size
                    resizedParams.width = newWidth + (eX - touchDownX);
                    resizedParams.height = newHeight + (eY - touchDownY);

                    //If dealing with a image layer
                } else if (layerItems.get(selectedIndex).getType() == 1) {
                    //Remove the handle padding from the start size once per gesture
                    if (!sizeCaptured) {
                        sizeCaptured = true;
                        startWidth -= 2 * padding;
                        startHeight -= 2 * padding;
                    }
                    //Keep the aspect ratio, following the larger drag direction
                    if ((eX - touchDownX) >= (eY - touchDownY)) {
                        //Update the layer item size
                        resizedParams.width = startWidth + (eX - touchDownX) + 2 * padding;
                        // Image layers scale by the larger drag delta to keep their aspect ratio.
                        // With an inner size of 400x200 and a drag of (+100, +20), the width
                        // becomes 500 and the height 200*500/400 = 250, each plus 2*padding.
                        resizedParams.height = (int) (startHeight * ((float) (eX - touchDownX + startWidth) / startWidth)) + 2 * padding;
                    } else if ((eX - touchDownX) < (eY - touchDownY)) {
                        //Update the layer item size
                        resizedParams.width = (int) (startWidth * ((float) (eY - touchDownY + startHeight) / startHeight)) + 2 * padding;
                        resizedParams.height = startHeight + (eY - touchDownY) + 2 * padding;
                    }
                }
                //Set the new layout params
                resizedParams.bottomMargin = AppConstants.PADDING_MARGIN;
                resizedParams.rightMargin = AppConstants.PADDING_MARGIN;
                layerItems.get(selectedIndex).getLayout().setLayoutParams(resizedParams);

                //Save the layer item dimenion and de-select
            } else if (action == MotionEvent.ACTION_UP) {
                if (layerItems.get(selectedIndex).getType() == 0) {
                    layerItems.get(selectedIndex).getLayout().getChildAt(0).setBackgroundResource(R.drawable.viewbg_normal);
                }
                // The final layout size, handle padding included, is stored on the layer.
                layerItems.get(selectedIndex).setWidth(layerItems.get(selectedIndex).getLayout().getWidth());
                layerItems.get(selectedIndex).setHeight(layerItems.get(selectedIndex).getLayout().getHeight());
            }
        }
        return true;
    }

    @Override
    public void onMenuSelected(int position, int type) {
        // Menu type codes: 0 adds a text layer, 1 opens the background, 2 picks a photo for an
        // image layer, 3 shapes, 5 masks and 4 borders. Each frame or background panel is built on
        // first use, and highlightItem(-1) deselects layers before a canvas-wide panel opens.
        if (type == 0) {
            addItem(0, null);

        } else if (type == 1) {
            highlightItem(-1);
            if (templatePanel == null) {
                showTemplatePanel();
                //show background images panel
                showPanel(AppConstants.PanelId.BACKGROUND);
            } else {
                showPanel(AppConstants.PanelId.BACKGROUND);
            }

        } else if (type == 2) {
            imagePicker.launchImagePicker(1);

        } else if (type == 3) {
            highlightItem(-1);
            if (shapePanel == null) {
                showShapePanel();
                //show shapes panel
                showPanel(AppConstants.PanelId.SHAPE);
            } else {
                showPanel(AppConstants.PanelId.SHAPE);
            }

        } else if (type == 5) {
            highlightItem(-1);
            if (maskPanel == null) {
                showMaskPanel();
                //show masks panel
                showPanel(AppConstants.PanelId.MASK);
            } else {
                showPanel(AppConstants.PanelId.MASK);
            }

        } else if (type == 4) {
            highlightItem(-1);
            if (borderPanel == null) {
                showBorderPanel();
                //show borders panel
                showPanel(AppConstants.PanelId.BORDER);
            } else {
                showPanel(AppConstants.PanelId.BORDER);
            }
        }
    }

    @Override
    public void onColorSelected(int id, int color) {
        // The picked color is saved as the starting color for every picker, and the dialog id then
        // decides which model and view receive it.
        prefs.edit().putInt(AppConstants.PREF_COLOR_KEY, color).apply();
        if (id == 0) {
            layerItems.get(selectedIndex).setTextColor(color);
            layerItems.get(selectedIndex).getTextView().setTextColor(color);

        } else if (id == 1) {
            designModel.setOverlayOpacity(opacityValue);
            // A solid color switches the background to template type 0 and keeps the current
            // overlay opacity.
            designModel.setTemplateType(0);
            designModel.setTemplateColor(color);
            backgroundView.setImageBitmap(QuoteUtils.renderTemplateBitmap(appContext, designModel));

        } else if (id == 2) {
            designModel.setOverlayColor(color);
            overlayView.setBackgroundColor(color);
            refreshPanelData(2);

        } else if (id == 3) {
            layerItems.get(selectedIndex).setHighlightColor(color);
            layerItems.get(selectedIndex).getTextView().setBackgroundColor(color);
            refreshPanelData(0);

        } else if (id == 4) {
            layerItems.get(selectedIndex).setColorFilter(color);
            layerItems.get(selectedIndex).getImageView().setColorFilter(color);

        } else if (id == 5) {
            layerItems.get(selectedIndex).setStrokeColor(color);
            layerItems.get(selectedIndex).getTextView().setStrokeColor(color);
            layerItems.get(selectedIndex).getTextView().invalidate();
            refreshPanelData(0);

        } else if (id == 6) {
            layerItems.get(selectedIndex).setShadowColor(color);
            layerItems.get(selectedIndex).getTextView().setShadowColor(color);
            layerItems.get(selectedIndex).getTextView().invalidate();
            refreshPanelData(0);

        } else if (id == 7) {
            // Dialog id 7 passes the color to colorHandler.
            colorHandler.onOptionSelected(color);

        } else if (id == 8) {
            shapeStyle.setColor(color);
            updateShapeImage(false);

        } else if (id == 9) {
            maskStyle.setColor(color);
            updateMaskImage(false);

        } else if (id == 10) {
            borderStyle.setColor(color);
            updateBorderImage(false);
        }
    }

    //Save Design Task
    class SaveDesignTask extends AsyncTask<Void, String, Void> {

        /**
         * The folder name for this save: a 14-digit timestamp in yyyyMMddHHmmss form for a new
         * design, or folderName for an existing one.
         */
        String resultName = "";
        /**
         * Full-size render of the canvas, made in the constructor on the thread that creates the
         * task, where views may be drawn. doInBackground only scales and writes it.
         */
        Bitmap resultBitmap = null;
        /**
         * "back" leaves the screen after a successful save; any other action goes on to the ad or
         * the share screen.
         */
        String action = "";
        float tx, ty;

        /**
         * Lays canvasFrame out at the size of the current ratio at its current position, then
         * draws it into an ARGB_8888 bitmap of that size; for example, 3:4 on a 720 px screen
         * draws 660x880.
         */
        SaveDesignTask(boolean needSaving, String keyName) {
            action = keyName;

            //Store the canvas view position and size
            tx = canvasFrame.getX();
            ty = canvasFrame.getY();
            int w = screenWidth;
            int h = screenWidth;
            if ("1:1".equals(designModel.getRatio())) {
                w = screenWidth;
                h = screenWidth;

            } else if ("3:4".equals(designModel.getRatio())) {
                w = screenWidth - 60;
                h = w * 4 / 3;

            } else if ("4:3".equals(designModel.getRatio())) {
                w = screenWidth;
                h = w * 3 / 4;
            }
            //Lay out the canvas at the size of the current ratio
            canvasFrame.layout((int) tx, (int) ty, (int) tx + w, (int) ty + h);
            //Create a new bitmap of the view
            resultBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(resultBitmap);
            canvasFrame.draw(c);
            if (folderName.equals("")) {
                resultName = getResources().getString(R.string.msg_design_saved);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                resultName = sdf.format(Calendar.getInstance().getTime());

            } else {
                resultName = getResources().getString(R.string.msg_design_updated);
                resultName = folderName;
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Writes a snapshot of the current layers, background and frame styles to
         * LOCAL_DIR/resultName. A write failure stops here with designSaved false, so no gallery
         * image is made.
         */
        @Override
        public Void doInBackground(Void... arg0) {
            //Snapshot of the current design
            DesignSnapshot snapshot = new DesignSnapshot();
            snapshot.setLayers(layerItems);
            // layers and frame paddings are saved as shown, in this screen's units
            designModel.setScreenWidth(screenWidth);
            snapshot.setBackgroundDetails(designModel);
            snapshot.setShapeStyle(shapeStyle);
            snapshot.setMaskStyle(maskStyle);
            snapshot.setBorderStyle(borderStyle);
            try {
                QuoteUtils.saveQuote(snapshot, new File(Environment.getExternalStorageDirectory() + AppConstants.LOCAL_DIR + resultName));
            } catch (Exception e) {
                e.printStackTrace();
                designSaved = false;
                return null;
            }

            //Output size for the current ratio
            int width = screenWidth;
            int height = screenWidth;
            if ("1:1".equals(designModel.getRatio())) {
                width = screenWidth;
                height = screenWidth;
            } else if ("3:4".equals(designModel.getRatio())) {
                width = screenWidth - 60;
                height = width * 4 / 3;
            } else if ("4:3".equals(designModel.getRatio())) {
                width = screenWidth;
                height = width * 3 / 4;
            }
            //Save a half-size copy of the canvas to the gallery
            Bitmap b1 = QuoteUtils.scaleBitmap(resultBitmap, width / 2, height / 2);
            saveBitmapToGallery(b1);
            return null;
        }

        @Override
        public void onPostExecute(Void empty) {
            // A failed save stays in the editor, unsaved, and says so.
            if (!designSaved) {
                QuoteUtils.showToast(appContext, getString(R.string.msg_design_not_saved), Toast.LENGTH_SHORT);
                return;
            }
            if (action.equals("back")) {
                // Calls the superclass back handling directly, skipping the save dialog in
                // onBackRequested.
                CreateThoughts.super.onBackPressed();
            } else {
                // A new design was written to resultName: coming back from sharing updates it.
                if (folderName.equals("")) {
                    pendingFolder = resultName;
                }
                // Dismissing the interstitial opens sharing through its listener; without a loaded
                // ad, sharing opens at once.
                if (interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                } else {
                    openShare();
                }
            }
        }
    }

    /**
     * Static so that other screens can set these before this one resumes; onCreate resets all
     * three.
     */
    public static boolean reloadBackground;//reload the background panel on resume
    public static boolean reloadTextPanel;//reload the text panel fonts on resume
    /**
     * Set after the first save of a new design; onResume moves it into folderName and clears it.
     */
    public static String pendingFolder;//str for foldername

    /**
     * Writes the bitmap as a quality-90 JPEG named Photo<yyyyMMdd_HHmmss>.jpg in Pictures/<app
     * name>, records its path in AppConstants.lastImagePath and sets designSaved. It then asks the
     * media scanner to index the file so it shows in the gallery.
     */
    private void saveBitmapToGallery(Bitmap bitmap) {
        String root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString();
        File myDir = new File(root + "/" + getResources().getString(R.string.app_name));
        // Creates the app folder under Pictures if it does not exist.
        myDir.mkdirs();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String date = simpleDateFormat.format(new Date());
        String name = "Photo" + date + ".jpg";
        File file = new File(myDir, name);
        AppConstants.lastImagePath = file.getPath();
        // An existing file with the same second-resolution name is replaced.
        if (file.exists()) file.delete();
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            designSaved = false;
            return;
        }
        designSaved = true;
        // Scan results are only logged.
        MediaScannerConnection.scanFile(this, new String[]{file.toString()}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                        Log.i("ExternalStorage", "Scanned " + path + ":");
                        Log.i("ExternalStorage", "-> uri=" + uri);
                    }
                });
    }

    /**
     * Builds the layer adapter once, attaching drag support through ItemTouchHelper and this
     * activity as its action listener; later calls hand it the current list and selection. A new
     * layout manager is set on every call.
     */
    private void refreshLayers() {
        layersList.setLayoutManager(new LinearLayoutManager(appContext));
        //Setup layer manager adapter
        if (layerAdapter == null) {
            layerAdapter = new LayerAdapter(this, layerItems, selectedIndex);
            ItemTouchHelper touchCallback = new ItemTouchHelper(new ItemTouchSupport(layerAdapter));
            layerAdapter.setTouchHelper(touchCallback);
            layerAdapter.setActionListener(this);
            layersList.setAdapter(layerAdapter);
            touchCallback.attachToRecyclerView(layersList);

        } else {
            layerAdapter.setLayers(layerItems);
            layerAdapter.setSelectedPosition(selectedIndex);
        }
    }

}
