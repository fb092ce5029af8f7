/*
 * Builds a text-styling control panel from an inflated layout and forwards most user actions to
 * abstract hooks, which a subclass implements against the text layer being edited. The constructor
 * scans a fonts directory on external storage into fontFolders and wires the seek bars, switches
 * and buttons to this view. It then loads a LayerItem's current values into the controls and fills
 * the bundled font rows, the color swatches and the first font folder. Clicks, seek bar changes
 * and switch toggles call the hooks directly. A long press on an arrow or size button starts
 * AutoRepeatTask, which keeps calling the matching hook until onTouch sees the finger lift and
 * clears repeatAction. The Add tile in a folder launches a system file chooser through the hosting
 * Activity.
 */
package com.torretia.quotusmaker.EditotQuotus.UtilsEditos;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.os.Environment;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.torretia.quotusmaker.AppConstants;
import com.torretia.quotusmaker.R;

import java.io.File;
import java.util.ArrayList;

public abstract class TextStyleEditor extends RelativeLayout implements SeekBar.OnSeekBarChangeListener, View.OnClickListener, View.OnLongClickListener, View.OnTouchListener {

    /**
     * Posts AutoRepeatTask runs; it is created in the constructor, so it is bound to the Looper of
     * the thread that built this view.
     */
    Handler handler;
    /**
     * Scanned font folders; index 0 is always the My folder that getSdcardFontFolders adds first,
     * followed by each other subfolder that has at least one entry.
     */
    ArrayList<TemplateFolder> fontFolders;
    String storagePath;
    /**
     * Milliseconds between repeated size steps during a long press: 50 ms gives about 20 steps per
     * second, against about 50 per second for moves at 20 ms.
     */
    int textSizeRepeatDelay = 50;
    int moveRepeatDelay = 20;
    /**
     * Names the action AutoRepeatTask repeats; the empty string means no repeat is running, and
     * onTouch resets it to that when the touch ends.
     */
    String repeatAction = "";
    private ImageView closeButton;
    private ImageView customizeSizeColorButton;
    private ImageView leftButton;
    private ImageView upButton;
    private ImageView rightButton;
    private ImageView downButton;
    private ImageView alignHorizontalButton;
    private ImageView alignVerticalButton;
    private ImageView duplicateButton;
    private ImageView alignLeftButton;
    private ImageView alignCenterButton;
    private ImageView alignRightButton;
    private ImageView underlineButton;
    private ImageView allCapsButton;
    private ImageView closeFontFolderButton;
    private RelativeLayout folderFontLayout;
    ImageView increaseTextSizeButton;
    ImageView decreaseTextSizeButton;
    /**
     * Rows for the fonts named in AppConstants.fontNames; fontColorList holds one swatch per color
     * code.
     */
    LinearLayout fontStyleList;
    LinearLayout fontColorList;
    Switch highlightSwitch;
    Switch strokeSwitch;
    Switch shadowSwitch;
    /**
     * Rows of one fontFolders entry, rebuilt each time setFolderFontsList runs.
     */
    LinearLayout folderFontsList;
    Context mContext;
    SeekBar shadowRadiusSeekBar;
    SeekBar shadowXSeekBar;
    SeekBar shadowYSeekBar;
    SeekBar fontSizeSeekBar;
    SeekBar rotateSeekBar;
    SeekBar lineSpaceSeekBar;
    SeekBar opacitySeekBar;
    SeekBar thicknessSeekBar;
    /**
     * Swatches that open the color pickers on tap; setDetails makes each visible only while its
     * effect is on.
     */
    TextView highlightColorView;
    TextView strokeColorView;
    TextView shadowColorView;

