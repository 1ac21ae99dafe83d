package com.alipay.mobile.security.q.faceauth.info;

import com.norriria.android.hotspot.Hack;

/**
 * Base type for algorithm settings, extended by FaceAlgorithmInfo.
 */
public class AlgorithmInfo{

	public AlgorithmInfo() {
		// References the hotpatch Hack class
		Class<Hack> hackClass = Hack.class;
	}
}
