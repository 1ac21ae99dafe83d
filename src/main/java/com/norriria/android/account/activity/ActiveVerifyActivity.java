/*
 * Hosts the activation-verify step by giving the base activity a single fragment class name;
 * openResult drops its bundle and init only runs the base setup.
 */
package com.norriria.android.account.activity;

import android.os.Bundle;

import com.norriria.android.account.base.AbsFragmentActivity;

public class ActiveVerifyActivity extends AbsFragmentActivity {

    @Override
    protected void openResult(Bundle bundle) {

    }

    @Override
    protected String[] getFragments() {
        return new String[] { "com.norriria.android.account.fragment.ActiveVerifyFragment" };
    }

    @Override
    protected void init() {
        super.init();
    }
}
