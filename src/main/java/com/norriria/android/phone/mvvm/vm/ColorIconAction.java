/*
 * Extends Action with text, colors, a left icon and its own nested actionSPM.
 */
package com.norriria.android.phone.mvvm.vm;

public class ColorIconAction
        extends Action {
    public String text;
    public String textColor;
    public String bgColor;
    public Image icon;
    // 右侧小icon
    public Image rightIcon;
    public Action actionSPM;
}
