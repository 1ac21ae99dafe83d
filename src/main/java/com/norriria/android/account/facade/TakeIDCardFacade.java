/*
 * Runs two ID card image steps against the RegisterRpcManager method that getMethod picks for
 * bizType. initIDCardAuth sends InitBisIdCardImg with a description of the app and device.
 * verifyIDCard sends ValidateBisCardImg with a bisToken. Both return the Observable from
 * mIRXRequest.simpleRequest unchanged.
 */
package com.norriria.android.account.facade;

import com.alipay.fc.custprod.biz.service.gw.api.register.RegisterRpcManager;
import com.alipay.fc.custprod.biz.service.gw.request.register.RegisterReq;
import com.alipay.mobile.common.info.AppInfo;
import com.alipay.mobile.common.info.DeviceInfo;
import com.norriria.android.phone.common.component.custom.IRXRequest;

import java.util.HashMap;

import rx.Observable;

public class TakeIDCardFacade extends AccountFacade {

    public TakeIDCardFacade(IRXRequest mIRXRequest) {
        super(mIRXRequest);
    }

    public Observable<Object> initIDCardAuth(String token,
                                             String bizType) {
        RegisterReq registerReq = new RegisterReq();
        registerReq.token = token;
        registerReq.bizType = bizType;
        registerReq.actions = "InitBisIdCardImg";
        registerReq.reqParamsMap = new HashMap<>();
        // App version, device model and OS version are read from the AppInfo and DeviceInfo
        // singletons each time the method is called. deviceType is always the literal "android".
        registerReq.reqParamsMap.put("appVersion",AppInfo.getInstance().getmProductVersion());
        registerReq.reqParamsMap.put("deviceModel",DeviceInfo.getInstance().getmMobileModel());
        registerReq.reqParamsMap.put("deviceType","android");
        registerReq.reqParamsMap.put("osVersion",DeviceInfo.getInstance().getOsVersion());
        return mIRXRequest.simpleRequest(RegisterRpcManager.class, getMethod(bizType), registerReq);
    }

    public Observable<Object> verifyIDCard(String token, String bizType, String bisToken) {
        RegisterReq registerReq = new RegisterReq();
        registerReq.bizType = bizType; 
        registerReq.token = token;
        registerReq.actions = "ValidateBisCardImg";
        registerReq.reqParamsMap = new HashMap<>();
        // bisToken is the only parameter this step sends besides token and bizType.
        registerReq.reqParamsMap.put("bisToken", bisToken);
        return mIRXRequest.simpleRequest(RegisterRpcManager.class, getMethod(bizType), registerReq);
    }
}
