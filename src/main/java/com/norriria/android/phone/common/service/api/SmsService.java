/*
 * Declares the contract for an SMS verification page. It opens the page from a Bundle and a
 * SmsPageDriver, closes it, and takes a close callback and a send-result callback. It is told
 * whether sending a code succeeded, and its progress method takes a DialogHelper and a Bundle.
 */
package com.norriria.android.phone.common.service.api;

import android.content.Context;
import android.os.Bundle;

import com.norriria.android.phone.common.callback.sms.SmsPageCloseCallback;
import com.norriria.android.phone.common.callback.sms.SmsPageDriver;
import com.norriria.android.phone.common.utils.DialogHelper;
import com.norriria.mobile.commonui.widget.SendResultCallback;

public abstract class SmsService extends CommonService {

    public SmsService(Context context) {
        super(context);
    }

    public abstract void openSmsVerifyPage(Bundle bundle, SmsPageDriver driver);

    public abstract void setSmsPageCloseCallback(SmsPageCloseCallback smsPageCloseCallback);

    public abstract void closeSmsVerifyPage();

    public abstract void initSendResultCallback(SendResultCallback callback);

    public abstract void notifySendCodeResult(boolean result);

    public abstract void progress(DialogHelper dialogHelper, Bundle bundle);
}
