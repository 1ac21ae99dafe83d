// Stand-in for the mobile app-config RPC facade of the client SDK (no registry serves it): the query of
// the offline apps the server offers. The operation name is this stand-in's own; the gateway
// stand-in answers it.
package com.alipay.mobileappconfig.biz.rpc.facade.app;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobileappconfig.biz.rpc.model.app.ClientAppListReq;
import com.alipay.mobileappconfig.biz.rpc.model.app.ClientAppListRes;

public interface AppInfoServiceFacade {

    @OperationType("mobileappconfig.AppInfoServiceFacade.queryClientApp")
    ClientAppListRes queryClientApp(ClientAppListReq req);
}
