// Stand-in for the mPaaS framework's LauncherApplicationAgent (outside code): gives the application context and the
// MicroApplicationContext; the context is the running Application.
package com.alipay.mobile.framework;

import android.app.ActivityThread;
import android.content.Context;

public class LauncherApplicationAgent {
    private static final LauncherApplicationAgent INSTANCE = new LauncherApplicationAgent();
    private final MicroApplicationContext microApplicationContext = new MicroApplicationContext();

    public static LauncherApplicationAgent getInstance() {
        return INSTANCE;
    }

    public Context getApplicationContext() {
        return ActivityThread.currentApplication();
    }

    public MicroApplicationContext getMicroApplicationContext() {
        return microApplicationContext;
    }
}
