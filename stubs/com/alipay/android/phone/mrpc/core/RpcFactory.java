// Stand-in for the mPaaS mrpc core (com.alipay.android.phone.mrpc.core): hands out JDK dynamic proxies of
// facade interfaces; each call goes through RpcInvoker to the gateway of the Config the factory was built with
// (getConfig() returns that same Config, so changing its RpcParams gateway URL redirects later calls).
package com.alipay.android.phone.mrpc.core;

import android.content.Context;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.LinkedHashMap;
import java.util.Map;

public class RpcFactory {
    private final Config mConfig;
    private Context mContext;
    private final RpcInvoker mRpcInvoker;
    private final Map<Class<? extends Annotation>, RpcInterceptor> mInterceptors =
            new LinkedHashMap<Class<? extends Annotation>, RpcInterceptor>();

    public RpcFactory(Config config) {
        this.mConfig = config;
        this.mRpcInvoker = new RpcInvoker(this);
        if (config != null) {
            this.mContext = config.getApplicationContext();
        }
    }

    public Config getConfig() {
        return mConfig;
    }

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    public RpcInvoker getRpcInvoker() {
        return mRpcInvoker;
    }

    public synchronized void addRpcInterceptor(Class<? extends Annotation> annotation, RpcInterceptor interceptor) {
        mInterceptors.put(annotation, interceptor);
    }

    public synchronized RpcInterceptor findRpcInterceptor(Class<? extends Annotation> annotation) {
        return mInterceptors.get(annotation);
    }

    synchronized Map<Class<? extends Annotation>, RpcInterceptor> getRpcInterceptors() {
        return new LinkedHashMap<Class<? extends Annotation>, RpcInterceptor>(mInterceptors);
    }

    @SuppressWarnings("unchecked")
    public <T> T getRpcProxy(final Class<T> clazz) {
        return (T) Proxy.newProxyInstance(clazz.getClassLoader(), new Class<?>[]{clazz}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                if (method.getDeclaringClass() == Object.class) {
                    return invokeObjectMethod(this, clazz, proxy, method, args);
                }
                return mRpcInvoker.invoke(proxy, clazz, method, args, mConfig);
            }
        });
    }

    /** equals/hashCode/toString of a proxy, answered locally. */
    public static Object invokeObjectMethod(Object handler, Class<?> clazz, Object proxy, Method method, Object[] args) {
        String name = method.getName();
        if ("equals".equals(name)) {
            return Boolean.valueOf(proxy == args[0]);
        } else if ("hashCode".equals(name)) {
            return Integer.valueOf(System.identityHashCode(proxy));
        } else if ("toString".equals(name)) {
            return "RpcProxy[" + clazz.getName() + "]@" + Integer.toHexString(System.identityHashCode(proxy));
        }
        throw new UnsupportedOperationException(name);
    }
}
