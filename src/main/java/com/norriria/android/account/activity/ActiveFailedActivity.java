/*
 * Hosts the activation-failure page by giving the base activity one fragment class name and
 * reporting the page as page_register_failure; a back press also records a close click.
 */
package com.norriria.android.account.activity;

import android.os.Bundle;

import com.norriria.android.account.base.AbsFragmentActivity;
import com.norriria.android.phone.common.UserTrack;

/**
 * 激活失败
 *
 * Page Code : page_register_failure
 */
public class ActiveFailedActivity extends AbsFragmentActivity {

    @Override
    protected void openResult(Bundle bundle) {

    }

    @Override
    protected String[] getFragments() {
        return new String[] { "com.norriria.android.account.fragment.ActiveFailedFragment" };
    }

    @Override
    protected void init() {
        super.init();
    }

    @Override
    protected String getPageName() {
        return "page_register_failure";
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The click is recorded only after the base back handling has returned.
        UserTrack.trackClick("register_failure_close_clk");
    }
}
