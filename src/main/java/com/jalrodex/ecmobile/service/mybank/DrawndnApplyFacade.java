/*
 * Declares eight drawdown operations, each marked @CheckLogin and bound by @OperationType to a
 * name under the drawndnapply prefix. Three of them, getContract, submitDrawndnApply and
 * getPreRepayPlan, share the DrawndnApplyRequest type. sendSMS and checkSMS both take an
 * SmsRequest. sendSMS returns the generic CommonResult, while checkSMS returns a CheckSMSResult.
 * The order of the two annotations differs between methods, which has no effect because annotation
 * order carries no meaning in Java.
 */
package com.jalrodex.ecmobile.service.mybank;

import com.jalrodex.ecmobile.request.mybank.DiscCardRequest;
import com.jalrodex.ecmobile.request.mybank.DrawndnApplicationRequest;
import com.jalrodex.ecmobile.request.mybank.DrawndnApplyRequest;
import com.jalrodex.ecmobile.request.mybank.PoundageRequest;
import com.jalrodex.ecmobile.request.mybank.SmsRequest;
import com.jalrodex.ecmobile.result.mybank.CheckSMSResult;
import com.jalrodex.ecmobile.result.mybank.ContractResult;
import com.jalrodex.ecmobile.result.mybank.DiscCardResult;
import com.jalrodex.ecmobile.result.mybank.DrawndnApplicationResult;
import com.jalrodex.ecmobile.result.mybank.DrawndnApplyResult;
import com.jalrodex.ecmobile.result.mybank.PoundageResult;
import com.jalrodex.ecmobile.result.mybank.RepayPlanResult;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;
import com.norriria.mrpc.result.CommonResult;

public interface DrawndnApplyFacade {
    /**
     * This takes the same request type as submitDrawndnApply and getPreRepayPlan but returns a
     * ContractResult.
     */
    @CheckLogin
    @OperationType("mybank.ecmobile.drawndnapply.get.contract")
    ContractResult getContract(DrawndnApplyRequest request);

    /**
     * This is the only method here that takes a DrawndnApplicationRequest.
     */
    @CheckLogin
    @OperationType("mybank.ecmobile.drawndnapply.get.applicationform")
    DrawndnApplicationResult getDrawndnApplication(DrawndnApplicationRequest request);

    /**
     * 用款申请信息提交申请
     */
    @CheckLogin
    @OperationType("mybank.ecmobile.drawndnapply.submit.apply")
    DrawndnApplyResult submitDrawndnApply(DrawndnApplyRequest request);

    /**
     * The fee query has its own request type, PoundageRequest.
     */
    @CheckLogin
    @OperationType("mybank.ecmobile.drawndnapply.get.poundage")
    PoundageResult getPoundage(PoundageRequest request);

    /**
     * This reuses DrawndnApplyRequest and returns a RepayPlanResult.
     */
    @CheckLogin
    @OperationType("mybank.ecmobile.drawndnapply.get.prerepayplan")
    RepayPlanResult getPreRepayPlan(DrawndnApplyRequest request);

    /**
     * This takes a DiscCardRequest and returns a DiscCardResult.
     */
    @CheckLogin
    @OperationType("mybank.ecmobile.drawndnapply.get.discs")
    DiscCardResult getDiscCards(DiscCardRequest request);

    /**
     * 发送短信(用于提用款)
     */
    @OperationType("mybank.ecmobile.drawndnapply.send.sms")
    @CheckLogin
    CommonResult sendSMS(SmsRequest request);

    /**
     * 校验短信(用于提用款)
     */
    @OperationType("mybank.ecmobile.drawndnapply.check.sms")
    @CheckLogin
    CheckSMSResult checkSMS(SmsRequest request);
}
