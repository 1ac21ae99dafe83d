package com.alipay.mobile.commonshare;

import java.io.Serializable;

/**
 * A Weibo OAuth2 token; valid while it is set and its expiry time (ms) lies ahead.
 */
public class Oauth2AccessToken implements Serializable {
	private static final long serialVersionUID = 1L;

	private String token = "";
	private String refreshToken = "";
	private String userId = "";
	private long expiresTime;

	public boolean isSessionValid() {
		return token != null && token.length() > 0 && expiresTime > System.currentTimeMillis();
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getRefreshToken() {
		return refreshToken;
	}

	public void setRefreshToken(String refreshToken) {
		this.refreshToken = refreshToken;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public long getExpiresTime() {
		return expiresTime;
	}

	public void setExpiresTime(long expiresTime) {
		this.expiresTime = expiresTime;
	}
}
