package com.torretia.quotusmaker.EditotQuotus.UtilsEditos;

import java.util.ArrayList;

/**
 * A folder of background templates or of fonts on external storage: its position (id), name and
 * files. The background panel calls the files templates, the text panel items.
 */
public class TemplateFolder {
    int position;
    String name;
    ArrayList<TemplateItem> templates = new ArrayList<>();

    public void setPosition(int position) {
        this.position = position;
    }

    public void setId(int id) {
        this.position = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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
