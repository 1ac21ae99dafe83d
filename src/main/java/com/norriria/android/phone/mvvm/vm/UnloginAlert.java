/*
 * Adds one string, a target URL, to what MarqueeText holds; it is stored and returned unchanged,
 * and stays null until setTargetUrl runs.
 */
package com.norriria.android.phone.mvvm.vm;

import com.norriria.android.hotspot.Hack;

public class UnloginAlert extends MarqueeText{

    private String targetUrl;

    public UnloginAlert() {
        Class<Hack> c = Hack.class;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }
}
