/*
 * A work with no request code and no request, whose methods are all empty; setWorkParam returns it
 * when no step is registered, so callers can chain calls on the result without a null check.
 */
package com.norriria.android.phone.trans.work;

import com.alipay.mobile.common.rpc.RpcException;

public class NullWork extends ITransWork {

    public NullWork() {
        super(null, null);
    }

    @Override
    public void onRequestBegin(int operationType) {

    }

    @Override
    public void onRequestEnd(int operationType) {

    }

    @Override
    public void onDataSuccess(int operationType, Object object) {

    }

    @Override
    public void onDataError(int operationType, Object object) {

    }

    @Override
    public void onDataArrival(int operationType, Object object) {

    }

    @Override
    public void onRpcException(int operationType, RpcException rpcException) {

    }

    @Override
    public void doStuff() {

    }
}
