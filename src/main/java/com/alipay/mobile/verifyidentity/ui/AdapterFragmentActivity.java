/*
 * Abstract support-library FragmentActivity base with no behaviour of its own, the
 * fragment-capable counterpart of AdapterActivity.
 */
package com.alipay.mobile.verifyidentity.ui;

import android.support.v4.app.FragmentActivity;

import com.norriria.android.hotspot.Hack;

public abstract class AdapterFragmentActivity extends FragmentActivity {
    public AdapterFragmentActivity() {
        Class hackClass = Hack.class;
    }
}
