/*
 * Dialog button handler that hands control to the activity's goGetBackPPW method whichever button
 * was pressed.
 */
package com.alipay.mobile.verifyidentity.module.password.pay.ui;

import android.content.DialogInterface;

import com.norriria.android.hotspot.Hack;

class GoBackPwdClickListener implements DialogInterface.OnClickListener {
    final PayPwdCommonActivity activity;

    GoBackPwdClickListener(PayPwdCommonActivity activity) {
        this.activity = activity;
        // Keeps a reference to the Hack class
        Class<Hack> hackClass = Hack.class;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog and button index are unused, so every press makes the same single call into
        // the activity.
        this.activity.goGetBackPPW();
    }
}
