/*
 * Protobuf twin of the JSON upload task: the service and request are captured at construction, and
 * mUploadWatchThread is read only when run, so it must be non-null by then.
 */
package com.alipay.mobile.security.faceauth.service.impl;

import com.alipay.mobile.security.faceauth.model.rpc.ProtoBufferRequest;

/**
 * Uploads a protobuf request through the service's upload thread.
 */
final class UploadProtoBufferTask implements Runnable {

    final ProtoBufferRequest request;
    final FaceRpcServiceImpl rpcService;

    UploadProtoBufferTask(FaceRpcServiceImpl service, ProtoBufferRequest request) {
	this.rpcService = service;
	this.request = request;
    }

    @Override
    public final void run() {
	rpcService.mUploadWatchThread.uploadProtoBufferInfo(request);
    }

}
