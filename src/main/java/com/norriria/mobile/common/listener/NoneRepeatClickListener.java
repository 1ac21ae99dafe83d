/*
 * Filters clicks before subclasses see them. onClick is final and passes a click to
 * onNoneRepeatClick only when more than MIN_CLICK_DELAY_TIME milliseconds of wall-clock time have
 * passed since the last click it passed on.
 */
package com.norriria.mobile.common.listener;

import android.view.View;

/**
 * description : 用来禁用重复点击，如果在一个时间间隔内连续点击，视作无效
 */

public abstract class NoneRepeatClickListener implements View.OnClickListener{

    public static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Starting at 0 lets the first click through. Each listener instance keeps its own window.
     */
    private long lastClickTime = 0L;

    @Override
    public final void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // The test is strictly greater, so a click exactly 1000 ms after the last accepted one is
        // dropped. Dropped clicks do not restart the window.
        if(currentTime - this.lastClickTime > MIN_CLICK_DELAY_TIME){
            this.lastClickTime = currentTime;
            this.onNoneRepeatClick(v);
        }
    }

    public abstract void onNoneRepeatClick(View v);

}
