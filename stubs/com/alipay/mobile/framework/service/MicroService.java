// Stand-in for the mPaaS framework's MicroService base (outside code): a service with a MicroApplicationContext and
// onCreate/onDestroy.
package com.alipay.mobile.framework.service;

import android.os.Bundle;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;

public abstract class MicroService {
    private MicroApplicationContext microApplicationContext;
    private boolean created;

    public MicroApplicationContext getMicroApplicationContext() {
        return microApplicationContext != null ? microApplicationContext
                : LauncherApplicationAgent.getInstance().getMicroApplicationContext();
    }

    /** Runs onCreate once. */
    public final synchronized void create(MicroApplicationContext context) {
        if (!created) {
            microApplicationContext = context;
            created = true;
            onCreate(null);
        }
    }

    public final synchronized void destroy() {
        if (created) {
            created = false;
            onDestroy(null);
        }
    }

    protected abstract void onCreate(Bundle bundle);

    protected abstract void onDestroy(Bundle bundle);
}
