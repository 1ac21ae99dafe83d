// Stand-in for the SPM tracking SDK (outside code): keeps the page stack with each page's spm id and logs clicks,
// exposures and page views as behaviour logs.
package com.alipay.android.phone.wallet.spmtracker;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class SpmTracker {
    private static final Map<Object, String> pageSpm = new WeakHashMap<Object, String>();
    private static final List<WeakReference<Object>> pages = new ArrayList<WeakReference<Object>>();
    private static String lastClickSpm;

    public static synchronized void onPageCreate(Object page, String spm) {
        pageSpm.put(page, spm);
        pages.add(new WeakReference<Object>(page));
    }

    public static synchronized void onPageResume(Object page, String spm) {
        pageSpm.put(page, spm);
        remove(page);
        pages.add(new WeakReference<Object>(page));
    }

    public static void onPagePause(Object page, String spm, String bizCode, Map<String, String> params) {
        LoggerFactory.getBehavorLogger().openPage(behavor(spm, bizCode, params));
    }

    public static synchronized void onPageDestroy(Object page) {
        pageSpm.remove(page);
        remove(page);
    }

    private static void remove(Object page) {
        for (int i = pages.size() - 1; i >= 0; i--) {
            Object o = pages.get(i).get();
            if (o == null || o == page) {
                pages.remove(i);
            }
        }
    }

    /** A WeakReference to the page last created or resumed (empty reference when none). */
    public static synchronized Object getTopPage() {
        return pages.isEmpty() ? new WeakReference<Object>(null) : pages.get(pages.size() - 1);
    }

    /** The spm of the last click. */
    public static synchronized String getSrcSpm(Object page) {
        return lastClickSpm;
    }

    public static synchronized Map<String, String> getTracerInfo(Object page) {
        Map<String, String> m = new HashMap<String, String>();
        m.put("spm", pageSpm.get(page));
        m.put("srcSpm", lastClickSpm);
        return m;
    }

    public static void click(Object view, String spm, String bizCode) {
        click(view, spm, bizCode, null);
    }

    public static void click(Object view, String spm, String bizCode, Map<String, String> params) {
        synchronized (SpmTracker.class) {
            lastClickSpm = spm;
        }
        LoggerFactory.getBehavorLogger().click(behavor(spm, bizCode, params));
    }

    public static void expose(Object view, String spm, String bizCode) {
        expose(view, spm, bizCode, null);
    }

    public static void expose(Object view, String spm, String bizCode, Map<String, String> params) {
        LoggerFactory.getBehavorLogger().event("exposure", behavor(spm, bizCode, params));
    }

    private static Behavor behavor(String spm, String bizCode, Map<String, String> params) {
        Behavor b = new Behavor();
        b.setSeedID(spm);
        b.setAppID(bizCode);
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                b.addExtParam(e.getKey(), e.getValue());
            }
        }
        return b;
    }
}
