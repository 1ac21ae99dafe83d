package com.cyrarex.kakalib.api;

/**
 * An MTOP call the server answered with an error (its code and text), or no usable answer.
 */
public class KakaLibMTopRequestException extends RuntimeException {
    private static final long serialVersionUID = 1L;
    private final String errorCode;
    private final String errorInfo;

    public KakaLibMTopRequestException(String errorCode, String errorInfo) {
        super(errorCode + ":" + errorInfo);
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }
}
