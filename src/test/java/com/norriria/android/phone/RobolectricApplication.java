package com.norriria.android.phone;

import android.content.Context;

import com.facebook.soloader.SoLoader;

/**
 * The manifest's application for Robolectric runs (robolectric.properties "application="). The
 * sandbox gives no native library directory, which Fresco.initialize's SoLoader reads, so SoLoader
 * is put in test mode (no native loading) before MYApplication starts as on a device.
 */
public class RobolectricApplication extends MYApplication {
    @Override
    protected void attachBaseContext(Context base) {
        SoLoader.setInTestMode();
        super.attachBaseContext(base);
    }
}
