// Stand-in for the mPaaS RPC SDK (com.alipay.mobile.common.rpc.RpcHeaderListener): told the response headers
// of each gateway call.
package com.alipay.mobile.common.rpc;

import java.util.Map;

public interface RpcHeaderListener {
    void onRpcHeaderUpdate(String operationType, Map<String, String> responseHeaders);
}
