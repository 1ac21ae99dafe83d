// Stand-in for the verify-identity SDK's RPC hook (com.alipay.mobile.verifyidentity.rpc.IRpcService; no registry serves it).
package com.alipay.mobile.verifyidentity.rpc;

public interface IRpcService {
    <T> T getRpcProxy(Class<T> clz);

    void setGW(String gwUrl);
}
