/*
 * Sends the details read from an ID card for validation in a single register request with the
 * action ValidateCertInfo.
 */
package com.norriria.android.account.facade;

import com.alipay.fc.custprod.biz.service.gw.api.register.RegisterRpcManager;
import com.alipay.fc.custprod.biz.service.gw.request.register.RegisterReq;
import com.norriria.android.phone.common.component.custom.IRXRequest;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class ConfirmIDCardFacade extends AccountFacade {

    public ConfirmIDCardFacade(IRXRequest irxRequest) {
        super(irxRequest);
    }


    /**
     * The arguments are renamed as they go into reqParamsMap: certNo becomes idCardNo, nationality
     * becomes nation, issueOrg becomes issuedBy, and expired becomes validThru. The remote method
     * comes from getMethod. For example, bizType UPGRADE_Q_MEMBER_AND_ACCOUNT goes to registerV2,
     * and a type that is neither listed nor unlogin goes to registerInfoChange.
     */
    public Observable<Object> confirmIDCardInfo(String ctuToken, String bizType,String name, String certNo, String nationality, String address, String issueOrg, String validFrom, String expired) {
        RegisterReq request = new RegisterReq();
        request.token = ctuToken;
        request.bizType =bizType;
        request.actions = "ValidateCertInfo";
        Map<String, String> payload = new HashMap<>();
        payload.put("name", name);
        payload.put("idCardNo", certNo);
        payload.put("nation", nationality);
        payload.put("address", address);
        payload.put("issuedBy", issueOrg);
        payload.put("validFrom", validFrom);
        payload.put("validThru", expired);
        request.reqParamsMap = payload;
        String method=getMethod(bizType);
        return mIRXRequest.simpleRequest(RegisterRpcManager.class, method, request);
    }

}
