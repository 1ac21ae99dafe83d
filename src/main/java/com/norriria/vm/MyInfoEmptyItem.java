package com.norriria.vm;

import com.norriria.android.phone.mvvm.base.ViewModel;

/**
 * A spacer row of the my-info page: its height and background colour.
 */
public class MyInfoEmptyItem extends ViewModel {

    private int height;
    private String bgColor;

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }
}
