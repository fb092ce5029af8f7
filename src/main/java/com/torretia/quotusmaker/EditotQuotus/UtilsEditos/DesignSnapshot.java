package com.torretia.quotusmaker.EditotQuotus.UtilsEditos;

import java.util.ArrayList;

/**
 * A whole design: its layers in drawing order, its background and its shape, mask and border.
 */
public class DesignSnapshot {
    ArrayList<LayerItem> layers = new ArrayList<>();
    BackgroundDetails template;
    FrameStyle shape;
    FrameStyle mask;
    FrameStyle border;

    public ArrayList<LayerItem> getLayers() {
        return layers;
    }

    public void setLayers(ArrayList<LayerItem> layers) {
        this.layers = layers;
    }

    public BackgroundDetails getBackgroundDetails() {
        return template;
    }

    public void setTemplate(BackgroundDetails template) {
        this.template = template;
    }

    public void setBackgroundDetails(BackgroundDetails template) {
        this.template = template;
    }

    public FrameStyle getShapeStyle() {
        return shape;
    }

    public void setShape(FrameStyle shape) {
        this.shape = shape;
    }

    public void setShapeStyle(FrameStyle shape) {
        this.shape = shape;
    }

    public FrameStyle getMaskStyle() {
        return mask;
    }

    public void setMask(FrameStyle mask) {
        this.mask = mask;
    }

    public void setMaskStyle(FrameStyle mask) {
        this.mask = mask;
    }

    public FrameStyle getBorderStyle() {
        return border;
    }

    public void setBorder(FrameStyle border) {
        this.border = border;
    }

    public void setBorderStyle(FrameStyle border) {
        this.border = border;
    }
}