    /**
     * Abstract hooks run before this constructor returns: setDetails and the populate calls come
     * after the listeners are attached, so setProgress and setChecked reach subclass overrides
     * before the subclass's own field initializers have run.
     */
    public TextStyleEditor(Context context, AttributeSet attrs, LayerItem layerItem) {
        super(context, attrs);
        mContext = context;
        // Read before getSdcardFontFolders, which builds all its paths from it.
        storagePath = Environment.getExternalStorageDirectory().toString();
        getSdcardFontFolders();
        handler = new Handler();
        LayoutInflater mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the root's layout_ attributes are not applied; the view is
        // attached at the end with addView.
        View view = mInflater.inflate(R.layout.layout_manage_text_qt, null);
        fontSizeSeekBar = (SeekBar)view.findViewById(R.id.sb_font_size_qt);
        rotateSeekBar = (SeekBar)view.findViewById(R.id.sb_rotate_qt);
        lineSpaceSeekBar = (SeekBar)view.findViewById(R.id.sb_line_space_qt);
        opacitySeekBar = (SeekBar)view.findViewById(R.id.sb_opacity_qt);
        shadowRadiusSeekBar = (SeekBar)view.findViewById(R.id.sb_shadow_radius_qt);
        shadowXSeekBar = (SeekBar)view.findViewById(R.id.sb_shadow_x_qt);
        shadowYSeekBar = (SeekBar)view.findViewById(R.id.sb_shadow_y_qt);
        thicknessSeekBar = (SeekBar)view.findViewById(R.id.sb_thickness_qt);
        closeButton = (ImageView)view.findViewById(R.id.iv_close_qt);
        highlightColorView = (TextView)view.findViewById(R.id.tv_highlight_color_qt);
        strokeColorView = (TextView)view.findViewById(R.id.tv_stroke_color_qt);
        shadowColorView = (TextView)view.findViewById(R.id.tv_shadow_color_qt);
        highlightSwitch = (Switch)view.findViewById(R.id.sw_highlight_qt);
        strokeSwitch = (Switch)view.findViewById(R.id.sw_stroke_qt);
        shadowSwitch = (Switch)view.findViewById(R.id.sw_shadow_qt);
        customizeSizeColorButton = (ImageView)view.findViewById(R.id.iv_customize_size_color_qt);
        leftButton = (ImageView)view.findViewById(R.id.iv_left_qt);
        upButton = (ImageView)view.findViewById(R.id.iv_up_qt);
        rightButton = (ImageView)view.findViewById(R.id.iv_right_qt);
        downButton = (ImageView)view.findViewById(R.id.iv_down_qt);
        alignHorizontalButton = (ImageView)view.findViewById(R.id.iv_align_horizontal_qt);
        alignVerticalButton = (ImageView)view.findViewById(R.id.iv_align_vertical_qt);
        duplicateButton = (ImageView)view.findViewById(R.id.iv_duplicate_qt);
        alignLeftButton = (ImageView)view.findViewById(R.id.iv_align_left_qt);
        alignCenterButton = (ImageView)view.findViewById(R.id.iv_align_center_qt);
        alignRightButton = (ImageView)view.findViewById(R.id.iv_align_right_qt);
        underlineButton = (ImageView)view.findViewById(R.id.iv_underline_qt);
        allCapsButton = (ImageView)view.findViewById(R.id.iv_all_caps_qt);
        closeFontFolderButton = (ImageView)view.findViewById(R.id.iv_close_font_folder_qt);
        fontStyleList = (LinearLayout)view.findViewById(R.id.ll_font_style_list_qt);
        fontColorList = (LinearLayout)view.findViewById(R.id.ll_font_color_list_qt);
        folderFontLayout = (RelativeLayout)view.findViewById(R.id.rl_folder_font_qt);
        folderFontsList = (LinearLayout)view.findViewById(R.id.ll_folder_fonts_list_qt);
        increaseTextSizeButton = (ImageView)view.findViewById(R.id.iv_increase_text_size_qt);
        decreaseTextSizeButton = (ImageView)view.findViewById(R.id.iv_decrease_text_size_qt);
        // Limits must be set before setDetails: a SeekBar starts with a max of 100 and clamps
        // setProgress to it, so a font size of 150 would otherwise show as 100. With these limits,
        // 150 stays 150 and a rotation of 400 is clamped to 360.
        fontSizeSeekBar.setMax(200);
        rotateSeekBar.setMax(360);
        lineSpaceSeekBar.setMax(500);
        opacitySeekBar.setMax(100);
        shadowRadiusSeekBar.setMax(25);
        shadowXSeekBar.setMax(25);
        shadowYSeekBar.setMax(25);
        thicknessSeekBar.setMax(14);
        // This view handles every seek bar; onProgressChanged dispatches by view id.
        shadowRadiusSeekBar.setOnSeekBarChangeListener(this);
        shadowXSeekBar.setOnSeekBarChangeListener(this);
        shadowYSeekBar.setOnSeekBarChangeListener(this);
        fontSizeSeekBar.setOnSeekBarChangeListener(this);
        rotateSeekBar.setOnSeekBarChangeListener(this);
        lineSpaceSeekBar.setOnSeekBarChangeListener(this);
        opacitySeekBar.setOnSeekBarChangeListener(this);
        thicknessSeekBar.setOnSeekBarChangeListener(this);
        alignLeftButton.setOnClickListener(this);
        alignCenterButton.setOnClickListener(this);
        alignRightButton.setOnClickListener(this);
        underlineButton.setOnClickListener(this);
        highlightColorView.setOnClickListener(this);
        allCapsButton.setOnClickListener(this);
        strokeColorView.setOnClickListener(this);
        shadowColorView.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        upButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        downButton.setOnClickListener(this);
        alignHorizontalButton.setOnClickListener(this);
        alignVerticalButton.setOnClickListener(this);
        duplicateButton.setOnClickListener(this);
        increaseTextSizeButton.setOnClickListener(this);
        decreaseTextSizeButton.setOnClickListener(this);
        // Only the four arrows and the two size buttons support press-and-hold; each gets click,
        // long-click and touch listeners, and onTouch ends the repeat that onLongClick starts.
        leftButton.setOnLongClickListener(this);
        upButton.setOnLongClickListener(this);
        rightButton.setOnLongClickListener(this);
        downButton.setOnLongClickListener(this);
        increaseTextSizeButton.setOnLongClickListener(this);
        decreaseTextSizeButton.setOnLongClickListener(this);
        leftButton.setOnTouchListener(this);
        upButton.setOnTouchListener(this);
        rightButton.setOnTouchListener(this);
        downButton.setOnTouchListener(this);
        increaseTextSizeButton.setOnTouchListener(this);
        decreaseTextSizeButton.setOnTouchListener(this);
        // Each switch passes its new state straight to the matching hook; setDetails later calls
        // setChecked, which fires these only when the state actually changes.
        highlightSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton cb, boolean b) {
                setHighlightEnabled(b);
            }
        });
        strokeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton cb, boolean b) {
                setStrokeEnabled(b);
            }
        });
        shadowSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton cb, boolean b) {
                setShadowEnabled(b);
            }
        });
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View clicked) {
                hideFontPanel();
            }
        });
        customizeSizeColorButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View clicked) {
                openSizeColorPanel();
            }
        });
        // Hiding the folder panel is handled here and does not go through a hook.
        closeFontFolderButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View clicked) {
                folderFontLayout.setVisibility(View.GONE);
            }
        });
        // Order matters: setDetails needs the seek bar limits and listeners above, and
        // showDefaultFolder needs fontFolders from getSdcardFontFolders.
        setDetails(layerItem);
        populateFontList();
        populateColorList();
        showDefaultFolder();
        addView(view);
    }

    /**
     * Rescans the storage folders and rebuilds the bundled font rows; fontStyleList is cleared
     * first because populateFontList only appends. folderFontsList keeps its current rows until
     * setFolderFontsList is called again.
     */
    public void refreshFontFolders() {
        getSdcardFontFolders();
        fontStyleList.removeAllViews();
        populateFontList();
        fontStyleList.invalidate();
    }


    public abstract void setHighlightEnabled(boolean enabled);

    /**
     * Receives Gravity.LEFT, Gravity.CENTER_HORIZONTAL or Gravity.RIGHT from onClick.
     */
    public abstract void setAlignment(int alignment);

    public abstract void pickHighlightColor();

    public abstract void pickStrokeColor();

    public abstract void pickShadowColor();

    /**
     * Called from a folder font row with a Typeface built from the file and that file's absolute
     * path.
     */
    public abstract void applyFontFile(Typeface typeface, String path);

    public abstract void hideFontPanel();

    public abstract void openSizeColorPanel();

    /**
     * Receives the int color parsed from the tapped swatch's AppConstants.colorCodes entry.
     */
    public abstract void applyColor(int color);

    /**
     * index is the position in AppConstants.fontNames: 0 arrives with Typeface.DEFAULT, 1 with
     * Typeface.DEFAULT_BOLD, and any other index with the matching asset font.
     */
    public abstract void applyFont(Typeface typeface, int index);

    public abstract void setShadowEnabled(boolean enabled);

    public abstract void setStrokeEnabled(boolean enabled);

    public abstract void moveUp();

    public abstract void moveDown();

    public abstract void moveLeft();

    public abstract void moveRight();

    public abstract void toggleAllCaps();

    public abstract void toggleUnderline();

    public abstract void duplicateText();

    /**
     * From this class, setFontSize, setRotation, setLineSpacing and setOpacity get seek bar values
     * in 0..200, 0..360, 0..500 and 0..100.
     */
    public abstract void setFontSize(int size);

    public abstract void setLineSpacing(int spacing);

    public abstract void setRotation(int degrees);

    public abstract void setOpacity(int opacity);

    /**
     * Gets 1..14, since onProgressChanged raises a thumb position of 0 to 1.
     */
    public abstract void setStrokeThickness(int thickness);

    public abstract void alignHorizontally();

    public abstract void alignVertically();

    public abstract void decreaseTextSize();

    public abstract void increaseTextSize();

    /**
     * Gets only 1..25; a radius thumb at 0 triggers no call, so the last radius stays in effect.
     */
    public abstract void setShadowRadius(int radius);

    /**
     * Both offsets get 0..25 from their seek bars, so this panel never sends a negative offset.
     */
    public abstract void setShadowX(int x);

    public abstract void setShadowY(int y);

    /**
     * Adds one 40x40 swatch per AppConstants.colorCodes entry and stores the entry's index as the
     * row tag; the click handler parses the tag back, so tag 3 applies colorCodes[3]. Rows are
     * appended without clearing fontColorList first.
     */
    public void populateColorList() {
        for (int i = 0; i < AppConstants.colorCodes.length; i++) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.list_color_qt, null);
            ImageView iv_color = (ImageView) view.findViewById(R.id.iv_color_qt);
            view.setTag(i);
            ShapeDrawable sd = new ShapeDrawable();
            sd.setIntrinsicHeight(40);
            sd.setIntrinsicWidth(40);
            // Color.parseColor throws IllegalArgumentException for a code it cannot parse, so
            // every colorCodes entry must be in a form it accepts.
            sd.getPaint().setColor(Color.parseColor(AppConstants.colorCodes[i]));
            iv_color.setImageDrawable(sd);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    applyColor(Color.parseColor(AppConstants.colorCodes[Integer.parseInt(v.getTag().toString())]));
                }
            });
            fontColorList.addView(view);
        }
    }

    /**
     * Adds one row per AppConstants.fontNames entry, each previewed in its own typeface. Indexes 0
     * and 1 use the system default and default bold faces and never read assets; from index 2 on,
     * the name is loaded from the app's fonts/ asset folder, so fontNames[2] loads "fonts/" plus
     * that name.
     */
    public void populateFontList() {
        for (int i = 0; i < AppConstants.fontNames.length; i++) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.item_font_list_qt, null);
            TextView txt_font = (TextView) view.findViewById(R.id.tv_font_qt);
            view.setTag(i);
            Typeface tf = i == 0 ? Typeface.DEFAULT : i == 1 ? Typeface.DEFAULT_BOLD : Typeface.createFromAsset(mContext.getAssets(), "fonts/" + AppConstants.fontNames[i]);
            txt_font.setTypeface(tf);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int currId = Integer.parseInt(v.getTag().toString());
                    // The typeface is rebuilt from the tag on each tap rather than kept from the
                    // preview, using the same index rule as above.
                    Typeface tf = currId == 0 ? Typeface.DEFAULT : currId == 1 ? Typeface.DEFAULT_BOLD : Typeface.createFromAsset(mContext.getAssets(), "fonts/" + AppConstants.fontNames[currId]);
                    applyFont(tf, currId);
                }
            });
            fontStyleList.addView(view);
        }
    }

    /**
     * Rebuilds fontFolders from scratch. My is always added first, is created on disk if missing,
     * and always starts with an Add item of id -1 ahead of its files. Every other subfolder is
     * added only if it holds at least one entry, with its listing position as id. For a listing
     * [Empty, My, Script] where Script holds two files, the result is [My(Add, ...), Script(id 2,
     * two items)]: Empty is dropped and My is skipped in the loop.
     */
    public void getSdcardFontFolders() {
        this.fontFolders = new ArrayList<>();
        // Null when the fonts directory is absent or unreadable; the loop below is then skipped
        // and only My is returned.
        File[] myFontFolders = new File(this.storagePath + AppConstants.fontsFolder).listFiles();
        File myFolder = new File(Environment.getExternalStorageDirectory() + AppConstants.fontsFolder + "My/");
        if (!myFolder.exists()) {
            // The result of mkdirs is not checked; if the folder still does not exist, listFiles
            // below returns null and My holds only the Add item.
            myFolder.mkdirs();
        }
        TemplateFolder myFolderFonts = new TemplateFolder();
        myFolderFonts.setId(-1);
        myFolderFonts.setName("My");
        File[] myFiles = new File(this.storagePath + AppConstants.fontsFolder + File.separator + "My" + File.separator).listFiles();
        ArrayList<TemplateItem> myItems = new ArrayList<>();
        TemplateItem addItem = new TemplateItem();
        addItem.setId(-1);
        addItem.setPath("Add");
        myItems.add(addItem);
        if (myFiles != null) {
            // File ids are listing positions starting at 0, so they never equal the -1 of the Add
            // item.
            for (int j = 0; j < myFiles.length; j++) {
                TemplateItem fontItem = new TemplateItem();
                fontItem.setId(j);
                fontItem.setPath(myFiles[j].getAbsolutePath());
                myItems.add(fontItem);
            }
        }
        myFolderFonts.setTemplates(myItems);
        this.fontFolders.add(myFolderFonts);
        if (myFontFolders != null) {
            for (int i = 0; i < myFontFolders.length; i++) {
                // Skipped because My was already added at index 0 with its Add item.
                if (!"My".equals(myFontFolders[i].getName())) {
                    TemplateFolder folder = new TemplateFolder();
                    folder.setId(i);
                    folder.setName(myFontFolders[i].getName());
                    File[] files = new File(this.storagePath + AppConstants.fontsFolder + File.separator + myFontFolders[i].getName() + File.separator).listFiles();
                    ArrayList<TemplateItem> items = new ArrayList<>();
                    // listFiles() returns null for entries that are not directories
                    if (files != null) {
                        for (int j = 0; j < files.length; j++) {
                            TemplateItem fontItem = new TemplateItem();
                            fontItem.setId(j);
                            fontItem.setPath(files[j].getAbsolutePath());
                            items.add(fontItem);
                        }
                    }
                    folder.setTemplates(items);
                    // Folders with no entries are left out, so a folder's position in fontFolders
                    // can differ from its id.
                    if (items.size() > 0) {
                        this.fontFolders.add(folder);
                    }
                }
            }
        }
    }

    /**
     * folderIndex must be a valid position in fontFolders, and 0 always exists. Each row's tag is
     * its position in the folder's item list, not its row position, so skipped files do not shift
     * which file a tap loads: with items [Add, bad.txt, a.ttf], a.ttf keeps tag 2.
     */
    public void setFolderFontsList(int folderIndex) {
        this.folderFontsList.removeAllViews();
        final ArrayList<TemplateItem> files = this.fontFolders.get(folderIndex).getTemplates();
        for (int i = 0; i < files.size(); i++) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = null;
            OnClickListener cl = null;
            TemplateItem file = files.get(i);
            // Regular items have ids 0 and up; only the Add item uses -1.
            if (-1 != file.getId()) {
                Typeface typeface;
                try {
                    // Built once to test the file and preview the row; the click handler builds it
                    // again from the path.
                    typeface = Typeface.createFromFile(new File(file.getPath()));
                } catch (RuntimeException e) {
                    // a file that is no font gets no row
                    continue;
                }
                view = inflater.inflate(R.layout.item_font_list_qt, null);
                ((TextView) view.findViewById(R.id.tv_font_qt)).setTypeface(typeface);
                view.setTag(i);
                cl = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = Integer.parseInt(v.getTag().toString());
                        applyFontFile(Typeface.createFromFile(new File(files.get(position).getPath())), files.get(position).getPath());
                    }
                };
            } else {
                // The entry with id -1 is the "Add" tile that opens the font picker
                view = inflater.inflate(R.layout.item_font_folder_qt, null);
                // The label shows the item's path, which for this item is the literal text Add.
                ImageView iv_folder = (ImageView) view.findViewById(R.id.iv_folder_qt);
                ((TextView) view.findViewById(R.id.tv_folder_name_qt)).setText(files.get(i).getPath());
                iv_folder.setImageResource(R.drawable.ic_add_box);
                cl = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pickFontFile();
                    }
                };
            }
            view.setOnClickListener(cl);
            this.folderFontsList.addView(view);
        }
    }

    public void showDefaultFolder() {
        setFolderFontsList(0);
    }

    /**
     * The chosen file returns to the hosting Activity's onActivityResult with request code 5, so
     * mContext must be an Activity. Any type is accepted, so the result may not be a font.
     */
    private void pickFontFile() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        ((Activity) mContext).startActivityForResult(Intent.createChooser(intent, "Pick Font"), 5);
    }

    // Repeats the current long-press action until the touch ends
    class AutoRepeatTask implements Runnable {
        @Override
        public void run() {
            // Each run does one step and posts a fresh task, 20 ms later for moves and 50 ms later
            // for size changes. repeatAction is re-read on every run, so once onTouch clears it
            // the next run matches no branch, posts nothing and the chain ends.
            if (TextStyleEditor.this.repeatAction.equals("moveleft")) {
                TextStyleEditor.this.moveLeft();
                handler.postDelayed(new AutoRepeatTask(), TextStyleEditor.this.moveRepeatDelay);
            } else if (TextStyleEditor.this.repeatAction.equals("movetop")) {
                TextStyleEditor.this.moveUp();
                handler.postDelayed(new AutoRepeatTask(), TextStyleEditor.this.moveRepeatDelay);
            } else if (TextStyleEditor.this.repeatAction.equals("moveright")) {
                TextStyleEditor.this.moveRight();
                handler.postDelayed(new AutoRepeatTask(), TextStyleEditor.this.moveRepeatDelay);
            } else if (TextStyleEditor.this.repeatAction.equals("movebottom")) {
                TextStyleEditor.this.moveDown();
                handler.postDelayed(new AutoRepeatTask(), TextStyleEditor.this.moveRepeatDelay);
            } else if (TextStyleEditor.this.repeatAction.equals("textsizedecrease")) {
                TextStyleEditor.this.decreaseTextSize();
                handler.postDelayed(new AutoRepeatTask(), TextStyleEditor.this.textSizeRepeatDelay);
            } else if (TextStyleEditor.this.repeatAction.equals("textsizeincrease")) {
                TextStyleEditor.this.increaseTextSize();
                handler.postDelayed(new AutoRepeatTask(), TextStyleEditor.this.textSizeRepeatDelay);
            }
        }
    }

    /**
     * Copies a layer's values into the controls; a null item leaves them untouched. Because the
     * listeners are already attached, setProgress and a changed setChecked call the matching
     * hooks, but a seek bar whose value does not change reports nothing.
     */
    public void setDetails(LayerItem item) {
        if (item != null) {
            fontSizeSeekBar.setProgress(item.getFontSize());
            // The cast to int truncates, so 45.9 degrees shows as 45; values outside 0..360 are
            // clamped by the seek bar.
            rotateSeekBar.setProgress((int) item.getRotation());
            lineSpaceSeekBar.setProgress(item.getLineSpacing());
            opacitySeekBar.setProgress(item.getOpacity());
            if (item.isHighlightEnabled()) {
                highlightSwitch.setChecked(true);
                highlightColorView.setVisibility(VISIBLE);
                highlightColorView.setBackgroundColor(item.getHighlightColor());
            } else {
                highlightSwitch.setChecked(false);
                highlightColorView.setVisibility(INVISIBLE);
            }
            if (item.isStrokeEnabled()) {
                strokeSwitch.setChecked(item.isStrokeEnabled());
                strokeColorView.setVisibility(VISIBLE);
                strokeColorView.setBackgroundColor(item.getStrokeColor());
                thicknessSeekBar.setEnabled(true);
                // A stroke width below 1 is written back to the item as 1, matching the minimum
                // onProgressChanged sends, so a width of 0 becomes 1 both in the item and on the
                // seek bar.
                int strokeWidth = item.getStrokeWidth();
                if (strokeWidth < 1) {
                    item.setStrokeWidth(1);
                }
                thicknessSeekBar.setProgress(item.getStrokeWidth());
            } else {
                // Here the stroke color is still set on the hidden swatch; the highlight and
                // shadow swatches are colored only when enabled.
                strokeColorView.setBackgroundColor(item.getStrokeColor());
                strokeSwitch.setChecked(item.isStrokeEnabled());
                strokeColorView.setVisibility(INVISIBLE);
                // Thickness is disabled, but its progress is left as it was.
                thicknessSeekBar.setEnabled(false);
            }
            if (item.isShadowEnabled()) {
                shadowSwitch.setChecked(item.isShadowEnabled());
                shadowColorView.setVisibility(VISIBLE);
                shadowColorView.setBackgroundColor(item.getShadowColor());
                shadowRadiusSeekBar.setEnabled(true);
                shadowXSeekBar.setEnabled(true);
                shadowYSeekBar.setEnabled(true);
                shadowRadiusSeekBar.setProgress((int) item.getShadowRadius());
                shadowXSeekBar.setProgress((int) item.getShadowX());
                shadowYSeekBar.setProgress((int) item.getShadowY());
                // The early return stands in for an else, so the steps below run only when shadow
                // is off.
                return;
            }
            shadowSwitch.setChecked(item.isShadowEnabled());
            shadowColorView.setVisibility(INVISIBLE);
            shadowRadiusSeekBar.setEnabled(false);
            shadowXSeekBar.setEnabled(false);
            shadowYSeekBar.setEnabled(false);
        }
    }

    /**
     * alignment starts at -1, which none of the three Gravity constants equals, so -1 marks a view
     * that is not an alignment button and the chain below is tried instead. Unlisted ids fall
     * through with no effect.
     */
    public void onClick(View v) {
        int alignment = -1;
        if (v.getId() == R.id.iv_align_left_qt) {
            alignment = Gravity.LEFT;
        } else if (v.getId() == R.id.iv_align_center_qt) {
            alignment = Gravity.CENTER_HORIZONTAL;
        } else if (v.getId() == R.id.iv_align_right_qt) {
            alignment = Gravity.RIGHT;
        }
        if (alignment != -1) {
            setAlignment(alignment);
        } else if (v.getId() == R.id.iv_underline_qt) {
            toggleUnderline();
        } else if (v.getId() == R.id.tv_highlight_color_qt) {
            pickHighlightColor();
        } else if (v.getId() == R.id.tv_stroke_color_qt) {
            pickStrokeColor();
        } else if (v.getId() == R.id.tv_shadow_color_qt) {
            pickShadowColor();
        } else if (v.getId() == R.id.iv_left_qt) {
            moveLeft();
        } else if (v.getId() == R.id.iv_up_qt) {
            moveUp();
        } else if (v.getId() == R.id.iv_right_qt) {
            moveRight();
        } else if (v.getId() == R.id.iv_down_qt) {
            moveDown();
        } else if (v.getId() == R.id.iv_align_horizontal_qt) {
            alignHorizontally();
        } else if (v.getId() == R.id.iv_align_vertical_qt) {
            alignVertically();
        } else if (v.getId() == R.id.iv_duplicate_qt) {
            duplicateText();
        } else if (v.getId() == R.id.iv_increase_text_size_qt) {
            increaseTextSize();
        } else if (v.getId() == R.id.iv_decrease_text_size_qt) {
            decreaseTextSize();
        } else if (v.getId() == R.id.iv_all_caps_qt) {
            toggleAllCaps();
        }
    }

    /**
     * Sets the action name that AutoRepeatTask matches and posts the first run, which executes on
     * the next pass of the handler's queue; any other id returns false so the long press is not
     * consumed.
     */
    public boolean onLongClick(View v) {
        if (v.getId() == R.id.iv_left_qt) {
            this.repeatAction = "moveleft";
            handler.post(new AutoRepeatTask());
        } else if (v.getId() == R.id.iv_up_qt) {
            this.repeatAction = "movetop";
            handler.post(new AutoRepeatTask());
        } else if (v.getId() == R.id.iv_right_qt) {
            this.repeatAction = "moveright";
            handler.post(new AutoRepeatTask());
        } else if (v.getId() == R.id.iv_down_qt) {
            this.repeatAction = "movebottom";
            handler.post(new AutoRepeatTask());
        } else if (v.getId() == R.id.iv_increase_text_size_qt) {
            this.repeatAction = "textsizeincrease";
            handler.post(new AutoRepeatTask());
        } else if (v.getId() != R.id.iv_decrease_text_size_qt) {
            return false;
        } else {
            this.repeatAction = "textsizedecrease";
            handler.post(new AutoRepeatTask());
        }
        // The long press is consumed, so no click follows when the finger lifts.
        return true;
    }

    /**
     * Fires for user drags and for setProgress calls from setDetails alike, since fromUser is not
     * checked.
     */
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (seekBar.getId() == R.id.sb_font_size_qt) {
            setFontSize(progress);
        } else if (seekBar.getId() == R.id.sb_rotate_qt) {
            setRotation(progress);
        } else if (seekBar.getId() == R.id.sb_line_space_qt) {
            setLineSpacing(progress);
        } else if (seekBar.getId() == R.id.sb_opacity_qt) {
            setOpacity(progress);
        } else if (seekBar.getId() == R.id.sb_shadow_radius_qt) {
            // A radius of 0 is ignored, so dragging to 0 keeps the previous radius instead of
            // sending 0.
            if (progress > 0) {
                setShadowRadius(progress);
            }
        } else if (seekBar.getId() == R.id.sb_shadow_x_qt) {
            setShadowX(progress);
        } else if (seekBar.getId() == R.id.sb_shadow_y_qt) {
            setShadowY(progress);
        } else if (seekBar.getId() == R.id.sb_thickness_qt) {
            // Thickness 0 is raised to 1, so the hook gets 1..14; dragging to 0 sends 1.
            if (progress < 1) {
                progress = 1;
            }
            setStrokeThickness(progress);
        }
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Ending a touch clears repeatAction so the pending AutoRepeatTask stops reposting. It returns
     * false so the button's own click and long-click handling still run; returning true would keep
     * onLongClick from ever starting a repeat.
     */
    public boolean onTouch(View v, MotionEvent event) {
        if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) && !repeatAction.equals("")) {
            repeatAction = "";
        }
        return false;
    }


}
