/*
 * Holds the display fields of a bank card and derives two see-through variants of its color.
 */
package com.norriria.android.phone.mvvm.vm;

import com.norriria.android.phone.mvvm.base.ViewModel;

public class BankCard
        extends ViewModel {
    private String title;
    private String color;
    private String bank;
    private String cardNo;
    private Action actionSPM;
    private Image icon;
    private Image markImage;

    /**
     * Builds an #AARRGGBB string with alpha 0x50 by dropping any leading '#' and adding "#50" in
     * front, so "#029AE2" and "029AE2" both give "#50029AE2". color must be non-null here, and a
     * color that already has an alpha byte would get a second one.
     */
    public String getA50Color() {
        return color.startsWith("#") ? "#50" + color.substring(1) : "#50" + color;
    }

    /**
     * Built the same way with alpha 0x20, for example "#029AE2" gives "#20029AE2".
     */
    public String getA20Color() {
        return color.startsWith("#") ? "#20" + color.substring(1) : "#20" + color;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public Action getActionSPM() {
        return actionSPM;
    }

    public void setActionSPM(Action actionSPM) {
        this.actionSPM = actionSPM;
    }

    public Image getIcon() {
        return icon;
    }

    public void setIcon(Image icon) {
        this.icon = icon;
    }

    public Image getMarkImage() {
        return markImage;
    }

    public void setMarkImage(Image markImage) {
        this.markImage = markImage;
    }
}
