package com.norriria.android.phone.mvvm.vm;

import com.norriria.android.phone.mvvm.base.ViewModel;

/**
 * An information row: title and content (with their row counts), an icon, a tips image and a target url.
 */
public class Information extends ViewModel {

    private String title;
    private String content;
    private int titleRowCount;
    private int contentRowCount;
    private Image icon;
    private Image tipsImage;
    private String targetUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getTitleRowCount() {
        return titleRowCount;
    }

    public void setTitleRowCount(int titleRowCount) {
        this.titleRowCount = titleRowCount;
    }

    public int getContentRowCount() {
        return contentRowCount;
    }

    public void setContentRowCount(int contentRowCount) {
        this.contentRowCount = contentRowCount;
    }

    public Image getIcon() {
        return icon;
    }

    public void setIcon(Image icon) {
        this.icon = icon;
    }

    public Image getTipsImage() {
        return tipsImage;
    }

    public void setTipsImage(Image tipsImage) {
        this.tipsImage = tipsImage;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }
}
