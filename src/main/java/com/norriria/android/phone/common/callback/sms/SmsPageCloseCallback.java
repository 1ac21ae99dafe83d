/*
 * Single-method callback whose onClose takes no arguments and returns nothing.
 */
package com.norriria.android.phone.common.callback.sms;

public interface SmsPageCloseCallback {
    void onClose();
}
