package com.cyrarex.kakalib.common.executor;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;

import com.norriria.android.hotspot.Hack;

/**
 * An implementation of {@link AsyncTaskExecInterface} for Android 3.0+, which uses
 * executeOnExecutor() to run tasks on {@code AsyncTask.THREAD_POOL_EXECUTOR}.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public final class HoneycombAsyncTaskExecInterface implements AsyncTaskExecInterface {
  public HoneycombAsyncTaskExecInterface() {
    Class<Hack> c = Hack.class;
  }

  @Override
  public <T> void execute(AsyncTask<T, ?, ?> task, T... args) {
    // THREAD_POOL_EXECUTOR lets several tasks run in parallel, unlike execute(), which serializes
    // tasks on Honeycomb and later. This class needs API 11 or higher.
    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, args);
  }
}
