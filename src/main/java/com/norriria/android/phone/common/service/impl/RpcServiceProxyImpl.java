/*
 * Picks an RPC backend from an SDK type string and forwards proxy creation and interceptor
 * registration to it. "OLD" routes to RpcServiceImpl. Any other value routes to BkRpcServiceImpl,
 * with the protocol set to HTTP/1.1 for "H1" and HTTP/2.0 otherwise. Interceptors bound for the
 * newer backend are wrapped in an adapter that forwards every callback and logs results when debug
 * logging is on. getConfig and getOldSdkRpcProxy always use the old service, whatever the type.
 */
package com.norriria.android.phone.common.service.impl;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.mrpc.core.Config;
import com.alipay.android.phone.mrpc.core.RpcInterceptor;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.common.rpc.RpcInvocationHandler;
import com.alipay.mobile.common.rpc.transport.InnerRpcInvokeContext;
import com.norriria.android.phone.common.service.api.RpcService;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;

public class RpcServiceProxyImpl extends RpcService {
    public static final String RPC_SDK_TYPE_OLD = "OLD";
    public static final String RPC_SDK_TYPE_H2 = "H2";
    public static final String RPC_SDK_TYPE_H1 = "H1";

    private RpcServiceImpl mOldRpcService;
    private BkRpcServiceImpl mBkRpcServiceImpl;
    /**
     * This default is replaced by the constructor argument. A null argument is not treated as OLD,
     * because the checks call equals on the constant.
     */
    private String mRpcSdkType = RPC_SDK_TYPE_OLD;

    public RpcServiceProxyImpl(Context context, RpcServiceImpl oldRpcService, BkRpcServiceImpl bkRpcServiceImpl, String rpcSdkType) {
        super(context);
        mOldRpcService = oldRpcService;
        mBkRpcServiceImpl = bkRpcServiceImpl;
        mRpcSdkType = rpcSdkType;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getRpcProxy(Class<T> clazz) {
        // Unknown or null types fall through to the newer backend. For example, "H2" and "X" both
        // end up with HTTP/2.0, and only "H1" gives HTTP/1.1.
        if (RPC_SDK_TYPE_OLD.equals(mRpcSdkType)) {
            return mOldRpcService.getRpcProxy(clazz);
        } else {
            Object t = mBkRpcServiceImpl.getRpcProxy(clazz);
            String rpcProtocol;
            if (RPC_SDK_TYPE_H1.equals(mRpcSdkType)) {
                rpcProtocol = "HTTP/1.1";
            } else {
                rpcProtocol = "HTTP/2.0";
            }
            // The protocol is written into the invoke context of the proxy just created, so every
            // proxy returned from this branch carries the protocol that matches the current type.
            mBkRpcServiceImpl.getRpcInvokeContext(t).setRpcProtocol(rpcProtocol);
            return (T) t;
        }
    }

    @Override
    public void addRpcInterceptor(Class<? extends Annotation> annotationClass, final RpcInterceptor rpcInterceptor) {
        if (RPC_SDK_TYPE_OLD.equals(mRpcSdkType)) {
            mOldRpcService.addRpcInterceptor(annotationClass, rpcInterceptor);
        } else {
            // Adapts the mrpc core interceptor to the com.alipay.mobile.common.rpc interface. Each
            // callback passes its arguments through unchanged and returns the wrapped
            // interceptor's boolean.
            mBkRpcServiceImpl.addRpcInterceptor(annotationClass, new com.alipay.mobile.common.rpc.RpcInterceptor() {
                @Override
                public boolean preHandle(Object target, ThreadLocal<Object> targetLocal, byte[] msgBytes, Class<?> serviceClass, Method method, Object[] args, Annotation rpcInvoke, ThreadLocal<Map<String, Object>> threadLocal4MsgCtx) {
                    return rpcInterceptor.preHandle(target, targetLocal, msgBytes, serviceClass, method, args, rpcInvoke, threadLocal4MsgCtx);
                }

                @Override
                public boolean postHandle(Object target, ThreadLocal<Object> targetLocal, byte[] msgBytes, Class<?> serviceClass, Method method, Object[] args, Annotation rpcInvoke) {
                    // Logging runs before the wrapped postHandle, so the result is printed even if
                    // that interceptor returns false or throws.
                    printRpcResult(target, targetLocal, msgBytes,serviceClass, method, args, rpcInvoke);
                    return rpcInterceptor.postHandle(target, targetLocal, msgBytes, serviceClass, method, args, rpcInvoke);
                }

                @Override
                public boolean exceptionHandle(Object target, ThreadLocal<Object> targetLocal, byte[] msgBytes, Class<?> serviceClass, Method method, Object[] args, RpcException ex, Annotation rpcInvoke) {
                    return rpcInterceptor.exceptionHandle(target, targetLocal, msgBytes, serviceClass, method, args, ex, rpcInvoke);
                }
            });
        }
    }

    // Logs the invoked method with its request/response headers and bodies when debug logging is enabled for the "myrpc" tag; nothing is logged if the body can't be decoded.
    private void printRpcResult(Object target, ThreadLocal<Object> targetLocal, byte[] msgBytes,Class<?> serviceClass, Method method, Object[] args, Annotation rpcInvoke){
        // Checking first avoids serialising the headers and arguments with fastjson when debug
        // output for "myrpc" is off.
        if (!Log.isLoggable("myrpc", Log.DEBUG)) {
            return;
        }
        // target must be a JDK dynamic proxy whose handler is an RpcInvocationHandler. Otherwise
        // Proxy.getInvocationHandler or the cast throws, and that happens outside the try below.
        RpcInvocationHandler handler = (RpcInvocationHandler) Proxy.getInvocationHandler(target);
        InnerRpcInvokeContext context = (InnerRpcInvokeContext) handler.getRpcInvokeContext();

        StringBuilder builder = new StringBuilder();
        builder.append("method:").append(method.getDeclaringClass().toString()).append("#").append(method.getName())
                .append("\nrequest header:").append(JSON.toJSONString(context.requestHeaders))
                .append("\nrequest body:").append(JSON.toJSONString(args))
                .append("\nresponse header:").append(JSON.toJSONString(context.responseHeader))
                .append("\nresponse body:");
        try {
            // The response bytes are decoded as UTF-8, and the whole message goes out as a single
            // log entry.
            String result = new String(msgBytes, "UTF-8");
            builder.append(result);
            Log.d("myrpc", builder.toString());
        } catch (Exception e){

        }
    }

    @Override
    public Config getConfig() {
        // The configuration comes from the old service even when calls go through the newer
        // backend.
        return mOldRpcService.getConfig();
    }

    @Override
    public <T> T getOldSdkRpcProxy(Class<T> clazz) {
        // Goes straight to the old service, skipping the SDK type switch in getRpcProxy.
        return mOldRpcService.getRpcProxy(clazz);
    }
}
