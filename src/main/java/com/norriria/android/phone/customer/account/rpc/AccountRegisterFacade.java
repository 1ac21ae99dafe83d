/*
 * Builds the registration requests for identity check, face image, ID-card images and passwords,
 * and sends them through the RegisterRpcManager proxy, apart from certifyFaceImg, which uses
 * CertifyRpcManager. Methods that take a bizType mostly route through autoChooseRpc. A few call
 * register directly, and some of those set no bizType at all. The two getters expose the same
 * proxies to callers that need calls not wrapped here.
 */
package com.norriria.android.phone.customer.account.rpc;

import android.text.TextUtils;

import com.alipay.fc.custprod.biz.service.gw.api.register.CertifyRpcManager;
import com.alipay.fc.custprod.biz.service.gw.api.register.RegisterRpcManager;
import com.alipay.fc.custprod.biz.service.gw.dict.BizTypeConstants;
import com.alipay.fc.custprod.biz.service.gw.request.register.RegisterReq;
import com.alipay.fc.custprod.biz.service.gw.result.CommonRpcResult;
import com.alipay.fc.custprod.biz.service.gw.result.register.RegisterResult;
import com.alipay.mobile.common.rpc.RpcException;
import com.norriria.android.hotspot.Hack;
import com.nortenix.dex2jar3;

import java.util.HashMap;
import java.util.Map;

public class AccountRegisterFacade extends AccountBaseFacade {
    /**
     * Separator between action names in a combined actions string, matching the comma in the
     * literal used by setLoginPassword.
     */
    private final String ACTION_SEPARATOR = ",";
    RegisterRpcManager mRegisterRpcManager = rpcService.getRpcProxy(RegisterRpcManager.class);
    CertifyRpcManager mCertifyRpcManager = rpcService.getRpcProxy(CertifyRpcManager.class);

    public AccountRegisterFacade() {
        // Keeps a reference to Hack
        Class<Hack> hackClass = Hack.class;
    }

    /**
     * Plain pass-through for callers that build their own RegisterReq. It does no bizType check.
     */
    public RegisterResult register(RegisterReq request) {
        return this.mRegisterRpcManager.register(request);
    }

    /**
     * Only name and idCardNo are put into the map. The request always goes to register, skipping
     * autoChooseRpc, so a logged-in bizType is not routed to registerInfoChange.
     */
    public RegisterResult validateCertInfo(String bizType, String token, String name, String idCardNo, String mobileNo, String smsCode) {
        dex2jar3.b(dex2jar3.a() ? 1 : 0);
        RegisterReq request = new RegisterReq();
        request.bizType = bizType;
        request.actions = "ValidateCertInfo";
        request.token = token;
        Map<String, String> reqParamsMap = new HashMap<>();
        reqParamsMap.put("name", name);
        reqParamsMap.put("idCardNo", idCardNo);
        request.reqParamsMap = reqParamsMap;
        return this.mRegisterRpcManager.register(request);
    }

    /**
     * Sends no parameters beyond bizType and token, always through register.
     */
    public RegisterResult checkAlipayAccountImg(String bizType, String token) {
        dex2jar3.b(dex2jar3.a() ? 1 : 0);
        RegisterReq request = new RegisterReq();
        request.bizType = bizType;
        request.actions = "AlipayIdCardImgCheck";
        request.token = token;
        return this.mRegisterRpcManager.register(request);
    }

    /**
     * The proxy takes the image first and the token second, the reverse of this method's parameter
     * order.
     */
    public CommonRpcResult certifyFaceImg(String token, String imgStr) {
        return this.mCertifyRpcManager.uploadFaceInfo(imgStr, token);
    }

    public RegisterResult validateFaceImg(String bizType, String token, String faceImgToken) {
        dex2jar3.b(dex2jar3.a() ? 1 : 0);
        RegisterReq registerReq = new RegisterReq();
        registerReq.bizType = bizType;
        registerReq.actions = "ValidateFaceImg";
        registerReq.token = token;
        Map<String, String> map = new HashMap<>();
        map.put("faceImgToken", faceImgToken);
        registerReq.reqParamsMap = map;
        return autoChooseRpc(registerReq);
    }

