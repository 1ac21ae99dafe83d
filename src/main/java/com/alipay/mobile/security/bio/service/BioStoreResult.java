package com.alipay.mobile.security.bio.service;

import com.norriria.android.hotspot.Hack;

public class BioStoreResult {

	/**
	 * 加密后的数据，需要使用seed解密
	 */
	public byte[] encodeContext;
	/**
	 * 加密后的seed，需要使用KEK解密
	 */
	public byte[] encodeSeed;

	public BioStoreResult() {
		// Loads the hotspot Hack class
		Class<Hack> hackClass = Hack.class;
	}
}
