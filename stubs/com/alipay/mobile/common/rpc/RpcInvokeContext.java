// Stand-in for the mPaaS RPC SDK (com.alipay.mobile.common.rpc.RpcInvokeContext): per-proxy call settings
// (extra request headers, HTTP protocol).
package com.alipay.mobile.common.rpc;

import java.util.Map;

public interface RpcInvokeContext {
    void setRequestHeaders(Map<String, String> requestHeaders);

    Map<String, String> getRequestHeaders();

    void setRpcProtocol(String rpcProtocol);

    String getRpcProtocol();
}
