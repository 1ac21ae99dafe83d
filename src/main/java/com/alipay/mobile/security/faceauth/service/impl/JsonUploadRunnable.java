/*
 * Wraps one JSON request so that running it hands the request to the owning service's
 * mUploadWatchThread through uploadJsonInfo.
 */
package com.alipay.mobile.security.faceauth.service.impl;

import com.alipay.mobile.security.faceauth.model.rpc.JsonRequest;

final class JsonUploadRunnable implements Runnable {
	final FaceRpcServiceImpl service;
	final JsonRequest request;

	JsonUploadRunnable(final FaceRpcServiceImpl service, final JsonRequest request) {
		this.service = service;
		this.request = request;
	}

	@Override
	public final void run() {
		// The field is read when run, not when constructed.
		service.mUploadWatchThread.uploadJsonInfo(request);
	}
}
