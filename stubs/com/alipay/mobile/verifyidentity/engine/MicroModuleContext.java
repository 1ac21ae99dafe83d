// Stand-in for the verify-identity SDK's module context (com.alipay.mobile.verifyidentity.engine.MicroModuleContext; no registry serves it):
// the context and RPC service the engine's modules run with: the injected one, or with none the SDK's default, the
// mPaaS RpcService (the app's own RPC service, LauncherApplicationAgent).
package com.alipay.mobile.verifyidentity.engine;

import android.content.Context;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.RpcService;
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
        IRpcService injected = IRpcServiceInjector.getInstance().getRpcService();
        if (injected != null) {
            return injected;
        }
        final RpcService rpc = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(RpcService.class.getName());
        return rpc == null ? null : new IRpcService() {
            @Override
            public <T> T getRpcProxy(Class<T> clz) {
                return rpc.getRpcProxy(clz);
            }

            @Override
            public void setGW(String gwUrl) {
                // the app's RPC service keeps its own gateway
            }
        };
    }

    /** Ends the running verification: its listener is answered with "1003" (cancelled). */
    public void exit() {
        VerifyIdentityEngine.cancelRunning();
    }
}
