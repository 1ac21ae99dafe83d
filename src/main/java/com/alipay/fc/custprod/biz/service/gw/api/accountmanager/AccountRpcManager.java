/*
 * Declares the single gateway RPC for unbinding a card. The OperationType string names the remote
 * operation the framework invokes, and the call carries the CheckLogin marker. The request goes in
 * as UnBindCardReq and the reply comes back as UnbindCardAgreementV2Result.
 */
package com.alipay.fc.custprod.biz.service.gw.api.accountmanager;

import com.alipay.fc.custprod.biz.service.gw.request.accountmanager.UnBindCardReq;
import com.alipay.fc.custprod.biz.service.gw.result.accountmanager.UnbindCardAgreementV2Result;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;

public interface AccountRpcManager {
    @CheckLogin
    @OperationType("alipay.fc.customer.bindcard.unbindCard")
    UnbindCardAgreementV2Result unbindCard(UnBindCardReq unBindCardReq);
}
