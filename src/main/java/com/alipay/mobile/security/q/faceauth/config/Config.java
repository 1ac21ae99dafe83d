/*
 * A process-wide singleton that keeps the server-supplied configuration text and its version in
 * preferences. Each value is DES-encrypted and Base64-encoded on write, and the reverse happens on
 * read; a plain sound on/off flag is stored alongside. A failure in either direction is logged and
 * returns an empty string instead of throwing.
 */
package com.alipay.mobile.security.q.faceauth.config;

import android.content.Context;

import com.alipay.mobile.security.q.faceauth.util.DESCoder;
import com.alipay.mobile.security.q.faceauth.util.FaceLog;
import com.alipay.mobile.security.q.faceauth.util.PreferenceHelper;

public class Config {
	public static Config _instance;

	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized Config getInstance() {
		if (_instance == null) {
			_instance = new Config();
		}
		return _instance;
	}

	private Config() {
	}

	/**
	 * 获取服务器端传送过来的最近的版本的配置文件
	 */
	public String getServerConfig(Context context) {
		String configStr = PreferenceHelper.getServerConfig(context);

		return decrypt(configStr);
	}

	/**
	 * 设置服务器端传送过来的一次配置文件
	 */
	public void setServerConfig(Context context, String configStr) {
		configStr = encrypt(configStr);
		PreferenceHelper.setServerConfig(context, configStr);
	}

	/**
	 * 获取本地配置文件的版本
	 */
	public String getServerConfigVersion(Context context) {
		String configVersion = PreferenceHelper.getServerConfigVersion(context);
		configVersion = decrypt(configVersion);
		return configVersion;
	}

	/**
	 * 设置最新配置文件的版本号
	 */
	public void setServerConfigVersion(Context context, String configversion) {
		configversion = encrypt(configversion);
		PreferenceHelper.setServerConfigVersion(context, configversion);
	}

	public String decrypt(String originText) {
		try {
			// encrypt and decrypt derive the key the same way from the same seed constant.
			byte[] seed = Contacts.DETECT_FACE_DES_SEED.getBytes();
			String key = DESCoder.initKey(new String(seed));
			// The stored value is Base64 text that decodes to DES ciphertext, which is the reverse
			// of encrypt.
			byte[] inputB = DESCoder.decryptBASE64(originText);
			byte[] outputB = DESCoder.decrypt(inputB, key);
			return new String(outputB);
		} catch (Exception e) {
			FaceLog.e(e.toString());
			// Callers get an empty string, never an exception, so an empty result covers both
			// nothing stored and unreadable data.
			return "";
		}
	}

	/**
	 * 加密字符串
	 */
	public String encrypt(String origin) {
		try {
			byte[] seed = Contacts.DETECT_FACE_DES_SEED.getBytes();
			String password = DESCoder.initKey(new String(seed));
			// A null input throws here and also ends in the empty-string result.
			byte[] data = DESCoder.encrypt(origin.getBytes(), password);
			return DESCoder.encryptBASE64(data);
		} catch (Exception e) {
			FaceLog.e(e.toString());
		}
		return "";
	}

	/**
	 * 是否开启音效
	 */
	public boolean isSoundEnable(Context context) {

		return PreferenceHelper.getSoundEnable(context);
	}

	public void setSoundEnable(Context context, boolean enable) {

		PreferenceHelper.setSoundEnable(context, enable);
	}

}
