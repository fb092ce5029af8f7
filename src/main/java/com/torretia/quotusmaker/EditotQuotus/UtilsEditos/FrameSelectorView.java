/*
 * Builds a panel of frame mask thumbnails, loaded from app assets, and passes the user's choices
 * and control changes to a subclass through abstract callbacks. The constructor inflates the tool
 * layout, hides its padding row, and wires the close button, the on/off switch, the color button
 * and the opacity bar. It then fills the strip list and only afterwards attaches the layout.
 * setDetails copies a stored style into the controls, and the switch and bar listeners fire for
 * those programmatic changes as well as for touches.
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

public abstract class FrameSelectorView extends RelativeLayout implements SeekBar.OnSeekBarChangeListener {
    SeekBar opacitySeekBar;
    Switch shapeSwitch;
    ImageView closeButton, colorFilterButton;
    LinearLayout shapeList , paddingLayout;

    private final TextView headingView;
    Context context;

    public FrameSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent and attached by addView at the end of the constructor, so all
        // setup below runs on a detached tree.
        View view = layoutInflater.inflate(R.layout.layout_manage_shape_qt, null);

        opacitySeekBar = view.findViewById(R.id.sb_opacity_qt);
        shapeSwitch = view.findViewById(R.id.sw_shape_qt);
        closeButton = view.findViewById(R.id.iv_close_qt);
        colorFilterButton = view.findViewById(R.id.iv_color_filter_qt);
        shapeList = view.findViewById(R.id.llShapeList_qt);
        headingView = view.findViewById(R.id.text_tools_heading_qt);

        paddingLayout=view.findViewById(R.id.ll_padding_qt);
        // Frames offer no padding control, so this row of the layout is hidden.
        paddingLayout.setVisibility(GONE);

        headingView.setText("Frames");

        // Opacity runs from 0 to 100 and reaches onOpacityChanged unchanged; SeekBar clamps larger
        // setProgress values to 100.
        opacitySeekBar.setMax(100);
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

        // Must come after shapeList and context are assigned, because loadFrames adds its strips
        // to shapeList.
        loadFrames();
        addView(view);

    }

    public abstract void onOpacityChanged(int value);
    public abstract void onFrameSelected(String shape);
    public abstract void onColorFilterClicked();
    public abstract void onCloseClicked();
    public abstract void onSwitchChecked(boolean isChecked);

    public void loadFrames() {

        for (int i = 0; i < AppConstants.frameMasks.length; i++) {
            LayoutInflater inflater =
                    (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Thumbnails are decoded at 120 by 120 pixels, and Glide keeps both source and resized
            // data on disk.
            BaseRequestOptions<RequestOptions> requestOptions = new RequestOptions();
            requestOptions.override(120, 120);
            requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);

            View strip = inflater.inflate(R.layout.item_imoji_list_qt, null);
            ImageView image = strip.findViewById(R.id.iv_emoji_qt);

            // The tag holds the loop index, and the click handler parses it back. For example, the
            // strip tagged 2 sends frameMasks[2].
            strip.setTag(i);

            Glide.with(this.context)
                    .load(Uri.parse("file:///android_asset" + File.separator +
                            "frames/masks" + File.separator + AppConstants.frameMasks[i]))
                    .apply(requestOptions)
                    .into(image);

            strip.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    onFrameSelected(AppConstants.frameMasks[Integer
                            .parseInt(view.getTag().toString())]);
                }
            });

            shapeList.addView(strip);
        }
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is not checked, so setProgress in setDetails also reaches onOpacityChanged
        // whenever the value changes.
        if (seekBar.getId() == R.id.sb_opacity_qt) {
            onOpacityChanged(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    public void setDetails(FrameStyle frameStyle) {
        // A null style leaves every control as it was.
        if (frameStyle == null) return;

        if (frameStyle.isEnabled()) {
            shapeSwitch.setChecked(true);
            opacitySeekBar.setEnabled(true);
            colorFilterButton.setEnabled(true);
            colorFilterButton.setColorFilter(
                    frameStyle.getColor());
            opacitySeekBar.setProgress(frameStyle.getOpacity());
        } else {
            // Only the switch and the enabled flags change here; the last tint and opacity
            // position stay visible.
            shapeSwitch.setChecked(false);
            opacitySeekBar.setEnabled(false);
            colorFilterButton.setEnabled(false);
        }

    }


}
