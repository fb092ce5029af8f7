/*
 * Callback interface that reports a clicked list row and its adapter position.
 */
package com.torretia.quotusmaker.Utils;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View view, int position);
}
