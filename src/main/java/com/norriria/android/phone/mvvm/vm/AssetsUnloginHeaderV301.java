package com.norriria.android.phone.mvvm.vm;

/**
 * Logged-out assets header (V301 layout, and through AssetsUnloginHeader the older one): title, masked amount and card number with their colours, its images, the action of the card and the Alipay login button.
 */
public class AssetsUnloginHeaderV301 extends Header {

    private String title;
    private String titleColor;
    private String amount;
    private String cardNo;
    private String mainColor;
    private String subColor;
    private int height = 116;
    private int marginTop = 15;
    private Image frontBgImage;
    private Image markImage;
    private Image arrowImage;
    private Image eyeOpenImage;
    private Image switchImage;
    private Action actionSPM;
    private Button alipayLogin;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getMainColor() {
        return mainColor;
    }

    public void setMainColor(String mainColor) {
        this.mainColor = mainColor;
    }

    public String getSubColor() {
        return subColor;
    }

    public void setSubColor(String subColor) {
        this.subColor = subColor;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getMarginTop() {
        return marginTop;
    }

    public void setMarginTop(int marginTop) {
        this.marginTop = marginTop;
    }

    public Image getFrontBgImage() {
        return frontBgImage;
    }

    public void setFrontBgImage(Image frontBgImage) {
        this.frontBgImage = frontBgImage;
    }

    public Image getMarkImage() {
        return markImage;
    }

    public void setMarkImage(Image markImage) {
        this.markImage = markImage;
    }

    public Image getArrowImage() {
        return arrowImage;
    }

    public void setArrowImage(Image arrowImage) {
        this.arrowImage = arrowImage;
    }

    public Image getEyeOpenImage() {
        return eyeOpenImage;
    }

    public void setEyeOpenImage(Image eyeOpenImage) {
        this.eyeOpenImage = eyeOpenImage;
    }

    public Image getSwitchImage() {
        return switchImage;
    }

    public void setSwitchImage(Image switchImage) {
        this.switchImage = switchImage;
    }

    public Action getActionSPM() {
        return actionSPM;
    }

    public void setActionSPM(Action actionSPM) {
        this.actionSPM = actionSPM;
    }

    public Button getAlipayLogin() {
        return alipayLogin;
    }

    public void setAlipayLogin(Button alipayLogin) {
        this.alipayLogin = alipayLogin;
    }
}
