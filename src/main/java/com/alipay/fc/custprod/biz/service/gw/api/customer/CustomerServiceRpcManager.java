/*
 * Declares the customer lock and unlock RPCs of the gateway, each bound by OperationType to a
 * remote operation under alipay.fc.customer.customerService. All six methods carry CheckLogin.
 * Unlocking is offered through several request types, one for each route the method names
 * describe.
 */
package com.alipay.fc.custprod.biz.service.gw.api.customer;

import com.alipay.fc.custprod.biz.service.gw.request.auth.ManualFaceAuditReq;
import com.alipay.fc.custprod.biz.service.gw.request.customer.BisIDCardUnlockReq;
import com.alipay.fc.custprod.biz.service.gw.request.customer.ManualAuditUnlockReq;
import com.alipay.fc.custprod.biz.service.gw.request.customer.UnlockCustomerReq;
import com.alipay.fc.custprod.biz.service.gw.result.CommonRpcResult;
import com.alipay.fc.custprod.biz.service.gw.result.customer.CustomerFaceAuditResult;
import com.alipay.fc.custprod.biz.service.gw.result.customer.CustomerUnlockResult;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;

public interface CustomerServiceRpcManager {
    /**
     * Takes the request type from the auth package, not the customer package used by the unlock
     * calls.
     */
    @CheckLogin
    @OperationType("alipay.fc.customer.customerService.auditFace")
    CustomerFaceAuditResult auditFace(ManualFaceAuditReq manualFaceAuditReq);

    /**
     * The Java name differs from the remote name, which is plain unlockCustomer. Match by the
     * OperationType string, not the method name.
     */
    @CheckLogin
    @OperationType("alipay.fc.customer.customerService.unlockCustomer")
    CustomerUnlockResult certImgUnlockCustomer(UnlockCustomerReq unlockCustomerReq);

    /**
     * The only method here that takes loose strings instead of a request object. It returns the
     * generic CommonRpcResult rather than CustomerUnlockResult.
     */
    @CheckLogin
    @OperationType("alipay.fc.customer.customerService.lockCustomer")
    CommonRpcResult lockCustomer(String customerId, String entrance);

    /**
     * Has its own request type, BisIDCardUnlockReq, unlike the face and image routes, which share
     * UnlockCustomerReq.
     */
    @CheckLogin
    @OperationType("alipay.fc.customer.customerService.unlockCustomerByBisIDCard")
    CustomerUnlockResult unlockCustomerByBisIDCard(BisIDCardUnlockReq bisIDCardUnlockReq);

    /**
     * Shares UnlockCustomerReq and CustomerUnlockResult with certImgUnlockCustomer. Only the
     * operation string tells the two apart.
     */
    @CheckLogin
    @OperationType("alipay.fc.customer.customerService.unlockCustomerByFace")
    CustomerUnlockResult unlockCustomerByFace(UnlockCustomerReq unlockCustomerReq);

    /**
     * Uses ManualAuditUnlockReq, which is distinct from the ManualFaceAuditReq taken by auditFace.
     */
    @CheckLogin
    @OperationType("alipay.fc.customer.customerService.unlockCustomerByManualAudit")
    CustomerUnlockResult unlockCustomerByManualAudit(ManualAuditUnlockReq manualAuditUnlockReq);
}
