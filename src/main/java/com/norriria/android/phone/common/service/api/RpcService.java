/*
 * Abstract RPC service that also implements the external framework's RpcService interface. It
 * provides typed proxies, a deprecated proxy for the older SDK, interceptors registered per
 * annotation type, and the current Config.
 */
package com.norriria.android.phone.common.service.api;

import android.content.Context;

import com.alipay.android.phone.mrpc.core.Config;
import com.alipay.android.phone.mrpc.core.RpcInterceptor;

import java.lang.annotation.Annotation;

public abstract class RpcService extends CommonService implements com.alipay.mobile.framework.service.common.RpcService {
    public RpcService(Context context) {
        super(context);
    }

    public abstract  <T> T getRpcProxy(Class<T> tClass);


    @Deprecated
    public abstract <T> T getOldSdkRpcProxy(Class<T> tClass);

    public abstract void addRpcInterceptor(Class<? extends Annotation> annotationClass, RpcInterceptor rpcInterceptor);

    public abstract Config getConfig();

}
