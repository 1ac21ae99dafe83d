/*
 * View model for a section header with a tag beside the title, described by tag text, a tag text
 * color and a tag image. The title and left indicator colors start from built-in defaults, while
 * tagText, tagTextColor and tagImage start as null. getLink derives clickability from the title
 * action's URL.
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

public class SectionHeaderWithTag  extends ViewModel {

    private String title;

    private Action titleActionSPM;

    private String tagText;

    private String tagTextColor;

    private Image tagImage;

    /**
     * This default is used until setTitleColor is called. Calling the setter with null replaces it
     * with null.
     */
    private String titleColor = "#383838";//标题的颜色

    private String leftIndicatorColor = "#00D1BE";//左侧指示块的颜色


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
     * Returns false when titleActionSPM is null or its URL is null or empty, otherwise true.
     * Nothing is cached, so a later setTitleActionSPM call changes the result.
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
}
