package com.alipay.mobile.nebulacore.config;

import com.alipay.mobile.h5container.api.H5Plugin;
import com.alipay.mobile.h5container.api.H5PluginManager;
import com.alipay.mobile.nebula.config.H5PluginConfig;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebulacore.env.H5Environment;
import com.alipay.mobile.nebulacore.util.FileUtil;

import java.util.ArrayList;
import java.util.List;

public class H5PluginConfigManager {

    public static final String TAG = "H5PluginConfigManager";

    private List<H5PluginConfig> pluginsConfig;

    private boolean configInited;

    private static H5PluginConfigManager instance;

    public static final synchronized H5PluginConfigManager getInstance() {
        if (instance == null) {
            instance = new H5PluginConfigManager();
        }
        return instance;
    }

    /**
     * configInited is set before reading, so a failed read is not retried. pluginsConfig then
     * stays null and createPlugin returns null.
     */
    public void initPluginConfig() {
        try {
            H5Log.d(TAG, "initPluginConfig");
            configInited = true;
            long current = System.currentTimeMillis();
            // 获取目录下的plugin配置
            String configContent = FileUtil.read(H5Environment.getContext().getAssets().open("config/h5_plugin.json"));
            pluginsConfig = H5PluginConfigParser.parseConfig(configContent);

            H5Log.d(TAG, "initPluginConfig delta " + (System.currentTimeMillis() - current));
        } catch (Throwable e) {
            H5Log.e(TAG, "parse h5 external plugin configuration exception.", e);
        }
    }

    /**
     * Adds an entry given in code (NebulaService.addPluginConfig) to those read from the asset.
     */
    public synchronized void addConfig(H5PluginConfig config) {
        if (!configInited) {
            initPluginConfig();
        }
        if (config == null || config.configInvalid()) {
            return;
        }
        if (pluginsConfig == null) {
            pluginsConfig = new ArrayList<>();
        }
        pluginsConfig.add(config);
    }

    /**
     * scope must be non-null. Returns null when there is no config or factory, or when no entry
     * has this scope; otherwise one proxy covers all matching entries.
     */
    public synchronized H5Plugin createPlugin(String scope, H5PluginManager pluginFactory) {
        if (!configInited) {
            initPluginConfig();
        }

        if (pluginsConfig == null || pluginsConfig.isEmpty()) {
            return null; // no plugin config
        }

        if (pluginFactory == null) {
            return null;
        }

        long current = System.currentTimeMillis();

        List<H5PluginConfig> pluginConfigList = new ArrayList<>();

        for (H5PluginConfig config : pluginsConfig) {
            // Scopes are compared exactly, including case.
            if (scope.equals(config.scope)) {
                pluginConfigList.add(config);
            }
        }

        if (pluginConfigList.isEmpty()) {
            return null;
        }

        PluginProxy proxy = new PluginProxy(pluginConfigList, pluginFactory);

        H5Log.d(TAG, "createPlugin " + scope + " elapse " + (System.currentTimeMillis() - current));

        return proxy;
    }
}
