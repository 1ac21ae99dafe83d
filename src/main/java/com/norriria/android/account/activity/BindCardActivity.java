/*
 * Hosts BindCardV2Fragment as the only fragment of the flow and finishes once the flow reports its
 * result, ignoring the extras.
 */
package com.norriria.android.account.activity;

import android.os.Bundle;

import com.norriria.android.account.base.AbsFragmentActivity;

public class BindCardActivity extends AbsFragmentActivity {

    @Override protected String[] getFragments() {
        return new String[] {"com.norriria.android.account.fragment.BindCardV2Fragment"};
    }

    @Override protected void init() {
        super.init();
    }

    @Override protected void openResult(Bundle extras) {
        finish();
    }
}
