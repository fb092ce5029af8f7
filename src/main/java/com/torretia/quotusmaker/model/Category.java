package com.torretia.quotusmaker.model;

/**
 * A quote category: its name and the source of its thumbnail.
 */
public class Category {
    private final String s_cat;
    private final String cat_thumb;

    public Category(String name, String thumb) {
        this.s_cat = name;
        this.cat_thumb = thumb;
    }

    public String getS_cat() {
        return s_cat;
    }

    public String getCat_thumb() {
        return cat_thumb;
    }
}
