package com.cyrarex.kakalib.api.beans;

/** Product answer of the bar-code lookup for the shop client. */
public class TBBarcodeResult extends ProductInfo {
    private static final long serialVersionUID = 1L;
}
