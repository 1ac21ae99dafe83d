/*
 * Dialog button handler that wipes the activity's password input and reopens the keyboard for a
 * new attempt.
 */
package com.alipay.mobile.verifyidentity.module.password.pay.ui;

import android.content.DialogInterface;

import com.norriria.android.hotspot.Hack;

class ClearPwdClickListener implements DialogInterface.OnClickListener {
    final PayPwdCommonActivity activity;

    ClearPwdClickListener(PayPwdCommonActivity activity) {
        this.activity = activity;
        // Keeps a reference to the Hack class
        Class<Hack> hackClass = Hack.class;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Clearing first means the reopened keyboard types into an empty field; the pressed button
        // index is ignored.
        this.activity.clearInputContent();
        this.activity.showKeyboard();
    }
}
