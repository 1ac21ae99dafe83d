/*
 * Exception for Weibo request errors that can carry a numeric status code next to the usual
 * message and cause. Constructors that take no code, and both Throwable overloads, leave
 * statusCode at -1, which getStatusCode then returns. setStatusCode can change the code after
 * construction.
 */
package com.alipay.mobile.commonshare;


public class WeiboException extends java.lang.Exception {
    private static final long serialVersionUID = 475022994858770424L;
    private int               statusCode       = -1;

    public WeiboException(String msg, int statusCode) {
        super(msg);
        this.statusCode = statusCode;
    }

    public WeiboException(String msg, Exception cause) {
        super(msg, cause);
    }

    public WeiboException(String msg, Exception cause, int statusCode) {
        super(msg, cause);
        this.statusCode = statusCode;
    }

    public WeiboException(String msg) {
        super(msg);
    }

    public WeiboException(Exception cause) {
        super(cause);
    }

    public WeiboException(int statusCode) {
        super();
        this.statusCode = statusCode;
    }

    public WeiboException() {
        super();
    }

    /**
     * A call with an Exception cause uses the more specific Exception overload above, not this
     * one.
     */
    public WeiboException(String message, Throwable cause) {
        super(message, cause);
    }

    public WeiboException(Throwable cause) {
        super(cause);
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
}
