// Stand-in for the mPaaS mrpc core (com.alipay.android.phone.mrpc.core): base of a transport request.
package com.alipay.android.phone.mrpc.core;

public abstract class Request {
    protected TransportCallback mCallback;
    private volatile boolean mCanceled;

    public TransportCallback getCallback() {
        return mCallback;
    }

    public void setTransportCallback(TransportCallback callback) {
        this.mCallback = callback;
    }

    public void cancel() {
        mCanceled = true;
    }

    public boolean isCanceled() {
        return mCanceled;
    }
}
