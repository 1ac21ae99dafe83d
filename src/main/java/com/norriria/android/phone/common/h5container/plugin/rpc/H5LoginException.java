/*
 * Unchecked exception holding an int code, an optional message and an operation type that is set
 * later through setOperationType. The (code, msg) constructor builds the superclass message with
 * format, while the Throwable constructor leaves mMsg null.
 */
package com.norriria.android.phone.common.h5container.plugin.rpc;

public class H5LoginException extends RuntimeException {
    private static final long serialVersionUID = 7574719917444841580L;
    private int mCode;
    private String mOperationType;
    private String mMsg;

    public interface ErrorCode {
        int OK = 1000;
        int CLIENT_UNKNOWN_ERROR = 0;
        int CLIENT_USER_CANCLE_ERROR = 1;
    }

    public H5LoginException(Integer code, String msg) {
        super(format(code, msg));
        mCode = code;
        mMsg = msg;
    }

    public H5LoginException(Integer code, Throwable e) {
        super(e);
        mCode = code;
    }

    public H5LoginException(String msg) {
        super(msg);
        mCode = 0;
        mMsg = msg;
    }

    public String getOperationType() {
        return mOperationType;
    }

    public void setOperationType(String operationType) {
        this.mOperationType = operationType;
    }

    public int getCode() {
        return mCode;
    }

    public String getMsg() {
        return mMsg;
    }

    /**
     * A null code drops the bracket part and a null msg drops the text: code 1 with "x" gives
     * "RPCException: [1] : x", and a null code gives "RPCException:  : x".
     */
    protected static String format(Integer code, String msg) {
        StringBuilder sb = new StringBuilder();
        sb.append("RPCException: ");
        if (code != null) {
            sb.append("[");
            sb.append(code);
            sb.append("]");
        }
        sb.append(" : ");
        if (msg != null) {
            sb.append(msg);
        }
        return sb.toString();
    }
}
