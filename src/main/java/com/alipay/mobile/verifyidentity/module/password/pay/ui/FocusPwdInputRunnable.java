/*
 * Runnable that moves focus to the activity's secure password field and asks the system input
 * method to show the soft keyboard for it.
 */
package com.alipay.mobile.verifyidentity.module.password.pay.ui;

import android.view.inputmethod.InputMethodManager;

import com.norriria.android.hotspot.Hack;

class FocusPwdInputRunnable implements Runnable {
    final PayPwdCommonActivity activity;

    FocusPwdInputRunnable(PayPwdCommonActivity activity) {
        this.activity = activity;
        // Keeps a reference to the Hack class
        Class<Hack> hackClass = Hack.class;
    }

    @Override
    public void run() {
        // The field is made focusable before requestFocus, since requestFocus does nothing on a
        // view that cannot take focus.
        this.activity.mPwdInput.getSafeEtContent().setFocusable(true);
        this.activity.mPwdInput.getSafeEtContent().requestFocus();
        ((InputMethodManager) this.activity.mPwdInput.getSafeEtContent().getContext().getSystemService("input_method")).showSoftInput(this.activity.mPwdInput.getSafeEtContent(), 0);
    }
}
