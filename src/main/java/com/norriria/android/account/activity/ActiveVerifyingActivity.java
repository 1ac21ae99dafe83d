/*
 * Shows the account-under-review page through one fragment class name given to the base activity,
 * reports the page as page_review, and records review_back_clk each time back is pressed.
 */
package com.norriria.android.account.activity;

import android.os.Bundle;

import com.norriria.android.account.base.AbsFragmentActivity;
import com.norriria.android.phone.common.UserTrack;

/**
 * 账户审核中
 *
 * Page Code : page_review
 */
public class ActiveVerifyingActivity extends AbsFragmentActivity {

    @Override
    protected void openResult(Bundle bundle) {

    }

    @Override
    protected String[] getFragments() {
        return new String[] { "com.norriria.android.account.fragment.ActiveVerifyingFragment" };
    }

    @Override
    protected void init() {
        super.init();
    }

    @Override
    protected String getPageName() {
        return "page_review";
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Recorded after super.onBackPressed() has returned.
        UserTrack.trackClick("review_back_clk");
    }

}
