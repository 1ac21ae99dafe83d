/*
 * Performs one synchronous gateway call per invoke on a worker thread: listener pre-hooks, then
 * serializing and signing the request data, sending it over HTTP and deserializing the reply, then
 * listener post-hooks. Results travel through the static RETURN_VALUE thread-local, which
 * listeners receive and may overwrite, for instance after a retry. An RpcException from the
 * transport or parsing is offered to the listeners, which decide whether it is rethrown or
 * swallowed.
 */
package com.norriria.android.phone.common.h5container.plugin.rpc;

import com.alipay.android.phone.mrpc.core.HttpCaller;
import com.alipay.android.phone.mrpc.core.RpcCaller;
import com.alipay.android.phone.mrpc.core.ThreadUtil;
import com.alipay.android.phone.mrpc.core.gwprotocol.Deserializer;
import com.alipay.android.phone.mrpc.core.gwprotocol.JsonDeserializer;
import com.alipay.android.phone.mrpc.core.gwprotocol.Serializer;
import com.alipay.android.phone.mrpc.core.gwprotocol.SignJsonSerializer;
import com.alipay.mobile.common.rpc.RpcException;

import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicInteger;

public class MYBankRpcInvoker {

    private static final byte MODE_DEFAULT = 0;
    private static final byte MODE_BATCH = 1;

    /**
     * Static thread-locals are shared by every invoker on a thread; invoke clears both at the
     * start because pool threads are reused.
     */
    private static final ThreadLocal<Object> RETURN_VALUE = new ThreadLocal<Object>();
    private static final ThreadLocal<Map<String, Object>> EXT_PARAM = new ThreadLocal<Map<String, Object>>();
    private MYBankRpcFactory mFactory;
    /**
     * Incremented once per invoke across all threads and passed to the serializer and the
     * transport.
     */
    private AtomicInteger rpcSequence;
    private byte mMode = MODE_DEFAULT;

    public MYBankRpcInvoker(MYBankRpcFactory factory) {
        this.mFactory = factory;
        this.rpcSequence = new AtomicInteger();
    }

    public Object invoke(MYBankServerParam param, String operationType, boolean isCompress,
                         Type returnType, String requestData) {
        if (ThreadUtil.checkMainThread()) {
            throw new IllegalThreadStateException("can't in main thread call rpc .");
        }
        RETURN_VALUE.set(null);
        EXT_PARAM.set(null);
        // 通过参数拿到operationType
        if (operationType == null || operationType.length() == 0) {
            throw new RpcException(Integer.valueOf(0), "OperationType must be set.");
        }
        int seq = rpcSequence.incrementAndGet();
        // Runs outside the try, so a refusal here skips exceptionHandle and postExecute and
        // reaches the caller directly.
        preExecute(param);
        try {
            // Only the default mode sends a request; after batchBegin, invoke sends nothing and
            // returns null.
            if (this.mMode == MODE_DEFAULT) {
                Deserializer deser = getDeserializer(returnType, singleCall(null,
                        requestData, operationType, seq, isCompress));
                Object result = deser.parser();
                // 如果为非void类型都返回
                if (returnType != void.class) {
                    RETURN_VALUE.set(result);
                }
            }

        } catch (RpcException e) {
            // Tagging the operation type before the listeners see the exception lets handlers and
            // callers tell which call failed.
            e.setOperationType(operationType);
            exceptionHandle(param, e);
        }
        postExecute(param);
        return RETURN_VALUE.get();
    }

    private void preExecute(MYBankServerParam param) {
        for (int i = 0; i < mFactory.getRpcListeners().size(); i++) {
            if (!mFactory.getRpcListeners().get(i).onPreExecute(param)) {
                throw new RpcException(Integer.valueOf(9), "preHandle stop this call.");
            }
        }
    }

    private void postExecute(MYBankServerParam param) {
        for (int i = 0; i < mFactory.getRpcListeners().size(); i++) {
            if (!mFactory.getRpcListeners().get(i).onPostExecute(param, RETURN_VALUE)) {
                throw new RpcException(Integer.valueOf(9), "postHandle stop this call.");
            }
        }
    }

    private void exceptionHandle(MYBankServerParam param,
                                 RpcException e) {
        boolean result = true;
        // Stops at the first listener returning true and rethrows; if every listener returns
        // false, the exception is swallowed and invoke returns whatever RETURN_VALUE holds. With
        // no listeners, result stays true, so e is rethrown.
        for (int i = 0; i < mFactory.getRpcListeners().size(); i++) {
            result = mFactory.getRpcListeners().get(i).onException(param, RETURN_VALUE, e);
            if (result) {
                break;
            }
        }
        if (result) {
            throw e;
        }
    }

    /**
     * Executes a single rpc call.
     *
     * @param callMethod    method passed to the transport
     * @param servletPath   payload handed to the serializer
     * @param operationType operation type
     * @param seq           sequence of this invocation
     * @param isCompress    whether the request is compressed
     * @return byte[]
     */
    private byte[] singleCall(Method callMethod, String servletPath, String operationType, int seq, boolean isCompress) {
        Serializer serializer = getSerializer(seq, operationType, servletPath);

        if (EXT_PARAM.get() != null) {
            serializer.setExtParam(EXT_PARAM.get());
        }

        RpcCaller transport = getTransport(callMethod, seq, operationType, serializer.packet(), isCompress);
        byte[] txtRaw = (byte[]) transport.call();
        // Cleared here only on success; a failed call leaves the map until the next invoke resets
        // it.
        EXT_PARAM.set(null);
        return txtRaw;
    }

    public void batchBegin() {
        this.mMode = MODE_BATCH;
    }

    public FutureTask<?> batchCommit() {
        this.mMode = MODE_DEFAULT;
        return null;
    }

    /**
     * Adds to the current thread's map, creating it lazily; invoke clears the map at its start, so
     * only args added during that invoke, for example from a pre-execute listener, reach the
     * request.
     */
    public static void addProtocolArgs(String key, Object value) {
        if (EXT_PARAM.get() == null) {
            EXT_PARAM.set(new HashMap<String, Object>());
        }
        EXT_PARAM.get().put(key, value);
    }

    /**
     * getTransport, getSerializer and getDeserializer are public and build new objects per call,
     * so a subclass can replace any stage.
     */
    public RpcCaller getTransport(Method callMethod, int seq, String operationType, byte[] packet, boolean isCompress) {
        return new HttpCaller(mFactory.getConfig(), callMethod, seq, operationType, packet, isCompress);
    }

    public Serializer getSerializer(int seq, String operationType, String servletPath) {
        return new SignJsonSerializer(new RpcPluginJsonSerializer(seq, operationType, servletPath),
                mFactory.getContext(), mFactory.getConfig());
    }

    public Deserializer getDeserializer(Type returnType, byte[] content) {
        return new JsonDeserializer(returnType, content);
    }
}
