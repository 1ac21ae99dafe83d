/*
 * Contract for handling plain view clicks and adapter item clicks, each answering with a boolean.
 */
package com.alipay.mobile.monitor.track.interceptor;

import android.view.View;
import android.widget.AdapterView;

/**
 * 事件拦截器
 */
public interface ClickInterceptor {
    boolean onClick(View view);

    /**
     * Receives the adapter view, the clicked item view, its position and its row id.
     */
    boolean onItemClick(AdapterView<?> parent, View view, int position, long id);
}
