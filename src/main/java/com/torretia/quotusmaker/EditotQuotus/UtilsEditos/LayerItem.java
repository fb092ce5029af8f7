/*
 * Carries one layer's attributes as plain fields with getters and setters, together with the views
 * that draw it. Those views are a layout, a StrokeTextView or an ImageView for the content, and
 * three handle images. The copy constructor duplicates every field but shares the objects they
 * reference. LayerCopier therefore pairs it with QuoteUtils.buildLayerViews to give a duplicate
 * views of its own, sized from the original layout's LayoutParams.
 */
package com.torretia.quotusmaker.EditotQuotus.UtilsEditos;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * One layer of a design, text (type 0) or image (type 1): its saved attributes and the views that
 * show it on the canvas.
 */
public class LayerItem {
    /**
     * Also picks the editor panel, since AppConstants.PanelId.TEXT is 0 and IMAGE is 1, the same
     * values as the two layer types.
     */
    int type;
    /**
     * The saved size, kept apart from the layout's LayoutParams, which LayerCopier reads instead
     * when it builds a copy's views.
     */
    int width;
    int height;
    float x;
    float y;
    float rotation;
    /**
     * Starts empty rather than null, as textStylePath does, and setText stores whatever it is
     * given.
     */
    String text = "";
    // Gravity value of the text
    int gravity;
    int fontSize;
    int textColor;
    // Index into AppConstants.fontNames (textStyleType 0) ...
    int textStyle;
    // ... 0 for a bundled font, 1 for a font file at textStylePath
    int textStyleType;
    String textStylePath = "";
    /**
     * The face resolved from textStyle, textStyleType and textStylePath, kept so it need not be
     * loaded again. A copy shares this instance.
     */
    Typeface typeface;
    boolean underline;
    boolean overline;
    int lineSpacing;
    int highlightColor;
    boolean highlightEnabled;
    boolean strokeEnabled;
    int strokeColor;
    int strokeWidth;
    boolean shadowEnabled;
    int shadowColor;
    float shadowRadius;
    float shadowX;
    float shadowY;
    /**
     * Besides the two strings, the only fields with non-zero defaults are opacity 100, colorFilter
     * -1 and visible true. A layer made with the no-argument constructor therefore starts fully
     * opaque, untinted and shown.
     */
    int opacity = 100;
    // tint of an image layer; -1 is none
    int colorFilter = -1;
    boolean visible = true;
    boolean allCaps;
    /**
     * Shared by reference with any copy, so a change made to this bitmap shows in both layers.
     */
    Bitmap bitmap;
    /**
     * A copy receives these same view instances. A view can have only one parent, so a copy needs
     * views of its own, as LayerCopier builds, before it is put on a canvas.
     */
    RelativeLayout layout;
    StrokeTextView textView;
    ImageView imageView;
    ImageView zoomHandle;
    ImageView deleteHandle;
    ImageView editHandle;

    /**
     * Starts with the defaults above and no views, so the type, the attributes and the views must
     * all be set through the setters.
     */
    public LayerItem() {
    }

    /**
     * A copy with the same attributes that shares the original's views.
     */
    public LayerItem(LayerItem other) {
        // Assigns field by field. Numbers and booleans are copied, while strings, bitmap, typeface
        // and views are references to the same objects; strings are immutable, so sharing them has
        // no effect.
        type = other.type;
        width = other.width;
        height = other.height;
        x = other.x;
        y = other.y;
        rotation = other.rotation;
        text = other.text;
        gravity = other.gravity;
        fontSize = other.fontSize;
        textColor = other.textColor;
        textStyle = other.textStyle;
        textStyleType = other.textStyleType;
        textStylePath = other.textStylePath;
        typeface = other.typeface;
        underline = other.underline;
        overline = other.overline;
        lineSpacing = other.lineSpacing;
        highlightColor = other.highlightColor;
        highlightEnabled = other.highlightEnabled;
        strokeEnabled = other.strokeEnabled;
        strokeColor = other.strokeColor;
        strokeWidth = other.strokeWidth;
        shadowEnabled = other.shadowEnabled;
        shadowColor = other.shadowColor;
        shadowRadius = other.shadowRadius;
        shadowX = other.shadowX;
        shadowY = other.shadowY;
        opacity = other.opacity;
        colorFilter = other.colorFilter;
        visible = other.visible;
        allCaps = other.allCaps;
        bitmap = other.bitmap;
        // From here on the copy points at the original's views, until a caller replaces them.
        layout = other.layout;
        textView = other.textView;
        imageView = other.imageView;
        zoomHandle = other.zoomHandle;
        deleteHandle = other.deleteHandle;
        editHandle = other.editHandle;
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

    public int getFontSize() {
        return fontSize;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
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

    public int getTextStyleType() {
        return textStyleType;
    }

    public void setTextStyleType(int textStyleType) {
        this.textStyleType = textStyleType;
    }

    public String getTextStylePath() {
        return textStylePath;
    }

    public void setTextStylePath(String textStylePath) {
        this.textStylePath = textStylePath;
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

    public int getHighlightColor() {
        return highlightColor;
    }

    public void setHighlightColor(int highlightColor) {
        this.highlightColor = highlightColor;
    }

    public boolean isHighlightEnabled() {
        return highlightEnabled;
    }

    public void setHighlightEnabled(boolean highlightEnabled) {
        this.highlightEnabled = highlightEnabled;
    }

    public boolean isStrokeEnabled() {
        return strokeEnabled;
    }

    public void setStrokeEnabled(boolean strokeEnabled) {
        this.strokeEnabled = strokeEnabled;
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

    public boolean isShadowEnabled() {
        return shadowEnabled;
    }

    public void setShadowEnabled(boolean shadowEnabled) {
        this.shadowEnabled = shadowEnabled;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
    }

    public float getShadowRadius() {
        return shadowRadius;
    }

    public void setShadowRadius(float shadowRadius) {
        this.shadowRadius = shadowRadius;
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

    /**
     * Stored as given, with no range check and no change to the views.
     */
    public void setOpacity(int opacity) {
        this.opacity = opacity;
    }

    public int getColorFilter() {
        return colorFilter;
    }

    public void setColorFilter(int colorFilter) {
        this.colorFilter = colorFilter;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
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

    /**
     * LayerCopier reads this layout's LayoutParams for the copy's width and height, so the layout
     * must have params before a layer is duplicated.
     */
    public RelativeLayout getLayout() {
        return layout;
    }

    public void setLayout(RelativeLayout layout) {
        this.layout = layout;
    }

    public StrokeTextView getTextView() {
        return textView;
    }

    /**
     * A text layer shows its text here, while an image layer uses imageView. Both are shared by a
     * copy until they are replaced.
     */
    public void setTextView(StrokeTextView textView) {
        this.textView = textView;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    /**
     * The three handle images are views of their own and, like layout, a copy shares them until
     * they are replaced.
     */
    public ImageView getZoomHandle() {
        return zoomHandle;
    }

    public void setZoomHandle(ImageView zoomHandle) {
        this.zoomHandle = zoomHandle;
    }

    public ImageView getDeleteHandle() {
        return deleteHandle;
    }

    public void setDeleteHandle(ImageView deleteHandle) {
        this.deleteHandle = deleteHandle;
    }

    public ImageView getEditHandle() {
        return editHandle;
    }

    public void setEditHandle(ImageView editHandle) {
        this.editHandle = editHandle;
    }
}
