package com.norriria.android.phone.mvvm.vm;

import android.text.TextUtils;
import android.view.View;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.mvvm.base.ViewModel;

/**
 * A title-bar icon: an image, an optional text, the url it opens and its tracking action.
 */
public class Icon extends ViewModel {

    private Image image;
    private String url;
    private String text;
    private Action actionSPM;

    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Action getActionSPM() {
        return actionSPM;
    }

    public void setActionSPM(Action actionSPM) {
        this.actionSPM = actionSPM;
    }

    public void onClick(View view) {
        if (!TextUtils.isEmpty(url)) {
            Nav.from(view.getContext()).toUri(url);
        }
    }
}
