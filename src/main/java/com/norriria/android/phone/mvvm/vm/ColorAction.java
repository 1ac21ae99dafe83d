/*
 * Holds a title's text, its text color and background color, and an action to run on tap.
 */
package com.norriria.android.phone.mvvm.vm;

import com.norriria.android.phone.mvvm.base.ViewModel;

// 有背景色、文字颜色的标题
public class ColorAction
        extends ViewModel {
    public String text;
    public String textColor;
    public String bgColor;
    public Action actionSPM;
}
