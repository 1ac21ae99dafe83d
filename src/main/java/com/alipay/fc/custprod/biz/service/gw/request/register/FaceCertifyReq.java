package com.alipay.fc.custprod.biz.service.gw.request.register;

import com.alipay.fc.custprod.common.util.param.ToString;

import java.io.Serializable;

/**
 * 人脸识别
 */
public class FaceCertifyReq extends ToString implements Serializable {
	
	/**
	 * 人脸图片
	 */
	public String facialImg;
	
}
