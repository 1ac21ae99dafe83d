/*
 * Declares a contract for signing a bank card for quick payment, optionally with a dialog, where
 * each call returns an RxJava Observable of untyped results; it also declares a callback that
 * reports a single pay-success flag.
 */
package com.norriria.android.phone.common.service.api;

import android.content.Context;

import rx.Observable;

public abstract class SignAlipayQuickPayService extends CommonService {
    public SignAlipayQuickPayService(Context context) {
        super(context);
    }

    /**
     * 签约
     */
    public abstract Observable<Object> sign(Context context, String bankCardNo, boolean showDialog);

    /**
     * 签约
     */
    public abstract Observable<Object> sign(Context context, String bankCardNo);

    public interface resultCallback {
        void onResult(boolean isPayOk);
    }
}
