/*
 * Acts as a pass-through screen. It hands the data URI of the launching intent to
 * ScanCodeApp.goUrl, and finishes at once when there is no intent or no URI.
 */
package com.norriria.android.phone.common.scancode.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.norriria.android.phone.common.scancode.R;
import com.norriria.android.phone.common.scancode.app.ScanCodeApp;

/**
 * scan code go.
 *
 */
public class ScancodeGoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置没有background
        setTheme(R.style.AppTheme_ScanGoActivityNoBk);
        // The theme is set before this call so the layout inflates with the no-background style.
        setContentView(R.layout.activity_scancode_go);
        Intent intent = getIntent();
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                ScanCodeApp.goUrl(this, uri);

                // Returns without calling finish, unlike the fallback path below.
                return;
            }
        }
        finish();
    }

}
