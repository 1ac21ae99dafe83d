package com.norriria.android.phone;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.LruCache;

import com.facebook.soloader.SoLoader;
import com.norriria.android.phone.common.initialize.Initializer;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.common.utils.SharedPreferencesManager;

import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * The manifest's application for Robolectric runs (robolectric.properties "application="). The
 * sandbox gives no native library directory, which Fresco.initialize's SoLoader reads, so SoLoader
 * is put in test mode (no native loading) before MYApplication starts as on a device.
 */
public class RobolectricApplication extends MYApplication {
    /** AsyncTask's own answer to a task its pool refuses (its backup pool), for other applications. */
    private static RejectedExecutionHandler platformPolicy;
    private final List<Thread> started = new CopyOnWriteArrayList<>();
    private List<ExecutorService> queues;

    @Override
    protected void attachBaseContext(Context base) {
        SoLoader.setInTestMode();
        super.attachBaseContext(base);
    }

    /**
     * A process starts with empty start-task lists, no Nav hookers and idle AsyncTask queues.
     * Robolectric keeps the static lists of the earlier tests' applications in this JVM, so each of
     * their ServiceLoaders would run again here, each of their Nav hookers would handle every link
     * again, and the tasks earlier tests left waiting (requests waiting for a login that never came)
     * would hold up later AsyncTasks. So each application gets a queue of its own for AsyncTask
     * objects, and one for AsyncTask.execute(Runnable) (the platform's serial queue, which
     * ShadowPausedAsyncTask's override does not reach). AsyncTask.THREAD_POOL_EXECUTOR, which the
     * app also uses directly, is the JVM's one: it is shut down, so what it is given goes to this
     * application's threads, as what it refuses does. LocalBroadcastManager's one instance
     * would also keep the receivers of the earlier tests' pages (the home tabs' login receivers),
     * whose reloads on this application's login broadcasts would reach its gateway under their own
     * sessions, and a refused one clears this application's session; so it starts anew too, and so
     * does SharedPreferencesManager's cache, whose preferences of the earlier applications would
     * show this one their pages' values (the transfer portal's account type, kept by role id).
     */
    @Override
    public void onCreate() {
        try {
            for (String name : new String[]{"sSyncTasks", "sAsyncTasks"}) {
                Field field = Initializer.class.getDeclaredField(name);
                field.setAccessible(true);
                ((List<?>) field.get(null)).clear();
            }
            for (String name : new String[]{"sPreprocessors", "sPriorHookers", "sHookers"}) {
                Field field = Nav.class.getDeclaredField(name);
                field.setAccessible(true);
                ((List<?>) field.get(null)).clear();
            }
            Field localBroadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
            localBroadcasts.setAccessible(true);
            localBroadcasts.set(null, null);
            Field preferences = SharedPreferencesManager.class.getDeclaredField("spList");
            preferences.setAccessible(true);
            ((LruCache<?, ?>) preferences.get(null)).evictAll();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        ThreadFactory threads = runnable -> {
            Thread thread = new Thread(runnable, "AsyncTask");
            thread.setDaemon(true);
            started.add(thread);
            return thread;
        };
        ExecutorService tasks = Executors.newSingleThreadExecutor(threads);
        ExecutorService serial = Executors.newSingleThreadExecutor(threads);
        ExecutorService overflow = Executors.newCachedThreadPool(threads);
        queues = Arrays.asList(tasks, serial, overflow);
        ShadowPausedAsyncTask.overrideExecutor(tasks);
        AsyncTask.setDefaultExecutor(serial);
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        if (platformPolicy == null) {
            platformPolicy = pool.getRejectedExecutionHandler();
        }
        pool.setRejectedExecutionHandler((task, shared) -> overflow.execute(task));
        pool.shutdown();
        super.onCreate();
    }

    /**
     * The test is over, as a killed process is: the work it left on this application's threads
     * (requests still out, or waiting for a login) is interrupted and awaited here, so none of it
     * answers into the next test's main looper, which Robolectric empties as that test starts.
     * AsyncTask's queues go back to the platform's for tests of other applications.
     */
    @Override
    public void onTerminate() {
        for (ExecutorService queue : queues) {
            queue.shutdownNow();
        }
        try {
            for (Thread thread : started) {
                thread.join(10000);
            }
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        AsyncTask.setDefaultExecutor(AsyncTask.SERIAL_EXECUTOR);
        ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).setRejectedExecutionHandler(platformPolicy);
        super.onTerminate();
    }
}
