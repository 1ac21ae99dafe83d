/*
 * Holds the face network configuration parsed from a server JSON string, falling back to built-in
 * defaults. loadConfig() uses the defaults when the string is null or empty or when fastjson
 * throws a JSONException. Otherwise it parses the string, and protectNetConfig replaces a null
 * login or sample section, or any null sub-section inside them, with default objects, so later
 * reads of those sections find no nulls. Of the getters shown, only getEnv() reads the loaded
 * config; the section getters return fresh defaults.
 */
package com.alipay.mobile.security.faceauth.config;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alipay.mobile.security.bio.utils.StringUtil;
import com.alipay.mobile.security.faceauth.circle.protocol.DeviceSetting;

import java.util.List;

public class ActionConfig {
    /**
     * The application context is kept instead of the one passed in, so this object does not hold a
     * shorter-lived context. The one-argument loadConfig uses it.
     */
    private Context mContext;

    private String mDrmVersion;// drm version

    /**
     * Starts as an empty FaceNetConfig, so it is non-null before loadConfig runs.
     */
    protected FaceNetConfig mFaceNetConfig = new FaceNetConfig();

    public ActionConfig(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context cant be null");
        }
        this.mContext = context.getApplicationContext();
    }

    public void loadConfig(String serverConfig) {
        loadConfig(mContext, serverConfig);
    }

    /**
     * The context argument is not used; only serverConfig decides the result. If parsing yields
     * null, protectNetConfig swaps in the defaults.
     */
    public void loadConfig(Context context, String serverConfig) {
        if (StringUtil.isNullorEmpty(serverConfig)) {
            mFaceNetConfig = getDefaultConfig();
        } else {
            try {
                mFaceNetConfig = JSON.parseObject(serverConfig, FaceNetConfig.class);
                protectNetConfig(mFaceNetConfig);
            } catch (JSONException e) {
                mFaceNetConfig = getDefaultConfig();
            }
        }
    }

    public String getDrmVersion() {
        return mDrmVersion;
    }

    /**
     * Assigns mFaceNetConfig directly on null because the caller's local reference cannot be
     * replaced from here. Otherwise it repairs the object in place.
     */
    private void protectNetConfig(FaceNetConfig faceNetConfig) {
        if (faceNetConfig == null) {
            mFaceNetConfig = getDefaultConfig();
            return;
        }
        protectLogin(faceNetConfig);
        protectSample(faceNetConfig);
    }

    /**
     * A missing login section is replaced whole by getDefaultLogin(), which sets detect time 20. A
     * present section only gets plain new objects for its null parts, so its detect time keeps the
     * class default of 30.
     */
    private void protectLogin(FaceNetConfig faceNetConfig) {
        if (faceNetConfig.getLogin() == null) {
            faceNetConfig.setLogin(getDefaultLogin());
        } else {
            if (faceNetConfig.getLogin().getAlgorithm() == null) {
                faceNetConfig.getLogin().setAlgorithm(new AlgorithmNetConfig());
            }
            if (faceNetConfig.getLogin().getDetect() == null) {
                faceNetConfig.getLogin().setDetect(new DetectNetConfig());
            }
            if (faceNetConfig.getLogin().getEnable() == null) {
                faceNetConfig.getLogin().setEnable(new SwitchNetConfig());
            }
            if (faceNetConfig.getLogin().getMine() == null) {
                faceNetConfig.getLogin().setMine(new MineNetConfig());
            }
            if (faceNetConfig.getLogin().getUpload() == null) {
                faceNetConfig.getLogin().setUpload(new UploadNetConfig());
            }
        }
    }

    /**
     * Same repair for the sample section. A missing section gets mine video 5 from
     * getDefaultSample, while a null mine inside a present section gets a plain MineNetConfig.
     */
    private void protectSample(FaceNetConfig faceNetConfig) {
        if (faceNetConfig.getSample() == null) {
            faceNetConfig.setSample(getDefaultSample());
        } else {
            if (faceNetConfig.getSample().getAlgorithm() == null) {
                faceNetConfig.getSample().setAlgorithm(new AlgorithmNetConfig());
            }
            if (faceNetConfig.getSample().getDetect() == null) {
                faceNetConfig.getSample().setDetect(new DetectNetConfig());
            }
            if (faceNetConfig.getSample().getEnable() == null) {
                faceNetConfig.getSample().setEnable(new SwitchNetConfig());
            }
            if (faceNetConfig.getSample().getMine() == null) {
                faceNetConfig.getSample().setMine(new MineNetConfig());
            }
            if (faceNetConfig.getSample().getUpload() == null) {
                faceNetConfig.getSample().setUpload(new UploadNetConfig());
            }
        }
    }

    /**
     * Both sections are built fresh on each call, so callers never share default objects.
     */
    private FaceNetConfig getDefaultConfig() {
        FaceNetConfig faceNetConfig = new FaceNetConfig();
        LoginNetConfig loginConfig = getDefaultLogin();
        SampleNetConfig sampleConfig = getDefaultSample();
        faceNetConfig.setLogin(loginConfig);
        faceNetConfig.setSample(sampleConfig);
        return faceNetConfig;
    }

    private SampleNetConfig getDefaultSample() {
        SampleNetConfig sampleConfig = new SampleNetConfig();
        AlgorithmNetConfig algorithmNetConfig = new AlgorithmNetConfig();
        DetectNetConfig detectNetConfig = new DetectNetConfig();
        SwitchNetConfig switchNetConfig = new SwitchNetConfig();
        MineNetConfig mineNetConfig = new MineNetConfig();
        mineNetConfig.setVideo(5);
        UploadNetConfig uploadNetConfig = new UploadNetConfig();
        sampleConfig.setAlgorithm(algorithmNetConfig);
        sampleConfig.setDetect(detectNetConfig);
        sampleConfig.setEnable(switchNetConfig);
        sampleConfig.setMine(mineNetConfig);
        sampleConfig.setUpload(uploadNetConfig);
        return sampleConfig;
    }

    /**
     * Only the detect time differs from the class defaults here, set to 20 instead of 30.
     */
    private LoginNetConfig getDefaultLogin() {
        LoginNetConfig loginConfig = new LoginNetConfig();
        AlgorithmNetConfig algorithmNetConfig = new AlgorithmNetConfig();
        DetectNetConfig detectNetConfig = new DetectNetConfig();
        detectNetConfig.setTime(20);
        SwitchNetConfig switchNetConfig = new SwitchNetConfig();
        MineNetConfig mineNetConfig = new MineNetConfig();
        UploadNetConfig uploadNetConfig = new UploadNetConfig();
        loginConfig.setAlgorithm(algorithmNetConfig);
        loginConfig.setDetect(detectNetConfig);
        loginConfig.setEnable(switchNetConfig);
        loginConfig.setMine(mineNetConfig);
        loginConfig.setUpload(uploadNetConfig);
        return loginConfig;
    }

    public int getEnv() {
        return mFaceNetConfig.getEnv();
    }

    /**
     * Returns a new default instance on every call, independent of mFaceNetConfig; the same holds
     * for getDetect, getUpload, getEnable and getMine.
     */
    public AlgorithmNetConfig getAlgorithm() {
        return new AlgorithmNetConfig();
    }

    public DetectNetConfig getDetect() {
        return new DetectNetConfig();
    }

    public UploadNetConfig getUpload() {
        return new UploadNetConfig();
    }

    public SwitchNetConfig getEnable() {
        return new SwitchNetConfig();
    }

    public MineNetConfig getMine() {
        return new MineNetConfig();
    }

    /**
     * Always returns null, as does getMode, so callers must handle null.
     */
    public DeviceSetting[] getDeviceSettings() {
        return null;
    }

    public List<String> getMode() {
        return null;
    }

}
