package com.cyrarex.kakalib.common.executor;

import android.os.AsyncTask;

import com.norriria.android.hotspot.Hack;

/**
 * An implementation of {@link AsyncTaskExecInterface} that calls {@link AsyncTask#execute}.
 */
public final class DefaultAsyncTaskExecInterface implements AsyncTaskExecInterface {
  public DefaultAsyncTaskExecInterface() {
    Class<Hack> c = Hack.class;
  }

  @Override
  public <T> void execute(AsyncTask<T, ?, ?> task, T... args) {
    // On Honeycomb and later, execute() runs tasks one at a time on a serial executor.
    task.execute(args);
  }
}
