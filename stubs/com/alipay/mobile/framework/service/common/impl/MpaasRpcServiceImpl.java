// Stand-in for the mPaaS framework's MpaasRpcServiceImpl (com.alipay.mobile.framework.service.common.impl,
// outside SDK, no registry serves it): the newer mPaaS RPC service. Its proxies go through the same mrpc core
// stand-in (RpcFactory/RpcInvoker -> HttpCaller -> HttpManager) as the old path, each with its own
// RpcInvokeContext whose request headers are added to the call.
package com.alipay.mobile.framework.service.common.impl;

import android.content.Context;

import com.alipay.android.phone.mrpc.core.Config;
import com.alipay.android.phone.mrpc.core.HttpManager;
import com.alipay.android.phone.mrpc.core.RpcFactory;
import com.alipay.android.phone.mrpc.core.RpcInvoker;
import com.alipay.android.phone.mrpc.core.RpcParams;
import com.alipay.android.phone.mrpc.core.Transport;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.common.rpc.RpcHeaderListener;
import com.alipay.mobile.common.rpc.RpcInterceptor;
import com.alipay.mobile.common.rpc.RpcInvocationHandler;
import com.alipay.mobile.common.rpc.RpcInvokeContext;
import com.alipay.mobile.framework.service.common.MpaasRpcService;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.FutureTask;

public class MpaasRpcServiceImpl implements MpaasRpcService {
    private final Context mContext;
    private final RpcParams mRpcParams = new RpcParams();
    private final RpcFactory mRpcFactory;
    private final List<RpcHeaderListener> mHeaderListeners = new CopyOnWriteArrayList<RpcHeaderListener>();
    private volatile long mSceneTime;
    private volatile String mScene;

    public MpaasRpcServiceImpl(Context context) {
        this.mContext = context;
        this.mRpcFactory = new RpcFactory(new MpaasConfig());
        this.mRpcFactory.setContext(context);
    }

    /** The gateway settings of this service (gateway URL, headers). */
    public RpcParams getRpcParams() {
        return mRpcParams;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getRpcProxy(Class<T> clazz) {
        return (T) Proxy.newProxyInstance(clazz.getClassLoader(), new Class<?>[]{clazz},
                new RpcInvocationHandler(mRpcFactory, clazz, mHeaderListeners));
    }

    @Override
    public <T> T getBgRpcProxy(Class<T> clazz) {
        return getRpcProxy(clazz);
    }

    @Override
    public <T> T getPBRpcProxy(Class<T> clazz) {
        return getRpcProxy(clazz);
    }

    /** Calls are sent one by one as they are made, so a batch needs no work of its own. */
    @Override
    public void batchBegin() {
    }

    @Override
    public FutureTask<?> batchCommit() {
        FutureTask<Object> done = new FutureTask<Object>(new Runnable() {
            @Override
            public void run() {
            }
        }, null);
        done.run();
        return done;
    }

    @Override
    public void addProtocolArgs(String key, String value) {
        RpcInvoker.addProtocolArgs(key, value);
    }

    @Override
    public void addRpcInterceptor(Class<? extends Annotation> annotation, final RpcInterceptor interceptor) {
        mRpcFactory.addRpcInterceptor(annotation, new com.alipay.android.phone.mrpc.core.RpcInterceptor() {
            @Override
            public boolean preHandle(Object proxy, ThreadLocal<Object> targetObject, byte[] reqInfo, Class<?> targetClz,
                                     Method targetMethod, Object[] args, Annotation annotation,
                                     ThreadLocal<Map<String, Object>> contextMap) {
                return interceptor.preHandle(proxy, targetObject, reqInfo, targetClz, targetMethod, args, annotation, contextMap);
            }

            @Override
            public boolean postHandle(Object proxy, ThreadLocal<Object> targetObject, byte[] reqInfo, Class<?> targetClz,
                                      Method targetMethod, Object[] args, Annotation annotation) {
                return interceptor.postHandle(proxy, targetObject, reqInfo, targetClz, targetMethod, args, annotation);
            }

            @Override
            public boolean exceptionHandle(Object proxy, ThreadLocal<Object> targetObject, byte[] reqInfo, Class<?> targetClz,
                                           Method targetMethod, Object[] args, RpcException ex, Annotation annotation) {
                return interceptor.exceptionHandle(proxy, targetObject, reqInfo, targetClz, targetMethod, args, ex, annotation);
            }
        });
    }

    /** No cookie store is kept by this stand-in, so there is nothing to reset. */
    @Override
    public void prepareResetCookie(Object proxy) {
    }

    @Override
    public void setScene(long scene, String sceneCode) {
        this.mSceneTime = scene;
        this.mScene = sceneCode;
    }

    @Override
    public String getScene() {
        return mScene;
    }

    /** Calls run on the caller's thread and finish there; none are left queued to cancel. */
    @Override
    public void cancelAllRpc() {
    }

    @Override
    public RpcInvokeContext getRpcInvokeContext(Object proxy) {
        InvocationHandler handler = Proxy.getInvocationHandler(proxy);
        return ((RpcInvocationHandler) handler).getRpcInvokeContext();
    }

    @Override
    public void addRpcHeaderListener(RpcHeaderListener listener) {
        mHeaderListeners.add(listener);
    }

    private class MpaasConfig implements Config {
        @Override
        public String getAppKey() {
            return null;
        }

        @Override
        public Context getApplicationContext() {
            return mContext == null ? null : mContext.getApplicationContext();
        }

        @Override
        public RpcParams getRpcParams() {
            return mRpcParams;
        }

        @Override
        public Transport getTransport() {
            return HttpManager.getInstance(getApplicationContext());
        }

        @Override
        public String getUrl(String operationType) {
            return mRpcParams.getGwUrl();
        }

        @Override
        public boolean isGzip() {
            return mRpcParams.isGzip();
        }

        @Override
        public String sign(Context context, String appKey, String content) {
            return "";
        }
    }
}
