/*
 * Holds a label and a path; same-package code sets the fields, and the getters read them.
 */
package com.torretia.quotusmaker.EditotQuotus.UtilsEditos;

public class FolderEntry {
    String label;
    String path;

    public String getLabel() {
        return this.label;
    }

    public String getPath() {
        return this.path;
    }
}
