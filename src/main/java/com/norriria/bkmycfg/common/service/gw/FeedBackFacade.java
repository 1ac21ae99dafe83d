/*
 * Gateway RPC interface for submitting user feedback and uploading an image; neither method is
 * marked @CheckLogin. FeedBackBizImpl obtains a proxy of it and forwards each call unchanged.
 */
package com.norriria.bkmycfg.common.service.gw;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.norriria.bkmycfg.common.service.reponse.model.ImageResponse;
import com.norriria.bkmycfg.common.service.request.model.FeedBackRequest;
import com.norriria.bkmycfg.common.service.request.model.ImageRequest;
import com.norriria.mrpc.result.CommonResult;

public interface FeedBackFacade {

    @OperationType(value = "mybank.bkmycfg.feedback.feedback")
    CommonResult feedBack(FeedBackRequest request);
    
    @OperationType(value = "mybank.bkmycfg.feedback.upload.image")
    ImageResponse uploadImage(ImageRequest request);
}
