/*
 * Mine settings with dscore and video both defaulting to 5; getDefaultSample also sets video to 5
 * explicitly.
 */
package com.alipay.mobile.security.q.faceauth.config;

public class MineNetConfig extends NetConfig {
	private int dscore = 5;
	private int video = 5;

	public int getDscore() {
		return dscore;
	}

	public void setDscore(int dscore) {
		this.dscore = dscore;
	}

	public int getVideo() {
		return video;
	}

	public void setVideo(int video) {
		this.video = video;
	}
}
