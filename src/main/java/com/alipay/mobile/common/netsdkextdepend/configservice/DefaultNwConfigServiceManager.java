/*
 * Reads a configuration value by key from the framework's ConfigService, which is looked up
 * through the launcher's micro-application context on every call. Any failure along that path is
 * logged as a warning and yields an empty string.
 */
package com.alipay.mobile.common.netsdkextdepend.configservice;

import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.netsdkextdepend.selfutil.InnerLoggerUtils;
import com.alipay.mobile.common.netsdkextdependapi.configservice.NwConfigServiceAdapter;
import com.alipay.mobile.framework.LauncherApplicationAgent;

/**
 * 本类作用：对应配置获取接口
 */
public class DefaultNwConfigServiceManager extends NwConfigServiceAdapter {
    
    @Override
    public String getConfig(String key) {
        
        // The empty string is returned only when the lookup throws. A null that ConfigService
        // itself returns passes through unchanged.
        String config = "";
        try{
            // If the service lookup returns null, the next line throws a NullPointerException,
            // which the Throwable catch turns into the empty-string result.
            ConfigService configService = (ConfigService)LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
            config = configService.getConfig(key);
        }catch(Throwable e){
            InnerLoggerUtils.warn("DefaultNwConfigServiceManager", "[getConfig] Exception = " + e.toString());
        }
        
        return config;
    }
}
