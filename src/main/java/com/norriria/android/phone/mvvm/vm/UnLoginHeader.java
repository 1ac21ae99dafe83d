/*
 * View model for the header shown before login. It holds an icon given as a string, logo text, a
 * help image, and three URLs for the two login routes and registration. All are stored and
 * returned as given, with no defaults.
 */
package com.norriria.android.phone.mvvm.vm;

import com.norriria.android.phone.mvvm.base.ViewModel;

public class UnLoginHeader extends ViewModel {
    /**
     * Unlike helpIcon, this is a plain string rather than an Image.
     */
    private String icon;
    private String logoText;
    private Image helpIcon;
    private String alipayLoginUrl;
    private String mybankLoginUrl;
    private String registerUrl;


    public String getAlipayLoginUrl() {
        return alipayLoginUrl;
    }

    public void setAlipayLoginUrl(String alipayLoginUrl) {
        this.alipayLoginUrl = alipayLoginUrl;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getMybankLoginUrl() {
        return mybankLoginUrl;
    }

    public void setMybankLoginUrl(String mybankLoginUrl) {
        this.mybankLoginUrl = mybankLoginUrl;
    }

    public String getLogoText() {
        return logoText;
    }

    public void setLogoText(String logoText) {
        this.logoText = logoText;
    }

    public Image getHelpIcon() {
        return helpIcon;
    }

    public void setHelpIcon(Image helpIcon) {
        this.helpIcon = helpIcon;
    }

    public String getRegisterUrl() {
        return registerUrl;
    }

    public void setRegisterUrl(String registerUrl) {
        this.registerUrl = registerUrl;
    }
}
