/*
 * Declares the certification RPC operations: applying for a certificate for a user identity
 * string, uploading an ID image, validating organization certificate details and uploading face
 * data as two tokens. Every method is marked CheckLogin and is named by its OperationType string.
 * Three of the four return the shared CommonRpcResult.
 */
package com.alipay.fc.custprod.biz.service.gw.api.register;

import com.alipay.fc.custprod.biz.service.gw.request.register.CertifyImgUploadReq;
import com.alipay.fc.custprod.biz.service.gw.result.CommonRpcResult;
import com.alipay.fc.custprod.biz.service.gw.result.register.CertifyApplyResult;
import com.alipay.fc.custprod.biz.service.gw.result.register.OrgCertInfo;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;

/**
 * uploadFaceInfo takes bizToken first and ctuToken second. Both are plain Strings, so the compiler
 * will not catch a swap, and callers must keep this order.
 */
public interface CertifyRpcManager {

    /**
	 * 申请证书
	 * @param userIdentity
	 * @return
	 */
	@CheckLogin
	@OperationType("alipay.fc.customer.certify.applyCertify")
	public CertifyApplyResult applyCertify(String userIdentity);
    
    /**
	 * 上传证件照图片
	 * @param uploadImgReq
	 * @return
	 */
	@CheckLogin
	@OperationType("alipay.fc.customer.certify.uploadCertifyImg")
	public CommonRpcResult uploadCertifyImg(CertifyImgUploadReq uploadImgReq);
	
	/**
	 * 机构证件信息
	 * @param orgCertInfo
	 * @return
	 */
	@CheckLogin
	@OperationType("alipay.fc.customer.certify.validateOrgCertInfo")
	public CommonRpcResult validateOrgCertInfo(OrgCertInfo orgCertInfo);
	    
	/**
	 * 上传人脸数据
	 * @param bizToken
	 * @param ctuToken
	 * @return
	 */
	@CheckLogin
	@OperationType("alipay.fc.customer.certify.uploadFaceInfo")
	public CommonRpcResult uploadFaceInfo(String bizToken, String ctuToken);
}
