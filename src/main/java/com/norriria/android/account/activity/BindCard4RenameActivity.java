/*
 * Hosts BindCard4RenameFragment as its only fragment, adds nothing to the base init, and closes
 * itself once the fragment flow reports a result.
 */
package com.norriria.android.account.activity;

import android.os.Bundle;

import com.norriria.android.account.base.AbsFragmentActivity;

public class BindCard4RenameActivity extends AbsFragmentActivity {
    @Override protected String[] getFragments() {
        return new String[] {"com.norriria.android.account.fragment.BindCard4RenameFragment"};
    }

    @Override protected void init() {
        super.init();
    }

    @Override protected void openResult(Bundle extras) {
        finish();
    }

}
