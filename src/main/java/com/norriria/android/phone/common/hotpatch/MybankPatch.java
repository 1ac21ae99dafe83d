package com.norriria.android.phone.common.hotpatch;

import android.content.Context;

import com.tencent.tinker.lib.tinker.TinkerInstaller;

import java.io.File;

/**
 * Hands a patch that was downloaded to files/patch/patch_signed.apk to Tinker, off the main
 * thread. Tinker reports the outcome to BankResultService.
 */
public enum MybankPatch {
    INSTANCE;

    public static final String PATCH_FILE = "patch/patch_signed.apk";

    public void loadPatchLocalAsync(final Context context) {
        final Context appContext = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                File patch = new File(appContext.getFilesDir(), PATCH_FILE);
                if (patch.exists()) {
                    TinkerInstaller.onReceiveUpgradePatch(appContext, patch.getAbsolutePath());
                }
            }
        }, "MybankPatch").start();
    }
}
