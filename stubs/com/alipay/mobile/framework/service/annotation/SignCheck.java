// Stand-in for the mPaaS RPC annotation com.alipay.mobile.framework.service.annotation.SignCheck (outside SDK,
// not served by any registry): marks a facade method whose request the gateway checks the signature of.
package com.alipay.mobile.framework.service.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface SignCheck {
}
