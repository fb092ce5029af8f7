/*
 * Groups one design's parts: the ordered layer list, the background settings and three FrameStyle
 * values, each with a getter and a setter.
 */
package com.torretia.quotusmaker.EditotQuotus.UtilsEditos;

import java.util.ArrayList;

/**
 * A whole design: its layers in drawing order, its background and its shape, mask and border.
 */
public class DesignSnapshot {
    /**
     * Starts as an empty list, while the other fields start null. setLayers keeps the given list
     * itself, so later changes to that list show here.
     */
    ArrayList<LayerItem> layers = new ArrayList<>();
    BackgroundDetails backgroundDetails;
    FrameStyle shapeStyle;
    FrameStyle maskStyle;
    FrameStyle borderStyle;

    public ArrayList<LayerItem> getLayers() {
        return layers;
    }

    public void setLayers(ArrayList<LayerItem> layers) {
        this.layers = layers;
    }

    public BackgroundDetails getBackgroundDetails() {
        return backgroundDetails;
    }

    public void setBackgroundDetails(BackgroundDetails backgroundDetails) {
        this.backgroundDetails = backgroundDetails;
    }

    public FrameStyle getShapeStyle() {
        return shapeStyle;
    }

    public void setShapeStyle(FrameStyle shapeStyle) {
        this.shapeStyle = shapeStyle;
    }

    public FrameStyle getMaskStyle() {
        return maskStyle;
    }

    public void setMaskStyle(FrameStyle maskStyle) {
        this.maskStyle = maskStyle;
    }

    public FrameStyle getBorderStyle() {
        return borderStyle;
    }

    public void setBorderStyle(FrameStyle borderStyle) {
        this.borderStyle = borderStyle;
    }
}
