/*
 * Abstract base with no fields, extended by configuration types such as MineNetConfig.
 */
package com.alipay.mobile.security.faceauth.config;

import com.norriria.android.hotspot.Hack;

public abstract class NetConfig {
	public NetConfig() {
		Class<Hack> hackClass = Hack.class;
	}
}
