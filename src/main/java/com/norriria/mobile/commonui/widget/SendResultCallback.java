package com.norriria.mobile.commonui.widget;

/**
 * @Title : SendResultCallback
 * @Package : com.norriria.mobile.commonui.widget
 * @Description: 发送结果回调
 */
public abstract interface SendResultCallback {
    /**
     * Called when a send succeeds. onFail is called when it fails.
     */
    public void onSuccess();
    public void onFail();
}
