/*
 * Holds the same header fields as `LoanFinancingHeader`, but the image getters return exactly what
 * was set, including null, with no default images. Every member reads or writes a single field
 * with no checks.
 */
package com.norriria.android.phone.mvvm.vm;

public class LoanFinancingHeaderV301 extends Header {
    private String title;
    private String subTitle;
    private String fgColor;
    private String action;
    private Image frontBgImage;
    private Image titleImage;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getFgColor() {
        return fgColor;
    }

    public void setFgColor(String fgColor) {
        this.fgColor = fgColor;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }


    /**
     * Returns null until `setFrontBgImage` is called; the same applies to `getTitleImage`. Callers
     * must handle a missing image themselves.
     */
    public Image getFrontBgImage() {
        return frontBgImage;
    }

    public void setFrontBgImage(Image frontBgImage) {
        this.frontBgImage = frontBgImage;
    }

    public Image getTitleImage() {
        return titleImage;
    }

    public void setTitleImage(Image titleImage) {
        this.titleImage = titleImage;
    }
}
