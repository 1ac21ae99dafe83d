package com.norriria.android.phone.common.sync;

import android.content.Context;
import android.provider.Settings;

import java.util.HashMap;
import java.util.Map;

/**
 * One entry of assets/syncConfig.json: the sync server and the businesses to register.
 */
public class SyncConfig {

    private String configId;
    private String configName;
    private boolean debug;
    private String appName;
    private String host;
    private int port;
    private boolean ssl;
    private String[] devicedBasedBizs;
    private String[] userBasedBizs;
    private String[] defaultDevicedBasedBizs;
    private String[] defaultUserBasedBizs;
    private String productId;
    private String productVersion;
    private String userId;
    private String sessionId;

    public String getConfigId() {
        return configId;
    }

    public void setConfigId(String configId) {
        this.configId = configId;
    }

    public String getConfigName() {
        return configName;
    }

    public void setConfigName(String configName) {
        this.configName = configName;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public boolean isSsl() {
        return ssl;
    }

    public void setSsl(boolean ssl) {
        this.ssl = ssl;
    }

    public String[] getDevicedBasedBizs() {
        return devicedBasedBizs;
    }

    public void setDevicedBasedBizs(String[] devicedBasedBizs) {
        this.devicedBasedBizs = devicedBasedBizs;
    }

    public String[] getUserBasedBizs() {
        return userBasedBizs;
    }

    public void setUserBasedBizs(String[] userBasedBizs) {
        this.userBasedBizs = userBasedBizs;
    }

    public String[] getDefaultDevicedBasedBizs() {
        return defaultDevicedBasedBizs;
    }

    public void setDefaultDevicedBasedBizs(String[] defaultDevicedBasedBizs) {
        this.defaultDevicedBasedBizs = defaultDevicedBasedBizs;
    }

    public String[] getDefaultUserBasedBizs() {
        return defaultUserBasedBizs;
    }

    public void setDefaultUserBasedBizs(String[] defaultUserBasedBizs) {
        this.defaultUserBasedBizs = defaultUserBasedBizs;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductVersion() {
        return productVersion;
    }

    public void setProductVersion(String productVersion) {
        this.productVersion = productVersion;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public Map<String, String> getDevicedBasedBizsMap() {
        return toMap(devicedBasedBizs);
    }

    public Map<String, String> getUserBasedBizsMap() {
        return toMap(userBasedBizs);
    }

    public String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    private static Map<String, String> toMap(String[] bizs) {
        Map<String, String> map = new HashMap<>();
        if (bizs != null) {
            for (String biz : bizs) {
                map.put(biz, biz);
            }
        }
        return map;
    }
}
