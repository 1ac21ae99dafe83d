/*
 * Sends the requests for face verification steps. Most methods fill a RegisterReq with one action
 * name and send it to the RegisterRpcManager method that getMethod picks for bizType. The init
 * methods send InitBisFaceImg. validateFace and ValidateBisFace send a face image token or a
 * verify id for checking. uploadCertifyFace is the exception: it calls CertifyRpcManager's
 * "uploadFaceInfo" directly with two plain strings instead of a RegisterReq.
 */
package com.norriria.android.account.facade;

import android.content.Context;

import com.alipay.fc.custprod.biz.service.gw.api.register.CertifyRpcManager;
import com.alipay.fc.custprod.biz.service.gw.api.register.RegisterRpcManager;
import com.alipay.fc.custprod.biz.service.gw.request.register.RegisterReq;
import com.alipay.mobile.verifyidentity.engine.VerifyIdentityEngine;
import com.norriria.android.phone.common.component.custom.IRXRequest;

import java.util.HashMap;

import rx.Observable;

public class TakeFaceFacade extends AccountFacade {

    public TakeFaceFacade(IRXRequest mIRXRequest) {
        super(mIRXRequest);
    }

    /**
     * The faceImgToken is the only parameter sent under the ValidateFaceImg action.
     */
    public Observable<Object> validateFace(String token, String bizType, String faceImgToken) {
        RegisterReq registerReq = new RegisterReq();
        registerReq.bizType = bizType;
        registerReq.actions = "ValidateFaceImg";
        registerReq.token = token;
        HashMap<String, String> reqMap = new HashMap<>();
        reqMap.put("faceImgToken", faceImgToken);
        registerReq.reqParamsMap = reqMap;
        return mIRXRequest.simpleRequest(RegisterRpcManager.class, getMethod(bizType), registerReq);
    }

    public Observable<Object> ValidateBisFace(String token,String bizType,String verifyId) {
        RegisterReq registerReq = new RegisterReq();
        registerReq.bizType = bizType;
        registerReq.actions = "ValidateBisFaceImg";
        registerReq.token = token;
        HashMap<String, String> reqMap = new HashMap<>();
        // The token is sent twice: as the request token and again as the bizId parameter.
        reqMap.put("bizId", token);
        reqMap.put("verifyId", verifyId);
        registerReq.reqParamsMap = reqMap;
        return mIRXRequest.simpleRequest(RegisterRpcManager.class, getMethod(bizType), registerReq);
    }

    public Observable<Object> uploadCertifyFace(String faceInfo, String verifyId) {
        // The argument order is verifyId then faceInfo, the reverse of this method's parameter
        // order. Swapping them would send each value in the other's slot.
        return mIRXRequest.simpleRequest(CertifyRpcManager.class, "uploadFaceInfo",verifyId,faceInfo);
    }

    //获取 返回人脸token信息
    public Observable<Object> initToken(String bizType) {
        // initToken sets neither token nor reqParamsMap. initVerifyID sends the same
        // InitBisFaceImg action with a token and the biometric context.
        RegisterReq registerReq = new RegisterReq();
        registerReq.bizType = bizType;
        registerReq.actions = "InitBisFaceImg";
        return mIRXRequest.simpleRequest(RegisterRpcManager.class, getMethod(bizType), registerReq);
    }

    public Observable<Object> initVerifyID(Context context,String token, String bizType) {
        RegisterReq req = new RegisterReq();
        req.token = token;
        req.bizType = bizType;
        req.actions = "InitBisFaceImg";
        req.reqParamsMap = new HashMap<>();
        // getBioInfo is read from the engine for this context when the request is built.
        req.reqParamsMap.put("verifyContext", VerifyIdentityEngine.getInstance(context).getBioInfo());
        return mIRXRequest.simpleRequest(RegisterRpcManager.class, getMethod(bizType),
                req);
    }
}
