// Stand-in for the mPaaS map model's GeocodeException (outside SDK, no registry serves it): the checked exception
// the geocode service raises when a lookup fails.
package com.alipay.mobile.map.exception;

public class GeocodeException extends Exception {
    public GeocodeException() {
        super();
    }

    public GeocodeException(String message) {
        super(message);
    }

    public GeocodeException(Throwable cause) {
        super(cause);
    }
}
