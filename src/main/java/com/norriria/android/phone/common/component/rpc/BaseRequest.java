/*
 * If a call's first argument is a BaseRequest, its cachePolicy replaces the method's Cache
 * annotation policy, even when that value is null.
 */
package com.norriria.android.phone.common.component.rpc;

import java.io.Serializable;

public class BaseRequest implements Serializable {

	private static final long	serialVersionUID	= 5047189760018308160L;

	public transient String cachePolicy;

}
