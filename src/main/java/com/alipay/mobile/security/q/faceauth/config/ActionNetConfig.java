/*
 * Holds the five sub-sections shared by the login and sample parts of the configuration. Each
 * section starts null, and ActionConfig fills any that are still empty after JSON parsing.
 */
package com.alipay.mobile.security.q.faceauth.config;

public class ActionNetConfig extends NetConfig {
	/**
	 * fastjson maps these through the getters and setters to the JSON keys algorithm, detect,
	 * enable, upload and mine.
	 */
	private AlgorithmNetConfig algorithm;
	private DetectNetConfig detect;
	private SwitchNetConfig enable;
	private UploadNetConfig upload;
	private MineNetConfig mine;

	public AlgorithmNetConfig getAlgorithm() {
		return algorithm;
	}

	public void setAlgorithm(AlgorithmNetConfig algorithm) {
		this.algorithm = algorithm;
	}

	public DetectNetConfig getDetect() {
		return detect;
	}

	public void setDetect(DetectNetConfig detect) {
		this.detect = detect;
	}

	public UploadNetConfig getUpload() {
		return upload;
	}

	public void setUpload(UploadNetConfig upload) {
		this.upload = upload;
	}

	public SwitchNetConfig getEnable() {
		return enable;
	}

	public void setEnable(SwitchNetConfig enable) {
		this.enable = enable;
	}

	public MineNetConfig getMine() {
		return mine;
	}

	public void setMine(MineNetConfig mine) {
		this.mine = mine;
	}

}
