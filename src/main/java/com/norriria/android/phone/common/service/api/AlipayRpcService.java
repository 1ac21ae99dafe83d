/*
 * Abstract RPC service contract: subclasses hold a Config, take interceptors registered per
 * annotation type, and build proxies that turn calls on an interface into RPC requests.
 */
package com.norriria.android.phone.common.service.api;

import android.content.Context;

import com.alipay.android.phone.mrpc.core.Config;
import com.alipay.android.phone.mrpc.core.RpcInterceptor;
import com.norriria.android.hotspot.Hack;

import java.lang.annotation.Annotation;

public abstract class AlipayRpcService extends CommonService {

    /**
     * Needs a Context, which it hands straight to CommonService.
     */
    public AlipayRpcService(Context context) {
        super(context);
        Class<Hack> hackClass = Hack.class;
    }

    public abstract void addRpcInterceptor(Class<? extends Annotation> annotationType, RpcInterceptor interceptor);

    public abstract Config getConfig();

    /**
     * Returns an object that implements rpcInterface and sends its calls over RPC.
     */
    public abstract <T> T getRpcProxy(Class<T> rpcInterface);
}
