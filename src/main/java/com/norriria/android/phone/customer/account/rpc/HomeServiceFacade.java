/*
 * Queries the current certification progress through a CertifyProgressQueryFacadeV4 proxy obtained
 * in the constructor, passing no arguments and returning the gateway result unchanged.
 */
package com.norriria.android.phone.customer.account.rpc;

import com.norriria.bkmportal.result.CertifyProgressQueryResultV4;
import com.norriria.bkmportal.service.gw.CertifyProgressQueryFacadeV4;

/**
 * 首页接口rpc
 */
public class HomeServiceFacade extends AccountBaseFacade {
    CertifyProgressQueryFacadeV4 certifyProgressQueryFacade;

    public HomeServiceFacade() {
        certifyProgressQueryFacade = rpcService.getRpcProxy(CertifyProgressQueryFacadeV4.class);
    }

    public CertifyProgressQueryResultV4 queryCertifyProgress() {
        return certifyProgressQueryFacade.queryCertifyProgress();
    }
}
