/*
 * Receives upload callbacks for the service and reacts only to onSuccess, copying error code,
 * picture token, suggestion and success flag into a BioFragmentResponse for the service's
 * mFaceRpcListener; the config and behavior callbacks do nothing.
 */
package com.alipay.mobile.security.faceauth.service.impl;

import com.alipay.mobile.security.bio.utils.BioLog;
import com.alipay.mobile.security.bio.workspace.BioFragmentResponse;
import com.alipay.mobile.security.faceauth.model.rpc.UpdateConfigResponse;
import com.alipay.mobile.security.faceauth.model.rpc.UploadListener;
import com.alipay.mobile.security.faceauth.model.rpc.UploadResponse;

final class UploadResultListener implements UploadListener {
	final FaceRpcServiceImpl service;

	UploadResultListener(FaceRpcServiceImpl service) {
		this.service = service;
	}

	@Override
	public final void onSuccess(UploadResponse uploadResponse) {
		// With no listener registered or a null response, the result is dropped before logging, so
		// nothing is recorded either.
		if (service.mFaceRpcListener == null || uploadResponse == null) {
			return;
		}
		BioLog.i("UploadWatchThread:" + uploadResponse.toString());
		BioFragmentResponse faceResponse = new BioFragmentResponse();
		faceResponse.errorCode = uploadResponse.getErrorCode();
		faceResponse.token = uploadResponse.getPicToken();
		faceResponse.suggest = uploadResponse.getSuggest();
		faceResponse.isSucess = uploadResponse.isSuccess();
		// Forwarded whatever isSuccess reports, so failures delivered through onSuccess still
		// reach the listener.
		service.mFaceRpcListener.onResponse(faceResponse);
	}

	@Override
	public final void onUpConfig(UpdateConfigResponse updateConfigResponse) {
	}

	@Override
	public final void onUpBehavior(UploadResponse uploadResponse) {
	}

	@Override
	public final void onUpMirrorBehavior(UploadResponse uploadResponse) {
	}
}
