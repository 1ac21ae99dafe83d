/*
 * View model for a section header with a title, an optional count and right-side text. Its color
 * fields start from built-in defaults and change only through their setters. getLink reports
 * whether the title action has a URL, and getStrCount offers the count as text for binding.
 */
package com.norriria.android.phone.mvvm.vm;

import android.text.TextUtils;

import com.norriria.android.phone.mvvm.base.ViewModel;

/**
 <es.lyb_sec_header>
     <targets
        value=""
     />
     <data
         count="0"
         fg_color="#00A2AC"
         link="false"
         right_text="更多"
         right_text_color="#00A2AC"
         section_title="理财快报"
         title_action="https://www.baidu.com"

     />
     <data_list />
 </es.lyb_sec_header>
 */

public class SectionHeader extends ViewModel {

    private String fgColor = "#00A2AC";//标题颜色

    private String title;//我的卡券(标题)

    private Action titleActionSPM;

    /**
     * Defaults to 0 when never set; getStrCount turns it into text.
     */
    private int count;

    private String titleColor = "#383838";//标题的颜色

    private String leftIndicatorColor = "#00D1BE";//左侧指示块的颜色

    /**
     * rightText and rightTextColor start as empty strings rather than null, so a read before any
     * setter call returns "".
     */
    private String rightText = "";//更多

    private String rightTextColor = "";//右侧文字的颜色

    public String getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    public String getLeftIndicatorColor() {
        return leftIndicatorColor;
    }

    public void setLeftIndicatorColor(String leftIndicatorColor) {
        this.leftIndicatorColor = leftIndicatorColor;
    }

    public String getRightText() {
        return rightText;
    }

    public void setRightText(String rightText) {
        this.rightText = rightText;
    }

    public String getRightTextColor() {
        return rightTextColor;
    }

    public void setRightTextColor(String rightTextColor) {
        this.rightTextColor = rightTextColor;
    }

    public String getFgColor() {
        return fgColor;
    }

    public void setFgColor(String fgColor) {
        this.fgColor = fgColor;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Action getTitleActionSPM() {
        return titleActionSPM;
    }

    public void setTitleActionSPM(Action titleActionSPM) {
        this.titleActionSPM = titleActionSPM;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Concatenation with an empty string gives the decimal text: 0 becomes "0" and 12 becomes
     * "12".
     */
    public String getStrCount() {
        return "" + count;
    }

    /**
     * True only when a title action exists and its URL is non-null and non-empty. A null action
     * and an empty URL both give false.
     */
    public boolean getLink() {
        return titleActionSPM != null && !TextUtils.isEmpty(titleActionSPM.getUrl());
    }
}
