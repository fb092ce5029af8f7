/*
 * Builds a panel of shape thumbnails, loaded from app assets, with an on/off switch, a color
 * button, an opacity bar and a padding bar. Each user action goes to a subclass through abstract
 * callbacks. The constructor inflates the tool layout, finds its controls and sets the padding
 * bar's range from the caller. It wires the listeners and fills the strip list before attaching
 * the layout. setDetails pushes a stored style into the controls, and the callbacks fire for those
 * changes too.
 */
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

public abstract class ShapeSelectorView extends RelativeLayout implements SeekBar.OnSeekBarChangeListener {
    SeekBar paddingSeekBar, opacitySeekBar;
    Switch shapeSwitch;
    private ImageView closeButton, colorFilterButton;
    LinearLayout shapeList;
    private final TextView headingView;
    Context context;

    public abstract void onColorFilterClicked();

    public abstract void onShapeSelected(String shape);

    public abstract void onOpacityChanged(int value);

    public abstract void onPaddingChanged(int value);

    public abstract void onSwitchChecked(boolean isChecked);

    public ShapeSelectorView(final Context context, AttributeSet attrs, int maxPadding) {
        super(context, attrs);
        this.context = context;
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent and attached only at the end of the constructor, after every
        // control is configured.
        View view = layoutInflater.inflate(R.layout.layout_manage_shape_qt, null);

        paddingSeekBar = view.findViewById(R.id.sb_padding_qt);
        opacitySeekBar = view.findViewById(R.id.sb_opacity_qt);
        shapeSwitch = view.findViewById(R.id.sw_shape_qt);
        closeButton = view.findViewById(R.id.iv_close_qt);
        colorFilterButton = view.findViewById(R.id.iv_color_filter_qt);
        shapeList = view.findViewById(R.id.llShapeList_qt);
        headingView = view.findViewById(R.id.text_tools_heading_qt);


        headingView.setText("Shapes");


        // The caller's maxPadding sets the padding bar's upper bound, so onPaddingChanged receives
        // values from 0 to maxPadding. Opacity is fixed at 0 to 100.
        paddingSeekBar.setMax(maxPadding);
        opacitySeekBar.setMax(100);
        // Both bars share this object as listener, and onProgressChanged tells them apart by view
        // id.
        paddingSeekBar.setOnSeekBarChangeListener(this);
        opacitySeekBar.setOnSeekBarChangeListener(this);

        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseClicked();
            }
        });

        shapeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                onSwitchChecked(isChecked);
            }
        });

        colorFilterButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onColorFilterClicked();
            }
        });

        // Must follow the shapeList lookup, since loadShapes appends each thumbnail strip to it.
        loadShapes();
        addView(view);
    }

    public abstract void onCloseClicked();

    public void loadShapes() {

        for (int i = 0; i < AppConstants.shapes.length; i++) {
            LayoutInflater inflater =
                    (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Each thumbnail is requested at 120 by 120 pixels, with source and resized data
            // cached on disk by Glide.
            BaseRequestOptions<RequestOptions> requestOptions = new RequestOptions();

            requestOptions.override(120, 120);
            requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);

            View strip = inflater.inflate(R.layout.item_imoji_list_qt, null);
            ImageView image = strip.findViewById(R.id.iv_emoji_qt);

            // The index stored as the tag lets the click handler map a strip back to its shape.
            // For example, tag 3 sends shapes[3].
            strip.setTag(i);
            Glide.with(this.context)
                    .load(Uri.parse("file:///android_asset" + File.separator + "frames/shapes" + File.separator + AppConstants.shapes[i]))
                    .apply(requestOptions)
                    .into(image);

            strip.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    onShapeSelected(AppConstants.shapes[Integer.parseInt(view.getTag().toString())]);
                }
            });

            shapeList.addView(strip);
        }
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // A bar with any other id is ignored. fromUser is not checked, so programmatic setProgress
        // calls are reported too.
        if (seekBar.getId() == R.id.sb_opacity_qt) {
            onOpacityChanged(progress);
        } else if (seekBar.getId() == R.id.sb_padding_qt) {
            onPaddingChanged(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    public void setDetails(final FrameStyle frameStyle) {
        // A null style changes nothing.
        if (frameStyle == null) return;

        if (frameStyle.isEnabled()) {
            shapeSwitch.setChecked(true);
            opacitySeekBar.setEnabled(true);
            paddingSeekBar.setEnabled(true);
            colorFilterButton.setEnabled(true);
            colorFilterButton.setColorFilter( frameStyle.getColor());

            // Padding beyond maxPadding is clamped by SeekBar. Each setProgress that changes a
            // value also triggers its callback through onProgressChanged.
            opacitySeekBar.setProgress(frameStyle.getOpacity());
            paddingSeekBar.setProgress(frameStyle.getPadding());

        } else {
            // Disabling keeps the previous tint and both bar positions and only greys out the
            // controls.
            shapeSwitch.setChecked(false);
            opacitySeekBar.setEnabled(false);
            paddingSeekBar.setEnabled(false);
            colorFilterButton.setEnabled(false);
        }
    }
}
