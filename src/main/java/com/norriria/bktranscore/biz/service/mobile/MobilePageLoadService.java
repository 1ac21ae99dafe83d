/*
 * Declares two remote page-load calls, one for the transfer page and one for the bind-transfer
 * page, each taking its own request type and returning its own result type.
 */
package com.norriria.bktranscore.biz.service.mobile;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;
import com.norriria.bktranscore.biz.service.mobile.request.loadPageDataReq.MobileTransferBindLoadDataRequest;
import com.norriria.bktranscore.biz.service.mobile.request.loadPageDataReq.MobileTransferLoadDataRequest;
import com.norriria.bktranscore.biz.service.mobile.result.loadPageDataResult.MobileTransferBindLoadDataResult;
import com.norriria.bktranscore.biz.service.mobile.result.loadPageDataResult.MobileTransferLoadDataResult;

/**
 * Each OperationType string is the identifier the RPC framework sends for its call, so renaming a
 * method leaves routing unchanged while editing the string changes it; CheckLogin marks both calls
 * as needing a logged-in session.
 */
public interface MobilePageLoadService {

    /**
     * 转账页面load
     */
    @OperationType("mybank.bktranscore.mobilePageLoadService.transferPageLoad")
    @CheckLogin
    MobileTransferLoadDataResult transferPageLoad(MobileTransferLoadDataRequest transferLoadDataRequest);

    /**
     * 绑定转账页面Load
     */
    @OperationType("mybank.bktranscore.mobilePageLoadService.transferBindPageLoad")
    @CheckLogin
    MobileTransferBindLoadDataResult transferBindPageLoad(MobileTransferBindLoadDataRequest transferBindLoadDataRequest);

}
