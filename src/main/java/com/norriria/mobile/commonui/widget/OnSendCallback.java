/*
 * Invoked for a send action and handed a SendResultCallback by the caller.
 */
package com.norriria.mobile.commonui.widget;

public interface OnSendCallback {

    void onSend(SendResultCallback callback);
}
