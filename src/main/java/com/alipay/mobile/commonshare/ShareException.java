/*
 * Runtime exception for share failures that can carry an integer status code; the constants name
 * the codes passed to share callbacks.
 */
package com.alipay.mobile.commonshare;

public class ShareException extends RuntimeException {

    private static final long serialVersionUID = 475022994858770424L;

    public static final int USER_CANCEL = 1001;

    public static final int AUTH_ERROR  = 1002;

    public static final int UNKNOWN_ERROR  = 1003;
    
    public static final int APP_UNINSTALL = 40501 ;

    // 错误码
    private int statusCode = -1;

    /**
     * Constructors that take no statusCode leave it at -1, so getStatusCode returns -1 for them.
     */
    public ShareException() {
        super();
    }

    public ShareException(Exception cause) {
        super(cause);
    }

    /**
     * Sets only the code; the message stays null.
     */
    public ShareException(int statusCode) {
        super();
        this.statusCode = statusCode;
    }

    public ShareException(String msg) {
        super(msg);
    }

    public ShareException(String msg, Exception cause) {
        super(msg, cause);
    }

    public ShareException(String msg, int statusCode) {
        super(msg);
        this.statusCode = statusCode;
    }

    public ShareException(String msg, Exception cause, int statusCode) {
        super(msg, cause);
        this.statusCode = statusCode;
    }

    public ShareException(String msg, Throwable throwable) {
        super(msg, throwable);
    }

    public ShareException(Throwable throwable) {
        super(throwable);
    }

    public int getStatusCode() {
        return this.statusCode;
    }

    /**
     * Overwrites the code, including one set by a constructor.
     */
    public void setStatusCode(int code) {
        this.statusCode = code;
    }
    
}
