/*
 * Abstract configuration service that also implements the external library's ConfigService
 * interface. It adds update, immediate update and update-time reset, plus string lookups with or
 * without a default value.
 */
package com.norriria.android.phone.common.service.api;

import android.content.Context;

public abstract class ConfigService extends CommonService implements com.alipay.mobile.base.config.ConfigService {

    public ConfigService(Context context) {
        super(context);
    }

    public static final String ACTION_CONFIG_UPDATE = "com.norriria.android.phone.common.service.ConfigService.ACTION_CONFIG_UPDATE";

    public abstract void update();
    public abstract void updateImmediately();
    public abstract void clearUpdateTime();

    public abstract String getConfig(String configKey);
    public abstract String getConfig(String configKey, String defaultValue);

}
