/*
 * Holds the display data for a finance product: titles, a tip, a rate with its color, background,
 * promotion and description images, and a target URL. Every getter returns the stored reference
 * and every setter replaces it without checks, so any field may be null.
 */
package com.norriria.android.phone.mvvm.vm;

import com.norriria.android.phone.mvvm.base.ViewModel;

public class Finance
        extends ViewModel {
    private String title;
    private String subTitle;
    private String tips;
    private Image backgroundImage;  //背景图标
    /**
     * The two promotion slots are fixed fields, and each one is set and read on its own.
     */
    private Image promotionImage1;
    private Image promotionImage2;
    private Image descriptionImage;
    private String targetUrl;  //跳转页面
    /**
     * Kept as a String, so the value is shown as given and nothing here parses it as a number.
     */
    private String rate;
    /**
     * Has no default, so it stays null until setRateColor runs.
     */
    private String rateColor;

    public Image getBackgroundImage() {
        return backgroundImage;
    }

    public void setBackgroundImage(Image backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public Image getPromotionImage1() {
        return promotionImage1;
    }

    public void setPromotionImage1(Image promotionImage1) {
        this.promotionImage1 = promotionImage1;
    }

    public Image getPromotionImage2() {
        return promotionImage2;
    }

    public void setPromotionImage2(Image promotionImage2) {
        this.promotionImage2 = promotionImage2;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Image getDescriptionImage() {
        return descriptionImage;
    }

    public void setDescriptionImage(Image descriptionImage) {
        this.descriptionImage = descriptionImage;
    }

    public String getRateColor() {
        return rateColor;
    }

    public void setRateColor(String rateColor) {
        this.rateColor = rateColor;
    }
}
