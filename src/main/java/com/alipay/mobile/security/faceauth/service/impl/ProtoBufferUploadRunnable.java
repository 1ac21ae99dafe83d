/*
 * Wraps one protobuf request so that running it hands the request to the owning service's
 * mUploadWatchThread through uploadProtoBufferInfo.
 */
package com.alipay.mobile.security.faceauth.service.impl;

import com.alipay.mobile.security.faceauth.model.rpc.ProtoBufferRequest;

final class ProtoBufferUploadRunnable implements Runnable {
	final FaceRpcServiceImpl service;
	final ProtoBufferRequest request;

	ProtoBufferUploadRunnable(final FaceRpcServiceImpl service, final ProtoBufferRequest request) {
		this.service = service;
		this.request = request;
	}

	@Override
	public final void run() {
		// The field is read when run, not when constructed.
		service.mUploadWatchThread.uploadProtoBufferInfo(request);
	}
}
