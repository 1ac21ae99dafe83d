package com.alipay.mobile.nebulacore.config;

import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Plugin;
import com.alipay.mobile.h5container.api.H5PluginManager;
import com.alipay.mobile.nebula.config.H5PluginConfig;
import com.alipay.mobile.nebula.util.H5Log;

import java.util.List;

/**
 * Stands for the configured plugins of one scope. It takes their events; on the first event of a
 * plugin (or at once for lazy=false) it creates that plugin by class name and registers it on the
 * same manager, then hands the event on to it.
 */
public class PluginProxy implements H5Plugin {
    public static final String TAG = "PluginProxy";

    private final List<H5PluginConfig> configs;
    private final H5PluginManager pluginManager;
    private final java.util.Set<H5PluginConfig> created = new java.util.HashSet<H5PluginConfig>();

    public PluginProxy(List<H5PluginConfig> configs, H5PluginManager pluginManager) {
        this.configs = configs;
        this.pluginManager = pluginManager;
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        for (H5PluginConfig config : configs) {
            if (!config.lazyInit) {
                create(config);
                continue;
            }
            for (String event : config.eventList) {
                filter.addAction(event);
            }
        }
    }

    @Override
    public void onInitialize(H5CoreNode node) {
    }

    @Override
    public void onRelease() {
    }

    private H5Plugin create(H5PluginConfig config) {
        try {
            H5Plugin plugin = (H5Plugin) Class.forName(config.className).newInstance();
            pluginManager.register(plugin);
            return plugin;
        } catch (Throwable e) {
            H5Log.e(TAG, "create plugin " + config.className, e);
            return null;
        }
    }

    private H5Plugin pluginFor(String action) {
        for (H5PluginConfig config : configs) {
            if (config.lazyInit && config.eventList.contains(action) && created.add(config)) {
                // created once per proxy; later events go to the plugin itself
                return create(config);
            }
        }
        return null;
    }

    @Override
    public boolean interceptEvent(H5Event event, H5BridgeContext context) {
        H5Plugin plugin = pluginFor(event.getAction());
        return plugin != null && (plugin.interceptEvent(event, context) || plugin.handleEvent(event, context));
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext context) {
        return false;
    }
}
