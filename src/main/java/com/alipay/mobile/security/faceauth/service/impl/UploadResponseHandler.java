/*
 * Turns a successful upload result into a BioFragmentResponse for the service's mFaceRpcListener;
 * the config, behavior and mirror-behavior callbacks are empty, so those results are dropped.
 */
package com.alipay.mobile.security.faceauth.service.impl;

import com.alipay.mobile.security.bio.utils.BioLog;
import com.alipay.mobile.security.bio.workspace.BioFragmentResponse;
import com.alipay.mobile.security.faceauth.model.rpc.UpdateConfigResponse;
import com.alipay.mobile.security.faceauth.model.rpc.UploadListener;
import com.alipay.mobile.security.faceauth.model.rpc.UploadResponse;

/**
 * Forwards upload responses to the service's rpc listener.
 */
final class UploadResponseHandler implements UploadListener {

    final FaceRpcServiceImpl rpcService;

    UploadResponseHandler(FaceRpcServiceImpl rpcService) {
	this.rpcService = rpcService;
    }

    @Override
    public final void onSuccess(UploadResponse response) {
	// The listener is read on every call, so a response that arrives while none is registered is
	// dropped without logging.
	if (rpcService.mFaceRpcListener == null) {
	    return;
	}
	// A null response is also ignored silently, and the listener is not told.
	if (response != null) {
	    BioLog.i("UploadWatchThread:" + response.toString());
	    // Only error code, pic token, suggest and success flag are copied; other fields of the
	    // fragment response keep their defaults.
	    BioFragmentResponse tempResponse = new BioFragmentResponse();
	    tempResponse.errorCode = response.getErrorCode();
	    tempResponse.token = response.getPicToken();
	    tempResponse.suggest = response.getSuggest();
	    tempResponse.isSucess = response.isSuccess();

	    rpcService.mFaceRpcListener.onResponse(tempResponse);
	}
    }

    @Override
    public final void onUpConfig(UpdateConfigResponse response) {

    }

    @Override
    public final void onUpBehavior(UploadResponse response) {

    }

    @Override
    public final void onUpMirrorBehavior(UploadResponse response) {

    }

}
