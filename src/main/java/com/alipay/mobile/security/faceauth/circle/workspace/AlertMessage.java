/*
 * Holds the content of one alert: two message strings, positive and negative strings, a title and
 * an icon flag. All of it is read and written through plain getters and setters with no checks.
 */
package com.alipay.mobile.security.faceauth.circle.workspace;

import com.norriria.android.hotspot.Hack;

public class AlertMessage {
    /**
     * Each string field starts as null and stays null until its setter runs, and setters store
     * null as given.
     */
    private String msg1 = null;
    private String msg2 = null;
    private String positive =null;
    private String negative =null;
    private String title =null;
    /**
     * Starts false, so no icon is asked for unless setShowIcon(true) is called.
     */
    private boolean showIcon = false;

    public AlertMessage() {
        Class<Hack> hack = Hack.class;
    }

    public String getMsg1() {
        return msg1;
    }

    public void setMsg1(String msg1) {
        this.msg1 = msg1;
    }

    public String getMsg2() {
        return msg2;
    }

    public void setMsg2(String msg2) {
        this.msg2 = msg2;
    }

    public String getPositive() {
        return positive;
    }

    public void setPositive(String positive) {
        this.positive = positive;
    }

    public String getNegative() {
        return negative;
    }

    public void setNegative(String negative) {
        this.negative = negative;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isShowIcon() {
        return showIcon;
    }

    public void setShowIcon(boolean showIcon) {
        this.showIcon = showIcon;
    }
}
