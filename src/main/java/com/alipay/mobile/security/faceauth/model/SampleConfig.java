/*
 * Lazily created singleton that serves the sample section of the inherited net configuration as
 * the config for a detection action.
 */
package com.alipay.mobile.security.faceauth.model;

import android.content.Context;

import com.alipay.mobile.security.faceauth.circle.protocol.DeviceSetting;
import com.alipay.mobile.security.faceauth.config.ActionConfig;
import com.alipay.mobile.security.faceauth.config.ActionNetConfig;
import com.alipay.mobile.security.faceauth.config.AlgorithmNetConfig;
import com.alipay.mobile.security.faceauth.config.DetectNetConfig;
import com.alipay.mobile.security.faceauth.config.DetectionActionConfig;
import com.alipay.mobile.security.faceauth.config.MineNetConfig;
import com.alipay.mobile.security.faceauth.config.SwitchNetConfig;
import com.alipay.mobile.security.faceauth.config.UploadNetConfig;
import com.norriria.android.hotspot.Hack;

import java.util.List;

public class SampleConfig extends ActionConfig implements DetectionActionConfig {

    /**
     * Synchronized, so only one instance is created; the context is used only on the first call,
     * and later contexts are ignored.
     */
    public static synchronized SampleConfig getInstance(Context context) {
        if (_instance == null) {
            _instance = new SampleConfig(context);
        }
        return _instance;
    }

    /**
     * Public, so code outside can read or replace the instance without going through getInstance.
     */
    public static SampleConfig _instance = null;

    private SampleConfig(Context context) {
        super(context);
        Class<Hack> hack = Hack.class;
    }

    @Override
    public AlgorithmNetConfig getAlgorithm() {
        // Each getter calls netConfig.getSample() when it is called, so it returns whatever the
        // inherited netConfig holds at that moment.
        return netConfig.getSample().getAlgorithm();
    }
    @Override
    public DetectNetConfig getDetect() {
        return netConfig.getSample().getDetect();
    }
    @Override
    public UploadNetConfig getUpload() {
        return netConfig.getSample().getUpload();
    }
    @Override
    public SwitchNetConfig getEnable() {
        return netConfig.getSample().getEnable();
    }
    @Override
    public MineNetConfig getMine() {
        return netConfig.getSample().getMine();
    }

    public ActionNetConfig getActionNetConfig() {
        return netConfig.getSample();
    }

    /**
     * Returns the same list as getModes; both read the sample modes.
     */
    public List<String> getSamplemodes() {
        return netConfig.getSample().getSamplemodes();
    }

    @Override
    public String getDrmVersion() {
        return netConfig.getSample().getVersion();
    }

    /**
     * Unlike the other getters, this reads device settings from the top level of netConfig, not
     * from its sample section.
     */
    @Override
    public DeviceSetting[] getDeviceSettings() {
          return netConfig.getDeviceSettings();
    }

    @Override
    public List<String> getModes() {
          return netConfig.getSample().getSamplemodes();
    }
}
