/*
 * Hosts the registration verify screen: the base class gets a single fragment name, init only
 * calls the base, and openResult ignores results.
 */
package com.norriria.android.account.activity;

import android.os.Bundle;

import com.norriria.android.account.base.AbsFragmentActivity;

public class RegisterVerifyActivity extends AbsFragmentActivity {

    @Override
    protected String[] getFragments() {
        return new String[] {
            "com.norriria.android.account.fragment.RegisterVerifyFragment",
        };
    }

    @Override
    protected void init() {
        super.init();
    }

    @Override
    protected void openResult(Bundle bundle) {
    }
}
