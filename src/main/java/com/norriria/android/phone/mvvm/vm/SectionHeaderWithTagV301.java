/*
 * View model for a tagged section header. Besides the title, tag and indicator fields, it carries
 * a count, right-side text with its color, and a right arrow image. The count is kept as a string,
 * so it is bound as given without conversion. getLink works the same way as in the other header
 * models, from the title action's URL.
 */
package com.norriria.android.phone.mvvm.vm;

import android.text.TextUtils;

import com.norriria.android.phone.mvvm.base.ViewModel;

/**
 * <es.sec_header binding="true">
 <targets
 value=""
 />
 <data
 tag_text="V2.3新"
 tag_text_color="#FFFFFF"
 title="基金"
 title_action_spm='{"spm":{"spm_id":"a123.b456.c123.d789","spm_biz_code":"MYBAAAAAA"},"url":"https://www.baidu.com}'
 />
 <data_list />
 </es.sec_header>
 */

public class SectionHeaderWithTagV301 extends ViewModel {

    private String title;

    /**
     * Stored as text, unlike the int count in SectionHeader. It is null until setCount is called.
     */
    private String count;

    private Action titleActionSPM;

    private String tagText;

    private String tagTextColor;

    private Image tagImage;

    private String titleColor = "#383838";//标题的颜色

    private String leftIndicatorColor = "#00D1BE";//左侧指示块的颜色

    /**
     * Null until set, while its color already has a default, so a view can receive a color with no
     * text.
     */
    private String rightText;//右侧文字

    /**
     * Default color used until setRightTextColor replaces it.
     */
    private String rightTextColor = "#323333";  //右侧文字颜色

    /**
     * Null until set; no default image is supplied.
     */
    private Image rightArrowImage;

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

    public String getTagText() {
        return tagText;
    }

    public void setTagText(String tagText) {
        this.tagText = tagText;
    }

    public String getTagTextColor() {
        return tagTextColor;
    }

    public void setTagTextColor(String tagTextColor) {
        this.tagTextColor = tagTextColor;
    }

    public Image getTagImage() {
        return tagImage;
    }

    public void setTagImage(Image tagImage) {
        this.tagImage = tagImage;
    }

    /**
     * False when titleActionSPM is null or its URL is null or empty. It is evaluated afresh on
     * each call.
     */
    public boolean getLink() {
        return titleActionSPM != null && !TextUtils.isEmpty(titleActionSPM.getUrl());
    }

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

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getRightTextColor() {
        return rightTextColor;
    }

    public void setRightTextColor(String rightTextColor) {
        this.rightTextColor = rightTextColor;
    }

    public Image getRightArrowImage() {
        return rightArrowImage;
    }

    public void setRightArrowImage(Image rightArrowImage) {
        this.rightArrowImage = rightArrowImage;
    }
}
