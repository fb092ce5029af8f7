package com.torretia.quotusmaker.EditotQuotus.UtilsEditos;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.torretia.quotusmaker.AppConstants;
import com.torretia.quotusmaker.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.ArrayList;

// this panel is mainly to manage backgrounds of the quote
public abstract class BackgroundsPanel extends RelativeLayout implements View.OnClickListener {
    /*
    obj for closing the panel
     */
    private ImageView closeButton;
    /*
   folders at sdcard
    */
    ArrayList<TemplateFolder> folders;
    /*
    layout for solid color
     */
    private LinearLayout solidColorButton;
    /*
    layout for image picker
     */
    private LinearLayout pickImageButton;
    /*
    view for templates list
     */
    private LinearLayout templatesList;
    /*
    view for overlay color
     */
    private TextView overlayColorText;
    /*
    views for overlay and blur seek
     */
    private SeekBar overlaySeekBar, blurSeekBar;
    Context context;
    /**
     * Read once per panel. Template folders are looked up under this path plus
     * AppConstants.templatesFolderPath.
     */
    String sdcardPath = Environment.getExternalStorageDirectory().toString();


    public BackgroundsPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // get sdcard templates
        getSdcardFolders();
        // The sdcard scan only fills folders, so it can run before inflation. populateTemplates
        // must wait until templatesList has been looked up.
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_backgrounds_qt, null);
        closeButton = (ImageView) view.findViewById(R.id.iv_close_qt);
        solidColorButton = (LinearLayout) view.findViewById(R.id.ll_solid_color_qt);
        pickImageButton = (LinearLayout) view.findViewById(R.id.ll_pick_image_qt);
        templatesList = (LinearLayout) view.findViewById(R.id.ll_templates_list_qt);
        overlayColorText = (TextView) view.findViewById(R.id.tv_overlay_color_qt);
        overlaySeekBar = (SeekBar) view.findViewById(R.id.sb_overlay_bg_qt);
        blurSeekBar = (SeekBar) view.findViewById(R.id.sb_blur_qt);
        // set max value for overlay
        overlaySeekBar.setMax(100);
        // Overlay is reported on every progress change, including setProgress calls from
        // setDetails.
        overlaySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // callback function called on overlay change
                onOverlayChanged(progress);
            }
        });
        // Blur is reported only when the user releases the thumb, not while dragging. A
        // setProgress from setDetails never reaches onBlurChanged.
        blurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            public void onStopTrackingTouch(SeekBar seekBar) {
                // callback function, called when blur is set
                onBlurChanged(seekBar.getProgress() != 0, seekBar.getProgress());
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }
        });
        // setting click listeners
        closeButton.setOnClickListener(this);
        solidColorButton.setOnClickListener(this);
        pickImageButton.setOnClickListener(this);
        overlayColorText.setOnClickListener(this);
        // populate templates from assets, then those of the sdcard folders
        populateTemplates();
        for (int i = 0; i < folders.size(); i++) {
            setFolderTemplatesList(i);
        }
        addView(view);

    }

    // get the list of sdcard folders
    public void getSdcardFolders() {
        // The list is rebuilt from scratch on each call, so earlier entries are dropped.
        folders = new ArrayList<TemplateFolder>();
        // listFiles returns null when the path is missing or is not a directory, which leaves
        // folders empty. Entry order follows the file system and is not sorted here.
        File folderList[] = new File(sdcardPath + AppConstants.templatesFolderPath).listFiles();
        if (folderList != null) {
            for (int i = 0; i < folderList.length; i++) {
                TemplateFolder folder = new TemplateFolder();
                // The id is the index among all listed entries, counting ones later skipped for
                // having no files.
                folder.setId(i);
                folder.setName(folderList[i].getName());
                File templateList[] = new File(sdcardPath + AppConstants.templatesFolderPath + File.separator + folderList[i].getName() + File.separator).listFiles();
                // get list of templates
                ArrayList<TemplateItem> folderTemplates = new ArrayList<TemplateItem>();
                // entries that are not folders have no template list
                if (templateList != null) {
                    // Every child entry becomes a template path, whatever its type. j is its index
                    // within this folder.
                    for (int j = 0; j < templateList.length; j++) {
                        TemplateItem templateItem = new TemplateItem();
                        templateItem.setId(j);
                        templateItem.setPath(templateList[j].getAbsolutePath());
                        folderTemplates.add(templateItem);
                    }
                }
                folder.setTemplates(folderTemplates);
                // Folders with no entries are left out of folders.
                if (folderTemplates.size() > 0)
                    folders.add(folder);
            }
        }
    }

    // callback function to handle the template click
    public abstract void onTemplateSelected(int position);


    public void populateTemplates() {
        // One thumbnail per asset in AppConstants.templateImages, in array order.
        for (int i = 0; i < AppConstants.templateImages.length; i++) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // create option to have a custom size bitmap
            BaseRequestOptions<RequestOptions> options = new RequestOptions();
            // Thumbnails decode at 120x120 px rather than at full size.
            options.override(120, 120);
            options.diskCacheStrategy(DiskCacheStrategy.ALL);
            View new_tag_view = inflater.inflate(R.layout.item_imoji_list_qt, null);
            ImageView text_view = (ImageView) new_tag_view.findViewById(R.id.iv_emoji_qt);

            // The tag carries i, and the click handler parses it back. So onTemplateSelected
            // receives an index into AppConstants.templateImages.
            new_tag_view.setTag(i);

            Glide.with(context).load(Uri.parse("file:///android_asset" + File.separator + "templates" + File.separator + AppConstants.templateImages[i])).apply(options).into(text_view);

            new_tag_view.setOnClickListener(new OnClickListener() {
                public void onClick(View arg0) {
                    onTemplateSelected(Integer.parseInt(arg0.getTag() + ""));
                }
            });
            templatesList.addView(new_tag_view);
        }
    }

    // call back function to demonstrate close button click function
    public abstract void onCloseClicked();

    // call back function to demonstrate solid color button click function
    public abstract void onSolidColorClicked();

    // call back function to demonstrate image picker button click function
    public abstract void onPickImageClicked();

    // call back function to demonstrate overlay color button click function
    public abstract void onOverlayColorClicked();

    // overlay seekbar callback function
    public abstract void onOverlayChanged(int value);

    // blur seekbar callback function
    public abstract void onBlurChanged(boolean check, int val);

    // called with the path of a selected sdcard template
    public abstract void onImageFileSelected(String filename);

    @Override
    public void onClick(View arg0) {
        // Dispatch is by view id; clicks from any other view are ignored.
        if (arg0.getId() == R.id.iv_close_qt) {
            onCloseClicked();
        } else if (arg0.getId() == R.id.ll_solid_color_qt) {
            onSolidColorClicked();
        } else if (arg0.getId() == R.id.ll_pick_image_qt) {
            onPickImageClicked();
        } else if (arg0.getId() == R.id.tv_overlay_color_qt) {
            onOverlayColorClicked();
        }
    }

    // set the background details on the edit text object
    public void setDetails(BackgroundDetails details) {
        // set background details size, bg color, transparency
        if (details != null) {
            // null details leave the panel unchanged. The overlay setProgress below fires
            // onOverlayChanged with the stored opacity, but the blur value is only shown.
            overlayColorText.setBackgroundColor(details.getOverlayColor());
            overlaySeekBar.setProgress(details.getOverlayOpacity());
            blurSeekBar.setProgress(details.getBlurValue());
        }
    }

    // set the list of templates according to the position
    public void setFolderTemplatesList(final int position) {

        BaseRequestOptions<RequestOptions> options = new RequestOptions();
        // setting the size for the width and height.
        options.override(120, 120);
        options.diskCacheStrategy(DiskCacheStrategy.ALL);
        // position indexes the filtered folders list, so it must be below folders.size().
        for (int s = 0; s < folders.get(position).getTemplates().size(); s++) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View new_tag_view = inflater.inflate(R.layout.item_imoji_list_qt, null);
            ImageView text_view = (ImageView) new_tag_view.findViewById(R.id.iv_emoji_qt);
            Glide.with(context).load(Uri.fromFile(new File(folders.get(position).getTemplates().get(s).getPath()))).apply(options).into(text_view);
            // The tag holds s, the template index within this folder. The path is looked up again
            // from folders when the view is clicked.
            new_tag_view.setTag(s);
            new_tag_view.setOnClickListener(new OnClickListener() {

                public void onClick(View arg0) {
                    onImageFileSelected(folders.get(position).getTemplates().get(Integer.parseInt(arg0.getTag() + "")).getPath());
                }
            });
            templatesList.addView(new_tag_view);
        }
    }
}
