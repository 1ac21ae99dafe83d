/*
 * Abstract Activity base beneath BaseVerifyActivity, adding no behaviour of its own.
 */
package com.alipay.mobile.verifyidentity.ui;

import android.app.Activity;

import com.norriria.android.hotspot.Hack;

public abstract class AdapterActivity extends Activity {
    public AdapterActivity() {
        Class hackClass = Hack.class;
    }
}
