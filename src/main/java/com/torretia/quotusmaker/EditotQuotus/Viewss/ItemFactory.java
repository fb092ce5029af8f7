package com.torretia.quotusmaker.EditotQuotus.Viewss;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;

import com.torretia.quotusmaker.EditotQuotus.UtilsEditos.LayerItem;
import com.torretia.quotusmaker.EditotQuotus.UtilsEditos.QuoteUtils;
import com.torretia.quotusmaker.R;

/**
 * Makes the layers that the editor adds: a text layer (type 0) with the default text, or an image
 * layer (type 1) showing the given bitmap. Their views are built but not attached to a parent.
 */
public class ItemFactory {

    public LayerItem create(Context context, int type, Bitmap bitmap) {
        LayerItem item = new LayerItem();
        item.setType(type);
        int width;
        int height;
        if (type == 0) {
            item.setText(context.getString(R.string.str_default_text));
            item.setFontSize(24);
            item.setTextColor(Color.BLACK);
            item.setGravity(Gravity.CENTER_HORIZONTAL);
            item.setHighlightColor(Color.YELLOW);
            item.setStrokeColor(Color.WHITE);
            item.setStrokeWidth(2);
            item.setShadowColor(Color.DKGRAY);
            item.setShadowRadius(5);
            width = ViewGroup.LayoutParams.WRAP_CONTENT;
            height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            // the image at its own size, inside the band that holds the handles
            int padding = (int) context.getResources().getDimension(R.dimen._20sdp);
            item.setBitmap(bitmap);
            width = bitmap.getWidth() + 2 * padding;
            height = bitmap.getHeight() + 2 * padding;
            item.setWidth(width);
            item.setHeight(height);
        }
        QuoteUtils.buildLayerViews(context, item, width, height);
        return item;
    }
}
