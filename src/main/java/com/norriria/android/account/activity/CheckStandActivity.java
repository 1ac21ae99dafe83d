/*
 * Hosts the single checkout fragment and swallows the Back key, so Back cannot close this screen.
 * openResult ignores its result.
 */
package com.norriria.android.account.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.norriria.android.account.base.AbsFragmentActivity;

public class CheckStandActivity extends AbsFragmentActivity {

    @Override
    protected String[] getFragments() {
        return new String[]{"com.norriria.android.account.fragment.CheckStandFragment"};
    }

    @Override
    protected void init() {
        super.init();
    }

    @Override
    protected void openResult(Bundle result) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back press before super.onKeyDown sees it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
