/*
 * Exposes the login section of the face-auth network configuration through the detection-action
 * config interface, as a single shared instance. Each getter reads the inherited mFaceNetConfig on
 * every call, so results follow whatever that object holds at the time. Device settings come from
 * the top level of that config rather than from its login section.
 */
package com.alipay.mobile.security.faceauth.workspace.login;

import android.content.Context;

import com.alipay.mobile.security.faceauth.circle.protocol.DeviceSetting;
import com.alipay.mobile.security.faceauth.config.ActionConfig;
import com.alipay.mobile.security.faceauth.config.AlgorithmNetConfig;
import com.alipay.mobile.security.faceauth.config.DetectNetConfig;
import com.alipay.mobile.security.faceauth.config.DetectionActionConfig;
import com.alipay.mobile.security.faceauth.config.MineNetConfig;
import com.alipay.mobile.security.faceauth.config.SwitchNetConfig;
import com.alipay.mobile.security.faceauth.config.UploadNetConfig;

import java.util.ArrayList;
import java.util.List;

public class LoginConfig extends ActionConfig implements DetectionActionConfig {
    public static LoginConfig _instance;

    /**
     * Creates the instance on the first call, using that call's context; later calls return the
     * same object and ignore their context argument. The synchronized lock keeps two threads from
     * each building an instance.
     */
    public static synchronized LoginConfig getInstance(Context context) {
        if (_instance == null) {
            _instance = new LoginConfig(context);
        }

        return _instance;
    }

    private LoginConfig(Context context) {
        super(context);
    }

    @Override
    public AlgorithmNetConfig getAlgorithm() {
        return mFaceNetConfig.getLogin().getAlgorithm();
    }

    @Override
    public DetectNetConfig getDetect() {
        return mFaceNetConfig.getLogin().getDetect();
    }

    @Override
    public UploadNetConfig getUpload() {
        return mFaceNetConfig.getLogin().getUpload();
    }

    @Override
    public SwitchNetConfig getEnable() {
        return mFaceNetConfig.getLogin().getEnable();
    }

    @Override
    public MineNetConfig getMine(){return mFaceNetConfig.getLogin().getMine();}

    public String getLoginMode() {
        return mFaceNetConfig.getLogin().getLoginmode();
    }

    /**
     * Returns the same top-level device settings as getDeviceSettings.
     */
    public DeviceSetting[] getFaceSetting() {
        return mFaceNetConfig.getDeviceSettings();
    }

    @Override
    public String getDrmVersion() {
        return mFaceNetConfig.getLogin().getVersion();
    }

    @Override
    public DeviceSetting[] getDeviceSettings() {
        return mFaceNetConfig.getDeviceSettings();
    }

    /**
     * Builds a new one-element list on each call holding the login mode, so a caller can change
     * the list without touching the config.
     */
    @Override
    public List<String> getModes() {
        List<String> list = new ArrayList<String>();
        list.add(mFaceNetConfig.getLogin().getLoginmode());
        return list;
    }
}
