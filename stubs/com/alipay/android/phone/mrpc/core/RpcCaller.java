// Stand-in for the mPaaS mrpc core (com.alipay.android.phone.mrpc.core): one gateway call; returns the raw
// reply body (byte[]).
package com.alipay.android.phone.mrpc.core;

import com.alipay.mobile.common.rpc.RpcException;

public interface RpcCaller {
    Object call() throws RpcException;
}
