/*
 * Adds to MarqueeText a background color string, top and bottom padding values, an optional target
 * URL and an Action, all reached through plain getters and setters. getLink derives from the URL
 * whether the alert is clickable.
 */
package com.norriria.android.phone.mvvm.vm;

import android.text.TextUtils;

public class Alert extends MarqueeText {
    /**
     * bg color
     */
    private String bgColor;

    /**
     * bottom padding
     */
    private int paddingBottom;

    public void setPaddingBottom(int paddingBottom) {
        this.paddingBottom = paddingBottom;
    }

    public int getPaddingBottom() {
        return paddingBottom;
    }

    public void setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
    }

    public int getPaddingTop() {
        return paddingTop;
    }

    /**
     * top padding
     */
    private int paddingTop;

    /**
     * target url if has link
     */
    private String targetUrl;

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    /**
     * if has link
     */
    public boolean getLink() {
        // TextUtils.isEmpty treats both null and "" as empty, so a null or empty targetUrl gives
        // false, while a URL made of a single space still counts as a link.
        return !TextUtils.isEmpty(targetUrl);
    }

    /**
     * get bg color
     */
    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    /**
     * spm
     */
    private Action actionSPM;

    public Action getActionSPM() {
        return actionSPM;
    }

    public void setActionSPM(Action actionSPM) {
        this.actionSPM = actionSPM;
    }
}
