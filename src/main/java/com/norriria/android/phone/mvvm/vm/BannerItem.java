/*
 * Pairs one banner image with the action to run on tap. BannerV320.setBanner reads the image URL
 * and the action URL from each item, so both need to be set.
 */
package com.norriria.android.phone.mvvm.vm;

import com.norriria.android.phone.mvvm.base.ViewModel;

public class BannerItem
        extends ViewModel {
    private Image image;
    private Action actionSPM;

    public Action getActionSPM() {
        return actionSPM;
    }

    public void setActionSPM(Action actionSPM) {
        this.actionSPM = actionSPM;
    }

    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
        this.image = image;
    }
}
