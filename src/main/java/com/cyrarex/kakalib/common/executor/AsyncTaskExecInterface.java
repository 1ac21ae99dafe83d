package com.cyrarex.kakalib.common.executor;

import android.os.AsyncTask;

/**
 * Implementations differ only in which executor runs the task, so callers pass the same arguments
 * to either.
 */
public interface AsyncTaskExecInterface {
  /**
   * Execute an {@link AsyncTask} in a way appropriate for this platform.
   *
   * @param task {@link AsyncTask} to execute
   * @param args {@link AsyncTask#execute} arguments.
   */
  <T> void execute(AsyncTask<T, ?, ?> task, T... args);
}
