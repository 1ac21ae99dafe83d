/*
 * Holds the display values for one list item view model: an image, title and subtitle with their
 * colours, a line flag with its colour, and an action. Every member is a plain getter or setter
 * over a private field, with no checks, copying or derived values. Callers may set fields in any
 * order, and null is stored as given.
 */
package com.norriria.vm;

import com.norriria.android.phone.mvvm.base.ViewModel;
import com.norriria.android.phone.mvvm.vm.Action;
import com.norriria.android.phone.mvvm.vm.Image;

public class MyNewsItem extends ViewModel {

    private Image image;
    private String title;
    private String titleColor;
    private String subTitle;
    private String subTitleColor;
    /**
     * Defaults to false until setHasLine is called, and is read through getHasLine rather than an
     * is-prefixed getter.
     */
    private boolean hasLine;
    /**
     * Kept apart from hasLine, so setting one never changes the other.
     */
    private String lineColor;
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

    public void setUniversalAction(Action universalAction) {
        this.universalAction = universalAction;
    }

    public Action getUniversalAction() {
        return universalAction;
    }

    public String getLineColor() {
        return lineColor;
    }

    public void setLineColor(String lineColor) {
        this.lineColor = lineColor;
    }

    public void setHasLine(boolean hasLine) {
        this.hasLine = hasLine;
    }

    public boolean getHasLine() {
        return hasLine;
    }
}
