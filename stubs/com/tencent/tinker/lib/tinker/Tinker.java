// Stand-in for Tencent Tinker (hot-patch SDK, not served by any registry): only the members this app calls.
package com.tencent.tinker.lib.tinker;

import android.content.Context;

import com.tencent.tinker.lib.listener.PatchListener;
import com.tencent.tinker.lib.patch.AbstractPatch;
import com.tencent.tinker.lib.reporter.LoadReporter;
import com.tencent.tinker.lib.reporter.PatchReporter;

/**
 * Holds what TinkerInstaller.install was given. No patch is ever loaded.
 */
public class Tinker {
    private static Tinker sInstance;

    final Context context;
    LoadReporter loadReporter;
    PatchReporter patchReporter;
    PatchListener patchListener;
    Class<?> resultServiceClass;
    AbstractPatch upgradePatch;

    private Tinker(Context context) {
        this.context = context;
    }

    public static synchronized Tinker with(Context context) {
        if (sInstance == null) {
            sInstance = new Tinker(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return sInstance;
    }
}
