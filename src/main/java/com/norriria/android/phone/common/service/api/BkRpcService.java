/*
 * Abstract facade over an RPC layer. It hands out typed proxies for a service interface and
 * registers interceptors by annotation type, header listeners and protocol arguments. It also
 * groups calls into batches and cancels every call in progress.
 */
package com.norriria.android.phone.common.service.api;

import android.content.Context;

import com.alipay.mobile.common.rpc.RpcHeaderListener;
import com.alipay.mobile.common.rpc.RpcInterceptor;
import com.alipay.mobile.common.rpc.RpcInvokeContext;

import java.lang.annotation.Annotation;
import java.util.concurrent.FutureTask;

public abstract class BkRpcService extends CommonService {
    public BkRpcService(Context context) {
        super(context);
    }

    public abstract void addRpcInterceptor(Class<? extends Annotation> annotationClass, RpcInterceptor interceptor);

    public abstract void addProtocolArgs(String key, String value);

    public abstract void prepareResetCookie(Object cookie);

    public abstract <T> T getPBRpcProxy(Class<T> clazz);

    public abstract <T> T getRpcProxy(Class<T> clazz);

    public abstract <T> T getBgRpcProxy(Class<T> clazz);

    /**
     * Takes a start time in milliseconds and a url; getScene returns the stored scene as a String.
     */
    public abstract void setScene(long startTimeMillis, String url);

    public abstract String getScene();

    public abstract void addRpcHeaderListener(RpcHeaderListener headerListener);

    public abstract void batchBegin();

    /**
     * The returned FutureTask lets a caller wait for the committed work through get().
     */
    public abstract FutureTask<?> batchCommit();

    public abstract boolean isIPV6Enable();

    public abstract void cancelAllRpc();

    public abstract RpcInvokeContext getRpcInvokeContext(Object proxy);
}
