/*
 * Receives the outcome of a patch run from the Tinker library. onPatchResult logs the result,
 * stops the patch service process and queues a behaviour event on the main thread. On success it
 * deletes the raw patch file and, when checkIfNeedKill asks for a restart, ends this process. It
 * does this at once if the app is in the background, or otherwise when the screen turns off. A
 * failed result is only logged and reported, and its raw file is kept.
 */
package com.norriria.android.phone.patch;

import android.os.Handler;
import android.os.Looper;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.tencent.tinker.lib.service.DefaultTinkerResultService;
import com.tencent.tinker.lib.service.PatchResult;
import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.lib.util.TinkerServiceInternals;

import java.io.File;

public class BankResultService extends DefaultTinkerResultService {
    private static final String TAG = "Tinker.SampleResultService";

    @Override
    public void onPatchResult(final PatchResult result) {
        // A null result is logged and ignored, with no process kill and no behaviour event.
        if (result == null) {
            TinkerLog.e(TAG, "SampleResultService received null result!!!!");
            return;
        }
        TinkerLog.i(TAG, "SampleResultService receive result: %s", result.toString());
        // The separate patch service process is stopped before the result is acted on.
        TinkerServiceInternals.killTinkerPatchServiceProcess(getApplicationContext());
        // The posted task runs on the main thread after this method returns, so the event is sent
        // asynchronously.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                BankResultService.this.logPatchResult(result.rawPatchFilePath, result.isSuccess);
                boolean isSuccess = result.isSuccess;
            }
        });
        if (result.isSuccess) {
            // The raw patch file is deleted only on success, and only after the result has been
            // logged above.
            deleteRawPatchFile(new File(result.rawPatchFilePath));
            // false means the patch version is already loaded, so no restart is needed.
            if (checkIfNeedKill(result)) {
                if (Utils.isBackground()) {
                    TinkerLog.i(TAG, "it is in background, just restart process");
                    // Queued behind the logging task on the main thread so the result is recorded first.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            BankResultService.this.restartProcess();
                        }
                    });
                } else {
                    // Restart once the screen turns off so the user is not interrupted
                    TinkerLog.i(TAG, "tinker wait screen to restart process");
                    // The restart waits in this callback until the screen-off event arrives, and
                    // until then the app keeps running.
                    new Utils.ScreenState(getApplicationContext(), new Utils.ScreenState.IOnScreenOff() {
                        @Override
                        public void onScreenOff() {
                            BankResultService.this.restartProcess();
                        }
                    });
                }
            } else {
                TinkerLog.i(TAG, "I have already install the newly patch version!");
            }
        }
    }

    private void restartProcess() {
        TinkerLog.i(TAG, "app is background now, i can kill quietly");
        // Killing its own process ends the app, so the installed patch takes effect on the next
        // launch.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    private void logPatchResult(String patchUrl, boolean isSuccess) {
        Behavor behavor = new Behavor();
        behavor.setSeedID("patchResult");
        behavor.setParam1("mybank");
        behavor.setParam2("3.7.2.111214");
        behavor.setParam3(String.valueOf(197));
        // The success flag and the raw patch path go into extra parameters, while the three params
        // above are constants sent the same with every event.
        behavor.addExtParam("patchResult", String.valueOf(isSuccess));
        behavor.addExtParam("patchUrl", patchUrl);
        LoggerFactory.getBehavorLogger().event(null, behavor);
    }
}
