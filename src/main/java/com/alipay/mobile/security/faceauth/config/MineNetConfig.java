/*
 * NetConfig subtype carrying two integer switches, dscore and video, both defaulting to 1; the
 * accessors read and overwrite them without range checks.
 */
package com.alipay.mobile.security.faceauth.config;

import com.norriria.android.hotspot.Hack;

public class MineNetConfig extends NetConfig{
	/****
	 * 是否上传时间轴 1 开启 0 关闭
	 */
	private int dscore = 1;
	/****
	 * 视频录制配置
	 */
	private int video  = 1;
	
	public MineNetConfig() {
		Class<Hack> hackClass = Hack.class;
	}
	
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
