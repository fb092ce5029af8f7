package com.torretia.quotusmaker.EditotQuotus.UtilsEditos;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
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
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * Panel for border frames: it picks a border asset, toggles it, and adjusts padding and opacity,
 * reporting each change through the abstract callbacks.
 */
public abstract class ShapesPanel extends RelativeLayout implements SeekBar.OnSeekBarChangeListener {
    /*
    view for close button
     */
    ImageView closeButton;
    /*
    view for seekbar
     */
    SeekBar paddingSeekBar, opacitySeekBar;
    /*
    switch to make control on frames
     */
    Switch shapeSwitch;
    /*
    view to show heading of panel
     */
    TextView headingText;
    /*
    color filter button view
     */
    ImageView colorFilterButton;
    /*
    note: context is used to inflate the layout
     */
    Context context;
    /*
    shapes list
     */
    LinearLayout shapeListLayout;

    /**
     * max is the upper limit of the padding seekbar; opacity always runs from 0 to 100.
     */
    public ShapesPanel(Context context, AttributeSet attrs, int max) {
        super(context, attrs);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_manage_shape_qt, null);
        paddingSeekBar = (SeekBar) view.findViewById(R.id.sb_padding_qt);
        opacitySeekBar = (SeekBar) view.findViewById(R.id.sb_opacity_qt);
        shapeSwitch = (Switch) view.findViewById(R.id.sw_shape_qt);
        closeButton = (ImageView) view.findViewById(R.id.iv_close_qt);
        colorFilterButton = (ImageView) view.findViewById(R.id.iv_color_filter_qt);
        shapeListLayout = (LinearLayout) view.findViewById(R.id.llShapeList_qt);
        headingText = (TextView) view.findViewById(R.id.text_tools_heading_qt);
        // The heading is set in code, whatever the layout holds.
        headingText.setText("Borders");
        // set max seekbar value
        paddingSeekBar.setMax(max);
        opacitySeekBar.setMax(100);
        // set listener for seekbar changes
        paddingSeekBar.setOnSeekBarChangeListener(this);
        // Both seekbars share this listener and are told apart by id in onProgressChanged.
        opacitySeekBar.setOnSeekBarChangeListener(this);

        // set listener for close button
        closeButton.setOnClickListener(new OnClickListener() {

            public void onClick(View arg0) {
                onCloseClicked();
            }
        });
        // set listener for shape switch on/off
        shapeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                onShapeToggled(arg1);
            }
        });

        // set listener for color filter button
        colorFilterButton.setOnClickListener(new OnClickListener() {

            public void onClick(View arg0) {
                onColorFilterClicked();
            }
        });
        // Thumbnails are added to shapeListLayout, so this must run after that layout is looked
        // up.
        populateShapes();
        addView(view);

    }

    // list of shapes from assets
    public void populateShapes() {
        for (int i = 0; i < AppConstants.borderImages.length; i++) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // get the options to reduce the resolution of the images
            BaseRequestOptions<RequestOptions> options = new RequestOptions();
            // Thumbnails decode at 120x120 px rather than at full size.
            options.override(120, 120);
            options.diskCacheStrategy(DiskCacheStrategy.ALL);

            View new_tag_view = inflater.inflate(R.layout.item_imoji_list_qt, null);
            ImageView text_view = (ImageView) new_tag_view.findViewById(R.id.iv_emoji_qt);
            // The tag is an index into AppConstants.borderImages. The click passes the file name
            // at that index, not the index.
            new_tag_view.setTag(i);
            // Loads from the frames/borders folder inside the app's assets.
            Glide.with(context).load(Uri.parse("file:///android_asset" + File.separator + "frames/borders" + File.separator + AppConstants.borderImages[i])).apply(options).into(text_view);
            new_tag_view.setOnClickListener(new OnClickListener() {
                // set the click function on the shape item
                public void onClick(View arg0) {
                    onShapeSelected(AppConstants.borderImages[Integer.parseInt(arg0.getTag() + "")]);
                }
            });
            shapeListLayout.addView(new_tag_view);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        // This runs for user drags and for setProgress in setDetails alike. Restoring details
        // therefore also fires onOpacityChanged and onPaddingChanged when a value differs.
        if (seekBar.getId() == R.id.sb_opacity_qt) {
            // call back when opacity is changed
            onOpacityChanged(progress);
        } else if (seekBar.getId() == R.id.sb_padding_qt) {
            // call back when padding is changed
            onPaddingChanged(progress);
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    // call back for shape toggle button
    public abstract void onShapeToggled(boolean check);

    // get the handling when a shape is selected
    public abstract void onShapeSelected(String shapeName);

    // get the handling when padding value is changed
    public abstract void onPaddingChanged(int value);

    // get the handling when opacity value is changed
    public abstract void onOpacityChanged(int value);

    // get the handling when close button is clicked
    public abstract void onCloseClicked();

    // get the handling when color filter is clicked
    public abstract void onColorFilterClicked();

    /**
     * set the shape details to the panel
     * will be used to initialize the seekbars
     *
     * @param shape shape details to show, ignored when null
     */
    public void setDetails(FrameStyle shape) {
        // A null shape leaves every control unchanged.
        if (shape == null)
            return;
        if (shape.isEnabled()) {
            // setChecked fires onShapeToggled when the checked state changes, so restoring details
            // also reports the toggle.
            shapeSwitch.setChecked(true);
            opacitySeekBar.setEnabled(true);
            paddingSeekBar.setEnabled(true);
            colorFilterButton.setEnabled(true);
            colorFilterButton.setColorFilter(shape.getColor());
            opacitySeekBar.setProgress(shape.getOpacity());
            // SeekBar clamps a padding above the constructor's max to that max.
            paddingSeekBar.setProgress(shape.getPadding());
        } else {
            // When the shape is disabled, progress values and the color filter keep whatever they
            // showed before.
            shapeSwitch.setChecked(false);
            opacitySeekBar.setEnabled(false);
            paddingSeekBar.setEnabled(false);
            colorFilterButton.setEnabled(false);
        }
    }

}
