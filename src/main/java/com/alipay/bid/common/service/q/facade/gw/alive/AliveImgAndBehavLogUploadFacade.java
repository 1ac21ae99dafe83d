/*
 * Declares a signed gateway RPC that uploads liveness images and a behaviour log in one request,
 * bound to its operation type string and returning an AliveImgUploadResult.
 */
package com.alipay.bid.common.service.q.facade.gw.alive;

import com.alipay.bid.common.service.q.facade.gw.alive.model.AliveImgUploadResult;
import com.alipay.bid.common.service.q.facade.gw.alive.model.AliveImgsAndBehavLogUploadRequest;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;

public interface AliveImgAndBehavLogUploadFacade {
    @OperationType("alipay.customer.face.upload.aliveandbehavlog")
    @SignCheck
    AliveImgUploadResult uploadAliveImgsAndBehavLog(AliveImgsAndBehavLogUploadRequest aliveImgsAndBehavLogUploadRequest);
}
