/*
 * Wraps one JsonRequest and, when run, passes it to the upload watch thread of the given
 * FaceRpcServiceImpl, which is read at run time, not at construction.
 */
package com.alipay.mobile.security.faceauth.service.impl;

import com.alipay.mobile.security.faceauth.model.rpc.JsonRequest;

final class UploadJsonTask implements Runnable {

    final JsonRequest request;
    final FaceRpcServiceImpl rpcService;

    UploadJsonTask(FaceRpcServiceImpl service, JsonRequest request) {
	this.rpcService = service;
	this.request = request;
    }

    @Override
    public final void run() {
	rpcService.mUploadWatchThread.uploadJsonInfo(request);
    }

}
