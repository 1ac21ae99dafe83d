/*
 * Static success screen: it shows its layout, and the onClick handler simply closes it.
 */
package com.norriria.android.account.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.norriria.android.account.R;

public class BindAlipaySuccessActivity extends Activity {
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_alipay_success);
    }

    public void onClick(View v) {
        // success
        finish();
    }
}
