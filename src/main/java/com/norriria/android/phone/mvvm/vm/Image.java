package com.norriria.android.phone.mvvm.vm;

import android.view.View;

import com.norriria.android.phone.mvvm.base.ViewModel;

/**
 * A picture of a server-driven section: a local drawable name or a remote url, an optional size in
 * dp (or an aspect ratio when viewAspectRatio is set) and an optional target url opened on tap.
 */
public class Image extends ViewModel {

    private String url;
    private String name;
    private int width;
    private int height;
    private boolean viewAspectRatio;
    private String targetUrl;
    private View.OnClickListener onClickListener;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean isViewAspectRatio() {
        return viewAspectRatio;
    }

    public void setViewAspectRatio(boolean viewAspectRatio) {
        this.viewAspectRatio = viewAspectRatio;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
