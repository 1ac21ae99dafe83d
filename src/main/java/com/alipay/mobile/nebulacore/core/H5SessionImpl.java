/*
 * Keeps the page stack of one H5 session and keeps it in step with listeners, local broadcasts and
 * the owning Nebula service. addPage pushes a page, announces hide of the previous top, and on the
 * first page creates the content provider and fires onSessionCreated. removePage takes a page out,
 * announces hide/show of the affected pages, and when the stack empties it removes this session
 * from the service, exits it and fires onSessionDestroyed. Stack changes in addPage and removePage
 * run under the pages monitor; listeners get create callbacks in registration order and destroy
 * callbacks in reverse.
 */
package com.alipay.mobile.nebulacore.core;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.alipay.mobile.h5container.api.H5Listener;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5Plugin;
import com.alipay.mobile.h5container.api.H5PluginManager;
import com.alipay.mobile.h5container.api.H5Scenario;
import com.alipay.mobile.h5container.api.H5Session;
import com.alipay.mobile.nebula.provider.H5PreRpcProvider;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebulacore.Nebula;
import com.alipay.mobile.nebulacore.api.H5ContentProvider;
import com.alipay.mobile.nebulacore.config.H5PluginConfigManager;
import com.alipay.mobile.nebulacore.data.H5MemData;
import com.alipay.mobile.nebulacore.plugin.H5PreRenderPlugin;
import com.alipay.mobile.nebulacore.plugin.H5SessionPlugin;

import java.util.LinkedList;
import java.util.List;
import java.util.Stack;

public class H5SessionImpl extends H5CoreTarget implements H5Session {

    public static final String TAG = "H5Session";
    private static final String BROADCAST_SHOW_PAGE = "com.alipay.mobile.h5container.showPage";
    private static final String BROADCAST_HIDE_PAGE = "com.alipay.mobile.h5container.hidePage";
    private static final String BROADCAST_PAGE_CLOSE = "com.alipay.mobile.h5container.pageClose";
    private Stack<H5Page> pages;
    private List<H5Listener> listeners;
    private boolean exited = false;
    private String sessionId;
    private Bundle params;
    private H5Scenario h5Scenario;
    private H5ContentProvider provider;

    public H5SessionImpl() {
        listeners = new LinkedList<H5Listener>();
        pages = new Stack<H5Page>();
        h5Data = new H5MemData();
        initPlugins();
    }

    /**
     * Runs from the constructor, so the two built-in session plugins and any configured "session"
     * plugin are registered before any page is added.
     */
    private void initPlugins() {
        H5PluginManager pluginManager = getPluginManager();
        pluginManager.register(new H5SessionPlugin(this));
        pluginManager.register(new H5PreRenderPlugin(this));

        H5Plugin plugin = H5PluginConfigManager.getInstance().createPlugin("session", pluginManager);
        if (plugin != null) {
            pluginManager.register(plugin);
        }
    }

    @Override
    public String getId() {
        return sessionId;
    }

