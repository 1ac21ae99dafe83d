/*
 * Wraps LoadedApkHuaWei.hookHuaWeiVerifier as a startup Runnable so that it can be queued with the
 * other initialization tasks, passing it the application.
 */
package com.norriria.android.phone.common.initialize;

import android.app.Application;

import com.norriria.android.phone.common.utils.LoadedApkHuaWei;

public class HuaweiApkHookerLoader implements Runnable {

    private Application mApp;

    public HuaweiApkHookerLoader(Application application) {
        this.mApp = application;
    }

    @Override
    public void run() {
        LoadedApkHuaWei.hookHuaWeiVerifier(mApp);
    }
}
