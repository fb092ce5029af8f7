package com.torretia.quotusmaker.EditotQuotus.UtilsEditos;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * One layer of a design, text (type 0) or image (type 1): its saved attributes and the views that
 * show it on the canvas. Where the editor and the saved-design code use two names for one
 * attribute, both names reach the same field.
 */
public class LayerItem {
    int type;
    int width;
    int height;
    float x;
    float y;
    float rotation;
    String text = "";
    // Gravity value of the text, also called its alignment
    int gravity;
    int textSize;
    int textColor;
    // Index into AppConstants.FONT_NAMES (textStyleType 0) ...
    int textStyle;
    // ... 0 for a bundled font, 1 for a font file at textStylePath
    int textStyleType;
    String textStylePath = "";
    Typeface typeface;
    boolean underline;
    boolean overline;
    int lineSpacing;
    int highlightColor;
    boolean highlight;
    boolean stroke;
    int strokeColor;
    int strokeWidth;
    boolean shadow;
    int shadowColor;
    float shadowSize;
    float shadowX;
    float shadowY;
    int opacity = 100;
    // tint of an image layer; -1 is none
    int colorFilter = -1;
    boolean visibility = true;
    boolean allCaps;
    Bitmap bitmap;
    RelativeLayout layout;
    StrokeTextView textView;
    ImageView imageView;
    ImageView zoomButton;
    ImageView closeButton;
    ImageView rotateButton;

    public LayerItem() {
    }

    /**
     * A copy with the same attributes that shares the original's views.
     */
    public LayerItem(LayerItem other) {
        type = other.type;
        width = other.width;
        height = other.height;
        x = other.x;
        y = other.y;
        rotation = other.rotation;
        text = other.text;
        gravity = other.gravity;
        textSize = other.textSize;
        textColor = other.textColor;
        textStyle = other.textStyle;
        textStyleType = other.textStyleType;
        textStylePath = other.textStylePath;
        typeface = other.typeface;
        underline = other.underline;
        overline = other.overline;
        lineSpacing = other.lineSpacing;
        highlightColor = other.highlightColor;
        highlight = other.highlight;
        stroke = other.stroke;
        strokeColor = other.strokeColor;
        strokeWidth = other.strokeWidth;
        shadow = other.shadow;
        shadowColor = other.shadowColor;
        shadowSize = other.shadowSize;
        shadowX = other.shadowX;
        shadowY = other.shadowY;
        opacity = other.opacity;
        colorFilter = other.colorFilter;
        visibility = other.visibility;
        allCaps = other.allCaps;
        bitmap = other.bitmap;
        layout = other.layout;
        textView = other.textView;
        imageView = other.imageView;
        zoomButton = other.zoomButton;
        closeButton = other.closeButton;
        rotateButton = other.rotateButton;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getGravity() {
        return gravity;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setAlignment(int alignment) {
        this.gravity = alignment;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public int getFontSize() {
        return textSize;
    }

    public void setFontSize(int fontSize) {
        this.textSize = fontSize;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getTextStyle() {
        return textStyle;
    }

    public void setTextStyle(int textStyle) {
        this.textStyle = textStyle;
    }

    public void setFontIndex(int fontIndex) {
        this.textStyle = fontIndex;
    }

    public int getTextStyleType() {
        return textStyleType;
    }

    public void setTextStyleType(int textStyleType) {
        this.textStyleType = textStyleType;
    }

    public void setFontSource(int fontSource) {
        this.textStyleType = fontSource;
    }

    public String getTextStylePath() {
        return textStylePath;
    }

    public void setTextStylePath(String textStylePath) {
        this.textStylePath = textStylePath;
    }

    public void setFontFileName(String fontFileName) {
        this.textStylePath = fontFileName;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public boolean isUnderline() {
        return underline;
    }

    public void setUnderline(boolean underline) {
        this.underline = underline;
    }

    public boolean isOverline() {
        return overline;
    }

    public void setOverline(boolean overline) {
        this.overline = overline;
    }

    public int getLineSpacing() {
        return lineSpacing;
    }

    public void setLineSpacing(int lineSpacing) {
        this.lineSpacing = lineSpacing;
    }

    public void setSavedLineSpacing(int lineSpacing) {
        this.lineSpacing = lineSpacing;
    }

    public int getHighlightColor() {
        return highlightColor;
    }

    public void setHighlightColor(int highlightColor) {
        this.highlightColor = highlightColor;
    }

    public boolean isHighlight() {
        return highlight;
    }

    public void setHighlight(boolean highlight) {
        this.highlight = highlight;
    }

    public boolean isHighlightEnabled() {
        return highlight;
    }

    public void setHighlightEnabled(boolean highlight) {
        this.highlight = highlight;
    }

    public boolean isStroke() {
        return stroke;
    }

    public void setStroke(boolean stroke) {
        this.stroke = stroke;
    }

    public boolean isStrokeEnabled() {
        return stroke;
    }

    public void setStrokeEnabled(boolean stroke) {
        this.stroke = stroke;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public int getStrokeThickness() {
        return strokeWidth;
    }

    public void setStrokeThickness(int strokeThickness) {
        this.strokeWidth = strokeThickness;
    }

    public boolean isShadow() {
        return shadow;
    }

    public void setShadow(boolean shadow) {
        this.shadow = shadow;
    }

    public boolean isShadowEnabled() {
        return shadow;
    }

    public void setShadowEnabled(boolean shadow) {
        this.shadow = shadow;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
    }

    public float getShadowSize() {
        return shadowSize;
    }

    public void setShadowSize(float shadowSize) {
        this.shadowSize = shadowSize;
    }

    public float getShadowRadius() {
        return shadowSize;
    }

    public void setShadowRadius(float shadowRadius) {
        this.shadowSize = shadowRadius;
    }

    public float getShadowX() {
        return shadowX;
    }

    public void setShadowX(float shadowX) {
        this.shadowX = shadowX;
    }

    public float getShadowY() {
        return shadowY;
    }

    public void setShadowY(float shadowY) {
        this.shadowY = shadowY;
    }

    public int getOpacity() {
        return opacity;
    }

    public void setOpacity(int opacity) {
        this.opacity = opacity;
    }

    public int getColorFilter() {
        return colorFilter;
    }

    public void setColorFilter(int colorFilter) {
        this.colorFilter = colorFilter;
    }

    public void setImageColorFilter(int colorFilter) {
        this.colorFilter = colorFilter;
    }

    public boolean isVisible() {
        return visibility;
    }

    public void setVisible(boolean visible) {
        this.visibility = visible;
    }

    public void setVisibility(boolean visible) {
        this.visibility = visible;
    }

    public boolean isHidden() {
        return !visibility;
    }

    public boolean isAllCaps() {
        return allCaps;
    }

    public void setAllCaps(boolean allCaps) {
        this.allCaps = allCaps;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public RelativeLayout getLayout() {
        return layout;
    }

    public void setLayout(RelativeLayout layout) {
        this.layout = layout;
    }

    public StrokeTextView getTextView() {
        return textView;
    }

    public void setTextView(StrokeTextView textView) {
        this.textView = textView;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    public ImageView getZoomHandle() {
        return zoomButton;
    }

    public void setZoomButton(ImageView zoomButton) {
        this.zoomButton = zoomButton;
    }

    public ImageView getDeleteHandle() {
        return closeButton;
    }

    public void setCloseButton(ImageView closeButton) {
        this.closeButton = closeButton;
    }

    public ImageView getEditHandle() {
        return rotateButton;
    }

    public void setRotateButton(ImageView rotateButton) {
        this.rotateButton = rotateButton;
    }
}
