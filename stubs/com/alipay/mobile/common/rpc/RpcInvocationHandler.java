// Stand-in for the mPaaS RPC SDK (com.alipay.mobile.common.rpc.RpcInvocationHandler): the InvocationHandler
// behind a proxy of MpaasRpcServiceImpl. Sends each call through the mrpc core's RpcInvoker with the proxy's
// request headers added, and keeps the reply headers in its InnerRpcInvokeContext.
package com.alipay.mobile.common.rpc;

import com.alipay.android.phone.mrpc.core.Config;
import com.alipay.android.phone.mrpc.core.HttpUrlHeader;
import com.alipay.android.phone.mrpc.core.RpcFactory;
import com.alipay.android.phone.mrpc.core.RpcParams;
import com.alipay.android.phone.mrpc.core.RpcThreadParamsHelper;
import com.alipay.android.phone.mrpc.core.Transport;
import com.alipay.mobile.common.rpc.transport.InnerRpcInvokeContext;
import com.alipay.mobile.framework.service.annotation.OperationType;

import android.content.Context;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RpcInvocationHandler implements InvocationHandler {
    private final RpcFactory mFactory;
    private final Class<?> mClazz;
    private final InnerRpcInvokeContext mInvokeContext = new InnerRpcInvokeContext();
    private final List<RpcHeaderListener> mHeaderListeners;

    public RpcInvocationHandler(RpcFactory factory, Class<?> clazz, List<RpcHeaderListener> headerListeners) {
        this.mFactory = factory;
        this.mClazz = clazz;
        this.mHeaderListeners = headerListeners;
    }

    public RpcInvokeContext getRpcInvokeContext() {
        return mInvokeContext;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (method.getDeclaringClass() == Object.class) {
            return RpcFactory.invokeObjectMethod(this, mClazz, proxy, method, args);
        }
        try {
            return mFactory.getRpcInvoker().invoke(proxy, mClazz, method, args, new ContextConfig(mFactory.getConfig()));
        } finally {
            HttpUrlHeader header = RpcThreadParamsHelper.getResponseHeaders();
            if (header != null) {
                mInvokeContext.responseHeader = new HashMap<String, String>(header.getHeaders());
                OperationType op = method.getAnnotation(OperationType.class);
                for (RpcHeaderListener listener : new ArrayList<RpcHeaderListener>(mHeaderListeners)) {
                    listener.onRpcHeaderUpdate(op == null ? null : op.value(), mInvokeContext.responseHeader);
                }
            }
        }
    }

    /** The service's Config with this proxy's request headers added. */
    private class ContextConfig implements Config {
        private final Config mBase;

        ContextConfig(Config base) {
            this.mBase = base;
        }

        @Override
        public String getAppKey() {
            return mBase.getAppKey();
        }

        @Override
        public Context getApplicationContext() {
            return mBase.getApplicationContext();
        }

        @Override
        public RpcParams getRpcParams() {
            RpcParams base = mBase.getRpcParams();
            RpcParams params = new RpcParams();
            params.setGwUrl(base.getGwUrl());
            params.setGzip(base.isGzip());
            List<Header> headers = new ArrayList<Header>();
            if (base.getHeaders() != null) {
                headers.addAll(base.getHeaders());
            }
            Map<String, String> extra = mInvokeContext.getRequestHeaders();
            if (extra != null) {
                for (Map.Entry<String, String> e : extra.entrySet()) {
                    headers.add(new BasicHeader(e.getKey(), e.getValue()));
                }
            }
            params.setHeaders(headers);
            return params;
        }

        @Override
        public Transport getTransport() {
            return mBase.getTransport();
        }

        @Override
        public String getUrl(String operationType) {
            return mBase.getUrl(operationType);
        }

        @Override
        public boolean isGzip() {
            return mBase.isGzip();
        }

        @Override
        public String sign(Context context, String appKey, String content) {
            return mBase.sign(context, appKey, content);
        }
    }
}
