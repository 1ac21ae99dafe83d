package com.norriria.vm;

import com.norriria.android.phone.mvvm.base.ViewModel;
import com.norriria.android.phone.mvvm.vm.Action;
import com.norriria.android.phone.mvvm.vm.Image;

/**
 * One entry of the my-info tool bar: title and its colour, background colour, image and the action it runs.
 */
public class MyInfoToolBarItem extends ViewModel {

    private String title;
    private String titleColor;
    private String bgColor;
    private Image image;
    private Action universalAction;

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

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public Action getUniversalAction() {
        return universalAction;
    }

    public void setUniversalAction(Action universalAction) {
        this.universalAction = universalAction;
    }
}
