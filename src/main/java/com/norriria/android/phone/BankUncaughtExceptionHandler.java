package com.norriria.android.phone;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.util.Log;

import com.tencent.tinker.entry.ApplicationLike;

import java.io.File;

/**
 * Fast crash protection: a crash within QUICK_CRASH_ELAPSE of the start counts as a quick crash;
 * after MAX_CRASH_COUNT quick crashes in a row the installed patch is dropped. Every crash is then
 * passed on to the handler that was the default before this one.
 */
public class BankUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "Tinker.UncaughtHandler";
    private static final long QUICK_CRASH_ELAPSE = 10 * 1000;
    private static final int MAX_CRASH_COUNT = 3;
    private static final String PREFS = "tinker_crash_protect";
    private static final String KEY_COUNT = "quick_crash_count";

    private final Thread.UncaughtExceptionHandler ueh;
    private final long startElapsed;

    public BankUncaughtExceptionHandler() {
        ueh = Thread.getDefaultUncaughtExceptionHandler();
        startElapsed = SystemClock.elapsedRealtime();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e(TAG, "uncaughtException: " + ex.getMessage());
        tinkerFastCrashProtect();
        if (ueh != null) {
            ueh.uncaughtException(thread, ex);
        }
    }

    private void tinkerFastCrashProtect() {
        ApplicationLike applicationLike = PatcherManager.getTinkerApplicationLike();
        if (applicationLike == null || applicationLike.getApplication() == null) {
            return;
        }
        Context context = applicationLike.getApplication();
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (SystemClock.elapsedRealtime() - startElapsed > QUICK_CRASH_ELAPSE) {
            sp.edit().putInt(KEY_COUNT, 0).commit();
            return;
        }
        int count = sp.getInt(KEY_COUNT, 0) + 1;
        if (count >= MAX_CRASH_COUNT) {
            Log.e(TAG, "quick crash " + count + " times, drop the patch");
            deleteDir(new File(context.getApplicationInfo().dataDir, "tinker"));
            count = 0;
        }
        sp.edit().putInt(KEY_COUNT, count).commit();
    }

    private static void deleteDir(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        file.delete();
    }
}
