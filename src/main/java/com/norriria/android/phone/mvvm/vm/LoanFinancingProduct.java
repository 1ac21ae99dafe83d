/*
 * Holds the data for a loan or financing product card: a title and subtitle, left and right title
 * pairs, a mark image, and a call to action made of an `Action`, a label, its colors and a
 * trailing image. Four colors start from fixed hex defaults, so a card uses them unless its data
 * overrides them. Every other field starts as null. Each getter and setter reads or writes one
 * field with no validation or copying.
 */
package com.norriria.android.phone.mvvm.vm;

import com.norriria.android.phone.mvvm.base.ViewModel;

public class LoanFinancingProduct extends ViewModel {

    private String title;
    private String subTitle;
    /**
     * Colors are kept as "#RRGGBB" strings. The setters accept any string, and passing null
     * replaces the default with null instead of restoring it.
     */
    private String subTitleColor = "#BAAA5B";
    /**
     * The background color used when the data gives none.
     */
    private String bgColor = "#F2F7F7";
    /**
     * The default separator color, exposed through `getLineColor` and `setLineColor`.
     */
    private String lineColor = "#D9D9D9";
    /**
     * The default color behind the subtitle, which pairs with `subTitleColor` above.
     */
    private String subTitleBgColor = "#FFF5E5";
    private String rightTitle;
    private String rightSubTitle;
    private String leftTitle;
    private String leftSubTitle;
    private Image markImage;
    /**
     * The click target; its URL and tracking data live in the `Action`. The three `actionText*`
     * and `actionBgColor` fields only describe how the label looks.
     */
    private Action actionSPM;
    private String actionText;
    private String actionTextColor;
    private String actionBgColor;
    /**
     * Null unless set; no default image is supplied.
     */
    private Image actionRightImage;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public String getRightTitle() {
        return rightTitle;
    }

    public void setRightTitle(String rightTitle) {
        this.rightTitle = rightTitle;
    }

    public String getRightSubTitle() {
        return rightSubTitle;
    }

    public void setRightSubTitle(String rightSubTitle) {
        this.rightSubTitle = rightSubTitle;
    }

    public String getLeftTitle() {
        return leftTitle;
    }

    public void setLeftTitle(String leftTitle) {
        this.leftTitle = leftTitle;
    }

    public String getLeftSubTitle() {
        return leftSubTitle;
    }

    public void setLeftSubTitle(String leftSubTitle) {
        this.leftSubTitle = leftSubTitle;
    }


    public Image getMarkImage() {
        return markImage;
    }

    public void setMarkImage(Image markImage) {
        this.markImage = markImage;
    }

    public Action getActionSPM() {
        return actionSPM;
    }

    public void setActionSPM(Action actionSPM) {
        this.actionSPM = actionSPM;
    }

    public String getActionText() {
        return actionText;
    }

    public void setActionText(String actionText) {
        this.actionText = actionText;
    }

    public String getActionTextColor() {
        return actionTextColor;
    }

    public void setActionTextColor(String actionTextColor) {
        this.actionTextColor = actionTextColor;
    }

    public String getActionBgColor() {
        return actionBgColor;
    }

    public void setActionBgColor(String actionBgColor) {
        this.actionBgColor = actionBgColor;
    }

    public Image getActionRightImage() {
        return actionRightImage;
    }

    public void setActionRightImage(Image actionRightImage) {
        this.actionRightImage = actionRightImage;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getLineColor() {
        return lineColor;
    }

    public String getSubTitleBgColor() {
        return subTitleBgColor;
    }

    public void setSubTitleBgColor(String subTitleBgColor) {
        this.subTitleBgColor = subTitleBgColor;
    }

    /**
     * Like the other setters, this overwrites the "#D9D9D9" default with whatever is given, null
     * included.
     */
    public void setLineColor(String lineColor) {
        this.lineColor = lineColor;
    }
}
