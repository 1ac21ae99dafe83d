/*
 * Marks an RPC interface method with a cache policy that the proxy reads at runtime; the default
 * policy leads to a plain network call with no caching.
 */
package com.norriria.android.phone.common.component.rpc;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ ElementType.METHOD })
@Retention(RetentionPolicy.RUNTIME)
public @interface Cache {

	public String cachePolicy() default CachePolicy.LOAD_NETWORK_NONE_PUT_NONE_LOAD_CACHE;

}
