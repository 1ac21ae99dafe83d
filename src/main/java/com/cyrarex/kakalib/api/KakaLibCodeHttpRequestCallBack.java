/*
 * An HTTP callback that also carries one bar code string, which is read and written through a
 * getter and setter.
 */
package com.cyrarex.kakalib.api;

import com.norriria.android.hotspot.Hack;

public abstract class KakaLibCodeHttpRequestCallBack<T> extends HttpRequstCallback<T> {
    /**
     * Stays null until setBarCode is called.
     */
    private String barCode;

    public KakaLibCodeHttpRequestCallBack() {
        // refers to the hotspot Hack class
        Class<Hack> hackClass = Hack.class;
    }

    public String getBarCode() {
        return barCode;
    }

    public void setBarCode(String barCode) {
        this.barCode = barCode;
    }
}
