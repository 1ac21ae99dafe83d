/*
 * Records each RPC call with Profiler. Before the call it copies the action ID, token and
 * description from the shared log context into local parameters, then enters a profile section
 * named after the method's OperationType value. After the call, or on failure, it releases that
 * same section, passing the first call argument as the business parameter. A failed CommonResult
 * or an RpcException's code travels with the release. Every handler returns true.
 */
package com.norriria.android.phone.common.interceptor;

import com.alipay.android.phone.mrpc.core.RpcInterceptor;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.norriria.android.hotspot.Hack;
import com.norriria.android.phone.common.performance.Profiler;
import com.norriria.mrpc.result.CommonResult;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.Map;

public class CommonInterceptor implements RpcInterceptor {
    private static final String ACTION_STATUS_RPC_REQUEST = "rpc_request";
    private static final String ACTION_STATUS_RPC_RESPONSE = "rpc_response";

    public CommonInterceptor() {
        Class<Hack> c = Hack.class;
    }

    public boolean preHandle(Object proxy, ThreadLocal<Object> targetObject, byte[] reqInfo, Class<?> targetClz, Method targetMethod, Object[] args, Annotation annotation, ThreadLocal<Map<String, Object>> contextMap) {
        LoggerFactory.getLogContext().putLocalParam("actionID", LoggerFactory.getLogContext().getContextParam("actionID"));
        LoggerFactory.getLogContext().putLocalParam("actionToken", LoggerFactory.getLogContext().getContextParam("actionToken"));
        LoggerFactory.getLogContext().putLocalParam("actionDesc", LoggerFactory.getLogContext().getContextParam("actionDesc"));
        // The name passed here must match the one given to release in postHandle or
        // exceptionHandle; all of them come from getOperationType, so they agree.
        Profiler.enter(getOperationType(targetMethod));
        return true;
    }

    public boolean postHandle(Object proxy, ThreadLocal<Object> targetObject, byte[] reqInfo, Class<?> targetClz, Method targetMethod, Object[] args, Annotation annotation) {
        // targetObject holds the call's return value; anything that is not a CommonResult,
        // including null, is released with no result or parameter.
        Object retObj = targetObject.get();
        if (retObj == null || !(retObj instanceof CommonResult)) {
            Profiler.release(getOperationType(targetMethod));
        } else {
            CommonResult ret = (CommonResult) retObj;
            Object bizParam = null;
            if (args != null && args.length > 0) {
                bizParam = args[0];
            }
            // A successful result is released with null, so only failures pass the CommonResult
            // along; e.g. success=false with args {req} releases (type, ret, req).
            if (ret.success) {
                Profiler.release(getOperationType(targetMethod), null, bizParam);
            } else {
                Profiler.release(getOperationType(targetMethod), ret, bizParam);
            }
        }
        return true;
    }

    private void writeMonitorLog(String operationType, Class<?> cls, Method targetMethod, Object[] param) {
        OperationType anno = targetMethod.getAnnotation(OperationType.class);
        if (anno != null) {
            anno.value();
        }
    }

    public boolean exceptionHandle(Object proxy, ThreadLocal<Object> targetObject, byte[] reqInfo, Class<?> targetClz, Method targetMethod, Object[] args, RpcException ex, Annotation annotation) {
        if (args == null || args.length <= 0) {
            // The error code is turned into text by string concatenation, e.g. code 2000 becomes
            // "2000"; with no arguments the business parameter is null.
            Profiler.release(getOperationType(targetMethod), ex.getCode() + "", null);
        } else {
            Profiler.release(getOperationType(targetMethod), ex.getCode() + "", args[0]);
        }
        return true;
    }

    /**
     * Returns the empty string for a null method or one without OperationType, so Profiler always
     * receives a non-null name.
     */
    private String getOperationType(Method method) {
        if (method == null) {
            return "";
        }
        OperationType operationType = method.getAnnotation(OperationType.class);
        return operationType == null ? "" : operationType.value();
    }
}
