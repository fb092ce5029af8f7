package com.torretia.quotusmaker.EditotQuotus.UtilsEditos;

import java.util.ArrayList;

/**
 * A folder of background templates or of fonts on external storage and its files. The panels also
 * hand it its id and name, which nothing reads, so they are not kept.
 */
public class TemplateFolder {
    ArrayList<TemplateItem> templates = new ArrayList<>();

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
}