    /**
     * An empty or null loginId sends only "SetLoginPassword". Otherwise both actions go in one
     * comma-joined string: loginId "a" gives actions "SetLoginId,SetLoginPassword" and a map with
     * loginId and loginPassword.
     */
    public RegisterResult setLoginPassword(String bizType, String loginId, String token, String loginPassword) {
        dex2jar3.b(dex2jar3.a() ? 1 : 0);
        RegisterReq registerReq = new RegisterReq();
        registerReq.bizType = bizType;
        registerReq.token = token;
        Map<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(loginId)) {
            registerReq.actions = "SetLoginPassword";
        } else {
            registerReq.actions = "SetLoginId,SetLoginPassword";
            map.put("loginId", loginId);
        }
        map.put("loginPassword", loginPassword);
        registerReq.reqParamsMap = map;
        return autoChooseRpc(registerReq);
    }

    /**
     * The caller supplies the actions string, so one request can carry any action list together
     * with the transaction password.
     */
    public RegisterResult setTransactionPassword(String bizType, String token, String actions, String transPassword) {
        dex2jar3.b(dex2jar3.a() ? 1 : 0);
        RegisterReq registerReq = new RegisterReq();
        registerReq.bizType = bizType;
        registerReq.actions = actions;
        registerReq.token = token;
        Map<String, String> map = new HashMap<>();
        map.put("transPassword", transPassword);
        registerReq.reqParamsMap = map;
        return autoChooseRpc(registerReq);
    }

    /**
     * Sends the same action as checkAlipayAccountImg, but with no bizType, and always through
     * register.
     */
    public RegisterResult getOccupationType(String token) {
        dex2jar3.b(dex2jar3.a() ? 1 : 0);
        RegisterReq request = new RegisterReq();
        request.actions = "AlipayIdCardImgCheck";
        request.token = token;
        return this.mRegisterRpcManager.register(request);
    }

    /**
     * Neither this method nor uploadIdEmblemImg sets bizType. Both call register directly with one
     * image under its own key.
     */
    public RegisterResult uploadIdInfoImg(String token, String idInfoImg) {
        dex2jar3.b(dex2jar3.a() ? 1 : 0);
        RegisterReq request = new RegisterReq();
        request.actions = "UploadIdcardImg";
        request.token = token;
        Map<String, String> reqParamsMap = new HashMap<>();
        reqParamsMap.put("idInfoImg", idInfoImg);
        request.reqParamsMap = reqParamsMap;
        return this.mRegisterRpcManager.register(request);
    }

    public RegisterResult uploadIdEmblemImg(String token, String idEmblemImg) {
        dex2jar3.b(dex2jar3.a() ? 1 : 0);
        RegisterReq request = new RegisterReq();
        request.actions = "UploadIdcardImg";
        request.token = token;
        Map<String, String> reqParamsMap = new HashMap<>();
        reqParamsMap.put("idEmblemImg", idEmblemImg);
        request.reqParamsMap = reqParamsMap;
        return this.mRegisterRpcManager.register(request);
    }

    /**
     * Sends both sides in one "UploadIdcardImg" request. The front and back variants below send a
     * single key each, and all three route through autoChooseRpc.
     */
    public RegisterResult uploadCardImage(String bizType, String token, String idInfoImg, String idEmblemImg) {
        dex2jar3.b(dex2jar3.a() ? 1 : 0);
        RegisterReq registerReq = new RegisterReq();
        registerReq.bizType = bizType;
        registerReq.actions = "UploadIdcardImg";
        registerReq.token = token;
        Map<String, String> map = new HashMap<>();
        map.put("idInfoImg", idInfoImg);
        map.put("idEmblemImg", idEmblemImg);
        registerReq.reqParamsMap = map;
        return autoChooseRpc(registerReq);
    }

    public RegisterResult uploadCardFrontImage(String bizType, String token, String idInfoImg) {
        dex2jar3.b(dex2jar3.a() ? 1 : 0);
        RegisterReq registerReq = new RegisterReq();
        registerReq.bizType = bizType;
        registerReq.actions = "UploadIdcardImg";
        registerReq.token = token;
        Map<String, String> map = new HashMap<>();
        map.put("idInfoImg", idInfoImg);
        registerReq.reqParamsMap = map;
        return autoChooseRpc(registerReq);
    }

    public RegisterResult uploadCardBackImage(String bizType, String token, String idEmblemImg) {
        dex2jar3.b(dex2jar3.a() ? 1 : 0);
        RegisterReq registerReq = new RegisterReq();
        registerReq.bizType = bizType;
        registerReq.actions = "UploadIdcardImg";
        registerReq.token = token;
        Map<String, String> map = new HashMap<>();
        map.put("idEmblemImg", idEmblemImg);
        registerReq.reqParamsMap = map;
        return autoChooseRpc(registerReq);
    }

    /**
     * Like validateCertInfo, but with seven map entries and routed by bizType instead of always
     * using register.
     */
    public RegisterResult uploadIdcardInfo(String bizType, String token, String name, String idCardNo, String nation, String address, String issuedBy, String validFrom, String validThru) {
        dex2jar3.b(dex2jar3.a() ? 1 : 0);
        RegisterReq registerReq = new RegisterReq();
        registerReq.bizType = bizType;
        registerReq.actions = "ValidateCertInfo";
        registerReq.token = token;
        Map<String, String> map = new HashMap<>();
        map.put("name", name);
        map.put("idCardNo", idCardNo);
        map.put("nation", nation);
        map.put("address", address);
        map.put("issuedBy", issuedBy);
        map.put("validFrom", validFrom);
        map.put("validThru", validThru);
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
            throw new RpcException("AccountRegisterFacade Biz 业务类型参数非法");
        }
        if (BizTypeConstants.isUnLoginBizType(request.bizType)) {
            return this.mRegisterRpcManager.register(request);
        }
        return this.mRegisterRpcManager.registerInfoChange(request);
    }

    public RegisterRpcManager getRegisterRpcManager() {
        return this.mRegisterRpcManager;
    }

    public CertifyRpcManager getCertifyRpcManager() {
        return this.mCertifyRpcManager;
    }
}
