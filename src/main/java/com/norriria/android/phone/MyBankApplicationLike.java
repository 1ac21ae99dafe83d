/*
 * Application logic loaded through Tinker. onBaseContextAttached installs MultiDex and publishes
 * the Application into MybankApplicationContext. It then configures PatcherManager with crash
 * protection and upgrade retry, and installs Tinker with a custom log implementation. onCreate
 * then hands the rest of startup to MYApplicationDelegate.
 */
package com.norriria.android.phone;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.multidex.MultiDex;

import com.norriria.android.phone.patch.MyLogImp;
import com.tencent.tinker.entry.DefaultApplicationLike;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.tinker.TinkerInstaller;

public class MyBankApplicationLike extends DefaultApplicationLike {

    private static final String TAG = "Patcher.SampleApplicationLike";

    public MyBankApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs after Tinker's own onCreate, so the delegate starts with patching already set up.
        new MYApplicationDelegate(getApplication()).onCreate();
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        // Runs before the code below touches other classes, because classes in secondary dex files
        // can only be loaded after MultiDex.install.
        MultiDex.install(base);

        MybankApplicationContext.application = getApplication();
        MybankApplicationContext.context = getApplication();

        PatcherManager.setTinkerApplicationLike(this);
        PatcherManager.initFastCrashProtect();
        PatcherManager.setUpgradeRetryEnable(true);

        // The log implementation is set before installTinker so that messages from the install
        // itself go through it.
        TinkerInstaller.setLogIml(new MyLogImp());
        PatcherManager.installTinker(this);
        Tinker.with(getApplication());
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void registerActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callback) {
        getApplication().registerActivityLifecycleCallbacks(callback);
    }
    private void initBankApplication(){

    }
}
