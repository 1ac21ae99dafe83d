// Stand-in for the mPaaS RPC SDK (com.alipay.mobile.common.rpc.transport.InnerRpcInvokeContext): the
// RpcInvokeContext of one proxy, also holding the response headers of its last call.
package com.alipay.mobile.common.rpc.transport;

import com.alipay.mobile.common.rpc.RpcInvokeContext;

import java.util.HashMap;
import java.util.Map;

public class InnerRpcInvokeContext implements RpcInvokeContext {
    public Map<String, String> requestHeaders = new HashMap<String, String>();
    public Map<String, String> responseHeader = new HashMap<String, String>();
    public String rpcProtocol;

    @Override
    public void setRequestHeaders(Map<String, String> requestHeaders) {
        this.requestHeaders = requestHeaders == null ? new HashMap<String, String>() : requestHeaders;
    }

    @Override
    public Map<String, String> getRequestHeaders() {
        return requestHeaders;
    }

    @Override
    public void setRpcProtocol(String rpcProtocol) {
        this.rpcProtocol = rpcProtocol;
    }

    @Override
    public String getRpcProtocol() {
        return rpcProtocol;
    }
}
