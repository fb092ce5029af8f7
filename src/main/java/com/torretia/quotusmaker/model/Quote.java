package com.torretia.quotusmaker.model;

/**
 * One quote of a category.
 */
public class Quote {
    private final String s_quotes;

    public Quote(String quote) {
        this.s_quotes = quote;
    }

    public String getS_quotes() {
        return s_quotes;
    }
}
