/*
 * Loads face settings once from the bundled asset facesetting.json and keeps them in a
 * process-wide singleton. It picks the DeviceSetting whose model prefix and SDK range match the
 * running device. It records in configType whether the settings came from the file (LOCAL), were
 * pushed later by setDeviceSetting (SERVICE), or fell back to defaults (AUTO). getInstance must
 * run before the other methods, because it fills deviceSetting.
 */
package com.alipay.mobile.security.faceauth.info;

import android.content.Context;
import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.security.q.faceauth.util.FileUtil;
import com.alipay.android.phone.falcon.idcard.util.StringUtil;
import com.norriria.android.hotspot.Hack;

/**
 * 本地文件配置文件管理类
 **/
public class LocalFaceSettingContent {
    /**
     * 静态对象
     */
    private static LocalFaceSettingContent instance;
    /**
     * Context对象
     */
    private Context context = null;
    /**
     * 配置内容
     */
    LocalFaceSettings localFaceSettings = null;

    /**
     *当前设备配置
     **/
    DeviceSetting deviceSetting = null;

    private boolean autoRotation = false;

    private ConfigType configType = ConfigType.LOCAL;

    private LocalFaceSettingContent(Context ctx) {
        if (ctx == null) {
            throw new IllegalArgumentException("Context can't be null");
        }
        this.context = ctx;
        Class<Hack> c = Hack.class;
    }

    /**
     * 获得LocalFaceSettingContent单例对象
     */
    public static LocalFaceSettingContent getInstance(Context ctx) {
        // The context is only used on the first call; later calls return the existing instance and
        // ignore ctx. A null ctx only throws while no instance exists yet.
        if (instance == null) {
            instance = new LocalFaceSettingContent(ctx);
            byte[] content = FileUtil.getAssetsData(instance.context, "facesetting.json");
            if (content != null) {
                // Decodes with the platform default charset.
                String contents = new String(content);
                instance.localFaceSettings = JSON.parseObject(contents, LocalFaceSettings.class);
            }
            // A missing asset or a null parse result skips matching and leaves a default
            // DeviceSetting, with configType still LOCAL.
            if (instance.localFaceSettings != null) {
                instance.deviceSetting = instance.resolveDeviceSetting();
            } else {
                instance.deviceSetting = new DeviceSetting();
            }
        }
        return instance;
    }

    private DeviceSetting resolveDeviceSetting() {
        DeviceSetting localFaceSetting = new DeviceSetting();
        // A null model becomes "", which no non-empty prefix can match, so such a device falls
        // through to AUTO.
        String mode = Build.MODEL == null ? "" : Build.MODEL.toLowerCase();
        for (DeviceConfig config : localFaceSettings.getDeviceConfigs()) {
            for (DeviceItem item : config.getDeviceItems()) {
                if (item == null) {
                    continue;
                } else {
                    String curModel = item.getMode();
                    // Matching is a case-insensitive prefix test, for example model "SM-G9300"
                    // lowercased to "sm-g9300" matches an item mode "SM-G930". Items are tried in
                    // file order and the first hit wins.
                    if (!StringUtil.isNullorEmpty(curModel) && mode.startsWith(curModel.toLowerCase())) {
                        int SDKVersion = Integer.parseInt(Build.VERSION.SDK);
                        // Both bounds are inclusive: SDK 23 matches min 21 and max 23.
                        if (SDKVersion <= item.getMaxSdkVersion()
                                && SDKVersion >= item.getMinSdkVersion()) {
                            localFaceSetting = config.getFaceSetting();
                            configType = ConfigType.LOCAL;
                            return localFaceSetting;
                        }
                    }
                }
            }
        }
        // No item matched, so a default DeviceSetting is returned and marked AUTO.
        configType = ConfigType.AUTO;
        return localFaceSetting;
    }

    public void setDeviceSetting(DeviceSetting deviceSetting) {
        // A null argument is ignored and leaves both the current setting and configType unchanged.
        if (deviceSetting != null) {
            this.configType = ConfigType.SERVICE;
            this.deviceSetting = deviceSetting;
        }
    }

    public DeviceSetting getDeviceSetting() {
        return deviceSetting;
    }

    public boolean isAutoRotation() {
        return autoRotation;
    }

    public void setAutoRotation(boolean autoRotation) {
        this.autoRotation = autoRotation;
    }

    public ConfigType getConfigType() {
        return configType;
    }

    public enum ConfigType {
        LOCAL, SERVICE, AUTO;

        ConfigType() {
            Class<Hack> c = Hack.class;
        }
    }

}
