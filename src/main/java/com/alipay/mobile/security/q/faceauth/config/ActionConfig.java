/*
 * Loads the face-detection network configuration from encrypted local storage into a
 * FaceNetConfig. It falls back to built-in defaults when nothing usable is stored, and it fills in
 * any missing login or sample sub-sections so later reads need no null checks. upload asks an
 * Uploader for a newer configuration and sends the stored version with the request. saveConfig
 * persists a successful response, but the new text only takes effect on the next loadConfig call,
 * which also caches the stored version for getDrmVersion.
 */
package com.alipay.mobile.security.q.faceauth.config;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.security.q.faceauth.model.rpc.UpdateConfigRequest;
import com.alipay.mobile.security.q.faceauth.model.rpc.UpdateConfigResponse;
import com.alipay.mobile.security.q.faceauth.model.rpc.Uploader;
import com.alipay.android.phone.falcon.idcard.util.StringUtil;

public class ActionConfig {
	/**
	 * Every preference read and write goes through this context, including the no-argument
	 * loadConfig and upload.
	 */
	private Context mContext;

	/**
	 * Null until loadConfig runs; after that call it is never null, and its login and sample
	 * sections are populated.
	 */
	protected FaceNetConfig mFaceNetConfig;

	private String mDrmVersion;

	public ActionConfig(Context context) {
		this.mContext = context;
	}

	public void loadConfig() {
		loadConfig(mContext);
	}

	private void loadConfig(Context context) {
		// getServerConfig returns an empty string when decoding throws, so an unreadable stored
		// entry also leads to the defaults below.
		String text = Config.getInstance().getServerConfig(context);
		if (StringUtil.isNullorEmpty(text)) {
			mFaceNetConfig = getDefaultConfig();
		} else {
			// Fields missing from the JSON keep the initial values declared in each config class.
			mFaceNetConfig = JSON.parseObject(text, FaceNetConfig.class);
			// Parsing can leave whole sections null, or return null itself, so this repairs the
			// result before anything reads it.
			protectNetConfig(mFaceNetConfig);
		}
		// Read from storage on each load, so a version written by saveConfig only shows up here
		// after loadConfig runs again.
		mDrmVersion = Config.getInstance().getServerConfigVersion(mContext);
	}

	public String getDrmVersion() {
		return mDrmVersion;
	}

	private void protectNetConfig(FaceNetConfig config) {
		if (config == null) {
			// Assigns the field directly, because replacing the parameter would not reach
			// mFaceNetConfig.
			mFaceNetConfig = getDefaultConfig();
			return;
		}
		protectLogin(config);
		protectSample(config);
	}

	private void protectLogin(FaceNetConfig config) {
		// A missing login block gets the full default, with detect time 20. A present block whose
		// detect part is missing gets a plain DetectNetConfig, whose time stays at 30.
		if (config.getLogin() == null) {
			config.setLogin(getDefaultLogin());
			return;
		}
		if (config.getLogin().getAlgorithm() == null) {
			config.getLogin().setAlgorithm(new AlgorithmNetConfig());
		}
		if (config.getLogin().getDetect() == null) {
			config.getLogin().setDetect(new DetectNetConfig());
		}
		if (config.getLogin().getEnable() == null) {
			config.getLogin().setEnable(new SwitchNetConfig());
		}
		if (config.getLogin().getMine() == null) {
			config.getLogin().setMine(new MineNetConfig());
		}
		if (config.getLogin().getUpload() == null) {
			config.getLogin().setUpload(new UploadNetConfig());
		}
	}

	private void protectSample(FaceNetConfig config) {
		// Same repair as protectLogin, applied to the sample section; a missing block is replaced
		// by getDefaultSample.
		if (config.getSample() == null) {
			config.setSample(getDefaultSample());
			return;
		}
		if (config.getSample().getAlgorithm() == null) {
			config.getSample().setAlgorithm(new AlgorithmNetConfig());
		}
		if (config.getSample().getDetect() == null) {
			config.getSample().setDetect(new DetectNetConfig());
		}
		if (config.getSample().getEnable() == null) {
			config.getSample().setEnable(new SwitchNetConfig());
		}
		if (config.getSample().getMine() == null) {
			config.getSample().setMine(new MineNetConfig());
		}
		if (config.getSample().getUpload() == null) {
			config.getSample().setUpload(new UploadNetConfig());
		}
	}

	/**
	 * Used when nothing is stored, when the stored text cannot be decoded, or when parsing yields
	 * null.
	 */
	private FaceNetConfig getDefaultConfig() {
		FaceNetConfig config = new FaceNetConfig();
		LoginNetConfig login = getDefaultLogin();
		SampleNetConfig sample = getDefaultSample();
		config.setLogin(login);
		config.setSample(sample);
		return config;
	}

	/**
	 * 录入的默认配置
	 */
	private SampleNetConfig getDefaultSample() {
		SampleNetConfig sampleNetConfig = new SampleNetConfig();
		MineNetConfig mineNetConfig = new MineNetConfig();
		mineNetConfig.setVideo(5);
		sampleNetConfig.setAlgorithm(new AlgorithmNetConfig());
		sampleNetConfig.setDetect(new DetectNetConfig());
		sampleNetConfig.setEnable(new SwitchNetConfig());
		sampleNetConfig.setMine(mineNetConfig);
		sampleNetConfig.setUpload(new UploadNetConfig());
		return sampleNetConfig;
	}

	/**
	 * 登录的默认配置
	 */
	private LoginNetConfig getDefaultLogin() {
		LoginNetConfig loginNetConfig = new LoginNetConfig();

		loginNetConfig.setAlgorithm(new AlgorithmNetConfig());
		DetectNetConfig detectNetConfig = new DetectNetConfig();
		detectNetConfig.setTime(20);
		loginNetConfig.setDetect(detectNetConfig);
		loginNetConfig.setEnable(new SwitchNetConfig());
		loginNetConfig.setMine(new MineNetConfig());
		loginNetConfig.setUpload(new UploadNetConfig());

		return loginNetConfig;
	}

	/**
	 * Sends only the stored version, and a null uploader sends nothing; the answer is persisted
	 * later through saveConfig.
	 */
	public void upload(Uploader uploader) {

		if (uploader != null) {
			UpdateConfigRequest request = new UpdateConfigRequest();
			request.setVersion(Config.getInstance().getServerConfigVersion(mContext));
			uploader.updateConfig(request);
		}
	}

	public void saveConfig(UpdateConfigResponse response) {
		// Stores nothing unless the response succeeded and carries non-empty JSON, so a failed
		// update leaves both the previous config and its version in place.
		if (response != null && response.isSuccess() && !StringUtil.isNullorEmpty(response.getJsonResulst())) {
			Config.getInstance().setServerConfig(mContext, response.getJsonResulst());
			Config.getInstance().setServerConfigVersion(mContext, response.getVersion());
		}
	}

}
