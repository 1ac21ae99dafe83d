/*
 * Holds process-wide Tinker hot-patch state in static fields: the ApplicationLike, the crash
 * handler and an installed flag. sampleInstallTinker and installTinker share that flag, so
 * whichever runs first installs Tinker and later calls to either only log a warning.
 * setUpgradeRetryEnable reads the stored ApplicationLike, so setTinkerApplicationLike must be
 * called before it.
 */
package com.norriria.android.phone;

import com.norriria.android.phone.patch.BankResultService;
import com.tencent.tinker.entry.ApplicationLike;
import com.tencent.tinker.lib.listener.DefaultPatchListener;
import com.tencent.tinker.lib.patch.UpgradePatch;
import com.tencent.tinker.lib.reporter.DefaultLoadReporter;
import com.tencent.tinker.lib.reporter.DefaultPatchReporter;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.lib.util.UpgradePatchRetry;

public class PatcherManager
{
    private static final String              TAG = "Tinker.TinkerManager";
    private static ApplicationLike           applicationLike;
    private static BankUncaughtExceptionHandler uncaughtExceptionHandler;
    private static boolean                   isInstalled;

    public PatcherManager()
    {
    }

    public static void setTinkerApplicationLike(ApplicationLike applicationLike)
    {
        PatcherManager.applicationLike = applicationLike;
    }

    public static ApplicationLike getTinkerApplicationLike()
    {
        return PatcherManager.applicationLike;
    }

    public static void initFastCrashProtect()
    {
        // The null check makes repeat calls no-ops, so the default handler is replaced only once.
        if (uncaughtExceptionHandler == null)
        {
            uncaughtExceptionHandler = new BankUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(uncaughtExceptionHandler);
        }
    }

    public static void setUpgradeRetryEnable(boolean enable)
    {
        // Throws NullPointerException if setTinkerApplicationLike has not stored an
        // ApplicationLike yet.
        UpgradePatchRetry.getInstance(applicationLike.getApplication()).setRetryEnable(enable);
    }

    public static void sampleInstallTinker(ApplicationLike appLike)
    {
        if (isInstalled)
        {
            TinkerLog.w("Tinker.TinkerManager", "install tinker, but has installed, ignore");
            return;
        }
        TinkerInstaller.install(appLike);
        // Set only after install returns, so an exception from install leaves the flag false and a
        // later call can try again.
        isInstalled = true;
    }

    public static void installTinker(ApplicationLike appLike)
    {
        if (isInstalled)
        {
            TinkerLog.w("Tinker.TinkerManager", "install tinker, but has installed, ignore");
            return;
        }
        // Unlike sampleInstallTinker, this wires Tinker's default load and patch reporters and
        // patch listener, BankResultService for results, and UpgradePatch for applying patches.
        TinkerInstaller.install(appLike, new DefaultLoadReporter(appLike.getApplication()), new DefaultPatchReporter(
            appLike.getApplication()), new DefaultPatchListener(appLike.getApplication()), BankResultService.class,
            new UpgradePatch());
        isInstalled = true;
    }
}
