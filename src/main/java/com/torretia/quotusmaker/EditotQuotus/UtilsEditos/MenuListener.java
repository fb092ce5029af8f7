package com.torretia.quotusmaker.EditotQuotus.UtilsEditos;

/**
 * Receives a tap on the editor's menu; type is the tapped row (0 text, 1 background, 2 image,
 * 3 shapes, 4 borders, 5 masks).
 */
public interface MenuListener {
    void onMenuSelected(int position, int type);
}
