/*
 * Declares a remote interface with one call, which sends action images, identity-photo images and
 * a behaviour log in one request. It returns an AliveImgUploadResult holding success, error,
 * suggestion and token fields.
 */
package com.alipay.bid.common.service.facade.gw.alive;

import com.alipay.bid.common.service.facade.gw.alive.model.AliveImgUploadResult;
import com.alipay.bid.common.service.facade.gw.alive.model.AliveImgsAndBehavLogUploadRequest;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;

/**
 * 活体检测接口
 */
public interface AliveImgAndBehavLogUploadFacade {
    
    /**
     * The OperationType string, not the Java method name, names this call, so renaming the method
     * leaves that string unchanged. SignCheck is also applied to it.
     */
    @OperationType("alipay.customer.face.upload.aliveandbehavlog")
    @SignCheck
    AliveImgUploadResult uploadAliveImgsAndBehavLog(AliveImgsAndBehavLogUploadRequest aliveImgsAndBehavLogUploadRequest);
}
