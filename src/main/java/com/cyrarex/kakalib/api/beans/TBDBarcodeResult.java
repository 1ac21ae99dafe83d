package com.cyrarex.kakalib.api.beans;

/** QR-code answer of the lookup for the shop client. */
public class TBDBarcodeResult extends DBarcodeResult {
    private static final long serialVersionUID = 1L;
}
