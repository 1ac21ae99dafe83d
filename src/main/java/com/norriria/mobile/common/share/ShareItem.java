package com.norriria.mobile.common.share;

/**
 * One entry of the share dialog: its share type, an optional label and the alert flag.
 */
public class ShareItem {
    private int shareType;
    private String name;
    private boolean alert;

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isAlert() {
        return alert;
    }

    public void setAlert(boolean alert) {
        this.alert = alert;
    }
}
