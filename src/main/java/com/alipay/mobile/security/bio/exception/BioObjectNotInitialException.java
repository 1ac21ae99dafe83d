/*
 * Unchecked exception whose message always carries a "BIO:" prefix.
 */
package com.alipay.mobile.security.bio.exception;

public class BioObjectNotInitialException extends RuntimeException {
    public BioObjectNotInitialException(String message) {
        super("BIO:" + message);
    }
}
