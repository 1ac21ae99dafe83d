// Stand-in for the mPaaS framework service com.alipay.mobile.framework.service.common.RpcService (outside SDK,
// no registry serves it): hands out gateway proxies of facade interfaces.
package com.alipay.mobile.framework.service.common;

public interface RpcService {
    <T> T getRpcProxy(Class<T> clazz);

    /** The gateway stand-in speaks one encoding, so a protobuf proxy is the same proxy. */
    default <T> T getPBRpcProxy(Class<T> clazz) {
        return getRpcProxy(clazz);
    }
}
