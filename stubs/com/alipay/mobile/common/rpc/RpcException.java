// Stand-in for the mPaaS RPC exception com.alipay.mobile.common.rpc.RpcException (outside SDK, not served
// by any registry): carries the gateway/transport error code and message of a failed facade call.
package com.alipay.mobile.common.rpc;

public class RpcException extends RuntimeException {
    private int code;
    private String msg;
    private String operationType;

    public RpcException(String msg) {
        this(Integer.valueOf(0), msg);
    }

    public RpcException(Integer code, String msg) {
        super(msg);
        this.code = code == null ? 0 : code.intValue();
        this.msg = msg;
    }

    public RpcException(Integer code, Throwable cause) {
        super(cause);
        this.code = code == null ? 0 : code.intValue();
        this.msg = cause == null ? null : String.valueOf(cause.getMessage());
    }

    public RpcException(Integer code, String msg, Throwable cause) {
        super(msg, cause);
        this.code = code == null ? 0 : code.intValue();
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getOperationType() {
        return operationType;
    }

    public void setOperationType(String operationType) {
        this.operationType = operationType;
    }
}
