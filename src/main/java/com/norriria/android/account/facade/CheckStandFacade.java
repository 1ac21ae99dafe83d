/*
 * Declares four remote operations as an interface that contains only signatures and annotations.
 * Each method's @OperationType string names the operation it maps to.
 */
package com.norriria.android.account.facade;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;
import com.norriria.android.account.activity.AlipayPreActivatedActivity;
import com.norriria.android.account.checkStand.request.PayCommitRequest;
import com.norriria.android.account.checkStand.request.PayConfirmRequest;
import com.norriria.android.account.checkStand.request.PayRenderRequest;
import com.norriria.android.account.checkStand.result.PayCommitResult;
import com.norriria.android.account.checkStand.result.PayConfirmResult;
import com.norriria.android.account.checkStand.result.PayRenderResult;
import com.norriria.android.phone.common.component.rpc.Cache;

public interface CheckStandFacade {

    @Cache(cachePolicy = "LOAD_NETWORK_ONLY_PUT_NONE_LOAD_CACHE")
    @OperationType("com.norriria.bkpayplatform.common.service.facade.api.cashierpay.CashierPayService.payRender")
    @CheckLogin
    PayRenderResult payRender(PayRenderRequest request);


    @OperationType("com.norriria.fccustprod.biz.register.prePermission")
    AlipayPreActivatedActivity.CheckRegisterResult prePermission(AlipayPreActivatedActivity.CheckRegisterRequest acc2PermissionBizParamsDO);


    @Cache(cachePolicy = "LOAD_NETWORK_ONLY_PUT_NONE_LOAD_CACHE")
    @OperationType("com.norriria.bkpayplatform.common.service.facade.api.cashierpay.CashierPayService.payCommit")
    @CheckLogin
    PayCommitResult payCommit(PayCommitRequest request);

    @Cache(cachePolicy = "LOAD_NETWORK_ONLY_PUT_NONE_LOAD_CACHE")
    @OperationType("com.norriria.bkpayplatform.common.service.facade.api.cashierpay.CashierPayService.payConfirm")
    @CheckLogin
    PayConfirmResult payConfirm(PayConfirmRequest request);
}
