package com.cyrarex.kakalib.api.beans;

import java.io.Serializable;

/** One favourite entry. */
public class Favorite implements Serializable {
    private static final long serialVersionUID = 1L;
    private String barcode;
    private String title;

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
