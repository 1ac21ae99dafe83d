/*
 * Caches the current apdid record and per-app tokens in process-wide static fields, with no
 * persistence of its own. The update methods copy a storage model in, getApdidStorageModelV4
 * copies the fields out, and resetApdid empties everything; isTokenValid judges freshness from
 * values in SettingsStorage.
 */
package com.alipay.apmobilesecuritysdk.storage;

import android.content.Context;

import com.alipay.apmobilesecuritysdk.macro.LoggerStub;
import com.alipay.security.mobile.module.commonutils.CommonUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class TokenStorage {
  private static String apdid = "";
  /**
   * Keys are "apdidTokenCache" plus the app name, shared by the save and get methods.
   */
  private static Map<String, String> tokenCacheMap = new HashMap<>();
  private static String deviceInfoHash = "";
  private static String timestamp = "";
  private static String tid = "";
  private static String utdid = "";

  public static synchronized boolean isTokenValid(Context context, String appName) {
    // default validity of one day, unless settings give a non-negative interval
    long interval = TimeUnit.HOURS.toMillis(24L);
    try {
      long updateTimeInterval = SettingsStorage.getUpdateTimeInterval(context);
      if (updateTimeInterval >= 0L)
        interval = updateTimeInterval;
    } catch (Throwable e) {
    }
    // Any exception reading the valid time is logged and treated as expired.
    try {
      long validTime = SettingsStorage.getApdidValidTime(context, appName);
      // With the default 86,400,000 ms window, a valid time one hour ago differs by 3,600,000 ms
      // and passes; abs also accepts times ahead, and interval 0 fails every check.
      if (Math.abs(System.currentTimeMillis() - validTime) < interval)
        return true;
    } catch (Throwable e) {
      LoggerStub.logException(e);
    }
    return false;
  }

  public static synchronized void resetApdid() {
    tokenCacheMap.clear();
    apdid = "";
    deviceInfoHash = "";
    tid = "";
    utdid = "";
    timestamp = "";
  }

  public static synchronized void printTokenStorage() {
  }

  public static synchronized String getApdid() {
    return apdid;
  }

  public static synchronized String getApdidToken(String appName) {
    String key = "apdidTokenCache" + appName;
    if (tokenCacheMap.containsKey(key)) {
      String token = tokenCacheMap.get(key);
      // A blank cached value, such as one saved as empty, reads the same as no entry.
      if (CommonUtils.isNotBlank(token))
        return token;
    }
    return "";
  }

  public static synchronized String getDeviceInfoHash() {
    return deviceInfoHash;
  }

  public static synchronized String getTid() {
    return tid;
  }

  public static synchronized String getUtdid() {
    return utdid;
  }

  public static synchronized String getTimeStamp() {
    return timestamp;
  }

  public static synchronized ApdidStorageModelV4 getApdidStorageModelV4() {
    // Returns a new object on each call, so changing it leaves the cache untouched until it is
    // passed to updateByApdidStorageModelV4.
    return new ApdidStorageModelV4(apdid, deviceInfoHash, timestamp, tid, utdid);
  }

  public static synchronized void saveApdidToken(String appName, String token) {
    String key = "apdidTokenCache" + appName;
    if (tokenCacheMap.containsKey(key))
      tokenCacheMap.remove(key);
    tokenCacheMap.put(key, token);
  }

  /**
   * These setters take no lock; the update methods call them while holding the class lock, keeping
   * a whole update atomic against other synchronized methods.
   */
  public static void setApdid(String apdid) {
    TokenStorage.apdid = apdid;
  }

  public static void setDeviceInfoHash(String deviceInfoHash) {
    TokenStorage.deviceInfoHash = deviceInfoHash;
  }

  public static void setTimestamp(String timestamp) {
    TokenStorage.timestamp = timestamp;
  }

  public static void setTid(String tid) {
    TokenStorage.tid = tid;
  }

  public static void setUtdid(String utdid) {
    TokenStorage.utdid = utdid;
  }

  /**
   * Copies only apdid, hash and timestamp, leaving tid and utdid as before; a null model changes
   * nothing.
   */
  public static synchronized void updateByApdidStorageModel(ApdidStorageModel model) {
    if (model != null) {
      setApdid(model.getApdid());
      setDeviceInfoHash(model.getDeviceInfoHash());
      setTimestamp(model.getTimestamp());
    }
  }

  public static synchronized void updateByApdidStorageModelV4(ApdidStorageModelV4 model) {
    if (model != null) {
      setApdid(model.getApdid());
      setDeviceInfoHash(model.getDeviceInfoHash());
      setTid(model.getTid());
      setUtdid(model.getUtdid());
      setTimestamp(model.getTimestamp());
    }
  }
}
