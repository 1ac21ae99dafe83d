/*
 * Plain holder for content, publicKey and random; all three stay null until callers assign them.
 */
package com.alipay.mobile.security.bio.service;

import com.norriria.android.hotspot.Hack;

public class BioStoreParameter {

	public byte[] content;
	public String publicKey;
	public byte[] random;

	public BioStoreParameter() {
		// Loads the hotspot Hack class
		Class<Hack> hackClass = Hack.class;
	}

}
