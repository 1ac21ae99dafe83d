// Stand-in for the mPaaS mrpc core (com.alipay.android.phone.mrpc.core): a transport failure with the
// RpcException code it maps to.
package com.alipay.android.phone.mrpc.core;

public class HttpException extends Exception {
    public static final int NETWORK_CONNECTION_EXCEPTION = 2;
    public static final int NETWORK_SSL_EXCEPTION = 3;
    public static final int NETWORK_SOCKET_TIMEOUT = 4;
    public static final int NETWORK_SCHEDULE_ERROR = 5;
    public static final int NETWORK_IO_EXCEPTION = 6;
    public static final int NETWORK_UNKNOWN_ERROR = 9;

    private final int mCode;
    private final String mMsg;

    public HttpException(Integer code, String msg) {
        super(msg);
        this.mCode = code == null ? NETWORK_UNKNOWN_ERROR : code.intValue();
        this.mMsg = msg;
    }

    public int getCode() {
        return mCode;
    }

    public String getMsg() {
        return mMsg;
    }
}
