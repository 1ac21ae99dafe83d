/*
 * Gives typed access to the sample section of the face-auth network config held in the inherited
 * mFaceNetConfig field, through one instance that is created lazily and then shared. Each getter
 * calls getSample() again on every call, so it reflects whatever config object the base class
 * holds at that moment.
 */
package com.alipay.mobile.security.q.faceauth.model;

import android.content.Context;

import com.alipay.mobile.security.q.faceauth.config.ActionConfig;
import com.alipay.mobile.security.q.faceauth.config.ActionNetConfig;
import com.alipay.mobile.security.q.faceauth.config.AlgorithmNetConfig;
import com.alipay.mobile.security.q.faceauth.config.DetectNetConfig;
import com.alipay.mobile.security.q.faceauth.config.MineNetConfig;
import com.alipay.mobile.security.q.faceauth.config.SwitchNetConfig;
import com.alipay.mobile.security.q.faceauth.config.UploadNetConfig;

/**
 * Process-wide singleton exposing the sample section of the face config; loadConfig must run first.
 */
public class SampleConfig extends ActionConfig {
    /**
     * Public and non-final, so other code can replace or clear it; getInstance creates a new
     * instance only when it is null.
     */
    public static SampleConfig _instance;

    /**
     * Synchronized so concurrent first calls build one instance; only the first call's context
     * reaches the constructor, and later arguments are ignored.
     */
    public static synchronized SampleConfig getInstance(Context context) {
        if (_instance == null) {
            _instance = new SampleConfig(context);
        }
        return _instance;
    }

    private SampleConfig(Context context) {
        super(context);
    }

    /**
     * These getters dereference mFaceNetConfig and its sample section without null checks, so they
     * throw if either is absent.
     */
    public AlgorithmNetConfig getAlgorithm() {
        return mFaceNetConfig.getSample().getAlgorithm();
    }

    public DetectNetConfig getDetect() {
        return mFaceNetConfig.getSample().getDetect();
    }

    public UploadNetConfig getUpload() {
        return mFaceNetConfig.getSample().getUpload();
    }

    public SwitchNetConfig getEnable() {
        return mFaceNetConfig.getSample().getEnable();
    }

    public MineNetConfig getMine() {
        return mFaceNetConfig.getSample().getMine();
    }

    /**
     * Returns the whole sample section, the parent object that the other getters read from.
     */
    public ActionNetConfig getActionNetConfig() {
        return mFaceNetConfig.getSample();
    }
}
