/*
 * Sends the phone-number steps: validate the number and send an SMS, resend it, and check the
 * code. Each method builds a RegisterReq with one action and a small map, then routes it through
 * autoChooseRpc on the single RegisterRpcManager proxy.
 */
package com.norriria.android.phone.customer.account.rpc;

import com.alipay.fc.custprod.biz.service.gw.api.register.RegisterRpcManager;
import com.alipay.fc.custprod.biz.service.gw.dict.BizTypeConstants;
import com.alipay.fc.custprod.biz.service.gw.request.register.RegisterReq;
import com.alipay.fc.custprod.biz.service.gw.result.register.RegisterResult;
import com.alipay.mobile.common.rpc.RpcException;
import com.norriria.android.hotspot.Hack;
import com.nortenix.dex2jar3;

import java.util.HashMap;
import java.util.Map;

public class AccountSmsFacade extends AccountBaseFacade {
    RegisterRpcManager mRegisterRpcManager = rpcService.getRpcProxy(RegisterRpcManager.class);

    public AccountSmsFacade() {
        // Keeps a reference to Hack
        Class<Hack> hackClass = Hack.class;
    }

    /**
     * The only SMS request that carries rdsData alongside the mobile number.
     */
    public RegisterResult validateMobileNoAndSendSms(String bizType, String mobileNo, String token, String rdsData) {
        dex2jar3.b(dex2jar3.a() ? 1 : 0);
        RegisterReq registerReq = new RegisterReq();
        registerReq.bizType = bizType;
        registerReq.actions = "ValidateMobileNo";
        registerReq.token = token;
        Map<String, String> map = new HashMap<>();
        map.put("mobileNo", mobileNo);
        map.put("rdsData", rdsData);
        registerReq.reqParamsMap = map;
        return autoChooseRpc(registerReq);
    }

    /**
     * Resends for the given mobileNo only. No other parameters go in the map.
     */
    public RegisterResult reSendSms(String bizType, String mobileNo, String token) {
        dex2jar3.b(dex2jar3.a() ? 1 : 0);
        RegisterReq registerReq = new RegisterReq();
        registerReq.bizType = bizType;
        registerReq.actions = "ReSendSms";
        registerReq.token = token;
        Map<String, String> map = new HashMap<>();
        map.put("mobileNo", mobileNo);
        registerReq.reqParamsMap = map;
        return autoChooseRpc(registerReq);
    }

    /**
     * Puts both the number and the code in the map, so the server receives the number again with
     * the code.
     */
    public RegisterResult validateSms(String bizType, String mobileNo, String smsCode, String token) {
        dex2jar3.b(dex2jar3.a() ? 1 : 0);
        RegisterReq registerReq = new RegisterReq();
        registerReq.bizType = bizType;
        registerReq.actions = "ValidateSms";
        registerReq.token = token;
        Map<String, String> map = new HashMap<>();
        map.put("mobileNo", mobileNo);
        map.put("smsCode", smsCode);
        registerReq.reqParamsMap = map;
        return autoChooseRpc(registerReq);
    }

    /**
     * Rejects a null bizType with an RpcException before any network call. A bizType that
     * BizTypeConstants treats as not logged in goes to register, and any other goes to
     * registerInfoChange.
     */
    public RegisterResult autoChooseRpc(RegisterReq request) {
        dex2jar3.b(dex2jar3.a() ? 1 : 0);
        if (request.bizType == null) {
            throw new RpcException("AccountSmsFacade Biz 业务类型参数非法");
        }
        if (BizTypeConstants.isUnLoginBizType(request.bizType)) {
            return this.mRegisterRpcManager.register(request);
        }
        return this.mRegisterRpcManager.registerInfoChange(request);
    }
}
