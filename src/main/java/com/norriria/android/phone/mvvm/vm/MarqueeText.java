/*
 * A text model with a marquee flag that an instance initializer sets to true, so scrolling is on
 * unless it is turned off.
 */
package com.norriria.android.phone.mvvm.vm;

/**
 * 定义跑马灯文字
 * 
 */
public class MarqueeText extends Text {

    /**
     * 是否滚动
     */
    private boolean marquee;

    {
        marquee = true;
    }

    public boolean isMarquee() {
        return marquee;
    }

    public void setMarquee(boolean marquee) {
        this.marquee = marquee;
    }
}
