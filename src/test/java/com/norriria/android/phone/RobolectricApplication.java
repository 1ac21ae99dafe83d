package com.norriria.android.phone;

import android.content.Context;

import com.facebook.soloader.SoLoader;
import com.norriria.android.phone.common.initialize.Initializer;
import com.norriria.android.phone.common.service.Nav;

import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * The manifest's application for Robolectric runs (robolectric.properties "application="). The
 * sandbox gives no native library directory, which Fresco.initialize's SoLoader reads, so SoLoader
 * is put in test mode (no native loading) before MYApplication starts as on a device.
 */
public class RobolectricApplication extends MYApplication {
    @Override
    protected void attachBaseContext(Context base) {
        SoLoader.setInTestMode();
        super.attachBaseContext(base);
    }

    /**
     * A process starts with empty start-task lists, no Nav hookers and an idle AsyncTask queue.
     * Robolectric keeps the static lists of the earlier tests' applications in this JVM, so each of
     * their ServiceLoaders would run again here, each of their Nav hookers would handle every link
     * again, and a task an earlier test left waiting (a login that never came) would hold up every
     * later AsyncTask: each application gets a serial queue of its own.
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
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        ShadowPausedAsyncTask.overrideExecutor(Executors.newSingleThreadExecutor(runnable -> {
            Thread thread = new Thread(runnable, "AsyncTask");
            thread.setDaemon(true);
            return thread;
        }));
        super.onCreate();
    }
}
