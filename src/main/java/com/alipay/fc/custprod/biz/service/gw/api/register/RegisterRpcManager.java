/*
 * Declares the registration, card-binding and routing gateway RPCs. The OperationType strings span
 * more than one remote namespace. bindCard, bindCreditCard, portalRoute, registerInfoChange and
 * routeConsult carry CheckLogin. queryCustomerSensitiveData, register and registerV2 do not.
 */
package com.alipay.fc.custprod.biz.service.gw.api.register;

import com.alipay.fc.custprod.biz.service.gw.request.register.BindCardRequest;
import com.alipay.fc.custprod.biz.service.gw.request.register.GwPortalRouteRequest;
import com.alipay.fc.custprod.biz.service.gw.request.register.RegisterReq;
import com.alipay.fc.custprod.biz.service.gw.request.register.RouteConsultVO;
import com.alipay.fc.custprod.biz.service.gw.request.register.SensitiveInfoQueryReq;
import com.alipay.fc.custprod.biz.service.gw.result.register.BindCardResult;
import com.alipay.fc.custprod.biz.service.gw.result.register.CustomerInfoQueryResult;
import com.alipay.fc.custprod.biz.service.gw.result.register.PortalRouteResult;
import com.alipay.fc.custprod.biz.service.gw.result.register.RegisterResult;
import com.alipay.fc.custprod.biz.service.gw.result.register.RouteConsultResult;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;

public interface RegisterRpcManager {
    /**
     * Despite its name, this maps to register.bindCard and uses the same RegisterReq and
     * RegisterResult as the register calls. It differs from bindCreditCard, which has its own
     * request and result types.
     */
    @CheckLogin
    @OperationType("alipay.fc.customer.register.bindCard")
    RegisterResult bindCard(RegisterReq registerReq);

    /**
     * This call and routeConsult use the com.norriria credit-card gateway namespace, and portalRoute
     * uses mybank.bkpromocore, not alipay.fc.customer.
     */
    @CheckLogin
    @OperationType("com.norriria.bktipsprod.service.creditcard.mobilegw.CreditCardMobilegwService.bindCard")
    BindCardResult bindCreditCard(BindCardRequest bindCardRequest);

    /**
     * Takes GwPortalRouteRequest and returns PortalRouteResult, types not shared with any other
     * call here.
     */
    @CheckLogin
    @OperationType("mybank.bkpromocore.portal.route")
    PortalRouteResult portalRoute(GwPortalRouteRequest gwPortalRouteRequest);

    /**
     * Carries no CheckLogin, unlike the bind and routing calls.
     */
    @OperationType("alipay.fc.customer.common.queryCustomerSensitiveData")
    CustomerInfoQueryResult queryCustomerSensitiveData(SensitiveInfoQueryReq sensitiveInfoQueryReq);

    /**
     * Carries no CheckLogin, while registerInfoChange, which takes the same RegisterReq, does.
     */
    @OperationType("alipay.fc.customer.register.register")
    RegisterResult register(RegisterReq registerReq);

    /**
     * Same request and result types as register. Only the operation string and the CheckLogin
     * marker tell them apart.
     */
    @CheckLogin
    @OperationType("alipay.fc.customer.register.registerInfoChange")
    RegisterResult registerInfoChange(RegisterReq registerReq);

    /**
     * A separate remote operation from register with identical Java types. The choice between them
     * rests only on which method is called.
     */
    @OperationType("alipay.fc.customer.register.registerV2")
    RegisterResult registerV2(RegisterReq registerReq);

    /**
     * Takes a RouteConsultVO rather than a request class, and returns RouteConsultResult.
     */
    @CheckLogin
    @OperationType("com.norriria.bktipsprod.service.creditcard.mobilegw.CreditCardMobilegwService.routeConsult")
    RouteConsultResult routeConsult(RouteConsultVO routeConsultVO);
}
