/*
 * Holds the settings of one frame layer (a shape, mask or border), as parseQuote reads them from
 * the saved quote JSON and saveQuote writes them back: whether it is shown, its asset file name,
 * color, opacity and padding. setPadding sets the overall value and all four sides together, while
 * each side setter changes only its own side, so after a side setter runs getPadding can differ
 * from the sides.
 */
package com.torretia.quotusmaker.EditotQuotus.UtilsEditos;

public class FrameStyle {
    int color;
    boolean enabled;
    String name;
    int opacity;
    /**
     * padding keeps the last value given to setPadding, but frameJson saves getPaddingTop, so a
     * change made through setPaddingTop is the one that gets saved.
     */
    int padding;
    int paddingBottom;
    int paddingLeft;
    int paddingRight;
    int paddingTop;

    public int getColor() {
        return this.color;
    }

    public String getName() {
        return this.name;
    }

    public int getOpacity() {
        return this.opacity;
    }

    public int getPadding() {
        return this.padding;
    }

    public int getPaddingBottom() {
        return this.paddingBottom;
    }

    public int getPaddingLeft() {
        return this.paddingLeft;
    }

    public int getPaddingRight() {
        return this.paddingRight;
    }

    public int getPaddingTop() {
        return this.paddingTop;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOpacity(int opacity) {
        this.opacity = opacity;
    }

    // sets the overall padding and every side to the same value
    public void setPadding(int padding) {
        this.padding = padding;
        this.paddingTop = padding;
        this.paddingRight = padding;
        this.paddingBottom = padding;
        this.paddingLeft = padding;
    }

    public void setPaddingBottom(int padding) {
        this.paddingBottom = padding;
    }

    public void setPaddingLeft(int padding) {
        this.paddingLeft = padding;
    }

    public void setPaddingRight(int padding) {
        this.paddingRight = padding;
    }

    public void setPaddingTop(int padding) {
        this.paddingTop = padding;
    }
}
