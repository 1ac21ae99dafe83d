// Stand-in for the mobilecommon "dingtalk" module API (not served by any registry): holds the RPC service
// the app injects, for the module to use.
package com.alipay.android.phone.mobilecommon.dingtalk.api;

public class IRpcServiceInjector {
    private static final IRpcServiceInjector sInstance = new IRpcServiceInjector();
    private volatile IRpcService mRpcService;

    public static IRpcServiceInjector getInstance() {
        return sInstance;
    }

    public void inject(IRpcService rpcService) {
        mRpcService = rpcService;
    }

    public IRpcService getRpcService() {
        return mRpcService;
    }
}
