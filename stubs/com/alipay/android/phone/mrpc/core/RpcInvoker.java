// Stand-in for the mPaaS mrpc core (com.alipay.android.phone.mrpc.core): runs one facade call.
// Reads the method's @OperationType, runs the interceptors registered for the method's (or interface's)
// annotations, serialises the arguments (SignJsonSerializer over JsonSerializer), posts them with HttpCaller
// and reads the reply with JsonDeserializer into method.getGenericReturnType().
package com.alipay.android.phone.mrpc.core;

import com.alipay.android.phone.mrpc.core.gwprotocol.JsonDeserializer;
import com.alipay.android.phone.mrpc.core.gwprotocol.JsonSerializer;
import com.alipay.android.phone.mrpc.core.gwprotocol.Serializer;
import com.alipay.android.phone.mrpc.core.gwprotocol.SignJsonSerializer;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.service.annotation.OperationType;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class RpcInvoker {
    /** Code of a call stopped by an interceptor. */
    public static final int INTERCEPTOR_STOPPED = 9;

    private static final ThreadLocal<Object> RETURN_VALUE = new ThreadLocal<Object>();
    private static final ThreadLocal<Map<String, Object>> EXT_PARAM = new ThreadLocal<Map<String, Object>>();

    private final RpcFactory mFactory;
    private final AtomicInteger mSequence = new AtomicInteger();

    public RpcInvoker(RpcFactory factory) {
        this.mFactory = factory;
    }

    public static void addProtocolArgs(String key, Object value) {
        if (EXT_PARAM.get() == null) {
            EXT_PARAM.set(new HashMap<String, Object>());
        }
        EXT_PARAM.get().put(key, value);
    }

    public Object invoke(Object proxy, Class<?> clazz, Method method, Object[] args, Config config) throws RpcException {
        OperationType operationType = method.getAnnotation(OperationType.class);
        if (operationType == null) {
            throw new IllegalStateException("OperationType must be set on " + method);
        }
        String op = operationType.value();
        List<Object[]> interceptors = findInterceptors(clazz, method);
        RETURN_VALUE.set(null);
        ThreadLocal<Map<String, Object>> context = new ThreadLocal<Map<String, Object>>();
        for (Object[] pair : interceptors) {
            RpcInterceptor interceptor = (RpcInterceptor) pair[0];
            if (!interceptor.preHandle(proxy, RETURN_VALUE, null, clazz, method, args, (Annotation) pair[1], context)) {
                throw new RpcException(Integer.valueOf(INTERCEPTOR_STOPPED), "preHandle stop this call.");
            }
        }
        byte[] reply = null;
        try {
            int seq = mSequence.incrementAndGet();
            Serializer serializer = new SignJsonSerializer(new JsonSerializer(seq, op, args),
                    mFactory.getContext(), config);
            if (EXT_PARAM.get() != null) {
                serializer.setExtParam(EXT_PARAM.get());
                EXT_PARAM.remove();
            }
            reply = (byte[]) new HttpCaller(config, method, seq, op, serializer.packet(),
                    config.isGzip()).call();
            Object result = new JsonDeserializer(method.getGenericReturnType(), reply).parser();
            RETURN_VALUE.set(result);
        } catch (RpcException e) {
            e.setOperationType(op);
            boolean passOn = true;
            for (Object[] pair : interceptors) {
                RpcInterceptor interceptor = (RpcInterceptor) pair[0];
                if (!interceptor.exceptionHandle(proxy, RETURN_VALUE, reply, clazz, method, args, e, (Annotation) pair[1])) {
                    passOn = false;
                    break;
                }
            }
            if (passOn) {
                throw e;
            }
            return RETURN_VALUE.get();
        }
        for (Object[] pair : interceptors) {
            RpcInterceptor interceptor = (RpcInterceptor) pair[0];
            if (!interceptor.postHandle(proxy, RETURN_VALUE, reply, clazz, method, args, (Annotation) pair[1])) {
                throw new RpcException(Integer.valueOf(INTERCEPTOR_STOPPED), "postHandle stop this call.");
            }
        }
        return RETURN_VALUE.get();
    }

    /** Pairs of (interceptor, annotation found on the method or its interface), in registration order. */
    private List<Object[]> findInterceptors(Class<?> clazz, Method method) {
        List<Object[]> found = new ArrayList<Object[]>();
        for (Map.Entry<Class<? extends Annotation>, RpcInterceptor> e : mFactory.getRpcInterceptors().entrySet()) {
            Annotation annotation = method.getAnnotation(e.getKey());
            if (annotation == null && clazz != null) {
                annotation = clazz.getAnnotation(e.getKey());
            }
            if (annotation != null) {
                found.add(new Object[]{e.getValue(), annotation});
            }
        }
        return found;
    }
}
