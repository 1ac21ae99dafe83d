/*
 * Login section of the config; it adds a login mode, kept as a string that defaults to "1".
 */
package com.alipay.mobile.security.q.faceauth.config;

public class LoginNetConfig extends ActionNetConfig {
	private String loginmode = "1";

	public String getLoginmode() {
		return loginmode;
	}

	public void setLoginmode(String loginmode) {
		this.loginmode = loginmode;
	}
}
