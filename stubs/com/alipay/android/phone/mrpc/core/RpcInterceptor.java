// Stand-in for the mPaaS mrpc core (com.alipay.android.phone.mrpc.core): hooks that RpcFactory runs around a
// facade call for each annotation it is registered for; the same contract as the RPC SDK's
// com.alipay.mobile.common.rpc.RpcInterceptor. preHandle/postHandle returning false stop the call
// (RpcException 9); exceptionHandle returning false marks the exception handled (the value left in
// targetObject is returned) and stops the chain, true passes it on.
package com.alipay.android.phone.mrpc.core;

public interface RpcInterceptor extends com.alipay.mobile.common.rpc.RpcInterceptor {
}
