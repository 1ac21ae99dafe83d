package com.cyrarex.kakalib.api.beans;

/** Card with product properties (cardNo 6). */
public class PropertyCard extends BaseCard {
    private static final long serialVersionUID = 1L;
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
