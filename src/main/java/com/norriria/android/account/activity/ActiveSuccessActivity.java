/*
 * Shows the activation-success screen by giving the base activity one fragment class name;
 * openResult ignores its bundle and init adds nothing to the base setup.
 */
package com.norriria.android.account.activity;

import android.os.Bundle;

import com.norriria.android.account.base.AbsFragmentActivity;

/**
 * 激活成功
 */
public class ActiveSuccessActivity extends AbsFragmentActivity {

    @Override
    protected void openResult(Bundle bundle) {
    }

    @Override
    protected String[] getFragments() {
        return new String[] { "com.norriria.android.account.fragment.ActiveSuccessFragment" };
    }

    @Override
    protected void init() {
        super.init();
    }

}
