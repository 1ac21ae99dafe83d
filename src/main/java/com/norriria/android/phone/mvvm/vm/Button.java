package com.norriria.android.phone.mvvm.vm;

/**
 * A header button: CustomButtonV320's text, icon and action, plus background and foreground colours.
 */
public class Button extends CustomButtonV320 {

    private String bgColor;
    private String fgColor;

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getFgColor() {
        return fgColor;
    }

    public void setFgColor(String fgColor) {
        this.fgColor = fgColor;
    }
}
