/* Stand-in for the Nebula H5 container core (outside code, no registry serves it): written from its callers. */
package com.alipay.mobile.nebulacore.manager;

import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Plugin;
import com.alipay.mobile.h5container.api.H5PluginManager;
import com.alipay.mobile.nebula.util.H5Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Plugins of one node. register() calls onInitialize then onPrepare to learn the actions; an event
 * goes first to the interceptors of its action, then to the handlers until one returns true.
 */
public class H5PluginManagerImpl implements H5PluginManager {
    public static final String TAG = "H5PluginManager";

    /** Host hooks run before the plugins see an action. */
    public interface EventCalback {
        void interceptEvent(H5Event event, H5BridgeContext context);
    }

    private static final Map<String, List<EventCalback>> sInterceptors = new ConcurrentHashMap<String, List<EventCalback>>();

    public static void addEventInterceptor(String action, EventCalback callback) {
        if (action == null || callback == null) {
            return;
        }
        List<EventCalback> list = sInterceptors.get(action);
        if (list == null) {
            list = new CopyOnWriteArrayList<EventCalback>();
            sInterceptors.put(action, list);
        }
        list.add(callback);
    }

    private static class Entry {
        final H5Plugin plugin;
        final H5EventFilter filter;

        Entry(H5Plugin plugin, H5EventFilter filter) {
            this.plugin = plugin;
            this.filter = filter;
        }
    }

    private final H5CoreNode node;
    private final List<Entry> entries = new CopyOnWriteArrayList<Entry>();

    public H5PluginManagerImpl(H5CoreNode node) {
        this.node = node;
    }

    @Override
    public boolean register(H5Plugin plugin) {
        if (plugin == null) {
            return false;
        }
        for (Entry e : entries) {
            if (e.plugin == plugin) {
                return false;
            }
        }
        H5EventFilter filter = new H5EventFilter();
        plugin.onInitialize(node);
        plugin.onPrepare(filter);
        entries.add(new Entry(plugin, filter));
        return true;
    }

    @Override
    public boolean register(List<H5Plugin> plugins) {
        boolean all = plugins != null;
        if (plugins != null) {
            for (H5Plugin p : plugins) {
                all &= register(p);
            }
        }
        return all;
    }

    @Override
    public boolean unregister(H5Plugin plugin) {
        for (Entry e : entries) {
            if (e.plugin == plugin) {
                entries.remove(e);
                plugin.onRelease();
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean canHandle(String action) {
        for (Entry e : entries) {
            if (e.filter.hasAction(action)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean interceptEvent(H5Event event, H5BridgeContext context) {
        List<EventCalback> hooks = sInterceptors.get(event.getAction());
        if (hooks != null) {
            for (EventCalback hook : hooks) {
                hook.interceptEvent(event, context);
            }
        }
        for (Entry e : entries) {
            if (e.filter.hasAction(event.getAction()) && e.plugin.interceptEvent(event, context)) {
                H5Log.d(TAG, "intercepted " + event.getAction() + " by " + e.plugin.getClass().getSimpleName());
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext context) {
        for (Entry e : entries) {
            if (e.filter.hasAction(event.getAction()) && e.plugin.handleEvent(event, context)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean dispatch(H5Event event, H5BridgeContext context) {
        return interceptEvent(event, context) || handleEvent(event, context);
    }

    @Override
    public void onRelease() {
        List<Entry> all = new ArrayList<Entry>(entries);
        entries.clear();
        for (Entry e : all) {
            e.plugin.onRelease();
        }
    }
}
