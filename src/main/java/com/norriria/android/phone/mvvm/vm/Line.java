package com.norriria.android.phone.mvvm.vm;

import com.norriria.android.phone.mvvm.base.ViewModel;

/**
 * 定义一个线条
 * 
 */
public class Line extends ViewModel {

    /**
     * 线条的颜色
     */
    private String bgColor;

    /**
     * 获取颜色值
     * 
     * @return 颜色值
     */
    public String getBgColor() {
        // Null until setBgColor is called; the value is returned as given, with no format check.
        return bgColor;
    }

    /**
     * 设置颜色值
     * 
     * @param bgColor 颜色
     */
    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

}
