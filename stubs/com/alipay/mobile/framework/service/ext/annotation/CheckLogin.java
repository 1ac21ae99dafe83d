// Stand-in for the mPaaS RPC annotation com.alipay.mobile.framework.service.ext.annotation.CheckLogin
// (outside SDK, not served by any registry): marks a facade method that needs a signed-in user.
package com.alipay.mobile.framework.service.ext.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.TYPE})
public @interface CheckLogin {
}
