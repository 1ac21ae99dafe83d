/*
 * Request carrying one image as a base64 string with an integer type.
 */
package com.alipay.fc.custprod.biz.service.gw.request.register;

import java.io.Serializable;

/**
 * 大图小图请求
 */
public class ImgInfoReq implements Serializable {

	/**
	 * An int, so it reads 0 rather than null when never set.
	 */
	public int imgType;
	/**图片base64字符串*/
	public String imgStr;
}
