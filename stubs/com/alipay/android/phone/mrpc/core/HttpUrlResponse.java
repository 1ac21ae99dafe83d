// Stand-in for the mPaaS mrpc core (com.alipay.android.phone.mrpc.core): an HTTP response with status and
// headers.
package com.alipay.android.phone.mrpc.core;

public class HttpUrlResponse extends Response {
    private final int mCode;
    private final String mMsg;
    private final HttpUrlHeader mHeader;

    public HttpUrlResponse(HttpUrlHeader header, int code, String msg, byte[] resData) {
        this.mHeader = header;
        this.mCode = code;
        this.mMsg = msg;
        this.mResData = resData;
        this.mContentType = header == null ? null : header.getHead("Content-Type");
    }

    public int getCode() {
        return mCode;
    }

    public String getMsg() {
        return mMsg;
    }

    public HttpUrlHeader getHeader() {
        return mHeader;
    }
}
