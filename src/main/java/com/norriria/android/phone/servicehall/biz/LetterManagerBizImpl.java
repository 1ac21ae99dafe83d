/*
 * Implements LetterManagerFacade by passing each call unchanged to an RPC proxy of the same
 * interface and returning its result, so responses and exceptions are those of the proxy.
 */
package com.norriria.android.phone.servicehall.biz;

import com.norriria.android.phone.common.component.rpc.RpcServiceHelper;
import com.norriria.bkmycfg.common.service.gw.LetterManagerFacade;
import com.norriria.bkmycfg.common.service.reponse.model.LetterResponse;
import com.norriria.bkmycfg.common.service.request.model.LetterRequest;
import com.norriria.bkmycfg.common.service.request.model.LetterUpdateRequest;
import com.norriria.mrpc.result.CommonResult;

/***
 * 信件相关接口
 */
public class LetterManagerBizImpl implements LetterManagerFacade {
    /**
     * Proxy obtained once when the instance is built and shared by all three methods.
     */
    private final LetterManagerFacade mLetterManagerFacade = RpcServiceHelper.getRpcProxy(LetterManagerFacade.class);

    @Override
    public LetterResponse getLetters(LetterRequest request) {
        return mLetterManagerFacade.getLetters(request);
    }

    @Override
    public CommonResult changeLetterStatus(LetterUpdateRequest request) {
        return mLetterManagerFacade.changeLetterStatus(request);
    }

    @Override
    public LetterResponse getDbsx() {
        return mLetterManagerFacade.getDbsx();
    }
}
