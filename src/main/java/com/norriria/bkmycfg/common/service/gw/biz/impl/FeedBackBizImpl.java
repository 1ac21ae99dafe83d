/*
 * Implements FeedBackBiz by passing each call unchanged to an RPC proxy of FeedBackFacade. The
 * constructor looks up RpcService through ServiceManager and asks it for the proxy, so building
 * this object depends on that lookup returning the service. Neither method adds checks, retries or
 * conversion.
 */
package com.norriria.bkmycfg.common.service.gw.biz.impl;

import com.norriria.android.phone.common.service.api.RpcService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.bkmycfg.common.service.gw.FeedBackFacade;
import com.norriria.bkmycfg.common.service.gw.biz.FeedBackBiz;
import com.norriria.bkmycfg.common.service.reponse.model.ImageResponse;
import com.norriria.bkmycfg.common.service.request.model.FeedBackRequest;
import com.norriria.bkmycfg.common.service.request.model.ImageRequest;
import com.norriria.mrpc.result.CommonResult;

public class FeedBackBizImpl implements FeedBackBiz {

    /**
     * Set once in the constructor and shared by both methods.
     */
    private FeedBackFacade mFeedBackFacade;
    
    public FeedBackBizImpl(){
        final RpcService rpcService = (RpcService) ServiceManager.findServiceByInterface(RpcService.class.getName());
        mFeedBackFacade = rpcService.getRpcProxy(FeedBackFacade.class);
    }

    @Override
    public CommonResult feedBack(FeedBackRequest request) {
        // The request goes to the proxy as given, and the proxy's result or exception reaches the
        // caller directly.
        return mFeedBackFacade.feedBack(request);
    }

    @Override
    public ImageResponse uploadImage(ImageRequest request) {
        return mFeedBackFacade.uploadImage(request);
    }

}
