// Stand-in for the mPaaS config service type com.alipay.mobile.base.config.ConfigService (outside SDK, no
// registry serves it): the switch lookup the location services make. The app's own ConfigService implements it.
package com.alipay.mobile.base.config;

public interface ConfigService {
    String getConfig(String key);
}