    @Override
    public void setId(String sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public boolean addPage(H5Page page) {
        if (page == null) {
            return false;
        }
        synchronized (pages) {
            boolean empty = pages.isEmpty();
            // Session-created handling happens before the duplicate check; that is harmless
            // because an empty stack cannot already hold the page. The content provider is built
            // from the first page only.
            if (empty) {
                provider = new H5ContentProviderImpl(page);
                for(H5Listener l : listeners) {
                    l.onSessionCreated(this);
                }
            }
            for (H5Page p : pages) {
                if (p.equals(page)) {
                    return false;
                }
            }
            page.setParent(this);
            if (!pages.isEmpty()) {
                // Sent before the push, so peek still returns the previous top and the broadcast
                // carries its title and url, while the new page supplies the context.
                sendBroadCast(page, BROADCAST_HIDE_PAGE, pages.peek().getTitle(), pages.peek().getUrl());
            }
            pages.add(page);
            for (H5Listener l : listeners) {
                l.onPageCreated(page);
            }
            // Fires only for the first page of the only session. With one session in the service,
            // its first page gets the event and its second page does not.
            if (Nebula.getService().getSessions().size() == 1 && empty) {
                page.sendEvent(H5Plugin.CommonEvents.H5_AL_SESSION_FROM_NATIVE, null);
            }
        }

        return true;
    }

    private void sendBroadCast(H5Page h5Page, String action, String title, String url){
        Intent intent = new Intent();
        intent.setAction(action);
        intent.putExtra("title", title);
        intent.putExtra("utl", url);
        LocalBroadcastManager.getInstance(h5Page.getContext().getContext()).sendBroadcast(intent);
    }

    @Override
    public boolean removePage(H5Page page) {
        if (page == null) {
            return false;
        }

        H5Page targetPage = null;
        synchronized (pages) {
            for (H5Page p : pages) {
                if (p.equals(page)) {
                    targetPage = p;
                    // 除去自己，再展示其他页面
                    if (pages.size() > 1) {
                        // Hide is skipped for the last page, which gets a page-close broadcast
                        // further down instead.
                        sendBroadCast(page, BROADCAST_HIDE_PAGE, page.getTitle(), page.getUrl());
                    }
                    // Removing from the stack while iterating is followed by the break below;
                    // continuing the loop would make the Stack iterator throw
                    // ConcurrentModificationException.
                    pages.remove(p);
                    if (!pages.isEmpty()) {
                        // After removal the new top is the page that becomes visible again.
                        sendBroadCast(pages.peek(), BROADCAST_SHOW_PAGE, pages.peek().getTitle(), pages.peek().getUrl());
                    }
                    break;
                }
            }

            if (targetPage != null) {
                // Listeners are notified newest first, mirroring the order of creation callbacks.
                for (int i = (listeners == null ? 0 : listeners.size()) - 1; i >= 0; i--) {
                    listeners.get(i).onPageDestroyed(targetPage);
                }
                if (pages.isEmpty()) {
                    sendBroadCast(targetPage, BROADCAST_PAGE_CLOSE, targetPage.getTitle(), targetPage.getUrl());
                    // The session is taken out of the service before exitSession runs; since pages
                    // is already empty there, the close loop in exitSession does nothing and only
                    // the provider and pre-RPC cleanup apply.
                    Nebula.getService().removeSession(getId());
                    exitSession();
                    for (int i = (listeners == null ? 0 : listeners.size()) - 1; i >= 0; i--) {
                        listeners.get(i).onSessionDestroyed(this);
                    }
                }

                Stack<H5Session> sessions = Nebula.getService().getSessions();
                // The to-native event is sent only when this was the last page of the last
                // remaining session.
                if (pages.isEmpty() && sessions.isEmpty()) {
                    targetPage.sendEvent(H5Plugin.CommonEvents.H5_AL_SESSION_TO_NATIVE, null);
                }
                // The page is released and detached in every successful removal, after all
                // notifications have used it.
                targetPage.onRelease();
                targetPage.setParent(null);
            }
        }

        return targetPage != null;
    }

    @Override
    public H5Page getTopPage() {
        synchronized (pages) {
            // Returns null rather than throwing when no page is open.
            return pages.isEmpty() ? null : pages.peek();
        }
    }

    @Override
    public Stack<H5Page> getPages() {
        return pages;
    }

    @Override
    public H5Scenario getScenario() {
        return this.h5Scenario;
    }

    public void setParams(Bundle params) {
        this.params = params;
    }

    @Override
    public Bundle getParams() {
        return this.params;
    }

    @Override
    public void setScenario(H5Scenario h5Scenario) {
        this.h5Scenario = h5Scenario;
    }

    @Override
    public void addListener(H5Listener h5Listener) {
        if (h5Listener == null) {
            return;
        }
        // Listeners are deduplicated by equals, so adding the same listener twice registers it
        // once.
        for (H5Listener l : listeners) {
            if (h5Listener.equals(l)) {
                return;
            }
        }

        listeners.add(h5Listener);
    }

    @Override
    public void removeListener(H5Listener h5Listener) {
        if (h5Listener == null) {
            return;
        }
        listeners.remove(h5Listener);
    }

    @Override
    public boolean exitSession() {
        // Exit is one-shot: a second call logs an error and returns false without touching pages
        // or the provider.
        if (exited) {
            H5Log.e(TAG, "session already exited!");
            return false;
        }
        exited = true;

        // The loop ends only once handling of the close event removes the first page from the
        // stack; it always closes from the bottom of the stack upward.
        while (!pages.isEmpty()) {
            pages.firstElement().sendEvent("h5PageClose", null);
        }
        if (provider != null) {
            provider.releaseContent();
            provider = null;
        }
        // Pending pre-RPC data is cleared when a provider is registered; otherwise this step is
        // skipped.
        H5PreRpcProvider preRpcProvider = (H5PreRpcProvider) Nebula.getProviderManager().getProvider(H5PreRpcProvider.class.getName());
        if (preRpcProvider != null) {
            preRpcProvider.clearPreAll();
        }
        return true;
    }

    public H5ContentProvider getWebProvider() {
        return provider;
    }
}
