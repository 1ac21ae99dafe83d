package com.cyrarex.kakalib.api.beans;

import java.io.Serializable;

/** One refreshed bar code. */
public class BarcodeInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String barcode;
    private String keyword;

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
