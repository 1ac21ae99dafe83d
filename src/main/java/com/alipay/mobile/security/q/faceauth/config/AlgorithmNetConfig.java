/*
 * Algorithm settings for one action; when the server JSON omits a key, the default applies: mouth
 * and blink 0, facesize 150.
 */
package com.alipay.mobile.security.q.faceauth.config;

public class AlgorithmNetConfig extends NetConfig {
	private int mouth = 0;
	private int blink = 0;
	private int facesize = 150;

	public int getMouth() {
		return mouth;
	}

	public void setMouth(int mouth) {
		this.mouth = mouth;
	}

	public int getBlink() {
		return blink;
	}

	public void setBlink(int blink) {
		this.blink = blink;
	}

	public int getFacesize() {
		return facesize;
	}

	public void setFacesize(int facesize) {
		this.facesize = facesize;
	}
}
