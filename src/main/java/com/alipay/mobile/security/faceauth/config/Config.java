/*
 * Lazily created singleton that keeps the server config and its version in preferences through
 * PreferenceHelper. Each value is DES-encrypted with DESCoder under Contacts.DETECT_FACE_DES_SEED
 * and then Base64-encoded on write, and the steps are reversed on read. The sound flag is passed
 * through to PreferenceHelper unchanged.
 */
package com.alipay.mobile.security.faceauth.config;

import android.content.Context;

import com.alipay.mobile.security.bio.utils.BioLog;
import com.alipay.mobile.security.bio.utils.DESCoder;
import com.alipay.mobile.security.bio.utils.PreferenceHelper;

public class Config {

    public static Config _instance;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public synchronized static Config getInstance() {
        if (_instance == null)
            _instance = new Config();
        return _instance;
    }

    private Config() {

    }

    public String getServerConfig(Context context) {
        return decrypt(PreferenceHelper.getServerConfig(context));
    }

    public void setServerConfig(Context context, String serverConfig) {
        String serverConfigEn = encrypt(serverConfig);
        PreferenceHelper.setServerConfig(context, serverConfigEn);
    }

    public String getServerConfigVersion(Context context) {
        return decrypt(PreferenceHelper.getServerConfigVersion(context));
    }

    public void setServerConfigVersion(Context context, String version) {
        String versionEn = encrypt(version);
        PreferenceHelper.setServerConfigVersion(context, versionEn);
    }

    /**
     * Base64-decodes and then DES-decrypts. Any exception is logged and becomes an empty string,
     * so callers cannot tell a failure from an empty stored value. The bytes become text in the
     * platform default charset.
     */
    public String decrypt(String decrypteValue) {
        try {
            byte[] data = DESCoder.decryptMode(DESCoder.decryptBASE64(decrypteValue), Contacts.DETECT_FACE_DES_SEED);

            return new String(data);
        } catch (final Exception e) {
            BioLog.e(e.toString());
        }
        return "";
    }

    /**
     * A null value throws inside the try, so it is logged and yields an empty string like any
     * other failure.
     */
    public String encrypt(String encryptValue) {
        try {
            byte[] data = DESCoder.encryptMode(encryptValue.getBytes(), Contacts.DETECT_FACE_DES_SEED);

            return DESCoder.encryptBASE64(data);
        } catch (final Exception e) {
            BioLog.e(e.toString());
        }
        return "";
    }

    public boolean isSoundEnable(Context context) {
        return PreferenceHelper.getSoundEnable(context);
    }

    public void setSoundEnable(Context context, boolean enableSound) {
        PreferenceHelper.setSoundEnable(context, enableSound);
    }
}
