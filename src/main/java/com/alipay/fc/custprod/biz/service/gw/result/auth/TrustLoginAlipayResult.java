/*
 * LoginResult subclass adding a public list of LoginCookie entries returned to the client.
 */
package com.alipay.fc.custprod.biz.service.gw.result.auth;

import com.alipay.fc.custprod.service.info.LoginCookie;

import java.io.Serializable;
import java.util.List;

public class TrustLoginAlipayResult extends LoginResult implements Serializable {


	public List<LoginCookie> cookieList; // 客户端需要用这个，拖到浏览器里面去。
}
