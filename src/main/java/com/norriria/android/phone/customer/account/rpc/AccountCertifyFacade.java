/*
 * Wraps the certification RPC proxies so callers can upload certificate images, validate company
 * and ID-card data and apply for certification. Each method fills a request object or a string map
 * and sends it on one call. CertifyRpcManager calls go straight through. The RegisterReq methods
 * mostly pass through autoChooseRpc, which checks bizType and then picks register or
 * registerInfoChange. No state changes after construction besides the two proxies.
 */
package com.norriria.android.phone.customer.account.rpc;

import com.alipay.fc.custprod.biz.service.gw.api.register.CertifyRpcManager;
import com.alipay.fc.custprod.biz.service.gw.api.register.RegisterRpcManager;
import com.alipay.fc.custprod.biz.service.gw.dict.BizTypeConstants;
import com.alipay.fc.custprod.biz.service.gw.request.register.CertifyImgUploadReq;
import com.alipay.fc.custprod.biz.service.gw.request.register.RegisterReq;
import com.alipay.fc.custprod.biz.service.gw.result.CommonRpcResult;
import com.alipay.fc.custprod.biz.service.gw.result.register.CertifyApplyResult;
import com.alipay.fc.custprod.biz.service.gw.result.register.OrgCertInfo;
import com.alipay.fc.custprod.biz.service.gw.result.register.RegisterResult;
import com.alipay.mobile.common.rpc.RpcException;
import com.norriria.android.hotspot.Hack;
import com.nortenix.dex2jar3;

import java.util.HashMap;
import java.util.Map;

public class AccountCertifyFacade extends AccountBaseFacade {
    /**
     * Both proxies are built from the inherited rpcService when the field initializers run, which
     * is before the constructor body, and they are reused for every call.
     */
    private final CertifyRpcManager mCertifyRpcManager = rpcService.getRpcProxy(CertifyRpcManager.class);
    private final RegisterRpcManager mRegisterRpcManager = rpcService.getRpcProxy(RegisterRpcManager.class);

    public AccountCertifyFacade() {
        // Keeps a reference to Hack
        Class<Hack> hackClass = Hack.class;
    }

    /**
     * Copies the three arguments unchanged into one CertifyImgUploadReq. The caller chooses
     * imgType, unlike the two fixed-type upload methods below.
     */
    public CommonRpcResult uploadCertifyImg(String bizType, String imgType, String imgStr) {
        dex2jar3.b(dex2jar3.a() ? 1 : 0);
        CertifyImgUploadReq request = new CertifyImgUploadReq();
        request.bizType = bizType;
        request.imgType = imgType;
        request.imgStr = imgStr;
        return this.mCertifyRpcManager.uploadCertifyImg(request);
    }

    /**
     * Despite the upload name, this sends the OrgCertInfo to validateOrgCertInfo. It does not go
     * through autoChooseRpc, so a null bizType is passed on rather than rejected here.
     */
    public CommonRpcResult uploadOrgCertInfo(String bizType, String basicAccountGrantNo, String taxRegistrationNo, String localTaxRegistrationNo) {
        dex2jar3.b(dex2jar3.a() ? 1 : 0);
        OrgCertInfo orgCertInfo = new OrgCertInfo();
        orgCertInfo.bizType = bizType;
        orgCertInfo.basicAccountGrantNo = basicAccountGrantNo;
        orgCertInfo.taxRegistrationNo = taxRegistrationNo;
        orgCertInfo.localTaxRegistrationNo = localTaxRegistrationNo;
        return this.mCertifyRpcManager.validateOrgCertInfo(orgCertInfo);
    }

    /**
     * Passes the token straight through with no request object and no bizType check.
     */
    public CertifyApplyResult applyCertify(String token) {
        return this.mCertifyRpcManager.applyCertify(token);
    }

    /**
     * The image type is fixed and bizType is left unset. The request goes directly to
     * uploadCertifyImg, so the bizType check in autoChooseRpc does not apply.
     */
    public CommonRpcResult uploadIdInfoImg(String imgStr) {
        dex2jar3.b(dex2jar3.a() ? 1 : 0);
        CertifyImgUploadReq request = new CertifyImgUploadReq();
        request.imgStr = imgStr;
        request.imgType = "IDCARD_INFO_IMG";
        return this.mCertifyRpcManager.uploadCertifyImg(request);
    }

    /**
     * Same as uploadIdInfoImg except for the fixed image type.
     */
    public CommonRpcResult uploadIdEmblemImg(String imgStr) {
        dex2jar3.b(dex2jar3.a() ? 1 : 0);
        CertifyImgUploadReq request = new CertifyImgUploadReq();
        request.imgStr = imgStr;
        request.imgType = "IDEMBLEM_IMG";
        return this.mCertifyRpcManager.uploadCertifyImg(request);
    }

