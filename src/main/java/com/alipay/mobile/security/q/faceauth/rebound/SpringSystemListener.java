/*
 * Hooks around a spring system's integration pass, each receiving that system.
 */
package com.alipay.mobile.security.q.faceauth.rebound;

public interface SpringSystemListener {

	void onBeforeIntegrate(BaseSpringSystem springSystem);
	
	void onAfterIntegrate(BaseSpringSystem springSystem);
}
