// Stand-in for the verify-identity SDK's RPC injector (com.alipay.mobile.verifyidentity.rpc.IRpcServiceInjector; no registry serves it):
// holds the RPC service the app hands over; null clears it.
package com.alipay.mobile.verifyidentity.rpc;

public class IRpcServiceInjector {
    private static final IRpcServiceInjector INSTANCE = new IRpcServiceInjector();

    private volatile IRpcService mRpcService;

    public static IRpcServiceInjector getInstance() {
        return INSTANCE;
    }

    public void inject(IRpcService rpcService) {
        this.mRpcService = rpcService;
    }

    public IRpcService getRpcService() {
        return mRpcService;
    }
}
