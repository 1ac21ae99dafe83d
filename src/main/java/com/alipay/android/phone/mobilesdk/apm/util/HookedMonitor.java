/*
 * Base for monitors that install a hook once and keep per-class lists of hook statistics.
 * Subclasses set up operationStats and implement hookOperationOnce; callers trigger it through
 * hookOperation and read data through getOperationStats.
 */
package com.alipay.android.phone.mobilesdk.apm.util;

import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class HookedMonitor {

    /**
     * 监听方式实现钩子
     */
    protected boolean              isHookOperation;

    /**
     * 钩子监听数据
     */
    protected Map<String, List<HookedStats>> operationStats;

    /**
     * Returns null when the map is absent or the name is empty, and otherwise lazily creates one
     * list per class name. It checks outside the lock, then again inside it, so racing callers
     * share one list.
     */
    public List<HookedStats> getOperationStats(String className) {
        if (operationStats == null) {
            return null;
        }
        if (TextUtils.isEmpty(className)) {
            return null;
        }
        List<HookedStats> ret = operationStats.get(className);
        if (ret != null) {
            return ret;
        }
        synchronized (this) {
            ret = operationStats.get(className);
            if (ret != null) {
                return ret;
            }
            ret = new ArrayList<HookedStats>();
            operationStats.put(className, ret);
            return ret;
        }
    }

    /**
     * 执行监听方式实现的钩子
     *  见 {@link #isHookOperation}
     */
    protected abstract void hookOperationOnce();

    public void hookOperation() {
        if (isHookOperation) {
            return;
        }
        // The flag is set before the hook runs, so a hook that throws is logged and is not retried
        // by later calls.
        isHookOperation = true;
        try {
            hookOperationOnce();
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("HookedMonitor", "hookOperation", e);
        }
    }
}
