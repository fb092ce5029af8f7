package com.torretia.quotusmaker.EditotQuotus.UtilsEditos;

import java.util.ArrayList;

/**
 * A folder of background templates or of fonts on external storage and its files. The background
 * panel calls the files templates, the text panel items. The panels also hand it its position (id)
 * and name, which nothing reads, so they are not kept.
 */
public class TemplateFolder {
    ArrayList<TemplateItem> templates = new ArrayList<>();

    public void setPosition(int position) {
    }

    public void setId(int id) {
    }

    public void setName(String name) {
    }

    public ArrayList<TemplateItem> getTemplates() {
        return templates;
    }

    public void setTemplates(ArrayList<TemplateItem> templates) {
        this.templates = templates;
    }

    public ArrayList<TemplateItem> getItems() {
        return templates;
    }

    public void setItems(ArrayList<TemplateItem> items) {
        this.templates = items;
    }
}
