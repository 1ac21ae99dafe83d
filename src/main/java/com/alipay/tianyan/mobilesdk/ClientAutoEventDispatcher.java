/*
 * Keeps a process-wide registry of client auto-event delegates keyed by unique id and passes
 * foreground and background notifications on to each of them. The package-private put and remove
 * methods share one static map with the two public dispatch methods. The map is created only by
 * the first valid put, so before that, remove and both dispatch methods return at once. Each
 * dispatch walks the registered delegates in map order, logging any failure and any slow callback.
 */
package com.alipay.tianyan.mobilesdk;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * client auto event dispatcher of Tianyan module
 */
public class ClientAutoEventDispatcher {

  private static final String TAG = "ClientAutoEventDispatcher";
  /**
   * Assigned only by prepareClientAutoEventStore, so it is null until the first valid put; remove
   * and dispatch treat null as an empty registry.
   */
  private static Map<String, TianyanMonitorDelegator.ClientAutoEventDelegate> sClientAutoEventStore;

  private static void prepareClientAutoEventStore() {
    if (sClientAutoEventStore == null) {
      synchronized (ClientAutoEventDispatcher.class) {
        if (sClientAutoEventStore == null) {
          sClientAutoEventStore = new HashMap<String, TianyanMonitorDelegator.ClientAutoEventDelegate>();
        }
      }
    }
  }

  /**
   * Registers only a non-null delegate under a non-empty id that is not yet taken. The first
   * delegate for an id wins: a second put with the same id leaves the original in place and
   * returns false.
   */
  static boolean putClientAutoEventDelegate(String uniqueId, TianyanMonitorDelegator.ClientAutoEventDelegate delegate) {
    if (delegate == null || TextUtils.isEmpty(uniqueId)) {
      return false;
    }
    prepareClientAutoEventStore();
    String processAlias = LoggerFactory.getProcessInfo().getProcessAlias();
    if (!sClientAutoEventStore.containsKey(uniqueId)) {
      sClientAutoEventStore.put(uniqueId, delegate);
      LoggerFactory.getTraceLogger().info(TAG, processAlias + " process, putClientAutoEventDelegate: " + uniqueId);
      return true;
    } else {
      LoggerFactory.getTraceLogger().warn(TAG, processAlias + " process, putClientAutoEventDelegate, exist: " + uniqueId);
    }
    return false;
  }

  /**
   * Returns true only if a delegate was stored under the id; an unknown id, or a call before any
   * put, returns false.
   */
  static boolean removeClientAutoEventDelegate(String uniqueId) {
    if (sClientAutoEventStore == null) {
      return false;
    }
    TianyanMonitorDelegator.ClientAutoEventDelegate delegate = sClientAutoEventStore.remove(uniqueId);
    if (delegate == null) {
      LoggerFactory.getTraceLogger().warn(TAG, "removeClientAutoEventDelegate, not exist: " + uniqueId);
      return false;
    }
    LoggerFactory.getTraceLogger().info(TAG, "removeClientAutoEventDelegate: " + uniqueId);
    return true;
  }

  public static void onMonitorForeground(Context context, String targetProcess, long now) {
    if (sClientAutoEventStore == null || sClientAutoEventStore.size() == 0) {
      return;
    }
    LoggerFactory.getTraceLogger().info(TAG, "onMonitorForeground, start");
    long startTime = System.currentTimeMillis();
    for (Map.Entry<String, TianyanMonitorDelegator.ClientAutoEventDelegate> entry : sClientAutoEventStore.entrySet()) {
      String uniqueId = entry.getKey();
      TianyanMonitorDelegator.ClientAutoEventDelegate delegate = entry.getValue();
      // A Throwable from one delegate is logged and the loop goes on, so one failing delegate does
      // not keep the rest from being notified.
      try {
        delegate.onMonitorForeground(uniqueId, context, targetProcess, now);
      } catch (Throwable throwable) {
        LoggerFactory.getTraceLogger().error(TAG, "onMonitorForeground: " + uniqueId, throwable);
      }
      // startTime moves to endTime after each delegate, so the 500 ms check times one delegate at
      // a time and not the whole loop. For example, a delegate that finishes 700 ms after the
      // previous one logs "700 spend".
      long endTime = System.currentTimeMillis();
      long spendTime = endTime - startTime;
      if (spendTime > 500) {
        LoggerFactory.getTraceLogger().error(TAG, spendTime + " spend, onMonitorForeground: " + uniqueId);
      }
      startTime = endTime;
    }
  }

  /**
   * Same walk as onMonitorForeground, calling onMonitorBackground on each delegate with the same
   * failure and timing handling.
   */
  public static void onMonitorBackground(Context context, String targetProcess, long now) {
    if (sClientAutoEventStore == null || sClientAutoEventStore.size() == 0) {
      return;
    }
    LoggerFactory.getTraceLogger().info(TAG, "onMonitorBackground, start");
    long startTime = System.currentTimeMillis();
    for (Map.Entry<String, TianyanMonitorDelegator.ClientAutoEventDelegate> entry : sClientAutoEventStore.entrySet()) {
      String uniqueId = entry.getKey();
      TianyanMonitorDelegator.ClientAutoEventDelegate delegate = entry.getValue();
      try {
        delegate.onMonitorBackground(uniqueId, context, targetProcess, now);
      } catch (Throwable throwable) {
        LoggerFactory.getTraceLogger().error(TAG, "onMonitorBackground: " + uniqueId, throwable);
      }
      long endTime = System.currentTimeMillis();
      long spendTime = endTime - startTime;
      if (spendTime > 500) {
        LoggerFactory.getTraceLogger().error(TAG, spendTime + " spend, onMonitorBackground: " + uniqueId);
      }
      startTime = endTime;
    }
  }
}
