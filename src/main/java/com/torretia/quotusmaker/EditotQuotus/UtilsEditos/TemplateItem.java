package com.torretia.quotusmaker.EditotQuotus.UtilsEditos;

/**
 * One file of a TemplateFolder: its position in the folder (id; -1 marks the "Add" tile of the
 * fonts panel) and its path.
 */
public class TemplateItem {
    int id;
    String path;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
