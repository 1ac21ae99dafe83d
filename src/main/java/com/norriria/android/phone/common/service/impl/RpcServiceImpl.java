/*
 * Wraps an mrpc RpcFactory built from the given Config, so proxies, interceptors and configuration
 * are all served by that one factory through the RpcService type. The lifecycle hooks do nothing.
 */
package com.norriria.android.phone.common.service.impl;

import android.content.Context;
import android.os.Bundle;

import com.alipay.android.phone.mrpc.core.Config;
import com.alipay.android.phone.mrpc.core.RpcFactory;
import com.alipay.android.phone.mrpc.core.RpcInterceptor;
import com.norriria.android.phone.common.service.api.RpcService;

import java.lang.annotation.Annotation;

class RpcServiceImpl extends RpcService {
    private RpcFactory mRpcFactory;

    public RpcServiceImpl(Context context, Config config) {
        super(context);
        mRpcFactory = new RpcFactory(config);
        // The factory gets the same context that was passed to the superclass.
        mRpcFactory.setContext(context);
    }

    @Override
    public <T> T getRpcProxy(Class<T> clazz) {
        return mRpcFactory.getRpcProxy(clazz);
    }

    @Override
    protected void onCreate(Bundle bundle) {

    }

    @Override
    protected void onDestroy(Bundle bundle) {

    }

    @Override
    public void addRpcInterceptor(Class<? extends Annotation> annotationClass, RpcInterceptor rpcInterceptor) {
        mRpcFactory.addRpcInterceptor(annotationClass, rpcInterceptor);
    }

    @Override
    public Config getConfig() {
        return mRpcFactory.getConfig();
    }

    @Override
    public <T> T getOldSdkRpcProxy(Class<T> clazz) {
        // There is only one factory here, so old-SDK proxies are the same as those from
        // getRpcProxy.
        return getRpcProxy(clazz);
    }
}
