/*
 * Holds a section footer's data: an action, a text string and an image. Each is stored and
 * returned exactly as given through plain getters and setters, with no checks. Any of them may be
 * null, and each stays null until its setter runs.
 */
package com.norriria.android.phone.mvvm.vm;

import com.norriria.android.hotspot.Hack;
import com.norriria.android.phone.mvvm.base.ViewModel;

public class SectionFooter extends ViewModel {
    /**
     * Action handed back by getFooterActionSPM; callers get null if setFooterActionSPM was never
     * called.
     */
    private Action footerActionSPM;

    private String footerText;

    private Image footerImage;

    public SectionFooter() {
        Class<Hack> c = Hack.class;
    }

    public Action getFooterActionSPM() {
        return footerActionSPM;
    }

    public void setFooterActionSPM(Action footerActionSPM) {
        this.footerActionSPM = footerActionSPM;
    }

    public String getFooterText() {
        return footerText;
    }

    public void setFooterText(String footerText) {
        this.footerText = footerText;
    }

    public Image getFooterImage() {
        return footerImage;
    }

    public void setFooterImage(Image footerImage) {
        this.footerImage = footerImage;
    }
}
