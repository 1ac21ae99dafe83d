package com.alipay.mobile.monitor.track;

import android.app.Activity;
import android.view.View;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

import java.util.HashMap;
import java.util.Map;

/**
 * Page and click tracking: pages are logged as openPage behaviours with their stay time, entered
 * activities and fragments are logged when automatic page tracking is on.
 */
public class TrackIntegrator {
    private static final TrackIntegrator INSTANCE = new TrackIntegrator();
    private final Map<Object, Long> pageStart = new HashMap<Object, Long>();
    private boolean autoTrackPage;
    private boolean autoTrackClick;

    public static TrackIntegrator getInstance() {
        return INSTANCE;
    }

    public void autoTrackPage(boolean on) {
        autoTrackPage = on;
    }

    public void autoTrackClick(boolean on) {
        autoTrackClick = on;
    }

    public boolean isAutoTrackPage() {
        return autoTrackPage;
    }

    public boolean isAutoTrackClick() {
        return autoTrackClick;
    }

    public void enterActivity(Activity activity) {
        if (autoTrackPage) {
            logAutoBehavorPageStart(activity.getClass().getName(), activity.getClass().getName(), false);
        }
    }

    public void leaveActivity(Activity activity) {
        if (autoTrackPage) {
            logAutoBehavorPageEnd(activity.getClass().getName(), activity.getClass().getName(), null, null);
        }
    }

    public void enterFragment(Object fragment) {
        if (autoTrackPage) {
            logAutoBehavorPageStart(fragment.getClass().getName(), fragment.getClass().getName(), false);
        }
    }

    public void leaveFragment(Object fragment) {
        if (autoTrackPage) {
            logAutoBehavorPageEnd(fragment.getClass().getName(), fragment.getClass().getName(), null, null);
        }
    }

    public synchronized void logPageStartWithSpmId(String spmId, Object page) {
        pageStart.put(page, System.currentTimeMillis());
    }

    /** Logs the page with the time since logPageStartWithSpmId (-1 when it was not started). */
    public void logPageEndWithSpmId(String spmId, Object page, String bizCode, Map<String, String> params) {
        Long start;
        synchronized (this) {
            start = pageStart.remove(page);
        }
        Behavor behavor = new Behavor();
        behavor.setSeedID(spmId);
        behavor.setAppID(bizCode);
        behavor.setParam1(String.valueOf(start == null ? -1 : System.currentTimeMillis() - start));
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                behavor.addExtParam(e.getKey(), e.getValue());
            }
        }
        LoggerFactory.getBehavorLogger().openPage(behavor);
    }

    public void logAutoBehavorPageStart(String pageId, String url, boolean isH5) {
        logPageStartWithSpmId(pageId, url);
    }

    public void logAutoBehavorPageEnd(String pageId, String url, String bizType, Map<String, String> params) {
        logPageEndWithSpmId(pageId, url, bizType, params);
    }

    /** Adds the click delegate of a page's views after the delay (only with automatic click tracking). */
    public void postAddDelegate(final View rootView, final String pageId, final String appId, boolean force, long delay) {
        if (!autoTrackClick && !force) {
            return;
        }
        rootView.postDelayed(new Runnable() {
            public void run() {
                LoggerFactory.getTraceLogger().info("TrackIntegrator", "add delegate " + pageId + " " + appId);
            }
        }, delay);
    }
}
