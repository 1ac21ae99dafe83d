// Stand-in for the mPaaS framework service com.alipay.mobile.framework.service.common.MpaasRpcService (outside
// SDK, no registry serves it): the RPC service of the newer mPaaS SDK (per-proxy invoke contexts, interceptors
// from com.alipay.mobile.common.rpc).
package com.alipay.mobile.framework.service.common;

import com.alipay.mobile.common.rpc.RpcHeaderListener;
import com.alipay.mobile.common.rpc.RpcInterceptor;
import com.alipay.mobile.common.rpc.RpcInvokeContext;

import java.lang.annotation.Annotation;
import java.util.concurrent.FutureTask;

public interface MpaasRpcService extends RpcService {
    <T> T getBgRpcProxy(Class<T> clazz);

    <T> T getPBRpcProxy(Class<T> clazz);

    void batchBegin();

    FutureTask<?> batchCommit();

    void addProtocolArgs(String key, String value);

    void addRpcInterceptor(Class<? extends Annotation> annotation, RpcInterceptor interceptor);

    void prepareResetCookie(Object proxy);

    void setScene(long scene, String sceneCode);

    String getScene();

    void cancelAllRpc();

    RpcInvokeContext getRpcInvokeContext(Object proxy);

    void addRpcHeaderListener(RpcHeaderListener listener);
}
