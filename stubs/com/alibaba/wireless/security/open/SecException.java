// Stand-in for the SecurityGuard SDK's open API (com.alibaba.wireless.security.open, outside code, not served): its error.
package com.alibaba.wireless.security.open;

public class SecException extends Exception {
    public SecException(String message) {
        super(message);
    }
}
