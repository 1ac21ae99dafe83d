// Stand-in for the mPaaS RPC annotation com.alipay.mobile.framework.service.annotation.OperationType
// (outside SDK, not served by any registry): names the gateway operation of a facade method.
package com.alipay.mobile.framework.service.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OperationType {
    String value();
}
