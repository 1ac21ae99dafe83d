// Stand-in for the mPaaS mrpc core (com.alipay.android.phone.mrpc.core): hooks that RpcFactory runs around a
// facade call for each annotation it is registered for. preHandle/postHandle returning false stop the call
// (RpcException 9); exceptionHandle returning false marks the exception handled (the value left in
// targetObject is returned) and stops the chain, true passes it on.
package com.alipay.android.phone.mrpc.core;

import com.alipay.mobile.common.rpc.RpcException;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.Map;

public interface RpcInterceptor {
    boolean preHandle(Object proxy, ThreadLocal<Object> targetObject, byte[] reqInfo, Class<?> targetClz,
                      Method targetMethod, Object[] args, Annotation annotation, ThreadLocal<Map<String, Object>> contextMap);

    boolean postHandle(Object proxy, ThreadLocal<Object> targetObject, byte[] reqInfo, Class<?> targetClz,
                       Method targetMethod, Object[] args, Annotation annotation);

    boolean exceptionHandle(Object proxy, ThreadLocal<Object> targetObject, byte[] reqInfo, Class<?> targetClz,
                            Method targetMethod, Object[] args, RpcException ex, Annotation annotation);
}
