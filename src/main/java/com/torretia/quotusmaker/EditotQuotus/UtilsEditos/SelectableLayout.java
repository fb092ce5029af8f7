package com.torretia.quotusmaker.EditotQuotus.UtilsEditos;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

public abstract class SelectableLayout extends RelativeLayout implements View.OnClickListener {
    public abstract void onOptionSelected(int option);

    /**
     * Subclasses pass their Context on to RelativeLayout and supply onOptionSelected and onClick.
     */
    protected SelectableLayout(Context context) {
        super(context);
    }
}
