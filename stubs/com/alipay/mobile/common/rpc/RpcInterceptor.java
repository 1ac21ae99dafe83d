// Stand-in for the mPaaS RPC SDK (com.alipay.mobile.common.rpc.RpcInterceptor, outside code no registry
// serves): hooks run around a facade call for each annotation they are registered for (same contract as the
// mrpc core's RpcInterceptor: false from pre/postHandle stops the call, false from exceptionHandle marks the
// exception handled).
package com.alipay.mobile.common.rpc;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.Map;

public interface RpcInterceptor {
    boolean preHandle(Object target, ThreadLocal<Object> targetLocal, byte[] msgBytes, Class<?> serviceClass,
                      Method method, Object[] args, Annotation rpcInvoke, ThreadLocal<Map<String, Object>> threadLocal4MsgCtx);

    boolean postHandle(Object target, ThreadLocal<Object> targetLocal, byte[] msgBytes, Class<?> serviceClass,
                       Method method, Object[] args, Annotation rpcInvoke);

    boolean exceptionHandle(Object target, ThreadLocal<Object> targetLocal, byte[] msgBytes, Class<?> serviceClass,
                            Method method, Object[] args, RpcException ex, Annotation rpcInvoke);
}
