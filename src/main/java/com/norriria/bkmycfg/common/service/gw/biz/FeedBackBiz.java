/*
 * Business-layer contract repeating FeedBackFacade's two methods with identical signatures;
 * FeedBackBizImpl implements it by delegating to that facade.
 */
package com.norriria.bkmycfg.common.service.gw.biz;

import com.norriria.bkmycfg.common.service.reponse.model.ImageResponse;
import com.norriria.bkmycfg.common.service.request.model.FeedBackRequest;
import com.norriria.bkmycfg.common.service.request.model.ImageRequest;
import com.norriria.mrpc.result.CommonResult;

public interface FeedBackBiz {

    CommonResult feedBack(FeedBackRequest request);
    
    ImageResponse uploadImage(ImageRequest request);
    
}
