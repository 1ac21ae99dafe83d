/*
 * Queues startup tasks on Initializer in a fixed order, and Initializer runs them in that order.
 * initList adds the full set, while initListForSecurityMode adds only PreLoader, a security-mode
 * ServiceLoader and LogLoader. Static flags keep PreLoader and LogLoader from being queued twice
 * across calls to either method.
 */
package com.norriria.android.phone.common.initialize;

import android.app.Application;

import com.norriria.android.phone.common.receiver.ReceiverLoader;
import com.norriria.android.phone.common.service.impl.ServiceLoader;
import com.norriria.android.phone.common.utils.ReflectUtils;

public class InitList {
    /**
     * Set when the task is queued, not when it runs, and not synchronised.
     */
    static boolean s_init_preLoader = false;
    static boolean s_init_logLoader = false;

	/*
     * note 注意添加顺序
	 */
    public static void initList(Application application) {
        //优先初始化类装载
        if (!s_init_preLoader) {
            Initializer.addSync(new PreLoader(application));
            s_init_preLoader = true;
        }

        Initializer.addSync(new HuaweiApkHookerLoader(application));
        Initializer.addSync(new HookerLoader(application));
        Initializer.addSync(new ActivityLifecycleLoader(application));

        Initializer.addSync(new ReceiverLoader(application));
        Initializer.addSync(new ServiceLoader(application));

        if (!s_init_logLoader) {
            Initializer.addSync(new LogLoader(application));
            s_init_logLoader = true;
        }

        // Built by reflection from a class name; a null result is dropped by addSync.
        Initializer.addSync((Runnable) ReflectUtils.newInstance(
                "com.norriria.android.phone.customer.account.login.AutoLoginRunnable", application));

        // Queued last, so the externally set Initializer.runnable runs after every other task.
        if (Initializer.runnable != null)
            Initializer.addSync(Initializer.runnable);
    }

    /**
     * 只添加安全模式需要的任务
     */
    public static void initListForSecurityMode(Application application) {
        //优先初始化类装载
        if (!s_init_preLoader) {
            Initializer.addSync(new PreLoader(application));
            s_init_preLoader = true;
        }
        Initializer.addSync(new ServiceLoader(application, true));
        if (!s_init_logLoader) {
            Initializer.addSync(new LogLoader(application));
            s_init_logLoader = true;
        }
    }
}
