/*
 * QR-login pre-check result that adds a list of company entries to the inherited success, code and
 * description fields.
 */
package com.alipay.fc.custprod.biz.service.gw.result.auth;

import com.alipay.fc.custprod.biz.service.gw.result.CommonRpcResult;

import java.io.Serializable;
import java.util.List;

/**
 * 扫码前检查登录-V2
 */
public class QRCodeLoginCheckV2Result extends CommonRpcResult implements Serializable {

    public List<CompanyInfo> companyInfoList; // 需要兼容多商户登录
}
