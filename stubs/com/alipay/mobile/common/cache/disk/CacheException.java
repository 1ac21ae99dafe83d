// Stand-in for the mPaaS cache SDK (com.alipay.mobile.common.cache, not served by any registry).
package com.alipay.mobile.common.cache.disk;

public class CacheException extends Exception {
    public CacheException(String message) {
        super(message);
    }

    public CacheException(String message, Throwable cause) {
        super(message, cause);
    }
}
