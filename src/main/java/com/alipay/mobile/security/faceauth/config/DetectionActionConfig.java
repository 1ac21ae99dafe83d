package com.alipay.mobile.security.faceauth.config;

import com.alipay.mobile.security.faceauth.circle.protocol.DeviceSetting;

import java.util.List;

public interface DetectionActionConfig {

    /**
     * Get env
     * @return env
     */
    int getEnv();

    /**
     * Get algorithm config
     * @return algorithm Struct
     */
    AlgorithmNetConfig getAlgorithm();

    /**
     * Get Detect config
     * @return detect Struct
     */
    DetectNetConfig getDetect();

    /**
     * Get Upload config
     * @return upload Struct
     */
    UploadNetConfig getUpload();

    /**
     * Get Enable config
     * @return enable Struct
     */
    SwitchNetConfig getEnable();

    /**
     * Get Mine config
     * @return mine Struct
     */
    MineNetConfig getMine();

    /**
     * Get list of modes
     * @return modes
     */
    List<String> getModes();

    DeviceSetting[] getDeviceSettings();
}
