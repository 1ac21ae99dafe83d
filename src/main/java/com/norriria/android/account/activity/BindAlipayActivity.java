/*
 * Hosts BindAlipayFragment through AbsFragmentActivity, sets bindAlipayShowBankNo to false in the
 * shared params, and closes itself once the flow reports a result.
 */
package com.norriria.android.account.activity;

import android.os.Bundle;

import com.norriria.android.account.base.AbsFragmentActivity;

public class BindAlipayActivity extends AbsFragmentActivity {
    @Override protected String[] getFragments() {
        return new String[] {"com.norriria.android.account.fragment.BindAlipayFragment"};
    }

    @Override protected void init() {
        super.init();
        mParams.putBoolean("bindAlipayShowBankNo", false);
    }

    @Override protected void openResult(Bundle extras) {
        finish();
    }
}
