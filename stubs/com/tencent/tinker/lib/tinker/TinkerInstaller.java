// Stand-in for Tencent Tinker (hot-patch SDK, not served by any registry): only the members this app calls.
package com.tencent.tinker.lib.tinker;

import android.content.Context;
import android.content.Intent;

import com.tencent.tinker.entry.ApplicationLike;
import com.tencent.tinker.lib.listener.PatchListener;
import com.tencent.tinker.lib.patch.AbstractPatch;
import com.tencent.tinker.lib.reporter.LoadReporter;
import com.tencent.tinker.lib.reporter.PatchReporter;
import com.tencent.tinker.lib.service.PatchResult;
import com.tencent.tinker.lib.util.TinkerLog;

public class TinkerInstaller {

    public static Tinker install(ApplicationLike applicationLike) {
        return Tinker.with(applicationLike.getApplication());
    }

    public static Tinker install(ApplicationLike applicationLike, LoadReporter loadReporter, PatchReporter patchReporter,
                                 PatchListener listener, Class<?> resultServiceClass, AbstractPatch upgradePatch) {
        Tinker tinker = Tinker.with(applicationLike.getApplication());
        tinker.loadReporter = loadReporter;
        tinker.patchReporter = patchReporter;
        tinker.patchListener = listener;
        tinker.resultServiceClass = resultServiceClass;
        tinker.upgradePatch = upgradePatch;
        return tinker;
    }

    public static void setLogIml(TinkerLog.TinkerLogImp imp) {
        TinkerLog.setTinkerLogImp(imp);
    }

    /**
     * This stand-in cannot apply a patch: the result service that install() named is told that the
     * patch at patchLocation failed.
     */
    public static void onReceiveUpgradePatch(Context context, String patchLocation) {
        Tinker tinker = Tinker.with(context);
        if (tinker.resultServiceClass == null) {
            return;
        }
        PatchResult result = new PatchResult();
        result.isSuccess = false;
        result.rawPatchFilePath = patchLocation;
        Intent intent = new Intent(tinker.context, tinker.resultServiceClass);
        intent.putExtra("result", result);
        tinker.context.startService(intent);
    }
}
