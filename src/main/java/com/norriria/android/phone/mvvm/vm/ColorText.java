/*
 * A plain holder for a text string with its text color and background color.
 */
package com.norriria.android.phone.mvvm.vm;

import com.norriria.android.phone.mvvm.base.ViewModel;

// 有背景色、文字颜色的标题
public class ColorText
        extends ViewModel {
    public String text;
    public String textColor;
    public String bgColor;
}
