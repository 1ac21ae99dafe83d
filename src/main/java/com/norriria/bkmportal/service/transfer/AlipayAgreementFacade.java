/*
 * Groups the login-checked remote operations for agreements: querying existing ones, signing,
 * unsigning, and two doConfirm operations, one taking a sign-specific request and one an
 * unsign-specific request. Each method takes one request object and returns a typed result. Both
 * doConfirm operations return DoConfirmResult, the same type the transfer facades' confirm steps
 * return, while sign and unsign return their own result types. Every operation name here starts
 * with mybank.bkmportal.AlipayAgreementFacade.
 */
package com.norriria.bkmportal.service.transfer;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;
import com.norriria.bkmportal.request.transfer.AlipayAgreementQueryRequest;
import com.norriria.bkmportal.request.transfer.DoConfirmRequest;
import com.norriria.bkmportal.request.transfer.SignAlipayAgreementDoConfirmRequest;
import com.norriria.bkmportal.request.transfer.SignAlipayAgreementRequest;
import com.norriria.bkmportal.request.transfer.UnsignAlipayAgreementDoConfirmRequest;
import com.norriria.bkmportal.result.DoConfirmResult;
import com.norriria.bkmportal.result.transfer.AlipayAgreementQueryResult;
import com.norriria.bkmportal.result.transfer.SignAlipayAgreementResult;
import com.norriria.bkmportal.result.transfer.UnsignAlipayAgreementResult;

public interface AlipayAgreementFacade {
    @OperationType("mybank.bkmportal.AlipayAgreementFacade.doConfirmSignAlipay")
    @CheckLogin
    DoConfirmResult doConfirmSignAlipay(SignAlipayAgreementDoConfirmRequest request);

    @OperationType("mybank.bkmportal.AlipayAgreementFacade.doConfirmUnsignAlipay")
    @CheckLogin
    DoConfirmResult doConfirmUnsignAlipay(UnsignAlipayAgreementDoConfirmRequest request);

    @OperationType("mybank.bkmportal.AlipayAgreementFacade.queryAlipayAgreements")
    @CheckLogin
    AlipayAgreementQueryResult queryAlipayAgreements(AlipayAgreementQueryRequest request);

    @OperationType("mybank.bkmportal.AlipayAgreementFacade.signAlipayAgreement")
    @CheckLogin
    SignAlipayAgreementResult signAlipayAgreement(SignAlipayAgreementRequest request);

    /**
     * Unlike signAlipayAgreement, which takes a SignAlipayAgreementRequest, unsign takes the
     * generic DoConfirmRequest type.
     */
    @OperationType("mybank.bkmportal.AlipayAgreementFacade.unsignAlipayAgreement")
    @CheckLogin
    UnsignAlipayAgreementResult unsignAlipayAgreement(DoConfirmRequest request);
}
