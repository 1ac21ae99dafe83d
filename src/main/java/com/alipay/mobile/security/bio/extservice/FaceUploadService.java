/*
 * Extension service contract for uploads: implementations are set up through init, accept either
 * an UploadRequest or a PbUploadRequest, and take an UploadListener for callbacks.
 */
package com.alipay.mobile.security.bio.extservice;

import com.alipay.mobile.security.bio.service.BioExtService;
import com.alipay.mobile.security.faceauth.model.rpc.PbUploadRequest;
import com.alipay.mobile.security.faceauth.model.rpc.UploadListener;
import com.alipay.mobile.security.faceauth.model.rpc.UploadRequest;

public interface FaceUploadService extends BioExtService {
	public void init();
	public void upload(UploadRequest request);
	public void upload(PbUploadRequest request);
	public void setUploadListener(UploadListener listener);
}
