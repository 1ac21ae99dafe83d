// Stand-in for the verify-identity SDK's module context (com.alipay.mobile.verifyidentity.engine.MicroModuleContext; no registry serves it):
// the context and RPC service the engine's modules run with.
package com.alipay.mobile.verifyidentity.engine;

import android.content.Context;

import com.alipay.mobile.verifyidentity.rpc.IRpcService;
import com.alipay.mobile.verifyidentity.rpc.IRpcServiceInjector;

public class MicroModuleContext {
    private static final MicroModuleContext INSTANCE = new MicroModuleContext();

    private Context mContext;

    public static MicroModuleContext getInstance() {
        return INSTANCE;
    }

    void attachContext(Context context) {
        if (context != null) {
            mContext = context.getApplicationContext();
        }
    }

    public Context getContext() {
        return mContext;
    }

    public IRpcService getRpcService() {
        return IRpcServiceInjector.getInstance().getRpcService();
    }

    /** Ends the running verification: its listener is answered with "1003" (cancelled). */
    public void exit() {
        VerifyIdentityEngine.cancelRunning();
    }
}
