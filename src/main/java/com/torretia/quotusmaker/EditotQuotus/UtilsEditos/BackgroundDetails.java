/*
 * Holds a design's background settings as plain fields with getters and setters and no logic of
 * its own. DesignSnapshot keeps it beside the layers and the frame styles. Every setter stores its
 * argument as given, with no range check, and nothing here applies a value to a view.
 */
package com.torretia.quotusmaker.EditotQuotus.UtilsEditos;

import android.graphics.Bitmap;

/**
 * The background of a design and its overlay. Types: 0 solid color, 1 bundled template by index,
 * 2 a picked and cropped image, 3 an image file by path, 4 a gradient.
 */
public class BackgroundDetails {
    int templateType;
    int templateColor;
    /**
     * Index into the bundled templates. AppConstants.templateImages and TEMPLATE_COLORS are
     * parallel arrays of four, so one index gives both the image and its text color; index 1, for
     * example, gives template_2.png with #000000.
     */
    int templateIndex;
    /**
     * Like imageName and gradientColors, it starts as an empty string rather than null.
     */
    String templatePath = "";
    String imageName = "";
    Bitmap bitmap;
    int overlayColor;
    // overlay opacity, 0 to 100
    int overlayOpacity;
    boolean blur;
    /**
     * Starts at 1, while blur starts false.
     */
    int blurValue = 1;
    /**
     * Aspect ratio as "width:height" text, so the default "1:1" is a square.
     */
    String ratio = "1:1";
    // width of the screen the design was made on
    int screenWidth;
    String gradientColors = "";
    int gradientOrientationIndex;

    public int getTemplateType() {
        return templateType;
    }

    public void setTemplateType(int templateType) {
        this.templateType = templateType;
    }

    public int getTemplateColor() {
        return templateColor;
    }

    public void setTemplateColor(int templateColor) {
        this.templateColor = templateColor;
    }

    public int getTemplateIndex() {
        return templateIndex;
    }

    public void setTemplateIndex(int templateIndex) {
        this.templateIndex = templateIndex;
    }

    public String getTemplatePath() {
        return templatePath;
    }

    public void setTemplatePath(String templatePath) {
        this.templatePath = templatePath;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public int getOverlayColor() {
        return overlayColor;
    }

    public void setOverlayColor(int overlayColor) {
        this.overlayColor = overlayColor;
    }

    public int getOverlayOpacity() {
        return overlayOpacity;
    }

    public void setOverlayOpacity(int overlayOpacity) {
        this.overlayOpacity = overlayOpacity;
    }

    public boolean isBlur() {
        return blur;
    }

    public void setBlur(boolean blur) {
        this.blur = blur;
    }

    public int getBlurValue() {
        return blurValue;
    }

    public void setBlurValue(int blurValue) {
        this.blurValue = blurValue;
    }

    public String getRatio() {
        return ratio;
    }

    public void setRatio(String ratio) {
        this.ratio = ratio;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public String getGradientColors() {
        return gradientColors;
    }

    public void setGradientColors(String gradientColors) {
        this.gradientColors = gradientColors;
    }

    public int getGradientOrientationIndex() {
        return gradientOrientationIndex;
    }

    public void setGradientOrientationIndex(int gradientOrientationIndex) {
        this.gradientOrientationIndex = gradientOrientationIndex;
    }
}
