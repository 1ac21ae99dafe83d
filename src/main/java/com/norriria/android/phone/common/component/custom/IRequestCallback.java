/*
 * Callbacks across one request's life: begin, result delivery, RPC failure and end, each receiving
 * the code that started the request.
 */
package com.norriria.android.phone.common.component.custom;

import com.alipay.mobile.common.rpc.RpcException;

public interface IRequestCallback {
    void onRequestBegin(int requestCode);

    void onDataArrival(int requestCode, Object result);

    void onDataSuccess(int requestCode, Object result);

    void onDataError(int requestCode, Object result);

    void onRpcException(int requestCode, RpcException e);

    void onRequestEnd(int requestCode);
}
