/*
 * Remote interface for Alipay account binding. One call reads binding info, and the other signs an
 * agreement; both take a typed request object.
 */
package com.norriria.bkmportal.service.alipay;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;
import com.norriria.bkmportal.request.alipay.AccBindInfoRequest;
import com.norriria.bkmportal.request.alipay.SignTabaoAgreementRequest;
import com.norriria.bkmportal.result.alipay.AccBindInfoResult;
import com.norriria.bkmportal.result.alipay.SignTabaoAgreementResult;

/**
 *Service Interface
 *Description:
 *
 *alipay bind
 *
 */
public interface AlipayBindFacade {
    @OperationType("mybank.bkmportal.AlipayBindFacade.getAlipayAccsBindInfo")
    @CheckLogin
    public AccBindInfoResult getAlipayAccsBindInfo(AccBindInfoRequest request);

    /**
     * This id string is separate from the Java method name, so renaming the method leaves the id
     * unchanged.
     */
    @OperationType("mybank.bkmportal.AlipayBindFacade.signTabaoAgreement")
    @CheckLogin
    public SignTabaoAgreementResult signTabaoAgreement(SignTabaoAgreementRequest request);

}
