/*
 * Runtime exception carrying an integer error code, drawn from ErrorCode, and an optional message;
 * the code stays 0 when only a message is given.
 */
package com.norriria.android.phone.common.log;

import com.norriria.android.hotspot.Hack;

public class MonitorException extends RuntimeException {
    private static final long serialVersionUID = -2875437994101380406L;
    private int mCode;
    private String mMsg;

    public interface ErrorCode {
        public static final int CLIENT_3RD_SDK_ALIPAY_TRADEPWD_FAILED = 13;
        public static final int CLIENT_3RD_SDK_FACE_DETECT_FAILED = 11;
        public static final int CLIENT_3RD_SDK_IDCARD_FAILED = 12;
        public static final int CLIENT_3RD_SDK_VERIFY_FAILED = 10;
        public static final int CLIENT_UNKNOWN_ERROR = 0;
        public static final int SECURITY_GUARD_SIGN_ERROR = 14;
    }

    /**
     * errorCode is unboxed, so it must be non-null; the detail message is built by format, while
     * getMsg returns the raw msg.
     */
    public MonitorException(Integer errorCode, String msg) {
        super(format(errorCode, msg));
        this.mCode = 0;
        this.mCode = errorCode.intValue();
        this.mMsg = msg;
        Class<Hack> c = Hack.class;
    }

    /**
     * Wraps a cause; mMsg stays null, so getMsg returns null here.
     */
    public MonitorException(Integer errorCode, Throwable cause) {
        super(cause);
        this.mCode = 0;
        this.mCode = errorCode.intValue();
        Class<Hack> c = Hack.class;
    }

    public MonitorException(String msg) {
        super(msg);
        this.mCode = 0;
        this.mMsg = msg;
        Class<Hack> c = Hack.class;
    }

    public int getCode() {
        return this.mCode;
    }

    public String getMsg() {
        return this.mMsg;
    }

    /**
     * Builds "MonitorException: [code] : message", dropping the bracket part for a null code and
     * the message for a null one; e.g. 12 and "no card" give "MonitorException: [12] : no card".
     */
    protected static String format(Integer errorCode, String errorMessage) {
        StringBuilder detailMessageBuilder = new StringBuilder();
        detailMessageBuilder.append("MonitorException: ");
        if (errorCode != null) {
            detailMessageBuilder.append("[").append(errorCode).append("]");
        }
        detailMessageBuilder.append(" : ");
        if (errorMessage != null) {
            detailMessageBuilder.append(errorMessage);
        }
        return detailMessageBuilder.toString();
    }
}
