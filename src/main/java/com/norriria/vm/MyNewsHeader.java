/*
 * Holds the display values for a header view model: an image, title and subtitle text with their
 * colours, a navigation bar background colour and an action, each in a private field with a plain
 * getter and setter. Nothing is computed or validated. Every field stays null until its setter
 * runs, and each setter replaces the value as given, null included.
 */
package com.norriria.vm;

import com.norriria.android.phone.mvvm.base.ViewModel;
import com.norriria.android.phone.mvvm.vm.Action;
import com.norriria.android.phone.mvvm.vm.Image;

public class MyNewsHeader extends ViewModel {

    private Image image;

    private String title;

    /**
     * Colour values are kept as raw strings, and this class does no parsing or format check on
     * them.
     */
    private String titleColor;

    private String subTitle;

    private String subTitleColor;

    private String navigationBarBgColor;

    /**
     * Stored exactly as passed; this class never invokes it.
     */
    private Action universalAction;

    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitleColor(String subTitleColor) {
        this.subTitleColor = subTitleColor;
    }

    public String getSubTitleColor() {
        return subTitleColor;
    }

    public void setNavigationBarBgColor(String navigationBarBgColor) {
        this.navigationBarBgColor = navigationBarBgColor;
    }

    public String getNavigationBarBgColor() {
        return navigationBarBgColor;
    }

    public Action getUniversalAction() {
        return universalAction;
    }

    public void setUniversalAction(Action universalAction) {
        this.universalAction = universalAction;
    }
}