    /**
     * Builds a "ValidateCertInfo" request whose six map entries are keyed by the parameter names,
     * then hands it to autoChooseRpc for routing.
     */
    public RegisterResult uploadIdCardInfo(String name, String nation, String address, String issuedBy, String validFrom, String validThru) {
        dex2jar3.b(dex2jar3.a() ? 1 : 0);
        RegisterReq request = new RegisterReq();
        request.actions = "ValidateCertInfo";
        Map<String, String> reqParamsMap = new HashMap<>();
        reqParamsMap.put("name", name);
        reqParamsMap.put("nation", nation);
        reqParamsMap.put("address", address);
        reqParamsMap.put("issuedBy", issuedBy);
        reqParamsMap.put("validFrom", validFrom);
        reqParamsMap.put("validThru", validThru);
        request.reqParamsMap = reqParamsMap;
        return autoChooseRpc(request);
    }

    public RegisterResult uploadCompanyImage(String bizType, String token, String fileKey, String imgStr) {
        dex2jar3.b(dex2jar3.a() ? 1 : 0);
        RegisterReq request = new RegisterReq();
        request.bizType = bizType;
        request.token = token;
        // The map gets a single entry whose key is the caller's fileKey, so the caller decides
        // which field the image is sent under.
        request.actions = "UploadOrgCertImg";
        Map<String, String> reqParamsMap = new HashMap<>();
        reqParamsMap.put(fileKey, imgStr);
        request.reqParamsMap = reqParamsMap;
        return autoChooseRpc(request);
    }

    /**
     * Always calls registerInfoChange, whatever bizType is, and does not use autoChooseRpc. A null
     * bizType is therefore not rejected here.
     */
    public RegisterResult updateCompanyName(String bizType, String token, String companyName, String isChangeEntityInfo, String isChangeCompanyName, String isChangeCompanyAddr) {
        dex2jar3.b(dex2jar3.a() ? 1 : 0);
        RegisterReq request = new RegisterReq();
        request.bizType = bizType;
        request.token = token;
        request.actions = "OrgRegisInfoChange";
        Map<String, String> reqParamsMap = new HashMap<>();
        reqParamsMap.put("companyName", companyName);
        reqParamsMap.put("isChangeEntityInfo", isChangeEntityInfo);
        reqParamsMap.put("isChangeCompanyName", isChangeCompanyName);
        reqParamsMap.put("isChangeCompanyAddr", isChangeCompanyAddr);
        request.reqParamsMap = reqParamsMap;
        return this.mRegisterRpcManager.registerInfoChange(request);
    }

    /**
     * Packs the nine company fields into the map under their own names. Null arguments are stored
     * as null values, since HashMap allows them. Routing then goes through autoChooseRpc.
     */
    public RegisterResult uploadCompanyInfo(String bizType, String token, String companyName, String businessRegistrationNo, String organizationCode, String basicAccountGrantNo, String taxRegistrationNo, String localTaxRegistrationNo, String businessRegistrationType, String depositBank, String basicAccountNo) {
        dex2jar3.b(dex2jar3.a() ? 1 : 0);
        RegisterReq request = new RegisterReq();
        request.bizType = bizType;
        request.token = token;
        request.actions = "ValidateOrgCertInfo";
        Map<String, String> reqParamsMap = new HashMap<>();
        reqParamsMap.put("companyName", companyName);
        reqParamsMap.put("businessRegistrationNo", businessRegistrationNo);
        reqParamsMap.put("organizationCode", organizationCode);
        reqParamsMap.put("basicAccountGrantNo", basicAccountGrantNo);
        reqParamsMap.put("taxRegistrationNo", taxRegistrationNo);
        reqParamsMap.put("localTaxRegistrationNo", localTaxRegistrationNo);
        reqParamsMap.put("businessRegistrationType", businessRegistrationType);
        reqParamsMap.put("depositBank", depositBank);
        reqParamsMap.put("basicAccountNo", basicAccountNo);
        request.reqParamsMap = reqParamsMap;
        return autoChooseRpc(request);
    }

    /**
     * Rejects a null bizType with an RpcException before any network call. A bizType that
     * BizTypeConstants treats as not logged in goes to register, and any other goes to
     * registerInfoChange.
     */
    public RegisterResult autoChooseRpc(RegisterReq request) {
        dex2jar3.b(dex2jar3.a() ? 1 : 0);
        if (request.bizType == null) {
            throw new RpcException("AccountCertifyFacade Biz 业务类型参数非法");
        }
        if (BizTypeConstants.isUnLoginBizType(request.bizType)) {
            return this.mRegisterRpcManager.register(request);
        }
        return this.mRegisterRpcManager.registerInfoChange(request);
    }
}
