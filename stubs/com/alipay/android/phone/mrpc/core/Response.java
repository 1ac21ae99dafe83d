// Stand-in for the mPaaS mrpc core (com.alipay.android.phone.mrpc.core): base of a transport response.
package com.alipay.android.phone.mrpc.core;

public abstract class Response {
    protected String mContentType;
    protected byte[] mResData;

    public String getContentType() {
        return mContentType;
    }

    public byte[] getResData() {
        return mResData;
    }

    public void setResData(byte[] resData) {
        this.mResData = resData;
    }
}
