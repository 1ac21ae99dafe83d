/*
 * Collects startup Runnables in static lists and runs them. init builds the full list, starts the
 * async tasks on a three-thread pool, and then runs the sync tasks one by one on the calling
 * thread. initForSecurityMode runs only the security-mode list and clears it afterwards.
 */
package com.norriria.android.phone.common.initialize;

import android.app.Application;
import android.util.Log;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.monitor.ExceptionID;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Initializer {

    private static List<Runnable> sSyncTasks = new ArrayList<>();
    private static List<Runnable> sAsyncTasks = new ArrayList<>();
    public static Runnable runnable;
    
    public static void initForSecurityMode(Application application) {
        Log.i("Initializer", "initForSecurityMode begin");
        InitList.initListForSecurityMode(application);
        initSync();
        // Clearing keeps a later init from running these tasks again; init does not clear its own
        // list.
        sSyncTasks.clear();
    }

    public static void init(Application application) {
        InitList.initList(application);
        initAsync();
        initSync();
    }

    private static void initAsync() {
        ExecutorService pool = Executors.newFixedThreadPool(3);
        for (Runnable task : sAsyncTasks) {
            pool.execute(task);
        }
    }

    private static void initSync() {
        for (Runnable task : sSyncTasks) {
            try {
                // An Exception from one task is reported to the monitor logger and the loop goes
                // on; an Error is not caught.
                task.run();
            } catch (Exception e) {
                LoggerFactory.getMonitorLogger().exception(ExceptionID.MONITORPOINT_CLIENTSERR, e);
            }
        }
    }

    public static void addSync(Runnable runnable) {
        // Null tasks are ignored.
        if (runnable != null) {
            sSyncTasks.add(runnable);
        }
    }

    public static void addAsync(Runnable runnable) {
        sAsyncTasks.add(runnable);
    }
}
