/*
 * Thin wrapper that builds one RPC factory from the given config and context at construction and
 * forwards proxy creation, interceptor registration and config lookup to it. The lifecycle hooks
 * do nothing, so the factory lives as long as the service object.
 */
package com.norriria.android.phone.common.service.impl;

import android.content.Context;
import android.os.Bundle;

import com.alipay.android.phone.mrpc.core.Config;
import com.alipay.android.phone.mrpc.core.RpcFactory;
import com.alipay.android.phone.mrpc.core.RpcInterceptor;
import com.norriria.android.phone.common.service.api.AlipayRpcService;

import java.lang.annotation.Annotation;

class AlipayRpcServiceImpl extends AlipayRpcService {

    private RpcFactory mRpcFactory;

    public AlipayRpcServiceImpl(Context context, Config config) {
        super(context);
        mRpcFactory = new RpcFactory(config);
        mRpcFactory.setContext(context);
    }

    @Override
    public <T> T getRpcProxy(Class<T> clazz) {
        return mRpcFactory.getRpcProxy(clazz);
    }

    @Override
    public void addRpcInterceptor(Class<? extends Annotation> annotation, RpcInterceptor rpcInterceptor) {
        // Registered on the single shared factory that getRpcProxy also uses.
        mRpcFactory.addRpcInterceptor(annotation, rpcInterceptor);
    }

    @Override
    public Config getConfig() {
        return mRpcFactory.getConfig();
    }

    @Override
    protected void onCreate(Bundle extras) {
        //do nothing
    }

    @Override
    protected void onDestroy(Bundle extras) {
        //do nothing
    }
}
