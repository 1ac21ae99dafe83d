package com.alipay.fc.custprod.biz.service.gw.result.auth;

import com.alipay.fc.custprod.biz.service.gw.result.CommonRpcResult;

import java.io.Serializable;
import java.util.List;

public class QRCodeLoginCheckResult extends CommonRpcResult implements Serializable {

    /**
     * Primitive flags default to false, so an unset result asks for neither password nor face
     * check.
     */
    public boolean           needPassword;    // 是否需要输入密码  true 需要， false 不需要
    public boolean           needVerifyFace;  // 是否需要验证人脸  true 需要， false 不需要
    public List<CompanyInfo> companyInfoList; // 需要兼容多商户登录
}
