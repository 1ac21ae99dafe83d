/*
 * Serializable request with four public string fields. Unlike its siblings here, it does not
 * extend ToString.
 */
package com.alipay.fc.custprod.biz.service.gw.request.login;

import java.io.Serializable;

public class GenerateAuthCodeReq implements Serializable{

	public String bizContent;

	public String clientKey;

	/**返回待跳转的网址*/
	public String returnUrl;

	/** 登录场景 */
	public String loginScene;

}
