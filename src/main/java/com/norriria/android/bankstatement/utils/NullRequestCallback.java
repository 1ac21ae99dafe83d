/*
 * Implements IRequestCallback with every callback left empty, so it can be passed where a callback
 * is required and every event should be ignored.
 */
package com.norriria.android.bankstatement.utils;

import com.alipay.mobile.common.rpc.RpcException;
import com.norriria.android.phone.common.component.custom.IRequestCallback;

public class NullRequestCallback implements IRequestCallback {
    /**
     * Package-private shared instance; the class keeps no state, so one object serves every
     * caller.
     */
    static  NullRequestCallback instance = new NullRequestCallback();

    @Override
    public void onRequestBegin(final int op) {

    }

    @Override
    public void onDataSuccess(final int op, final Object data) {

    }

    @Override
    public void onDataError(final int op, final Object data) {

    }

    @Override
    public void onDataArrival(final int op, final Object data) {

    }

    @Override
    public void onRequestEnd(final int op) {

    }

    @Override
    public void onRpcException(final int op, final RpcException e) {

    }
}
