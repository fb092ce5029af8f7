package com.torretia.quotusmaker.EditotQuotus.UtilsEditos;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import android.widget.TextView;

/**
 * A TextView that can draw an outline (stroke) of its own color and width under the text, and a
 * drop shadow of its own color, radius and offset.
 */
public class StrokeTextView extends TextView {
    boolean stroke;
    int strokeColor;
    int strokeWidth = 1;
    boolean shadow;
    int shadowColor;
    int shadowWidth;
    int shadowX;
    int shadowY;

    public StrokeTextView(Context context) {
        super(context);
    }

    public void setStroke(boolean stroke) {
        this.stroke = stroke;
        invalidate();
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        invalidate();
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        invalidate();
    }

    public void setShadow(boolean shadow) {
        this.shadow = shadow;
        applyShadow();
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
        applyShadow();
    }

    public void setShadowWidth(int shadowWidth) {
        this.shadowWidth = shadowWidth;
        applyShadow();
    }

    public void setShadowX(int shadowX) {
        this.shadowX = shadowX;
        applyShadow();
    }

    public void setShadowY(int shadowY) {
        this.shadowY = shadowY;
        applyShadow();
    }

    // A radius of 0 draws no shadow.
    private void applyShadow() {
        if (shadow) {
            setShadowLayer(shadowWidth, shadowX, shadowY, shadowColor);
        } else {
            setShadowLayer(0, 0, 0, 0);
        }
    }

    /**
     * The outline is the text layout drawn once more with a stroking paint before the text itself,
     * so the filled text covers its inner half.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        if (stroke && layout != null) {
            TextPaint paint = getPaint();
            Paint.Style style = paint.getStyle();
            float width = paint.getStrokeWidth();
            int color = paint.getColor();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(strokeColor);
            canvas.save();
            canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());
            layout.draw(canvas);
            canvas.restore();
            paint.setStyle(style);
            paint.setStrokeWidth(width);
            paint.setColor(color);
        }
        super.onDraw(canvas);
    }
}
