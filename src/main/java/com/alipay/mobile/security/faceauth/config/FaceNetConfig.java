/*
 * Mutable bean for the top-level face-authentication network settings: a version string, login and
 * sample sub-configurations, an integer environment code and device settings. Getters return the
 * stored references, and setters replace them without validation, so callers share the same
 * objects.
 */
package com.alipay.mobile.security.faceauth.config;

import com.alipay.mobile.security.faceauth.circle.protocol.DeviceSetting;
import com.norriria.android.hotspot.Hack;

public class FaceNetConfig {
    private String version = "3.0";

    private LoginNetConfig login;

    private SampleNetConfig sample;
    
    private int env = 0;
    
    /**
     * Public and initialised to an empty array rather than null, so it can be iterated before
     * setDeviceSettings runs, although that setter accepts null.
     */
    public DeviceSetting[] deviceSettings = new DeviceSetting[]{};

    public FaceNetConfig() {
        Class<Hack> hackClass = Hack.class;
    }

    public LoginNetConfig getLogin() {
        return login;
    }

    public void setLogin(LoginNetConfig login) {
        this.login = login;
    }

    public SampleNetConfig getSample() {
        return sample;
    }

    public void setSample(SampleNetConfig sample) {
        this.sample = sample;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getEnv() {
        return env;
    }

    public void setEnv(int env) {
        this.env = env;
    }

    public DeviceSetting[] getDeviceSettings() {
        return deviceSettings;
    }

    public void setDeviceSettings(DeviceSetting[] deviceSettings) {
        this.deviceSettings = deviceSettings;
    }

}
