/*
 * Holds a loan and financing section header: title, subtitle, foreground color, an action string
 * and two images. Each image getter creates a default `Image`, named after a bundled resource, the
 * first time it finds the field null. That default is stored in the field, so the getters never
 * return null and later calls return the same object.
 */
package com.norriria.android.phone.mvvm.vm;

public class LoanFinancingHeader extends Header {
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
     * Passing null to the setter makes the next call here create a fresh default `Image`.
     */
    public Image getFrontBgImage() {
        if (frontBgImage == null){
            frontBgImage = new Image();
            frontBgImage.setName("bg_home_loan_header");
        }
        return frontBgImage;
    }

    public void setFrontBgImage(Image frontBgImage) {
        this.frontBgImage = frontBgImage;
    }

    public Image getTitleImage() {
        if (titleImage == null){
            titleImage = new Image();
            titleImage.setName("bg_home_loan_financ_title_image");
        }
        return titleImage;
    }

    public void setTitleImage(Image titleImage) {
        this.titleImage = titleImage;
    }
}
