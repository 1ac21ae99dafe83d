package com.norriria.android.phone.mvvm.vm;

import com.norriria.android.phone.mvvm.base.ViewModel;

/**
 * A single row: title and subtitle with their colours, an arrow image, a divider colour and its action.
 */
public class SingleRow extends ViewModel {

    private String title;
    private String titleColor;
    private String subTitle;
    private String subTitleColor;
    private Image arrowImage;
    private String lineColor;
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

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getSubTitleColor() {
        return subTitleColor;
    }

    public void setSubTitleColor(String subTitleColor) {
        this.subTitleColor = subTitleColor;
    }

    public Image getArrowImage() {
        return arrowImage;
    }

    public void setArrowImage(Image arrowImage) {
        this.arrowImage = arrowImage;
    }

    public String getLineColor() {
        return lineColor;
    }

    public void setLineColor(String lineColor) {
        this.lineColor = lineColor;
    }

    public Action getUniversalAction() {
        return universalAction;
    }

    public void setUniversalAction(Action universalAction) {
        this.universalAction = universalAction;
    }

    /**
     * The divider flag is the one the section builder sets (ViewModel.hasLine), read in boxed form.
     */
    public Boolean getHasLine() {
        return isHasLine();
    }
}
