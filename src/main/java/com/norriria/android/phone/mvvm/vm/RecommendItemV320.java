/*
 * View model for a recommendation item whose main text is classified when it is assigned.
 * setMainText sets isPercent, isHasChinese and mainTextSize together so a view can pick a layout,
 * and three of the color setters substitute a fixed fallback when given null or empty text.
 * getOuterType folds the base class's two corner flags into one code. Other fields are stored and
 * returned as given.
 */
package com.norriria.android.phone.mvvm.vm;

import android.text.TextUtils;

import com.norriria.android.phone.mvvm.base.ViewModel;

public class RecommendItemV320  extends ViewModel {

    private String title;
    private String subtitle;

    private String mainText;
    private String mainTextColor;
    private String mainSubtext;
    private String mainSubtextColor;
    private String mainSubtext2;
    private String mainSubtext2Color;

    private Action actionSPM;
    private String subTitleColor;

    //是否是百分比
    public boolean isPercent;
    /**
     * True when setMainText took its last branch: the text was neither all digits and separators
     * nor ending in '%'. It is set together with mainTextSize 21.
     */
    public boolean isHasChinese;
    //数字的大小
    public int mainTextSize;
    //顶部边距
    private int paddingTop;
    //底部边距
    private int paddingBottom;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getSubtitle() {
        return subtitle;
    }


    public void setSubTitleColor(String subTitleColor) {
        // Null or empty input falls back to the fixed default, so the getter returns null only
        // before this setter is first called.
        if (TextUtils.isEmpty(subTitleColor)) {
            this.subTitleColor = "#1F293E";
        } else
            this.subTitleColor = subTitleColor;
    }

    public String getSubTitleColor() {
        return subTitleColor;
    }

    public void setMainText(String mainText) {
        // Null or empty input is ignored entirely: mainText, isPercent, isHasChinese and
        // mainTextSize all keep their previous values.
        if (!TextUtils.isEmpty(mainText)) {
            if (isNumber(mainText)) {//数字
                isPercent = false;
                isHasChinese = false;
                mainTextSize = 25;
                this.mainText = mainText;
            } else {
                // Percent case: "12.5%" fails isNumber because of the '%', but it ends in '%'. It
                // is stored as "12.5" with isPercent true and size 25. replace strips every '%',
                // not only the last one.
                if (mainText.charAt(mainText.length() - 1) == '%') {//百分比，
                    isPercent = true;
                    isHasChinese = false;
                    mainTextSize = 25;
                    this.mainText = mainText.replace("%", "");
                } else {//包含中文
                    // Any other text lands here, such as "3个月" or "abc". It gets the smaller size
                    // 21, and the text is kept unchanged.
                    isPercent = false;
                    isHasChinese = true;
                    mainTextSize = 21;
                    this.mainText = mainText;
                }
            }
        }
    }

    public String getMainText() {
        return mainText;
    }

    public void setMainTextColor(String mainTextColor) {
        if (TextUtils.isEmpty(mainTextColor)) {
            this.mainTextColor = "#FD8E4E";
        } else
            this.mainTextColor = mainTextColor;
    }

    public String getMainTextColor() {
        return mainTextColor;
    }

    public void setMainSubtext(String mainSubtext) {
        this.mainSubtext = mainSubtext;
    }

    public String getMainSubtext() {
        return mainSubtext;
    }

    public void setMainSubtextColor(String mainSubtextColor) {
        if (TextUtils.isEmpty(mainSubtextColor)) {
            this.mainSubtextColor = "#999999";
        } else
            this.mainSubtextColor = mainSubtextColor;
    }

    public String getMainSubtextColor() {
        return mainSubtextColor;
    }

    public void setMainSubtext2(String mainSubtext2) {
        this.mainSubtext2 = mainSubtext2;
    }

    public String getMainSubtext2() {
        return mainSubtext2;
    }

    public void setMainSubtext2Color(String mainSubtext2Color) {
        this.mainSubtext2Color = mainSubtext2Color;
    }

    public String getMainSubtext2Color() {
        return mainSubtext2Color;
    }

    public void setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
    }

    public int getPaddingTop() {
        return paddingTop;
    }

    public void setPaddingBottom(int paddingBottom) {
        this.paddingBottom = paddingBottom;
    }

    public int getPaddingBottom() {
        return paddingBottom;
    }

    public Action getActionSPM() {
        return actionSPM;
    }

    public void setActionSPM(Action actionSPM) {
        this.actionSPM = actionSPM;
    }

    /**
     * Returns true when every character is a digit, '.' or ','. For example, "1,234.5" passes and
     * "12%" fails. An empty string would return true, but setMainText never passes one.
     */
    private boolean isNumber(String string) {
        for (int i = 0; i < string.length(); i++) {
            if (!Character.isDigit(string.charAt(i)) && string.charAt(i) != '.' && string.charAt(i) != ',')
                return false;
        }
        return true;
    }


    /**
     * Encodes the corner flags: both corners give 3, upper only gives 2, bottom only gives 1, and
     * neither gives 0. Upper is tested before bottom once the case with both is excluded.
     */
    public int getOuterType() {
        return isShowBottomCorner() && isShowUpCorner() ? 3 : isShowUpCorner() ? 2 : isShowBottomCorner() ? 1 : 0;
    }

}
