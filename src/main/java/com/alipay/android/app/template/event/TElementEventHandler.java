/*
 * Callback contract for template elements: onEvent gets a typed event with a behavior string and
 * JSON args, and onAsyncEvent gets a click callback instead.
 */
package com.alipay.android.app.template.event;

import com.alipay.android.app.json.JSONObject;
import com.alipay.android.app.template.ITemplateClickCallback;

/**
 * 元素事件回调接口.
 */
public interface TElementEventHandler {
    enum EventType {
        GENERIC, CLICK, ASYNC_EVENT
    }

    /**
     * @param type 事件类型
     */
    public boolean onEvent(EventType type, String behavior, JSONObject args, Object event);

    public boolean onAsyncEvent(EventType eventType, String behavior, ITemplateClickCallback callback);
}
