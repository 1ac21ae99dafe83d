/*
 * Declares callbacks around an RPC, before execution, after it and on an RpcException, each taking
 * a MYBankServerParam and returning a boolean.
 */
package com.norriria.android.phone.common.h5container.plugin.rpc;

import com.alipay.mobile.common.rpc.RpcException;

public interface MYBankRpcListener {
    boolean onException(MYBankServerParam serverParam, ThreadLocal<Object> threadLocal, RpcException rpcException);

    boolean onPostExecute(MYBankServerParam serverParam, ThreadLocal<Object> threadLocal);

    boolean onPreExecute(MYBankServerParam serverParam);
}
