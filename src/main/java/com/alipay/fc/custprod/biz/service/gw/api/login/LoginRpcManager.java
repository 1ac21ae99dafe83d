/*
 * Declares the login-side gateway RPCs. None of the five carries CheckLogin, unlike the RPC
 * managers beside it.
 */
package com.alipay.fc.custprod.biz.service.gw.api.login;

import com.alipay.fc.custprod.biz.service.gw.request.auth.ClassificationOperateReq;
import com.alipay.fc.custprod.biz.service.gw.request.auth.FakeLoginReq;
import com.alipay.fc.custprod.biz.service.gw.request.auth.VerifyCheckReq;
import com.alipay.fc.custprod.biz.service.gw.request.login.AlipayTrustLoginReq;
import com.alipay.fc.custprod.biz.service.gw.request.login.GenerateAuthCodeReq;
import com.alipay.fc.custprod.biz.service.gw.result.CommonRpcResult;
import com.alipay.fc.custprod.biz.service.gw.result.login.GenerateAuthCodeResult;
import com.alipay.fc.custprod.biz.service.gw.result.login.UserLoginResult;
import com.alipay.fc.custprod.biz.service.gw.result.login.VerifyCheckResult;
import com.alipay.mobile.framework.service.annotation.OperationType;

public interface LoginRpcManager {
    /**
     * Sits under the common namespace segment, not login. It returns the generic CommonRpcResult.
     */
    @OperationType("alipay.fc.customer.common.addOrModifyClassification")
    CommonRpcResult addOrModifyClassification(ClassificationOperateReq classificationOperateReq);

    /**
     * Returns the same UserLoginResult as fakeLogin, so callers can handle both replies alike.
     */
    @OperationType("alipay.fc.customer.login.alipayLogin")
    UserLoginResult alipayLogin(AlipayTrustLoginReq alipayTrustLoginReq);

    /**
     * Takes FakeLoginReq from the auth request package, while alipayLogin takes its request from
     * the login package.
     */
    @OperationType("alipay.fc.customer.login.fakeLogin")
    UserLoginResult fakeLogin(FakeLoginReq fakeLoginReq);

    /**
     * Has its own result type, GenerateAuthCodeResult, not a login result.
     */
    @OperationType("alipay.fc.customer.login.generateAuthCode")
    GenerateAuthCodeResult generateAuthCode(GenerateAuthCodeReq generateAuthCodeReq);

    /**
     * Also under the common segment, with request and result types of its own.
     */
    @OperationType("alipay.fc.customer.common.verifyCheck")
    VerifyCheckResult verifyCheck(VerifyCheckReq verifyCheckReq);
}
