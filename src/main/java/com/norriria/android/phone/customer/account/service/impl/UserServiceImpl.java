/*
 * Fetches the customer's card list by building a transfer page-load request that asks only for the
 * card-list section. The request is sent through an RPC proxy for MobilePageLoadService obtained
 * from RpcService. The proxy's result is returned directly, so the caller waits for the remote
 * call.
 */
package com.norriria.android.phone.customer.account.service.impl;

import com.norriria.android.phone.common.service.api.RpcService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.service.api.UserService;
import com.norriria.bktranscore.biz.service.mobile.MobilePageLoadService;
import com.norriria.bktranscore.biz.service.mobile.request.loadPageDataReq.MobileTransferLoadDataRequest;
import com.norriria.bktranscore.biz.service.mobile.request.loadPageDataReq.requestKey.MobileTransferRequestKeyForMobile;
import com.norriria.bktranscore.biz.service.mobile.request.loadPageDataReq.shared.QueryCustCardListReq;
import com.norriria.bktranscore.biz.service.mobile.result.loadPageDataResult.MobileTransferLoadDataResult;

import java.util.ArrayList;
import java.util.List;

public class UserServiceImpl extends UserService {

    @Override
    public MobileTransferLoadDataResult getUserCardList() {
        MobileTransferLoadDataRequest request = new MobileTransferLoadDataRequest();
        List<String> keys = new ArrayList<String>();
        // The key list selects which sections the server fills. Only the V1 card-list key is
        // requested, paired with the empty QueryCustCardListReq set on queryCustCardListV1 below.
        keys.add(MobileTransferRequestKeyForMobile.queryCustCardListReqV1);
        request.transferRequestKey = keys;
        request.queryCustCardListV1 = new QueryCustCardListReq();

        RpcService rpcService = (RpcService) ServiceManager.findServiceByInterface(RpcService.class.getName());
        MobilePageLoadService pageLoadService = rpcService.getRpcProxy(MobilePageLoadService.class);
        return pageLoadService.transferPageLoad(request);
    }
}
