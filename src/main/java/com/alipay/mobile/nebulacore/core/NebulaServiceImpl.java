/*
 * Service-wide entry point that owns the stack of H5 sessions and turns caller requests into pages
 * or launched H5 activities. The first createPage or startPage call registers the built-in and
 * configured service plugins. Both calls derive a session id from appId when present and park the
 * caller's listeners in ssListeners under that id. getSession later finds or creates the session
 * and moves those listeners onto it. startPage either starts the activity itself or hands the
 * parameters to a waiting PageMeta. The sessions stack is guarded by its own monitor in add, get,
 * remove and top lookups.
 */
package com.alipay.mobile.nebulacore.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Context;
import com.alipay.mobile.h5container.api.H5Data;
import com.alipay.mobile.h5container.api.H5Listener;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5Plugin;
import com.alipay.mobile.h5container.api.H5PluginManager;
import com.alipay.mobile.h5container.api.H5Session;
import com.alipay.mobile.nebula.config.H5PluginConfig;
import com.alipay.mobile.nebula.provider.H5CacheProvider;
import com.alipay.mobile.nebula.provider.H5LogProvider;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebulacore.Nebula;
import com.alipay.mobile.nebulacore.api.H5ParamHolder;
import com.alipay.mobile.nebulacore.api.NebulaService;
import com.alipay.mobile.nebulacore.config.H5PluginConfigManager;
import com.alipay.mobile.nebulacore.env.H5Environment;
import com.alipay.mobile.nebulacore.manager.H5ProviderManagerImpl;
import com.alipay.mobile.nebulacore.plugin.H5ClipboardPlugin;
import com.alipay.mobile.nebulacore.plugin.H5CookiePlugin;
import com.alipay.mobile.nebulacore.plugin.H5DefaultPlugin;
import com.alipay.mobile.nebulacore.plugin.H5NetworkAnalysisPlugin;
import com.alipay.mobile.nebulacore.plugin.H5NetworkPlugin;
import com.alipay.mobile.nebulacore.plugin.H5SecurePlugin;
import com.alipay.mobile.nebulacore.plugin.H5ServicePlugin;
import com.alipay.mobile.nebulacore.plugin.H5SystemPlugin;
import com.alipay.mobile.nebulacore.ui.H5Activity;
import com.alipay.mobile.nebulacore.ui.H5TransActivity;
import com.alipay.mobile.nebulacore.util.H5ParamParser;
import com.alipay.mobile.nebulacore.util.H5Utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class NebulaServiceImpl extends H5CoreTarget implements NebulaService {
    public static final String TAG = "H5NebulaService";
    private Stack<H5Session> sessions;
    /**
     * Listeners waiting for their session, keyed by session id; a later put for the same id
     * replaces the earlier list, and the entry is dropped when getSession consumes it or
     * removeSession runs.
     */
    private Map<String, List<H5Listener>> ssListeners;

    /**
     * Set at the start of initPlugins so the service plugins are registered once, on the first
     * page request rather than at construction.
     */
    private boolean pluginsInited;

    public NebulaServiceImpl() {
        long start = System.currentTimeMillis();
        ssListeners = new HashMap<String, List<H5Listener>>();
        sessions = new Stack<H5Session>();
        pluginsInited = false;
        H5Log.d(TAG, "init nebula service delta " + (System.currentTimeMillis() - start));
    }

    @Override
    public void addPluginConfig(H5PluginConfig config) {
        H5PluginConfigManager.getInstance().addConfig(config);
    }

    private void initPlugins() {
        H5Log.d(TAG, "initPlugins");
        pluginsInited = true;
        long start = System.currentTimeMillis();
        H5PluginManager pluginManager = getPluginManager();
        pluginManager.register(new H5ServicePlugin());
        pluginManager.register(new H5NetworkPlugin());
        pluginManager.register(new H5SystemPlugin());
        pluginManager.register(new H5SecurePlugin());
        pluginManager.register(new H5CookiePlugin());
        pluginManager.register(new H5ClipboardPlugin());
        pluginManager.register(new H5DefaultPlugin());
        pluginManager.register(new H5NetworkAnalysisPlugin());

        H5Plugin plugin = H5PluginConfigManager.getInstance().createPlugin("service", pluginManager);
        if (plugin != null) {
            pluginManager.register(plugin);
        }
        H5Log.d(TAG, "initPlugins delta " + (System.currentTimeMillis() - start));
    }

    @Override
    public void onRelease() {
        super.onRelease();
    }

    @Override
    public H5Page createPage(H5Context context, H5Bundle bundle) {
        // Plugin setup happens before context validation, so even a rejected call initializes the
        // plugins.
        if (!pluginsInited) {
            initPlugins();
        }
        if (context == null || context.getContext() == null) {
            H5Log.e(TAG, "invalid h5 context!");
            return null;
        }

        // Pages need an Activity context; application or service contexts are rejected with null.
        if (!(context.getContext() instanceof Activity)) {
            H5Log.e(TAG, "not activity context!");
            return null;
        }

        Bundle param = null;
        if (bundle != null) {
            param = bundle.getParams();
        }
        String appId = H5Utils.getString(param, "appId");
        String sessionId;
        // Pages of the same app share a session: appId "demo" gives "session_demo"; without an
        // appId the environment picks the id.
        if (!TextUtils.isEmpty(appId)) {
            sessionId = "session_" + appId;
        } else {
            sessionId = H5Environment.getSessionId(context, param);
        }
        H5AppManager.setupPage(param);
        H5Log.d(TAG, "createPage for session " + sessionId);
        List<H5Listener> listeners = null;
        if (bundle != null) {
            listeners = bundle.getListeners();
        }
        if (listeners != null && !listeners.isEmpty()) {
            // Stored until getSession is called with this id; the page itself is not attached to
            // any session here.
            ssListeners.put(sessionId, listeners);
        }

        Activity act = (Activity) context.getContext();
        H5Page page = new H5PageImpl(act, param);

        return page;
    }

    @Override
    public boolean startPage(H5Context context, H5Bundle bundle) {

        if (!pluginsInited) {
            initPlugins();
        }
        Context act = null;
        if (context != null && context.getContext() != null) {
            act = context.getContext();
        } else {
            // Without a usable caller context the environment's context is used to build the
            // intent.
            act = H5Environment.getContext();
        }

        // Unlike createPage, bundle and its params must be non-null here, since params are read
        // and written unconditionally.
        Bundle param = bundle.getParams();
        String appId = H5Utils.getString(param, "appId");
        String sessionId;
        if (!TextUtils.isEmpty(appId)) {
            sessionId = "session_" + appId;
        } else {
            sessionId = H5Environment.getSessionId(context, param);
        }
        // The resolved id is written back into the params so it travels to the launched activity
        // in the intent extras.
        param.putString("sessionId", sessionId);
        H5AppManager.setupPage(param);
        H5Log.d(TAG, "startPage for session " + sessionId);
        List<H5Listener> listeners = bundle.getListeners();
        if (listeners != null && !listeners.isEmpty()) {
            ssListeners.put(sessionId, listeners);
        }

        Bundle transParams = H5ParamParser.transParamParse(param);
        // the short key "tt" wins over the older "transparent" key
        String transProp = H5Utils.getString(transParams, "tt");
        if (TextUtils.isEmpty(transProp)) {
            transProp = H5Utils.getString(transParams, "transparent");
        }
        Intent intent;
        if ("YES".equals(transProp)) {
            H5Log.d(TAG, "use TransparentH5Activity");
            intent = new Intent(act, H5TransActivity.class);
        } else {
            H5Log.d(TAG, "use H5Activity");
            intent = new Intent(act, H5Activity.class);
        }

        intent.putExtras(transParams);
        String asyncIndex = H5Utils.getString(transParams, "asyncIndex");
        // If a PageMeta is registered under this asyncIndex, the parameters are handed to it and
        // its latch released so the waiting side proceeds, and no activity is started here.
        H5ParamHolder.PageMeta pm = H5ParamHolder.sPageParams.get(asyncIndex);
        if (pm != null) {
            pm.bundle = transParams;
            pm.latch.countDown();
        } else {
            H5Environment.startActivity(context, intent);
        }
        // The diagnose log joins appId, version, publicId and url with '^' separators and is
        // skipped when no log provider is registered.
        H5LogProvider logProvider = (H5LogProvider) H5ProviderManagerImpl.getInstance().getProvider(H5LogProvider.class.getName());
        if (logProvider != null) {
            logProvider.log("H5_AL_SESSION_START", "diagnose",
                    String.format("appId=%s^version=%s^publicId=%s^url=%s", appId,
                            H5Utils.getString(transParams, "appVersion"), H5Utils.getString(transParams, "publicId"),
                            H5Utils.getString(transParams, "url")), null, null);
        }
        H5Log.d(TAG, "h5_app_start createPage appId={" + appId + "} params={" + bundle.toString() + "}");
        // Returns true on every path that reaches here, whether the activity was started or the
        // bundle handed off.
        return true;
    }

    @Override
    public boolean addSession(H5Session session) {
        if (session == null) {
            return false;
        }

        synchronized (sessions) {
            // Sessions are deduplicated by equals; a newly accepted session gets this service as
            // parent and becomes the top of the stack.
            for (H5Session s : sessions) {
                if (s.equals(session)) {
                    return false;
                }
            }

            session.setParent(this);
            sessions.add(session);
        }

        return true;
    }

    @Override
    public H5Session getSession(String sessionId) {

        // Finds or creates: an unknown id yields a new session that is registered immediately.
        // sessionId must be non-null because equals is called on it.
        H5Session session = null;
        synchronized (sessions) {
            for (H5Session s : sessions) {
                if (sessionId.equals(s.getId())) {
                    session = s;
                    break;
                }
            }
        }

        if (session == null) {
            H5SessionImpl impl = new H5SessionImpl();
            impl.setId(sessionId);
            addSession(impl);
            session = impl;
        }
        if (ssListeners.containsKey(sessionId)) {

            // remove both returns the parked list and deletes it, so the listeners are attached to
            // a session only once.
            for (H5Listener l : ssListeners.remove(sessionId)) {
                session.addListener(l);
            }
        }

        return session;
    }

    @Override
    public boolean removeSession(String sessionId) {
        boolean remove = false;
        // An empty or null id returns false; only the first session with a matching id is removed,
        // and its parked listeners are discarded before it is detached and released.
        if (!TextUtils.isEmpty(sessionId)) {
            synchronized (sessions) {
                Iterator<H5Session> it = sessions.iterator();
                while (it.hasNext()) {
                    H5Session session = it.next();
                    if (sessionId.equals(session.getId())) {
                        ssListeners.remove(sessionId);
                        it.remove();
                        session.setParent(null);
                        session.onRelease();
                        remove = true;
                        break;
                    }
                }
            }
        }
        return remove;
    }

    @Override
    public H5Session getTopSession() {
        synchronized (sessions) {
            // The top is the most recently added session, or null when none exist.
            return sessions.isEmpty() ? null : sessions.peek();
        }
    }

    @Override
    public boolean exitService() {
        // Every session is asked to exit; the result is true regardless of each session's return
        // value.
        for (H5Session session : sessions) {
            session.exitSession();
        }
        return true;
    }

    @Override
    public Stack<H5Session> getSessions() {
        return sessions;
    }

    @Override
    public H5Data getData() {
        // When no data object was set, the registered cache provider is fetched once and kept as
        // this service's data.
        if (h5Data == null) {
            h5Data = (H5Data) Nebula.getProviderManager().getProvider(H5CacheProvider.class.getName());
        }
        return h5Data;
    }
}
