/*
 * Callback that receives each analysed frame's face details from the detection service.
 */
package com.alipay.mobile.security.bio.face.api;

public interface APFDServiceDelegate {
	public void onFrameDetected(APFDFrameFaceDetail detail);
}
