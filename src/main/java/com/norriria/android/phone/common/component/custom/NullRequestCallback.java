/*
 * No-op callback. Request starts with it, and CustomFragmentActivity switches to it in onDestroy,
 * so results that arrive after teardown are discarded.
 */
package com.norriria.android.phone.common.component.custom;

import com.alipay.mobile.common.rpc.RpcException;

public class NullRequestCallback implements IRequestCallback {
    /**
     * Shared instance; the class holds no state, so one object serves every Request.
     */
    static NullRequestCallback instance = new NullRequestCallback();
    @Override
    public void onRequestBegin(int requestCode) {

    }

    @Override
    public void onDataArrival(int requestCode, Object result) {

    }

    @Override
    public void onDataSuccess(int requestCode, Object result) {

    }

    @Override
    public void onDataError(int requestCode, Object result) {

    }

    @Override
    public void onRpcException(int requestCode, RpcException e) {

    }

    @Override
    public void onRequestEnd(int requestCode) {

    }
}
