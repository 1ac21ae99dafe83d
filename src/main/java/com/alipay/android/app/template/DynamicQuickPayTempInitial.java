/*
 * Loads a fixed set of local quick-pay templates into DynamicTemplateServiceImpl.M_TPLMEM_CACHE
 * and, for most of them, parses them ahead of time into TElement page trees kept in a static map.
 * initial(Context) does this once under a lock: for each id it fetches the local template and
 * stores a JsonWrapper. It then either parses the full page into mPageCache or only pre-parses the
 * JSON. doCacheTemplatePageBackground drops a cached page and, for ids in the known list, rebuilds
 * it on a shared executor. getCachedTemplatePage returns whatever page is held at that moment.
 * Building a page reads the wrapper from M_TPLMEM_CACHE, so that entry must be stored before a
 * page for the id is parsed.
 */
package com.alipay.android.app.template;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.android.app.template.manager.Template;
import com.alipay.android.app.template.service.DynamicTemplateServiceImpl;
import com.alipay.android.app.template.view.widget.TElement;
import com.alipay.android.app.util.GlobalExcutorUtil;
import com.alipay.android.app.util.LogUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 动态化快捷支付页面初始化
 * 
 */
public class DynamicQuickPayTempInitial {
    // 收银台快捷支付首页
    public static final String QUICKPAY_HOME_PAGE_TID = "QUICKPAY@cashier-pre-confirm";
    // 渠道繁忙页面
    public static final String QUICKPAY_CHANNEL_BUSY_TID = "QUICKPAY@cashier-channel-busy";
    // 设置页快捷支付首页
    public static final String QUICKPAY_SETTING_HOME = "QUICKPAY@setting-home";
    // 设置页支付方式页面
    public static final String QUICKPAY_SETTING_CHANNEL = "QUICKPAY@setting-channel";
    // 设置密码页面
    public static final String QUICKPAY_OPEN_PWD_CHECK = "QUICKPAY@open-pwd-check";
    // 切换支付方式页面
    public static final String QUICKPAY_FRONTPAY_SWITCH_CHANNEL = "QUICKPAY@frontpay-switch-channel";

    /**
     * Guarded by lock and set only after all five templates load without throwing; if any step
     * throws, it stays false and the next call to initial(Context) starts again from the first
     * template.
     */
    private static boolean isInitial = false;
    private static Object lock = new Object();

    private final static TemplateManager mTemplateManager = TemplateManager.getInstance();

    /**
     * Synchronized because background executor tasks write pages while other threads read or
     * remove them.
     */
    private static Map<String, TElement> mPageCache = Collections
        .synchronizedMap(new HashMap<String, TElement>());

    /**
     * One parser instance serves both the startup path and the background rebuild tasks.
     */
    private static TemplateUiParser parser = new TemplateUiParser();

    public static void initial(final Context context) {
        synchronized (lock) {
            if (isInitial == false) {
                try {
                    // 预热快捷支付相关模板信息到内存中(同步)
                    initial(QUICKPAY_HOME_PAGE_TID, context, true);
                    initial(QUICKPAY_SETTING_HOME, context, true);
                    initial(QUICKPAY_SETTING_CHANNEL, context, true);
                    initial(QUICKPAY_OPEN_PWD_CHECK, context, true);

                    // The channel-busy page gets cache=false: its JSON is only pre-parsed, and no
                    // TElement tree is stored for it in mPageCache.
                    initial(QUICKPAY_CHANNEL_BUSY_TID, context, false);

                    isInitial = true;

                    LogUtils.w("DynamicQuickPayTempInitial",
                        "===DynamicQuickPayTempInitial=== -->done");
                } catch (Throwable e) {
                    LogUtils.printExceptionStackTrace(e);
                }
            }
        }
    }

    /**
     * Does nothing if no local template exists for id; cache chooses between building a full page
     * tree and the lighter pre-parse.
     */
    private static void initial(String id, Context context, boolean cache) {
        final Template t = mTemplateManager.getLocalTemplate(id, context);

        if (t != null) {
            DynamicTemplateServiceImpl.M_TPLMEM_CACHE.put(id,
                DynamicTemplateServiceImpl.JsonWrapper.valueOf(t));

            if (cache) {
                doCacheTemplatePage(id, context);
            } else {
                DynamicTemplateServiceImpl.JsonWrapper wrapper = DynamicTemplateServiceImpl.M_TPLMEM_CACHE
                    .get(id);
                if (wrapper.format == "JSON") {
                    TemplateUiParser.preParseCache(wrapper.json, context, t.tplId
                                                                          + wrapper.toString());
                }
            }
        }
    }

    private static void doCacheTemplatePage(String id, Context context) {
        DynamicTemplateServiceImpl.JsonWrapper wrapper = DynamicTemplateServiceImpl.M_TPLMEM_CACHE.get(id);
        final String moduleName = id;
        // The parse key is the id plus the wrapper's time, so a newer template version yields a
        // different key; the wrapper is null if id was never stored in M_TPLMEM_CACHE.
        TElement t = parser.parse(wrapper.json, null, context, moduleName + wrapper.time);
        mPageCache.put(id, t);
    }

    /**
     * Lists the six ids whose pages may be rebuilt in the background, including the frontpay
     * switch-channel page, which initial(Context) never preloads.
     */
    private static boolean checkNeedCache(String id) {
        return (TextUtils.equals(id, QUICKPAY_CHANNEL_BUSY_TID) || TextUtils.equals(id,
            QUICKPAY_FRONTPAY_SWITCH_CHANNEL) || TextUtils.equals(id, QUICKPAY_HOME_PAGE_TID)
                || TextUtils.equals(id, QUICKPAY_SETTING_HOME)
                || TextUtils.equals(id, QUICKPAY_SETTING_CHANNEL) || TextUtils.equals(id,
            QUICKPAY_OPEN_PWD_CHECK));
    }

    public static void doCacheTemplatePageBackground(final String id, final Context context) {
        // Clearing comes first for every id, so a stale page is never served; until the background
        // task finishes, getCachedTemplatePage returns null for that id.
        clearCachedTemplatePage(id);
        if (!checkNeedCache(id)) {
            return;
        }

        GlobalExcutorUtil.execute(new Runnable() {
            @Override
            public void run() {
                doCacheTemplatePage(id, context);
            }
        });

    }

    /**
     * Returns null both when the page was never built and while a rebuild is still pending.
     */
    public static TElement getCachedTemplatePage(final String id) {
        if (mPageCache.containsKey(id)) {
            return mPageCache.get(id);
        }
        return null;
    }

    public static void clearCachedTemplatePage(final String id) {
        if (mPageCache.containsKey(id)) {
            mPageCache.remove(id);
        }
    }
}
