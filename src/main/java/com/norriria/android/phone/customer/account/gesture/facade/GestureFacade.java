/*
 * Builds the request bodies for the gesture-password RPC calls and sends them through the injected
 * IRXRequest, returning its Observable unchanged. validate and setPassword encrypt the plain
 * password with the CipherService looked up at call time; removePassword sends no password.
 */
package com.norriria.android.phone.customer.account.gesture.facade;

import com.alipay.fc.custprod.biz.service.gw.api.customer.CommonRpcManager;
import com.alipay.fc.custprod.biz.service.gw.request.customer.LoginPasswordValidReq;
import com.norriria.android.phone.common.component.custom.IRXRequest;
import com.norriria.android.phone.common.service.api.CipherService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.bkmycfg.common.service.gw.UserInfoFacade;
import com.norriria.bkmycfg.common.service.request.model.GesturePasswordRequest;

import rx.Observable;

/**
 * 手势密码Rpc接口
 */

public class GestureFacade  {

    /**
     * Set by the constructor and used by every call, so it must be non-null before any method
     * runs.
     */
    protected IRXRequest mIRXRequest;
    public GestureFacade(IRXRequest request) {
        mIRXRequest = request;
    }


    /**
     * 密码校验rpc接口
     */
    public Observable<Object> validate(String password) {
        LoginPasswordValidReq loginPasswordValidReq = new LoginPasswordValidReq();
        // 加密密码
        CipherService cipherService = (CipherService) ServiceManager.findServiceByInterface(CipherService.class.getName());
        // The request carries the encrypted Base64 output from CipherService, not the plain drawn
        // string.
        loginPasswordValidReq.password = cipherService.encrypt_Soft_SM3_SM2_Base64(password);

        // 校验手势密码
        return mIRXRequest.simpleRequest(CommonRpcManager.class, "verifyGesturePassword", loginPasswordValidReq);
    }

    /**
     * 新增/修改手势密码rpc接口
     */
    public Observable<Object> setPassword(String password, boolean isModify) {
        GesturePasswordRequest gesturePasswordRequest = new GesturePasswordRequest();
        // 加密密码
        CipherService cipherService = (CipherService) ServiceManager.findServiceByInterface(CipherService.class.getName());
        gesturePasswordRequest.password = cipherService.encrypt_Soft_SM3_SM2_Base64(password);

        // 1：新增，2：修改
        if (isModify) {
            // modifyType picks the operation on the shared manageGesturePassword call: isModify
            // true sends 2, false sends 1; removePassword uses 3.
            gesturePasswordRequest.modifyType = 2;
        } else {
            gesturePasswordRequest.modifyType = 1;
        }

        // 设置，修改手势密码
        return mIRXRequest.simpleRequest(UserInfoFacade.class, "manageGesturePassword", gesturePasswordRequest);    }



    /**
     * 密码移除接口
     */
    public Observable<Object> removePassword() {
        // Same endpoint as setPassword, told apart only by modifyType 3, with the password field
        // left unset.
        GesturePasswordRequest gesturePasswordRequest = new GesturePasswordRequest();
        // 3：移除
        gesturePasswordRequest.modifyType = 3;

        // 移除手势密码
        return mIRXRequest.simpleRequest(UserInfoFacade.class, "manageGesturePassword", gesturePasswordRequest);
    }

}
