package com.torretia.quotusmaker.EditotQuotus.UtilsEditos;

import android.content.Context;
import android.view.ViewGroup;

/**
 * Duplicates a layer: the copy has the same text, style, size and position, and views of its own.
 */
public class LayerCopier {

    public LayerItem copy(Context context, LayerItem original) {
        LayerItem copy = new LayerItem(original);
        ViewGroup.LayoutParams params = original.getLayout().getLayoutParams();
        QuoteUtils.buildLayerViews(context, copy, params.width, params.height);
        return copy;
    }
}
